package com.dorvero.android.ads.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.util.Log;

import java.io.InputStream;
import java.util.Formatter;
import java.util.Scanner;

public class Utility {

    public static void showDebugLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showInfoLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static int convertDpToPixel(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isKitkatandAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static String loadJavaScriptFiles(Context context, String fileName, Class<?> cls) {
        try (InputStream in = cls.getResourceAsStream("/" + fileName); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String stringForTime(int timeMs, StringBuilder builder, Formatter formatter) {
        int seconds = timeMs / 1000 % 60, minutes = timeMs / 60000 % 60, hours = timeMs / 3600000;
        builder.setLength(0);
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    public static Object handleChromeandExternalClick(Context context) {
        Intent service = new Intent("android.support.customtabs.action.CustomTabsService");
        if (!context.getPackageManager().queryIntentServices(service, 0).isEmpty()) {
            return new CustomTabsIntent.Builder().build();
        }
        return new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
