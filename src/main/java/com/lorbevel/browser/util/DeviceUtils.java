/*
 * getAvailableSpace reports the free space on the filesystem holding the app cache directory, in
 * whole MiB rounded down. isAlternateBrand compares the device brand with one fixed name, ignoring
 * case.
 */
package com.lorbevel.browser.util;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

public final class DeviceUtils {

    public static long getAvailableSpace(Context context) {
        StatFs stat = new StatFs(context.getCacheDir().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static boolean isAlternateBrand() {
        return "micromax".equalsIgnoreCase(Build.BRAND);
    }
}
