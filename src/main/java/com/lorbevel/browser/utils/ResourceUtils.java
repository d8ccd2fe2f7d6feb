/*
 * Reads a dimension resource as whole pixels through getDimensionPixelSize.
 */
package com.lorbevel.browser.utils;

import android.content.Context;

public class ResourceUtils {

    public static int getDimension(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
