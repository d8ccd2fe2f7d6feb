/*
 * Data holder for a VAST companion ad, with its resources, click-through and trackers.
 */
package com.dorvero.android.ads.common.vast.model;

import java.util.List;

public class CompanionAd {
    public String id, width, height, htmlResource, staticResource, clickThrough;
    public List<ClickTracking> clickTrackings;
    public List<TrackingEvent> trackingEvents;
}
