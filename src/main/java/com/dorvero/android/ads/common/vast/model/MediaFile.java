/*
 * One VAST media file; VmaxAdView plays the url of the first one.
 */
package com.dorvero.android.ads.common.vast.model;

public class MediaFile {
    public String url, width, height, type, delivery, bitrate, scalable, maintainAspectRatio;
}
