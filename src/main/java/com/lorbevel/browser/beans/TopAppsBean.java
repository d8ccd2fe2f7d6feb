/*
 * Holds a list of quick-access app entries parsed by Gson, along with an error code. Each
 * QuickAccess entry doubles as a row of the TopApps table, keyed by the id sent in the JSON, so
 * parsed entries can be stored and read back without conversion. Several fields have Java names
 * that differ from their JSON keys, and the getters follow the Java names.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class TopAppsBean implements Serializable
{

    @SerializedName("data")
    private ArrayList<QuickAccess> data;
    @SerializedName("error")
    private Integer error;

    public ArrayList<QuickAccess> getData()
    {
        return data;
    }

    public void setData(ArrayList<QuickAccess> quickApps)
    {
        this.data = quickApps;
    }

    public Integer getErrorCode()
    {
        return error;
    }

    public void setErrorCode(Integer errorCode)
    {
        this.error = errorCode;
    }

    /**
     * Column names come from the Java field names, so title, package_name and videoFullScreen are
     * stored rather than name, intent_url and vfs.
     */
    @DatabaseTable(tableName = "TopApps")
    public static class QuickAccess implements Serializable
    {
        @SerializedName("category")
        @DatabaseField
        private String category;
        @SerializedName("id")
        @DatabaseField(id = true)
        private String id;
        @SerializedName("image_url")
        @DatabaseField
        private String image_url;
        @SerializedName("name")
        @DatabaseField
        private String title;
        @SerializedName("intent_url")
        @DatabaseField
        private String package_name;
        @SerializedName("install_type")
        @DatabaseField
        private Integer install_type;
        @SerializedName("launch_url")
        @DatabaseField
        private String launch_url;
        @SerializedName("launch_intent")
        @DatabaseField
        private Integer launch_intent;
        @SerializedName("position")
        @DatabaseField
        private Integer position;
        @SerializedName("state")
        @DatabaseField
        private String state;
        @SerializedName("country")
        @DatabaseField
        private String country;
        @SerializedName("landscape")
        @DatabaseField
        private Integer landscape;
        @SerializedName("multimedia")
        @DatabaseField
        private Integer multimedia;
        /**
         * iad_start and iad_close are read through getInterstitial_startAd and
         * getInterstitial_closeAd.
         */
        @SerializedName("iad_start")
        @DatabaseField
        private Integer iad_start;
        @SerializedName("iad_close")
        @DatabaseField
        private Integer iad_close;
        @SerializedName("banner_ad")
        @DatabaseField
        private Integer banner_ad;
        @SerializedName("vfs")
        @DatabaseField
        private Integer videoFullScreen;
        /**
         * Filled from the JSON key adblock; among the ad-related fields it is the only one with a
         * setter.
         */
        @SerializedName("adblock")
        @DatabaseField
        private Integer adBlock;

        public Integer getMultimedia()
        {
            return multimedia;
        }

        public Integer getVideoFullScreen()
        {
            return videoFullScreen;
        }

        public Integer getLandscape() {
            return landscape;
        }

        public Integer getLaunch_intent()
        {
            return launch_intent;
        }

        public Integer getInstall_type() {
            return install_type;
        }

        public Integer getInterstitial_startAd()
        {
            return iad_start;
        }

        public Integer getInterstitial_closeAd()
        {
            return iad_close;
        }

        public Integer getBanner_ad()
        {
            return banner_ad;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getID() {
            return id;
        }

        public void setID(String id) {
            this.id = id;
        }

        public String getImageURL() {
            return image_url;
        }

        /**
         * Stores its argument as the image_url value that getImageURL returns.
         */
        public void setImageURL(String image_res_Id) {
            this.image_url = image_res_Id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLaunchURL() {
            return launch_url;
        }

        public String getPackageName()
        {
            return package_name;
        }

        public void setLaunchURL(String launch_url) {
            this.launch_url = launch_url;
        }

        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer i) {
            this.position = i;
        }

        /**
         * Reads the state field, which Gson fills from the JSON key state.
         */
        public String getStateName() {
            return state;
        }

        public void setStateName(String statename) {
            this.state = statename;
        }

        public String getCountry()
        {
            return country;
        }

        public void setCountry(String country)
        {
            this.country = country;
        }

        public Integer getAdBlock()
        {
            return adBlock;
        }

        public void setAdBlock(Integer adBlock)
        {
            this.adBlock = adBlock;
        }

    }
}
