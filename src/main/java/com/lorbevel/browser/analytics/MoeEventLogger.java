package com.lorbevel.browser.analytics;

import android.content.Context;
import android.os.Build;

import com.lorbevel.browser.globals.AppGlobals;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.b_2;

/**
 * App Analytics
 */
public final class MoeEventLogger {

    public static void logUserClick(String tabName, String section, String subsection,
                                    String clickedCardType, String clickedCategory, String searched, String paramKey, String paramValue, Context context) {

        StringBuffer strRAMSize = AppGlobals.ramSize;
        final String deviceBrand = Build.BRAND;
        final String deviceModel = Build.MODEL;
        String customerName = "open";

        if (tabName != null && clickedCardType != null && paramValue != null && clickedCategory != null) {

            b_2 moeProperties = new b_2();

            moeProperties.a("state", AppGlobals.state)
                    .a("category", clickedCategory)
                    .a("searched", searched)
                    .a("vAppID", AppGlobals.appId)
                    .a("device_id", AppGlobals.deviceId)
                    .a("gcm_id", AppGlobals.gcmId)
                    .a("appVersion", AppGlobals.appVersion)
                    .a("ImeiNumber", AppGlobals.imeiNumber)
                    .a("osVersion", AppGlobals.osVersion)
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

            AppGlobals.clickedValue = "";
            AppGlobals.clickedCard = "";
            AppGlobals.clickedTab = "";
            AppGlobals.clickedSubsection = "";

        } else if (tabName != null && searched != null && paramValue != null && clickedCategory != null) {

            b_2 moeProperties = new b_2();

            moeProperties.a("state", AppGlobals.state)
                    .a("category", clickedCategory)
                    .a("searched", searched)
                    .a("vAppID", AppGlobals.appId)
                    .a("device_id", AppGlobals.deviceId)
                    .a("gcm_id", AppGlobals.gcmId)
                    .a("appVersion", AppGlobals.appVersion)
                    .a("ImeiNumber", AppGlobals.imeiNumber)
                    .a("osVersion", AppGlobals.osVersion)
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

            AppGlobals.clickedValue = "";
            AppGlobals.clickedCard = "";
            AppGlobals.clickedTab = "";
            AppGlobals.clickedSearch = "";

        }

    }

    public static void logLanguageClick(Context context) {

        StringBuffer strRAMSize = AppGlobals.ramSize;
        final String deviceBrand = Build.BRAND;
        final String deviceModel = Build.MODEL;
        String customerName = "open";

        b_2 moeProperties = new b_2();

        moeProperties.a("state", AppGlobals.state)
                .a("vAppID", AppGlobals.appId)
                .a("device_id", AppGlobals.deviceId)
                .a("gcm_id", AppGlobals.gcmId)
                .a("appVersion", AppGlobals.appVersion)
                .a("ImeiNumber", AppGlobals.imeiNumber)
                .a("osVersion", AppGlobals.osVersion)
                .a("modelNum", deviceModel)
                .a("brand", deviceBrand)
                .a("customerName", customerName)
                .a("ram", String.valueOf(strRAMSize))
                .a("language", AppGlobals.language);

        MoEHelper.a(context).a("User Clicks", moeProperties.a());
    }

}
