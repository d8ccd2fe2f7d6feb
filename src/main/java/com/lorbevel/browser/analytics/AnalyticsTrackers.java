/*
 * Lazily builds one Google Analytics Tracker per TrackerTarget and caches it in a process-wide
 * singleton. initialize must run before getInstance, because getInstance never creates the object
 * and returns null until then. getTracker picks the tracker XML configuration from whether
 * NetworkUtils reports a partner build. It stores the result in the map, so later calls for the
 * same target get the same Tracker.
 */
package com.lorbevel.browser.analytics;

import android.content.Context;

import com.lorbevel.browser.utils.NetworkUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.myworld.browser.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics Trackers for Ui tracking
 */


public final class AnalyticsTrackers {
    private static AnalyticsTrackers instance;
    private final Context appContext;
    private final Map<TrackerTarget, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        // The application context is kept instead of the caller's context, so the static singleton
        // does not hold on to a shorter-lived context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance; later calls are ignored along with their context.
     */
    public static synchronized void initialize(Context context) {
        if (AnalyticsTrackers.instance == null) {
            AnalyticsTrackers.instance = new AnalyticsTrackers(context);
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return AnalyticsTrackers.instance;
    }

    /**
     * Synchronized so two threads asking for the same target cannot both build a tracker and
     * overwrite each other's map entry.
     */
    public final synchronized Tracker getTracker(TrackerTarget target) {
        if (!this.trackers.containsKey(target)) {

            Tracker tracker;

            switch (target) {
                case APP:

                    if(NetworkUtils.isPartnerBuild()) {
                        tracker = GoogleAnalytics.getInstance(this.appContext)
                                .newTracker(R.xml.app_tracker_micromax);
                    } else {
                        // Called only on the non-partner path, right before the default
                        // configuration is loaded.
                        NetworkUtils.checkDefaultBuild();
                        tracker = GoogleAnalytics.getInstance(this.appContext)
                                .newTracker(R.xml.app_tracker_venus);
                    }
                    break;

                default:
                    // Reached only by an enum constant with no case here; APP is the sole constant
                    // today.
                    throw new IllegalArgumentException("Unhandled analytics target "
                            + target);
            }
            this.trackers.put(target, tracker);
        }

        return this.trackers.get(target);
    }

    public enum TrackerTarget {
        APP,
    }
}
