// Stands in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics).
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Config ignored; the Tracker sends nothing.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
