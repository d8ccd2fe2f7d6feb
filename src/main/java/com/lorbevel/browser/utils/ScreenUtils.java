/*
 * Screen and device queries built on the context's resources and system services. setupScreen
 * fetches the advertising id on a new background thread and stores it through AppSettings.
 */
package com.lorbevel.browser.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lorbevel.browser.settings.AppSettings;

public final class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits and counts LARGE and larger as tablets, because the size
        // constants increase with screen size.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getColumnCount(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Divides the width in dp by 120, with a minimum of 3. 1080 px at density 2.625 is about
        // 411 dp, which gives 3; 1600 px at density 1 gives 13.
        return Math.max(3, (int) (metrics.widthPixels / metrics.density / 120));
    }

    public static int getGridColumnCount(Context context) {
        return isTablet(context) ? 3 : 2;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Total device RAM as reported by ActivityManager, in whole MiB.
        return info.totalMem / (1024 * 1024);
    }

    public static void setupScreen(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks and cannot run on the main thread, hence the
                    // separate thread. Any failure is printed, and nothing is stored.
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    AppSettings.getInstance(context).setFacebookAdId(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
