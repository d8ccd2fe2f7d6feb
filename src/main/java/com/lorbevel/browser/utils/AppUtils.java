/*
 * Reads the app's version name and compares dotted version strings part by part.
 */
package com.lorbevel.browser.utils;

import android.content.Context;

public final class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure in the package lookup reports "0".
            return "0";
        }
    }

    // an item meant for app version `required` or later is supported by this app's version `current`
    public static boolean isVersionSupported(String current, String required) {
        // String.valueOf turns a null argument into "null", which then parses as a single part of
        // 0.
        String[] have = String.valueOf(current).split("\\.");
        String[] need = String.valueOf(required).split("\\.");
        // Parts compare numerically from left to right, and missing parts count as 0. "1.10"
        // against "1.9" gives true because 10 > 9, and "2.0" against "2" is equal, so it also
        // gives true.
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int a = i < have.length ? parse(have[i]) : 0;
            int b = i < need.length ? parse(need[i]) : 0;
            if (a != b) return a > b;
        }
        return true;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A non-numeric part such as "beta" counts as 0.
            return 0;
        }
    }
}
