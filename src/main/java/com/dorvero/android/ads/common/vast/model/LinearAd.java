/*
 * Linear VAST video with its duration, media files, tracking events and click data.
 */
package com.dorvero.android.ads.common.vast.model;

import java.util.List;

public class LinearAd {
    public String duration;
    public List<MediaFile> mediaFiles;
    public List<TrackingEvent> trackingEvents;
    public VideoClicks videoClicks;
}
