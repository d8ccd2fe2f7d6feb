/*
 * Pairs a VAST event name with the URL fired for it.
 */
package com.dorvero.android.ads.common.vast.model;

public class TrackingEvent {
    public String event, url;
}
