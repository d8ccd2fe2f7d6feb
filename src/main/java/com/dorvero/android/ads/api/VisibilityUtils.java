/*
 * Computes the visible share of a view as a whole percent, or -1.
 */
package com.dorvero.android.ads.api;

import android.graphics.Rect;
import android.view.View;

public class VisibilityUtils {

    public static int getVisiblePercent(View view) {
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect) || view.getWidth() * view.getHeight() == 0) {
            return -1;
        }
        // Long arithmetic avoids overflow: 200x100 visible of a 200x200 view gives 20000 * 100 /
        // 40000 = 50.
        return (int) (100L * rect.width() * rect.height() / ((long) view.getWidth() * view.getHeight()));
    }
}
