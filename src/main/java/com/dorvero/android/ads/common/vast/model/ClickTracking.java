/*
 * Holds one VAST click-tracking URL, fired when the ad's click-through opens.
 */
package com.dorvero.android.ads.common.vast.model;

public class ClickTracking {
    public String url;

    public ClickTracking(String url) {
        this.url = url;
    }
}
