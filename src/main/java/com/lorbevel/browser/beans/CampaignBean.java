/*
 * Parses a campaign API reply through Gson into an error code and a list of CampaignData entries,
 * and each entry is also an ORMLite row in the "Campaign" table. The class has getters but no
 * setters, so values arrive only through Gson or ORMLite filling the fields. Boxed Integer fields
 * stay null when a JSON key is absent, so code that unboxes them to int can hit a
 * NullPointerException.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class CampaignBean implements Serializable {


    @SerializedName("error")
    private Integer error;
    @SerializedName("data")
    private ArrayList<CampaignData> data;

    public Integer getError() {
        return error;
    }

    public ArrayList<CampaignData> getData() {
        return data;
    }


    /**
     * The table name "Campaign" is fixed here; changing it changes which table ORMLite reads and
     * writes.
     */
    @DatabaseTable(tableName = "Campaign")
    public static class CampaignData implements Serializable {

        /**
         * The id is parsed from JSON but marked generatedId, so on insert ORMLite lets the
         * database assign the value and writes it back into this field. The stored id is therefore
         * not the server's id.
         */
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private Integer id;

        @DatabaseField
        private String type;
        @SerializedName("title")
        @DatabaseField
        private String title;
        @SerializedName("description")
        @DatabaseField
        private String description;
        @SerializedName("banner_type")
        @DatabaseField
        private String banner_type;
        @SerializedName("redirectURL")
        @DatabaseField
        private String redirectURL;
        @SerializedName("type_id")
        @DatabaseField
        private String type_id;
        @SerializedName("status")
        @DatabaseField
        private Integer status;
        @SerializedName("expiry_at")
        @DatabaseField
        private String expiry_at;
        @SerializedName("height")
        @DatabaseField
        private Integer height;
        @SerializedName("width")
        @DatabaseField
        private Integer width;
        @SerializedName("carousel_img_web")
        @DatabaseField
        private String carousel_img_web;
        @SerializedName("carousel_img")
        @DatabaseField
        private String carousel_img;
        @SerializedName("iad_start")
        @DatabaseField
        private Integer iad_start;
        @SerializedName("iad_close")
        @DatabaseField
        private Integer iad_close;
        @SerializedName("title2")
        @DatabaseField
        private String title2;
        @SerializedName("swipe_refresh")
        @DatabaseField
        private Integer swipe_refresh;
        @SerializedName("launch_intent")
        @DatabaseField
        private Integer launch_intent;
        /**
         * Gson builds the object through the no-argument constructor, so this stays 0 when the key
         * is absent. It is the only Integer here with a default.
         */
        @SerializedName("multiWindows")
        @DatabaseField
        private Integer multiWindows = 0;

        public Integer getMultiWindows() {
            return multiWindows;
        }

        /**
         * Public no-argument constructor, used by ORMLite to rebuild rows and by Gson to create
         * instances, which keeps the multiWindows default.
         */
        public CampaignData() {

        }


        public Integer getSwipe_refresh() {
            return swipe_refresh;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle2() {
            return title2;
        }


        public String getType() {
            return type;
        }


        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBanner_type() {
            return banner_type;
        }

        public String getRedirectURL() {
            return redirectURL;
        }

        public String getType_id() {
            return type_id;
        }

        public String getExpiry_at() {
            return expiry_at;
        }

        public String getCarousel_img() {
            return carousel_img;
        }

        public String getCarousel_img_web() {
            return carousel_img_web;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getIad_start() {
            return iad_start;
        }

        public Integer getIad_close() {
            return iad_close;
        }

        public Integer getLaunch_intent() {
            return launch_intent;
        }
    }
}
