/*
 * Holds a list of video entries parsed by Gson from a reply that has an error code and a data
 * array. Each DataBean is also an ORMLite entity stored in the Videos table, so parsed entries can
 * be written straight to the database. DataBean maps server keys to Java names that often differ.
 * Most of its flag fields are primitive ints, so keys the reply omits read as 0 and are stored
 * that way. Setters let callers build or change entries before they are written.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class VideosDataBean implements Serializable {

    /**
     * Primitive, so a reply with no error key reads as 0.
     */
    @SerializedName("error")
    private int error;
    /**
     * Stays null when the reply has no data key, so callers must check it before iterating.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public int getError() {

        return error;
    }

    public void setError(int error) {
        this.error = error;
    }


    /**
     * Returns the list itself, so changes made through it change this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * ORMLite table Videos. id is a generated column, so the database assigns it on create, while
     * Gson also reads the id key into it.
     */
    @DatabaseTable(tableName = "Videos")
    public static class DataBean implements Serializable {
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private int id;

        @SerializedName("title")
        @DatabaseField
        private String title;

        @SerializedName("name")
        @DatabaseField
        private String name;

        @SerializedName("hd_image")
        @DatabaseField
        private String hdImage;

        @SerializedName("banner_image")
        @DatabaseField
        private String bannerImage;

        @SerializedName("small_image")
        @DatabaseField
        private String smallImage;

        /**
         * From here on, keys and fields differ: s2_image fills channelImage, is_s3 fills
         * isSubCatagery, sub_section fills category, sub_sub_section fills subCategory, language
         * fills videoLanguage, published_at fills publishTime, duration fills videoDuration and
         * view_count fills videoViews.
         */
        @SerializedName("s2_image")
        @DatabaseField
        private String channelImage;

        /**
         * This and the other int flags and position default to 0 when their key is missing, and 0
         * is what gets stored.
         */
        @SerializedName("show_text")
        @DatabaseField
        private int showText;
        @SerializedName("is_s3")
        @DatabaseField
        private int isSubCatagery;

        @SerializedName("is_video_url")
        @DatabaseField
        private int isVideoUrl;

        @SerializedName("position")
        @DatabaseField
        private int position;

        @SerializedName("interstitial_ad")
        @DatabaseField
        private int interstitialAd;

        @SerializedName("video_ad")
        @DatabaseField
        private int videoAd;

        @SerializedName("rewarded_ad")
        @DatabaseField
        private int rewardedVideo;

        /**
         * launch_url and version are kept exactly as received, with no checks on format.
         */
        @SerializedName("launch_url")
        @DatabaseField
        private String launchUrl;

        @SerializedName("version")
        @DatabaseField
        private String version;
        @SerializedName("section")
        @DatabaseField
        private String section;

        @SerializedName("sub_section")
        @DatabaseField
        private String category;

        @SerializedName("sub_sub_section")
        @DatabaseField
        private String subCategory;

        @SerializedName("channel")
        @DatabaseField
        private String channel;

        @SerializedName("language")
        @DatabaseField
        private String videoLanguage;

        @SerializedName("published_at")
        @DatabaseField
        private String publishTime;

        @SerializedName("duration")
        @DatabaseField
        private String videoDuration;

        /**
         * Kept as text, so view counts and durations are not parsed into numbers in this class.
         */
        @SerializedName("view_count")
        @DatabaseField
        private String videoViews;

        @SerializedName("video_type")
        @DatabaseField
        private String videoType;

        @SerializedName("url_type")
        @DatabaseField
        private String videoUrlType;

        /**
         * The key isPortrait fills isPotrait, and the accessors keep that spelling.
         */
        @SerializedName("isPortrait")
        @DatabaseField
        private int isPotrait;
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

        public String getHdImage() {
            return hdImage;
        }
        public void setHdImage(String hdImage) {
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String getChannelImage() {
            return channelImage;
        }

        public void setChannelImage(String channelImage) {
            this.channelImage = channelImage;
        }

        public int getShowText() {
            return showText;
        }

        public void setShowText(int showText) {
            this.showText = showText;
        }

        public String getLaunchUrl() {
            return launchUrl;
        }

        public void setLaunchUrl(String launchUrl) {
            this.launchUrl = launchUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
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

        public String getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * The accessor names use VideoPublishTime, while the field is publishTime.
         */
        public String getVideoPublishTime() {
            return publishTime;
        }

        public void setVideoPublishTime(String videoPublishTime) {
            publishTime = videoPublishTime;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getVideoViews() {
            return videoViews;
        }

        public void setVideoViews(String videoViews) {
            this.videoViews = videoViews;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getVideoUrlType() {
            return videoUrlType;
        }

        public void setVideoUrlType(String videoUrlType) {
            this.videoUrlType = videoUrlType;
        }
        public String getVideoLanguage() {
            return videoLanguage;
        }

        public void setVideoLanguage(String videoLanguage) {
            this.videoLanguage = videoLanguage;
        }

        /**
         * The accessors for isSubCatagery use a lowercase is prefix, setisSubCatagery and
         * getisSubCatagery, so search for those exact names.
         */
        public void setisSubCatagery(int isSubCatagery) {
            this.isSubCatagery = isSubCatagery;
        }

        public int getisSubCatagery() {
            return isSubCatagery;
        }
        public int getIsVideoUrl() {
            return isVideoUrl;
        }
        public void setIsVideoUrl(int isVideoUrl) {
            this.isVideoUrl = isVideoUrl;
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

        /**
         * The rewarded_ad key is stored in rewardedVideo.
         */
        public int getRewardedVideo() {
            return rewardedVideo;
        }
        public void setRewardedVideo(int rewardedVideo) {
            this.rewardedVideo = rewardedVideo;
        }

        public int getIsPotrait() {
            return isPotrait;
        }

        public void setIsPotrait(int isPotrait) {
            this.isPotrait = isPotrait;
        }
    }
}
