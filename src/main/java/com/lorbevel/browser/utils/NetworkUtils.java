package com.lorbevel.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    // This build is the default one: no partner or device variant.
    public static boolean isPartnerBuild() {
        return false;
    }

    public static boolean isMicromaxVariant() {
        return false;
    }

    public static void checkDefaultBuild() {
    }

    public static void applyVariantTheme(Activity activity) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
