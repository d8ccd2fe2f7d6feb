/*
 * Holds a Gson-parsed response with an error code and a list of QuickAccess entries, each of which
 * is also an ORMLite row in the HomeApps table. @SerializedName links JSON keys to fields whose
 * names differ, so "name" fills title, "intent_url" fills package_name, "vfs" fills
 * videoFullScreen and "webview" fills webview_status. Both classes are Java-serializable, and
 * QuickAccess has no constructor of its own, so Gson and ORMLite both build it through the
 * implicit no-arg constructor, and the field initializer below still runs.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAppsBean implements Serializable {

    @SerializedName("data")
    private ArrayList<QuickAccess> data;

    /**
     * Declared as Integer, so the value stays null rather than 0 when the JSON has no "error" key.
     */
    @SerializedName("error")
    private Integer error;

    public ArrayList<QuickAccess> getData() {
        return data;
    }

    public void setData(ArrayList<QuickAccess> data) {
        this.data = data;
    }

    public Integer getErrorCode() {
        return error;
    }

    public void setErrorCode(Integer error_code) {
        this.error = error_code;
    }

    /**
     * A single entry is stored in two forms: as one element of the "data" array, and as one row
     * keyed by its server id.
     */
    @DatabaseTable(tableName = "HomeApps")
    public static class QuickAccess implements Serializable {

        /**
         * A plain id column (not generated), so the string from JSON is the row key and has to be
         * set before the entry is saved.
         */
        @SerializedName("id")
        @DatabaseField(id = true)
        private String id;

        @SerializedName("image_url")
        @DatabaseField
        private String image_url;

        @SerializedName("name")
        @DatabaseField
        private String title;

        @SerializedName("launch_url")
        @DatabaseField
        private String launch_url;

        /**
         * Filled from the JSON key "intent_url" and read through getPackageName.
         */
        @SerializedName("intent_url")
        @DatabaseField
        private String package_name;

        @SerializedName("multimedia")
        @DatabaseField
        private Integer multimedia;

        @SerializedName("launch_intent")
        @DatabaseField
        private Integer launch_intent;

        @SerializedName("position")
        @DatabaseField
        private Integer position;

        @SerializedName("state")
        @DatabaseField
        private String state;

        @SerializedName("iad_start")
        @DatabaseField
        private Integer iad_start;

        @SerializedName("iad_close")
        @DatabaseField
        private Integer iad_close;

        @SerializedName("category")
        @DatabaseField
        private String category;

        @SerializedName("country")
        @DatabaseField
        private String country;

        @SerializedName("banner_ad")
        @DatabaseField
        private Integer banner_ad;

        /**
         * Keeps its initial value of 1 when the JSON has no "webview" key, because Gson builds the
         * object through the no-arg constructor and leaves fields with no matching key unchanged.
         */
        @SerializedName("webview")
        @DatabaseField
        private Integer webview_status = 1;

        @SerializedName("vfs")
        @DatabaseField
        private Integer videoFullScreen;

        @SerializedName("is_url_app")
        @DatabaseField
        private Integer is_url_app;


        public Integer getIs_url_app() {
            return is_url_app;
        }

        public Integer getMultimedia() {
            return multimedia;
        }

        public Integer getVideoFullScreen() {
            return videoFullScreen;
        }

        public Integer getWebview_status() {
            return webview_status;
        }

        public Integer getIad_start() {
            return iad_start;
        }

        public Integer getIad_close() {
            return iad_close;
        }

        public Integer getBanner_ad() {
            return banner_ad;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * getID and setID work on the string id primary key.
         */
        public String getID() {
            return id;
        }

        public void setID(String iD) {
            this.id = iD;
        }

        public String getImageURL() {
            return image_url;
        }

        public void setImageURL(String imageURL) {
            this.image_url = imageURL;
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

        public String getPackageName() {
            return package_name;
        }

        public void setLaunchURL(String launchURL) {
            this.launch_url = launchURL;
        }


        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        /**
         * Reads the "state" column, which getStateName and setStateName expose.
         */
        public String getStateName() {
            return state;
        }

        public void setStateName(String stateName) {
            this.state = stateName;
        }

        public Integer getLaunch_intent() {
            return launch_intent;
        }
    }
}
