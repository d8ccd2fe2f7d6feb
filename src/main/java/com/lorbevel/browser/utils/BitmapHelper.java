/*
 * Renders drawable resources into ARGB_8888 bitmaps, optionally tinted white. It also picks a
 * light or darker gray hint color and encodes bitmaps as PNG bytes, with formatFavicon passing
 * null through.
 */
package com.lorbevel.browser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public final class BitmapHelper {

    public static Bitmap getBitmapFromDrawable(Context context, int drawableId, boolean inverted) {
        // mutate gives this drawable its own state, so the white filter does not affect other
        // users of the same resource.
        Drawable drawable = context.getDrawable(drawableId).mutate();
        // A drawable with no intrinsic size reports -1, so each dimension is clamped to 1 pixel;
        // createBitmap rejects sizes below 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (inverted) drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int getHintColor(boolean nightMode) {
        return nightMode ? Color.LTGRAY : Color.GRAY;
    }

    public static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static byte[] formatFavicon(Bitmap bitmap) {
        return bitmap == null ? null : encode(bitmap);
    }
}
