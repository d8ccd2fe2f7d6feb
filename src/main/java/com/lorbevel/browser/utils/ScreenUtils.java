package com.lorbevel.browser.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lorbevel.browser.settings.AppSettings;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    public static void setupScreen(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    AppSettings.getInstance(context).setFacebookAdId(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
