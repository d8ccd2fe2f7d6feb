/*
 * Models a server reply that carries an error code, one TableVersion of remote settings and a list
 * of TabList entries, all mapped from JSON by Gson. TableVersion and TabList are also ORMLite
 * entities in the TableVersion and TabList tables, so the objects Gson fills can be written to the
 * local database. Fields marked only with SerializedName are read from JSON but have no column, so
 * a row loaded back from the database holds their initial values instead. Field initializers
 * supply values for keys the reply omits, since Gson leaves an absent key's field as constructed.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class VersionBean implements Serializable {

    /**
     * Boxed, so a reply without an error key leaves it null rather than 0.
     */
    @SerializedName("error")
    private Integer error;
    @SerializedName("tableVersion")
    private TableVersion tableVersion;

    /**
     * Starts empty, so getTabsList returns an empty list rather than null when the reply omits
     * tablist. When the key is present, Gson replaces this list with a new one.
     */
    @SerializedName("tablist")
    private ArrayList<TabList> tablist = new ArrayList<>();

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public TableVersion getTableVersion() {
        return tableVersion;
    }

    /**
     * Returns the live list, so changes a caller makes also change this bean.
     */
    public ArrayList<TabList> getTabsList() {
        return tablist;
    }

    /**
     * ORMLite stores this class as table TableVersion. No field is marked as an id, so rows have
     * no key that ORMLite can look them up or update by.
     */
    @DatabaseTable(tableName = "TableVersion")
    public static class TableVersion implements Serializable {

        /**
         * Each version field is a String that defaults to "0", so a missing key reads as "0"
         * rather than null.
         */
        @SerializedName("brversion")
        @DatabaseField
        private String serverBrVersion = "0";

        @SerializedName("qsversion")
        @DatabaseField
        private String serverQsVersion = "0";

        @SerializedName("apversion")
        @DatabaseField
        private String serverApVersion = "0";

        @SerializedName("tanversion")
        @DatabaseField
        private String serverTanVersion = "0";

        @SerializedName("cpversion")
        @DatabaseField
        private String serverCpVersion = "0";

        @SerializedName("cmversion")
        @DatabaseField
        private String serverCmVersion = "0";

        @SerializedName("tlversion")
        @DatabaseField
        private String serverTlversion = "0";

        @SerializedName("gaversion")
        @DatabaseField
        private String serverGaversion = "0";

        @SerializedName("maversion")
        @DatabaseField
        private String serverMaversion = "0";

        @SerializedName("vdversion")
        @DatabaseField
        private String serverVdversion = "0";

        @SerializedName("stversion")
        @DatabaseField
        private String serverStversion = "0";

        @SerializedName("tdversion")
        @DatabaseField
        private String serverTdversion = "0";
        /**
         * minVersion and maxVersion are held as text; nothing in this class parses or compares
         * them.
         */
        @SerializedName("minVersion")
        @DatabaseField
        private String minAppVersion = "0";

        @SerializedName("maxVersion")
        @DatabaseField
        private String maxAppVersion = "0";
        /**
         * Has no DatabaseField, so news_options is read from JSON but never stored.
         */
        @SerializedName("news_options")
        private String news_options;
        /**
         * Defaults to 5 ads. The default position list, "1,5,10,15,20", is a comma-separated
         * string with five entries, matching that count.
         */
        @SerializedName("no_of_adsNew")
        @DatabaseField
        private Integer noOfAds = 5;
        @SerializedName("ad_positionNew")
        @DatabaseField
        private String adPosition = "1,5,10,15,20";
        @SerializedName("ad_urlsNew")
        @DatabaseField
        private String ad_urls;
        @SerializedName("ad_url_countNew")
        @DatabaseField
        private Integer ad_url_count;

        @SerializedName("iad_ads_enable")
        @DatabaseField
        private Integer iad_ads_enable;
        @SerializedName("native_ads_enable")
        @DatabaseField
        private Integer native_ads_enable;
        @SerializedName("banner_ads_enable")
        @DatabaseField
        private Integer banner_ads_enable;
        /**
         * When the reply omits them, counts default to 2 and times default to 60.
         */
        @SerializedName("iad_vmax_count")
        @DatabaseField
        private Integer iad_vmax_count = 2;

        @SerializedName("iad_vmax_time")
        @DatabaseField
        private Integer iad_vmax_time = 60;
        /**
         * 00 is an octal literal equal to 0, so this timer and the start hours below default to 0.
         */
        @SerializedName("iad_vmax_show_timer")
        @DatabaseField
        private Integer iad_vmax_show_timer = 00;

        @SerializedName("iad_vmax_start_hrs")
        @DatabaseField
        private Integer iad_vmax_start_hrs = 00;
        @SerializedName("iad_admob_count")
        @DatabaseField
        private Integer iad_admob_count = 2;
        @SerializedName("iad_admob_time")
        @DatabaseField
        private Integer iad_admob_time = 60;
        @SerializedName("iad_admob_show_timer")
        @DatabaseField
        private Integer iad_admob_show_timer = 00;

        @SerializedName("iad_admob_start_hrs")
        @DatabaseField
        private Integer iad_admob_start_hrs = 00;

        @SerializedName("iad_admob_video_count")
        @DatabaseField
        private Integer iad_admob_video_count = 2;
        @SerializedName("iad_admob_rewarded_count")
        @DatabaseField
        private Integer iad_admob_rewarded_count = 2;
        /**
         * A primitive int, so a missing adblocker key reads as 0; the other flags nearby are boxed
         * and read as null.
         */
        @SerializedName("adblocker")
        @DatabaseField
        private int adblocker;
        @SerializedName("pv_layout")
        @DatabaseField
        private Integer pv_layout;
        @SerializedName("pv_urls")
        @DatabaseField
        private String pv_urls;
        @SerializedName("app_ad")
        @DatabaseField
        private Integer app_ad;
        @SerializedName("services_ad")
        @DatabaseField
        private Integer services_ad;
        @SerializedName("subcategory_ad")
        @DatabaseField
        private Integer subcategory_ad;
        /**
         * Filled from the key apps_ad_pos, and defaults to 8.
         */
        @SerializedName("apps_ad_pos")
        @DatabaseField
        private Integer apps_ad_position = 8;
        @SerializedName("int_adspot_ids")
        @DatabaseField
        private String int_adspot_ids;
        @SerializedName("native_adspot_ids")
        @DatabaseField
        private String native_adspot_ids;
        @SerializedName("app_launch_page")
        @DatabaseField
        private Integer app_launch_page;
        /**
         * Like search_bar, the fields scandid_carousel, trend_items, trend_count, fast_download
         * and dau2_timer have no DatabaseField, so their values exist only on objects fresh from
         * JSON.
         */
        @SerializedName("search_bar")
        private Integer search_bar;
        @SerializedName("browser_news")
        @DatabaseField
        private Integer browser_news;
        /**
         * Defaults to 0, so getScandid_carousel returns null only if the reply sends an explicit
         * null for the key.
         */
        @SerializedName("scandid_carousel")
        private Integer scandid_carousel = 0;

        @SerializedName("trend_items")
        private String trendItems;

        @SerializedName("trend_count")
        private Integer trendCount;
        @SerializedName("fast_download")
        private Integer fast_download;
        @SerializedName("dau2_timer")
        private Integer dau2_timer;
        @SerializedName("native_ad_count")
        @DatabaseField
        private Integer native_ad_count;
        @SerializedName("iad_app_close")
        @DatabaseField
        private Integer iad_app_close;
        @SerializedName("iad_app_launch")
        @DatabaseField
        private Integer iad_app_launch;

        /**
         * Primitive ints, so missing hostversion or whitelistversion keys read as 0, unlike the
         * String versions, which default to "0".
         */
        @SerializedName("hostversion")
        @DatabaseField
        private int serverHostversion;

        @SerializedName("whitelistversion")
        @DatabaseField
        private int serverWhitelistversion;

        public Integer getBrowser_news() {
            return browser_news;
        }

        public Integer getSearch_bar() {
            return search_bar;
        }

        public Integer getScandid_carousel() {
            return scandid_carousel;
        }

        public String getServerTlversion() {
            return serverTlversion;
        }

        public String getServerTdversion() {
            return serverTdversion;
        }

        public int getServerHostVersion() {
            return serverHostversion;
        }

        public int getServerWhiteListVersion() {
            return serverWhitelistversion;
        }
        public int getAdblocker() {
            return adblocker;
        }


        public String getNative_adspot_ids() {
            return native_adspot_ids;
        }



        public String getInt_adspot_ids() {
            return int_adspot_ids;
        }

        public String getServerCmVersion() {
            return serverCmVersion;
        }

        public Integer getPv_layout() {
            return pv_layout;
        }


        public String getPv_urls() {
            return pv_urls;
        }

        /**
         * The getter name differs from the field it returns, iad_vmax_show_timer.
         */
        public Integer getIad_vmaxshow_timer() {
            return iad_vmax_show_timer;
        }

        public Integer getNoOfAds() {
            return noOfAds;
        }

        public String getAdPosition() {
            return adPosition;
        }

        public String getServerBrVersion() {
            return serverBrVersion;
        }

        public String getServerQsVersion() {
            return serverQsVersion;
        }

        public String getServerApVersion() {
            return serverApVersion;
        }

        public String getServerTanVersion() {
            return serverTanVersion;
        }

        public String getServerCpVersion() {
            return serverCpVersion;
        }

        /**
         * getServerGamesVersion returns serverGaversion, and the next three getters likewise
         * return serverStversion, serverVdversion and serverMaversion.
         */
        public String getServerGamesVersion() {
            return serverGaversion;
        }

        public String getServerStateVersion() {
            return serverStversion;
        }

        public String getServerVideoVersion() {
            return serverVdversion;
        }

        public String getServerMallVersion() {
            return serverMaversion;
        }

        public String getMinAppVersion() {
            return minAppVersion;
        }

        public String getMaxAppVersion() {
            return maxAppVersion;
        }

        /**
         * Despite the is prefix, these return the Integer flag itself, which may be null, not a
         * boolean.
         */
        public Integer isAppAdEnabled() {
            return app_ad;
        }

        public Integer isServicesAdEnabled() {
            return services_ad;
        }

        public Integer isServicesSubCategoryAdEnabled() {
            return subcategory_ad;
        }

        public Integer getAppsAdPosition() {
            return apps_ad_position;
        }

        /**
         * Return iad_vmax_count and iad_vmax_time, which default to 2 and 60.
         */
        public Integer getInterstitial_vmaxad_count() {
            return iad_vmax_count;
        }

        public Integer getInterstitial_vmaxad_time() {
            return iad_vmax_time;
        }

        public String getTrendItems() {
            return trendItems;
        }


        /**
         * Each of these returns an admob count field that defaults to 2.
         */
        public Integer getid_admob_Count() {
            return iad_admob_count;
        }

        public Integer getid_admob_video_Count() {
            return iad_admob_video_count;
        }

        public Integer getid_admob_rewarded_Count() {
            return iad_admob_rewarded_count;
        }

        /**
         * The enable flags have no defaults and stay null when the reply omits them.
         */
        public Integer getbannerAdsEnable() {
            return banner_ads_enable;
        }

        public Integer getNativeAdsEnable() {
            return native_ads_enable;
        }

        public Integer getInterstitialAdsEnable() {
            return iad_ads_enable;
        }
    }

    /**
     * Stored as table TabList. Unlike TableVersion, it has a generated id column.
     */
    @DatabaseTable(tableName = "TabList")
    public static class TabList implements Serializable {

        @SerializedName("appVersion")
        @DatabaseField
        private String appVersion;

        /**
         * Primitive ints, so a missing position, display_status or server_default key reads as 0.
         */
        @SerializedName("position")
        @DatabaseField
        private int position;

        @SerializedName("display_status")
        @DatabaseField
        private int display_status;

        @SerializedName("launch_url")
        @DatabaseField
        private String launch_url;

        @SerializedName("name")
        @DatabaseField
        private String name;

        @SerializedName("category")
        @DatabaseField
        private String category;

        /**
         * Marked generatedId, so ORMLite fills it from the database when a row is created, even
         * though Gson also reads the id key into it.
         */
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private int id;

        @SerializedName("server_default")
        @DatabaseField
        private int server_default;
        @SerializedName("goto_image_url")
        @DatabaseField
        private String goto_image_url;
        @SerializedName("display_name")
        @DatabaseField
        private String display_name;

        public String getAppVersion() {
            return appVersion;
        }

        public int getPosition() {
            return position;
        }

        public int getDisplay_status() {
            return display_status;
        }

        public String getLaunch_url() {
            return launch_url;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public int getId() {
            return id;
        }

        public int getServer_default() {
            return server_default;
        }

        public String getGoto_image_url() {
            return goto_image_url;
        }

        public String getDisplay_name() {
            return display_name;
        }
    }

}
