package com.lorbevel.browser.analytics;

import android.content.Context;
import android.os.Build;

import com.lorbevel.browser.analytics.AnalyticsParams;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.b_2;

/**
 * App Analytics
 */
public final class MoeEventLogger {

    public static void logUserClick(String tabName, String section, String subsection,
                                    String clickedCardType, String clickedCategory, String searched, String paramKey, String paramValue, Context context) {

        StringBuffer strRAMSize = AnalyticsParams.ram;
        final String deviceBrand = Build.BRAND;
        final String deviceModel = Build.MODEL;
        String customerName = "open";

        if (tabName != null && clickedCardType != null && paramValue != null && clickedCategory != null) {

            b_2 moeProperties = new b_2();

            moeProperties.a("state", AnalyticsParams.stateName)
                    .a("category", clickedCategory)
                    .a("searched", searched)
                    .a("vAppID", AnalyticsParams.appId)
                    .a("device_id", AnalyticsParams.deviceId)
                    .a("gcm_id", AnalyticsParams.gcmId)
                    .a("appVersion", AnalyticsParams.appVersion)
                    .a("ImeiNumber", AnalyticsParams.imei)
                    .a("osVersion", AnalyticsParams.osVersion)
                    .a("modelNum", deviceModel)
                    .a("brand", deviceBrand)
                    .a("customerName", customerName)
                    .a("ram", String.valueOf(strRAMSize))
                    .a(paramKey, paramValue)
                    .a("tabName", tabName)
                    .a("section", section)
                    .a("subsection", subsection)
                    .a("clicked", clickedCardType);

            MoEHelper.a(context).a("User Clicks", moeProperties.a());

            AnalyticsParams.clickedValue = "";
            AnalyticsParams.clickedCard = "";
            AnalyticsParams.clickedTab = "";
            AnalyticsParams.clickedSubsection = "";

        } else if (tabName != null && searched != null && paramValue != null && clickedCategory != null) {

            b_2 moeProperties = new b_2();

            moeProperties.a("state", AnalyticsParams.stateName)
                    .a("category", clickedCategory)
                    .a("searched", searched)
                    .a("vAppID", AnalyticsParams.appId)
                    .a("device_id", AnalyticsParams.deviceId)
                    .a("gcm_id", AnalyticsParams.gcmId)
                    .a("appVersion", AnalyticsParams.appVersion)
                    .a("ImeiNumber", AnalyticsParams.imei)
                    .a("osVersion", AnalyticsParams.osVersion)
                    .a("modelNum", deviceModel)
                    .a("brand", deviceBrand)
                    .a("customerName", customerName)
                    .a("ram", String.valueOf(strRAMSize))
                    .a(paramKey, paramValue)
                    .a("tabName", tabName)
                    .a("section", section)
                    .a("subsection", subsection)
                    .a("clicked", clickedCardType);

            MoEHelper.a(context).a("User Clicks", moeProperties.a());

            AnalyticsParams.clickedValue = "";
            AnalyticsParams.clickedCard = "";
            AnalyticsParams.clickedTab = "";
            AnalyticsParams.clickedSearch = "";

        }

    }

    public static void logLanguageClick(Context context) {

        StringBuffer strRAMSize = AnalyticsParams.ram;
        final String deviceBrand = Build.BRAND;
        final String deviceModel = Build.MODEL;
        String customerName = "open";

        b_2 moeProperties = new b_2();

        moeProperties.a("state", AnalyticsParams.stateName)
                .a("vAppID", AnalyticsParams.appId)
                .a("device_id", AnalyticsParams.deviceId)
                .a("gcm_id", AnalyticsParams.gcmId)
                .a("appVersion", AnalyticsParams.appVersion)
                .a("ImeiNumber", AnalyticsParams.imei)
                .a("osVersion", AnalyticsParams.osVersion)
                .a("modelNum", deviceModel)
                .a("brand", deviceBrand)
                .a("customerName", customerName)
                .a("ram", String.valueOf(strRAMSize))
                .a("language", AnalyticsParams.languageName);

        MoEHelper.a(context).a("User Clicks", moeProperties.a());
    }

}
