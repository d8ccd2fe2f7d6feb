/*
 * Builds a File for a named subdirectory of the app's internal cache directory without creating
 * it.
 */
package com.lorbevel.browser.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        return new File(context.getCacheDir(), uniqueName);
    }
}
