/*
 * Decodes image bytes into a Bitmap that is scaled down by a power-of-two sample factor, so it is
 * no larger than the requested width and height need. readBytes drains a stream into a byte array.
 * decodeSampledBitmapFromStream runs a bounds-only decode, picks the factor with
 * calculateInSampleSize, then decodes the pixels. The width and height fields only hold values;
 * the static methods never read them.
 */
package com.dorvero.android.ads.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapSampler {
    private int width = 0;
    private int height = 0;

    public BitmapSampler(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Doubles the factor while both half-dimensions, divided by it, still reach the request. For a
     * 2000x1000 image and a 300x300 request, the halves are 1000x500: at factor 1 both pass,
     * giving 2; at 2, 250 < 300 stops it. The result is 2, which decodes to 1000x500, still at
     * least the request. An image that already fits returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads 1024-byte chunks until read returns -1. Any exception yields null instead of being
     * thrown, and the stream is left open for the caller.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] byteArray = null;
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            byteArray = byteBuffer.toByteArray();
        } catch (Exception e) {
            byteArray = null;
        }
        return byteArray;
    }

    public static Bitmap decodeSampledBitmapFromStream(byte[] data, int offset, int length, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight, which the sample size needs.
            // inJustDecodeBounds must be reset afterwards, or the second decode returns no pixels.
            // Any exception yields null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, offset, length, options);
            options.inSampleSize = BitmapSampler.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }
}
