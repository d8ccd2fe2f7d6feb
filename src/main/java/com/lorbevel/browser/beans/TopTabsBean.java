/*
 * Holds a tab list response parsed by Gson with an error code, where each DataEntity is also a row
 * of the TopTabs table. Entries expose getters only, so their values come from Gson reflection or
 * from ORMLite when rows are read back. Numeric fields are primitive ints, so any key the JSON
 * omits reads as 0.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class TopTabsBean implements Serializable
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
     * Columns take the Java field names, so interstitial_ad is the stored name for the JSON key
     * iad_start.
     */
    @DatabaseTable(tableName = "TopTabs")
    public static class DataEntity implements Serializable
    {
        @SerializedName("category")
        @DatabaseField
        private String category;
        @SerializedName("country")
        @DatabaseField
        private String country;
        @SerializedName("image_url")
        @DatabaseField
        private String image_url;
        @SerializedName("launch_url")
        @DatabaseField
        private String launch_url;
        @SerializedName("name")
        @DatabaseField
        private String name;
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private int id;
        @SerializedName("position")
        @DatabaseField
        private int position;
        @SerializedName("news_topic")
        @DatabaseField
        private int news_topic;
        @SerializedName("install_type")
        @DatabaseField
        private int install_type;
        @SerializedName("landscape")
        @DatabaseField
        private int landscape;
        @SerializedName("launch_intent")
        @DatabaseField
        private int launch_intent;
        @SerializedName("multimedia")
        @DatabaseField
        private int multimedia;
        @SerializedName("iad_start")
        @DatabaseField
        private int interstitial_ad;
        @SerializedName("iad_close")
        @DatabaseField
        private int iad_close;
        @SerializedName("banner_ad")
        @DatabaseField
        private int banner_ad;
        @SerializedName("is_banner")
        @DatabaseField
        private int is_banner;
        @SerializedName("vfs")
        @DatabaseField
        private int vfs;
        @SerializedName("banner_type")
        @DatabaseField
        private int banner_type;
        @SerializedName("orientation")
        @DatabaseField
        private String orientation;

        public int getBanner_type()
        {
            return banner_type;
        }

        public String getOrientation()
        {
            return orientation;
        }

        public String getCountry()
        {
            return country;
        }

        public String getCategory()
        {
            return category;
        }

        public int getVfs()
        {
            return vfs;
        }

        public int getLaunch_intent()
        {
            return launch_intent;
        }

        public int getInstall_type()
        {
            return install_type;
        }

        public int getMultimedia()
        {
            return multimedia;
        }

        public int getLandscape()
        {
            return landscape;
        }

        public int getIs_banner()
        {
            return is_banner;
        }

        public int getBanner_ad()
        {
            return banner_ad;
        }

        public int getIad_close()
        {
            return iad_close;
        }

        public int getInterstitial_ad()
        {
            return interstitial_ad;
        }

        public int getPosition()
        {
            return position;
        }

        public String getDefault_image_url()
        {
            return image_url;
        }

        public String getLaunch_url()
        {
            return launch_url;
        }


        public String getName()
        {
            return name;
        }

        public int getId()
        {
            return id;
        }

        public int getNews_topic()
        {
            return news_topic;
        }
    }
}
