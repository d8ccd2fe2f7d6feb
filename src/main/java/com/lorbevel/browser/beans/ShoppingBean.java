/*
 * Holds a shopping-content response parsed by Gson, made of an error code and a list of entries.
 * Each entry is a DataEntity that can also be persisted as one row of the Shopping table, so the
 * same fields serve both JSON parsing and ORMLite storage. The wrapper itself is not stored and
 * has only getters, so its values come from Gson reflection.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class ShoppingBean implements Serializable
{

    @SerializedName("data")
    private List<DataEntity> data;
    @SerializedName("error")
    private int error;


    public List<DataEntity> getData()
    {
        return data;
    }


    public int getError()
    {
        return error;
    }

    /**
     * ORMLite names each column after the Java field, so renaming a field changes the table schema
     * even though the JSON key, fixed by SerializedName, stays the same.
     */
    @DatabaseTable(tableName = "Shopping")
    public static class DataEntity implements Serializable
    {
        @SerializedName("name")
        @DatabaseField
        private String name;
        @SerializedName("section")
        @DatabaseField
        private String section;
        @SerializedName("interstitial_ad")
        @DatabaseField
        private int interstitial_ad;
        @SerializedName("video_ad")
        @DatabaseField
        private int video_ad;
        @SerializedName("rewarded_ad")
        @DatabaseField
        private int rewarded_ad;
        @SerializedName("position")
        @DatabaseField
        private int position;
        @SerializedName("app_img")
        @DatabaseField
        private String app_img;
        @SerializedName("launch_url")
        @DatabaseField
        private String launch_url;
        @SerializedName("subsection")
        @DatabaseField
        private String subsection;
        @SerializedName("title")
        @DatabaseField
        private String title;
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private int id;
        @SerializedName("banner_img")
        @DatabaseField
        private String banner_image;
        @SerializedName("category")
        @DatabaseField
        private String category;
        @SerializedName("isBanner")
        @DatabaseField
        private int isBanner;
        @SerializedName("cwise_img")
        @DatabaseField
        private String cwise_image;
        /**
         * banner_type and cwise_img_type are ints whose values this class does not interpret; 0
         * also stands for an absent key.
         */
        @SerializedName("banner_type")
        @DatabaseField
        private int banner_type;
        @SerializedName("ss_type")
        @DatabaseField
        private String ss_type;
        @SerializedName("cwise_img_type")
        @DatabaseField
        private int cwise_img_type;
        @SerializedName("cwise_root")
        @DatabaseField
        private int cwise_root;

        public int getCwise_root()
        {
            return cwise_root;
        }

        public int getIsBanner()
        {
            return isBanner;
        }

        public int getVideo_ad()
        {
            return video_ad;
        }

        public int getRewarded_ad()
        {
            return rewarded_ad;
        }

        public int getInterstitial_ad()
        {
            return interstitial_ad;
        }

        public int getPosition()
        {
            return position;
        }


        public String getSubsection()
        {
            return subsection;
        }


        public String getSection()
        {
            return section;
        }


        public String getLaunch_url()
        {
            return launch_url;
        }


        public String getApp_img()
        {
            return app_img;
        }


        public String getBanner_image()
        {
            return banner_image;
        }


        public String getName()
        {
            return name;
        }

        public String getTitle()
        {
            return title;
        }

        public int getId()
        {
            return id;
        }

        public int getBanner_type()
        {
            return banner_type;
        }

        public String getCwise_image()
        {
            return cwise_image;
        }

        public String getSs_type()
        {
            return ss_type;
        }

        public int getCwise_img_type()
        {
            return cwise_img_type;
        }

        public String getCategory()
        {
            return category;
        }
    }

}
