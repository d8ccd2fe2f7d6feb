package com.lorbevel.browser.beans;

import com.google.a.a.c_2;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class VersionBean implements Serializable {

    @c_2(a = "error")
    private Integer error;
    @c_2(a = "tableVersion")
    private TableVersion tableVersion;

    @c_2(a = "tablist")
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

    public ArrayList<TabList> getTabsList() {
        return tablist;
    }

    @DatabaseTable(tableName = "TableVersion")
    public static class TableVersion implements Serializable {

        @c_2(a = "brversion")
        @DatabaseField
        private String serverBrVersion = "0";

        @c_2(a = "qsversion")
        @DatabaseField
        private String serverQsVersion = "0";

        @c_2(a = "apversion")
        @DatabaseField
        private String serverApVersion = "0";

        @c_2(a = "tanversion")
        @DatabaseField
        private String serverTanVersion = "0";

        @c_2(a = "cpversion")
        @DatabaseField
        private String serverCpVersion = "0";

        @c_2(a = "cmversion")
        @DatabaseField
        private String serverCmVersion = "0";

        @c_2(a = "tlversion")
        @DatabaseField
        private String serverTlversion = "0";

        @c_2(a = "gaversion")
        @DatabaseField
        private String serverGaversion = "0";

        @c_2(a = "maversion")
        @DatabaseField
        private String serverMaversion = "0";

        @c_2(a = "vdversion")
        @DatabaseField
        private String serverVdversion = "0";

        @c_2(a = "stversion")
        @DatabaseField
        private String serverStversion = "0";

        @c_2(a = "tdversion")
        @DatabaseField
        private String serverTdversion = "0";
        @c_2(a = "minVersion")
        @DatabaseField
        private String minAppVersion = "0";

        @c_2(a = "maxVersion")
        @DatabaseField
        private String maxAppVersion = "0";
        @c_2(a = "news_options")
        private String news_options;
        @c_2(a = "no_of_adsNew")
        @DatabaseField
        private Integer noOfAds = 5;
        @c_2(a = "ad_positionNew")
        @DatabaseField
        private String adPosition = "1,5,10,15,20";
        @c_2(a = "ad_urlsNew")
        @DatabaseField
        private String ad_urls;
        @c_2(a = "ad_url_countNew")
        @DatabaseField
        private Integer ad_url_count;

        @c_2(a = "iad_ads_enable")
        @DatabaseField
        private Integer iad_ads_enable;
        @c_2(a = "native_ads_enable")
        @DatabaseField
        private Integer native_ads_enable;
        @c_2(a = "banner_ads_enable")
        @DatabaseField
        private Integer banner_ads_enable;
        @c_2(a = "iad_vmax_count")
        @DatabaseField
        private Integer iad_vmax_count = 2;

        @c_2(a = "iad_vmax_time")
        @DatabaseField
        private Integer iad_vmax_time = 60;
        @c_2(a = "iad_vmax_show_timer")
        @DatabaseField
        private Integer iad_vmax_show_timer = 00;

        @c_2(a = "iad_vmax_start_hrs")
        @DatabaseField
        private Integer iad_vmax_start_hrs = 00;
        @c_2(a = "iad_admob_count")
        @DatabaseField
        private Integer iad_admob_count = 2;
        @c_2(a = "iad_admob_time")
        @DatabaseField
        private Integer iad_admob_time = 60;
        @c_2(a = "iad_admob_show_timer")
        @DatabaseField
        private Integer iad_admob_show_timer = 00;

        @c_2(a = "iad_admob_start_hrs")
        @DatabaseField
        private Integer iad_admob_start_hrs = 00;

        @c_2(a = "iad_admob_video_count")
        @DatabaseField
        private Integer iad_admob_video_count = 2;
        @c_2(a = "iad_admob_rewarded_count")
        @DatabaseField
        private Integer iad_admob_rewarded_count = 2;
        @c_2(a = "adblocker")
        @DatabaseField
        private int adblocker;
        @c_2(a = "pv_layout")
        @DatabaseField
        private Integer pv_layout;
        @c_2(a = "pv_urls")
        @DatabaseField
        private String pv_urls;
        @c_2(a = "app_ad")
        @DatabaseField
        private Integer app_ad;
        @c_2(a = "services_ad")
        @DatabaseField
        private Integer services_ad;
        @c_2(a = "subcategory_ad")
        @DatabaseField
        private Integer subcategory_ad;
        @c_2(a = "apps_ad_pos")
        @DatabaseField
        private Integer apps_ad_position = 8;
        @c_2(a = "int_adspot_ids")
        @DatabaseField
        private String int_adspot_ids;
        @c_2(a = "native_adspot_ids")
        @DatabaseField
        private String native_adspot_ids;
        @c_2(a = "app_launch_page")
        @DatabaseField
        private Integer app_launch_page;
        @c_2(a = "search_bar")
        private Integer search_bar;
        @c_2(a = "browser_news")
        @DatabaseField
        private Integer browser_news;
        @c_2(a = "scandid_carousel")
        private Integer scandid_carousel = 0;

        @c_2(a = "trend_items")
        private String trendItems;

        @c_2(a = "trend_count")
        private Integer trendCount;
        @c_2(a = "fast_download")
        private Integer fast_download;
        @c_2(a = "dau2_timer")
        private Integer dau2_timer;
        @c_2(a = "native_ad_count")
        @DatabaseField
        private Integer native_ad_count;
        @c_2(a = "iad_app_close")
        @DatabaseField
        private Integer iad_app_close;
        @c_2(a = "iad_app_launch")
        @DatabaseField
        private Integer iad_app_launch;

        @c_2(a = "hostversion")
        @DatabaseField
        private int serverHostversion;

        @c_2(a = "whitelistversion")
        @DatabaseField
        private int serverWhitelistversion;

        public Integer getBrowser_news() {
            return browser_news;
        }

        public Integer getSearch_bar() {
            return search_bar;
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

        public Integer getInterstitial_vmaxad_count() {
            return iad_vmax_count;
        }

        public Integer getInterstitial_vmaxad_time() {
            return iad_vmax_time;
        }

        public String getTrendItems() {
            return trendItems;
        }


        public Integer getid_admob_Count() {
            return iad_admob_count;
        }

        public Integer getid_admob_video_Count() {
            return iad_admob_video_count;
        }

        public Integer getid_admob_rewarded_Count() {
            return iad_admob_rewarded_count;
        }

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

    @DatabaseTable(tableName = "TabList")
    public static class TabList implements Serializable {

        @c_2(a = "appVersion")
        @DatabaseField
        private String appVersion;

        @c_2(a = "position")
        @DatabaseField
        private int position;

        @c_2(a = "display_status")
        @DatabaseField
        private int display_status;

        @c_2(a = "launch_url")
        @DatabaseField
        private String launch_url;

        @c_2(a = "name")
        @DatabaseField
        private String name;

        @c_2(a = "category")
        @DatabaseField
        private String category;

        @c_2(a = "id")
        @DatabaseField(generatedId = true)
        private int id;

        @c_2(a = "server_default")
        @DatabaseField
        private int server_default;
        @c_2(a = "goto_image_url")
        @DatabaseField
        private String goto_image_url;
        @c_2(a = "display_name")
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
