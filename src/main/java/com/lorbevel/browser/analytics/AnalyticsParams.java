/*
 * Shared, mutable static fields that any code can read or write; nothing here sets defaults, so
 * strings and ram start null, numbers zero and flags false.
 */
package com.lorbevel.browser.analytics;

public final class AnalyticsParams {
    public static int appId;
    public static int skinPosition;
    public static String deviceId, gcmId, imei, appVersion, osVersion, brand, model, stateName, languageName;
    public static StringBuffer ram;
    public static String source, section, subsection, category, subCategory, label, title, detail, contentName,
            screenName, appName, itemName, sourceType, element, page, action;
    public static boolean isDownloadStarted, closeRequested, skinPositionChanged;
}
