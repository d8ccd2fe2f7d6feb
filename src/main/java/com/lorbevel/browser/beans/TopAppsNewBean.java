/*
 * Holds quick-access app entries parsed by Gson with an error code, shaped like TopAppsBean but
 * adding a separate start URL and display settings: splash name and image, theme and background
 * colours, orientation and swipe refresh. Each QuickAccess entry maps to a row of the TopAppsNew
 * table keyed by the JSON id, so the same object is parsed and stored without conversion. Several
 * Java field names, which become the column names, differ from their JSON keys.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class TopAppsNewBean implements Serializable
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
     * Shares the simple name QuickAccess with the class in TopAppsBean; imports must pick the
     * right outer class, because the two map to different tables and JSON keys.
     */
    @DatabaseTable(tableName = "TopAppsNew")
    public static class QuickAccess implements Serializable
    {
        @SerializedName("category")
        @DatabaseField
        private String category;
        @SerializedName("id")
        @DatabaseField(id = true)
        private String id;
        @SerializedName("default_image_url")
        @DatabaseField
        private String image_url;
        /**
         * The JSON key name fills title, which getTitle returns.
         */
        @SerializedName("name")
        @DatabaseField
        private String title;
        @SerializedName("intent_url")
        @DatabaseField
        private String package_name;
        @SerializedName("install_type")
        @DatabaseField
        private Integer install_type;
        /**
         * start_url and launch_url are separate keys with separate getters and setters; setting
         * one leaves the other unchanged.
         */
        @SerializedName("start_url")
        @DatabaseField
        private String start_url;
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
         * A single interstitial_ad value takes the place of the iad_start and iad_close pair found
         * in TopAppsBean.
         */
        @SerializedName("interstitial_ad")
        @DatabaseField
        private Integer interstitial_ad;
        @SerializedName("banner_ad")
        @DatabaseField
        private Integer banner_ad;
        /**
         * The JSON key vfs maps to videoFullScreen, which is also the column name.
         */
        @SerializedName("vfs")
        @DatabaseField
        private Integer videoFullScreen;
        /**
         * Splash, colour and orientation values are kept as raw strings; this class neither parses
         * nor checks their format.
         */
        @SerializedName("splash_name")
        @DatabaseField
        private String splash_name;
        @SerializedName("splash_image")
        @DatabaseField
        private String splash_image;
        @SerializedName("theme_color")
        @DatabaseField
        private String theme_color;
        @SerializedName("background_color")
        @DatabaseField
        private String background_color;
        @SerializedName("orientation")
        @DatabaseField
        private String orientation;
        /**
         * Like every numeric field here, a boxed Integer that is null when its key is missing, so
         * unboxing needs a null check.
         */
        @SerializedName("swipe_refresh")
        @DatabaseField
        private Integer swipe_refresh;

        public Integer getSwipe_refresh() {
            return swipe_refresh;
        }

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

        public Integer getInstall_type() {
            return install_type;
        }

        public Integer getInterstitial_ad()
        {
            return interstitial_ad;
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

        public String getPackage_Name()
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

        public String getSplash_image()
        {
            return splash_image;
        }

        public void setSplash_image(String splash_image)
        {
            this.splash_image = splash_image;
        }

        public String getSplash_name()
        {
            return splash_name;
        }

        public void setSplash_name(String splash_name)
        {
            this.splash_name = splash_name;
        }

        public String getStart_url()
        {
            return start_url;
        }

        public void setStart_url(String start_url)
        {
            this.start_url = start_url;
        }

        public String getTheme_color()
        {
            return theme_color;
        }

        public void setTheme_color(String theme_color)
        {
            this.theme_color = theme_color;
        }

        public String getBackground_color()
        {
            return background_color;
        }

        public void setBackground_color(String background_color)
        {
            this.background_color = background_color;
        }

        public String getOrientation()
        {
            return orientation;
        }

        public void setOrientation(String orientation)
        {
            this.orientation = orientation;
        }

        /**
         * Has a getter but no setter, so only Gson or other reflection fills it.
         */
        public Integer getLaunch_intent()
        {
            return launch_intent;
        }
    }
}
