/*
 * Holds the URL, target ImageView and size for one native image download, plus the Bitmap once
 * setBitmap stores it. getBitmap returns null until then.
 */
package com.dorvero.android.ads.api;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class NativeImageDownload {

    String url;
    ImageView imageView;
    int width, height;
    private Bitmap bitmap;

    public NativeImageDownload(String url, ImageView imageView, int width, int height) {
        this.url = url;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
