/*
 * Sends "User Clicks" events through MoEHelper. Each payload joins device and app attributes from
 * static AnalyticsParams fields and Build with the click details passed in. logUserClick sends
 * only when tabName, paramValue and clickedCategory are non-null and either clickedCardType or
 * searched is non-null, then clears some AnalyticsParams fields. logLanguageClick sends on every
 * call with the current language name instead of click details.
 */
package com.lorbevel.browser.analytics;

import android.content.Context;
import android.os.Build;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;

/**
 * App Analytics
 */
public final class MoeEventLogger {

    /**
     * The two branches build identical payloads and differ only in which AnalyticsParams fields
     * they clear afterwards. When neither condition holds, nothing is sent and nothing is cleared.
     * For example, with tabName, paramValue and clickedCategory set, clickedCardType null and
     * searched non-null, the first test fails and the second branch sends the event with a null
     * "clicked" attribute.
     */
    public static void logUserClick(String tabName, String section, String subsection,
                                    String clickedCardType, String clickedCategory, String searched, String paramKey, String paramValue, Context context) {

        // ram is a StringBuffer, so String.valueOf below takes its current contents, or the text
        // "null" when the field is null.
        StringBuffer strRAMSize = AnalyticsParams.ram;
        final String deviceBrand = Build.BRAND;
        final String deviceModel = Build.MODEL;
        // Every event reports the same fixed customer name.
        String customerName = "open";

        if (tabName != null && clickedCardType != null && paramValue != null && clickedCategory != null) {

            PayloadBuilder moeProperties = new PayloadBuilder();

            moeProperties.putAttrString("state", AnalyticsParams.stateName)
                    .putAttrString("category", clickedCategory)
                    .putAttrString("searched", searched)
                    .putAttrInt("vAppID", AnalyticsParams.appId)
                    .putAttrString("device_id", AnalyticsParams.deviceId)
                    .putAttrString("gcm_id", AnalyticsParams.gcmId)
                    .putAttrString("appVersion", AnalyticsParams.appVersion)
                    .putAttrString("ImeiNumber", AnalyticsParams.imei)
                    .putAttrString("osVersion", AnalyticsParams.osVersion)
                    .putAttrString("modelNum", deviceModel)
                    .putAttrString("brand", deviceBrand)
                    .putAttrString("customerName", customerName)
                    .putAttrString("ram", String.valueOf(strRAMSize))
                    .putAttrString(paramKey, paramValue)
                    .putAttrString("tabName", tabName)
                    .putAttrString("section", section)
                    .putAttrString("subsection", subsection)
                    .putAttrString("clicked", clickedCardType);

            // Same event name as logLanguageClick; the two differ only by attributes.
            MoEHelper.getInstance(context).trackEvent("User Clicks", moeProperties.build());

            // These fields are cleared only after the event is handed to trackEvent. This branch
            // clears section, while the other branch clears label instead.
            AnalyticsParams.action = "";
            AnalyticsParams.element = "";
            AnalyticsParams.source = "";
            AnalyticsParams.section = "";

        } else if (tabName != null && searched != null && paramValue != null && clickedCategory != null) {

            PayloadBuilder moeProperties = new PayloadBuilder();

            moeProperties.putAttrString("state", AnalyticsParams.stateName)
                    .putAttrString("category", clickedCategory)
                    .putAttrString("searched", searched)
                    .putAttrInt("vAppID", AnalyticsParams.appId)
                    .putAttrString("device_id", AnalyticsParams.deviceId)
                    .putAttrString("gcm_id", AnalyticsParams.gcmId)
                    .putAttrString("appVersion", AnalyticsParams.appVersion)
                    .putAttrString("ImeiNumber", AnalyticsParams.imei)
                    .putAttrString("osVersion", AnalyticsParams.osVersion)
                    .putAttrString("modelNum", deviceModel)
                    .putAttrString("brand", deviceBrand)
                    .putAttrString("customerName", customerName)
                    .putAttrString("ram", String.valueOf(strRAMSize))
                    .putAttrString(paramKey, paramValue)
                    .putAttrString("tabName", tabName)
                    .putAttrString("section", section)
                    .putAttrString("subsection", subsection)
                    .putAttrString("clicked", clickedCardType);

            MoEHelper.getInstance(context).trackEvent("User Clicks", moeProperties.build());

            AnalyticsParams.action = "";
            AnalyticsParams.element = "";
            AnalyticsParams.source = "";
            AnalyticsParams.label = "";

        }

    }

    /**
     * No null checks: an event is sent on every call, with whatever AnalyticsParams holds at the
     * time.
     */
    public static void logLanguageClick(Context context) {

        StringBuffer strRAMSize = AnalyticsParams.ram;
        final String deviceBrand = Build.BRAND;
        final String deviceModel = Build.MODEL;
        String customerName = "open";

        PayloadBuilder moeProperties = new PayloadBuilder();

        moeProperties.putAttrString("state", AnalyticsParams.stateName)
                .putAttrInt("vAppID", AnalyticsParams.appId)
                .putAttrString("device_id", AnalyticsParams.deviceId)
                .putAttrString("gcm_id", AnalyticsParams.gcmId)
                .putAttrString("appVersion", AnalyticsParams.appVersion)
                .putAttrString("ImeiNumber", AnalyticsParams.imei)
                .putAttrString("osVersion", AnalyticsParams.osVersion)
                .putAttrString("modelNum", deviceModel)
                .putAttrString("brand", deviceBrand)
                .putAttrString("customerName", customerName)
                .putAttrString("ram", String.valueOf(strRAMSize))
                .putAttrString("language", AnalyticsParams.languageName);

        MoEHelper.getInstance(context).trackEvent("User Clicks", moeProperties.build());
    }

}
