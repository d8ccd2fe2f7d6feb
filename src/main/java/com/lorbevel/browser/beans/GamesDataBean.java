/*
 * Gson model of a games API reply: an int error code and a list of DataBean entries, each also an
 * ORMLite row in the "Games" table. Flags and counts are primitive ints, so a missing JSON key
 * reads as 0 rather than null. Strings hold titles, the launch URL, section, category and four
 * image URLs. Getters and setters only move values and never check or convert them.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class GamesDataBean implements Serializable {

    /**
     * A primitive int, so an absent "error" key gives 0, which looks the same as an explicit 0.
     */
    @SerializedName("error")
    private int error;
    @SerializedName("data")
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Table name "Games" is fixed here for ORMLite reads and writes.
     */
    @DatabaseTable(tableName = "Games")
    public static class DataBean implements Serializable {

        /**
         * Parsed from JSON but marked generatedId, so on insert ORMLite lets the database assign
         * the value. The stored id is therefore not the server's id.
         */
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private int id;
        @SerializedName("title")
        @DatabaseField
        private String title;
        @SerializedName("name")
        @DatabaseField
        private String name;
        @SerializedName("launch_url")
        @DatabaseField
        private String launchUrl;
        @SerializedName("section")
        @DatabaseField
        private String section;
        /**
         * The JSON key is "new", a Java keyword, so the value lands in newGame instead.
         */
        @SerializedName("new")
        @DatabaseField
        private int newGame;
        @SerializedName("hot")
        @DatabaseField
        private int hot;
        /**
         * ORMLite names the column after the field, "category", while Gson reads the JSON key
         * "games_category".
         */
        @SerializedName("games_category")
        @DatabaseField
        private String category;
        /**
         * Read from the JSON "position" key and stored as given; nothing in this class sorts by
         * it.
         */
        @SerializedName("position")
        @DatabaseField
        private int position;
        /**
         * Kept as raw ints rather than booleans; this class gives no meaning to any particular
         * value.
         */
        @SerializedName("interstitial_ad")
        @DatabaseField
        private int interstitialAd;
        @SerializedName("video_ad")
        @DatabaseField
        private int videoAd;

        @SerializedName("cover_img")
        @DatabaseField
        private String coverImage;

        @SerializedName("wall_img")
        @DatabaseField
        private String wallImage;

        @SerializedName("brick_img")
        @DatabaseField
        private String brickImage;

        @SerializedName("thumb_img")
        @DatabaseField
        private String thumbImage;

        /**
         * An int despite the "is" prefix. Gson expects a JSON number here, and a JSON true or
         * false makes parsing throw JsonSyntaxException.
         */
        @SerializedName("isPortrait")
        @DatabaseField
        private int isPortrait;

        /**
         * hot and newGame have getters but no setters, so only Gson or ORMLite field filling sets
         * them.
         */
        public int getHot() {
            return hot;
        }

        public int getNewGame() {
            return newGame;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getWallImage() {
            return wallImage;
        }

        public void setWallImage(String wallImage) {
            this.wallImage = wallImage;
        }

        public String getBrickImage() {
            return brickImage;
        }

        public void setBrickImage(String brickImage) {
            this.brickImage = brickImage;
        }

        public String getThumbImage() {
            return thumbImage;
        }

        public void setThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
        }

        public int getIsPortrait() {
            return isPortrait;
        }

        public void setIsPortrait(int isPortrait) {
            this.isPortrait = isPortrait;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLaunchUrl() {
            return launchUrl;
        }

        public void setLaunchUrl(String launchUrl) {
            this.launchUrl = launchUrl;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getInterstitialAd() {
            return interstitialAd;
        }

        public void setInterstitialAd(int interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        public int getVideoAd() {
            return videoAd;
        }

        public void setVideoAd(int videoAd) {
            this.videoAd = videoAd;
        }
    }
}
