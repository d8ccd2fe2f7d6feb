package com.lorbevel.browser.beans;

import com.google.a.a.c_2;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class CampaignBean implements Serializable {


    @c_2(a = "error")
    private Integer error;
    @c_2(a = "data")
    private ArrayList<CampaignData> data;

    public Integer getError() {
        return error;
    }

    public ArrayList<CampaignData> getData() {
        return data;
    }


    @DatabaseTable(tableName = "Campaign")
    public static class CampaignData {

        @c_2(a = "id")
        @DatabaseField(generatedId = true)
        private Integer id;

        @DatabaseField
        private String type;
        @c_2(a = "title")
        @DatabaseField
        private String title;
        @c_2(a = "description")
        @DatabaseField
        private String description;
        @c_2(a = "banner_type")
        @DatabaseField
        private String banner_type;
        @c_2(a = "redirectURL")
        @DatabaseField
        private String redirectURL;
        @c_2(a = "type_id")
        @DatabaseField
        private String type_id;
        @c_2(a = "status")
        @DatabaseField
        private Integer status;
        @c_2(a = "expiry_at")
        @DatabaseField
        private String expiry_at;
        @c_2(a = "height")
        @DatabaseField
        private Integer height;
        @c_2(a = "width")
        @DatabaseField
        private Integer width;
        @c_2(a = "carousel_img_web")
        @DatabaseField
        private String carousel_img_web;
        @c_2(a = "carousel_img")
        @DatabaseField
        private String carousel_img;
        @c_2(a = "iad_start")
        @DatabaseField
        private Integer iad_start;
        @c_2(a = "iad_close")
        @DatabaseField
        private Integer iad_close;
        @c_2(a = "title2")
        @DatabaseField
        private String title2;
        @c_2(a = "swipe_refresh")
        @DatabaseField
        private Integer swipe_refresh;
        @c_2(a = "launch_intent")
        @DatabaseField
        private Integer launch_intent;
        @c_2(a = "multiWindows")
        @DatabaseField
        private Integer multiWindows = 0;

        public Integer getMultiWindows() {
            return multiWindows;
        }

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
