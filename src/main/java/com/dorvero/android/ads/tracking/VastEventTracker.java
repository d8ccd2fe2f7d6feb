/*
 * Sends event, error and impression URLs, all through AdRequestManager.fireInBackground, so each
 * call returns at once.
 */
package com.dorvero.android.ads.tracking;

import com.dorvero.android.ads.request.AdRequestManager;

import java.util.List;

public class VastEventTracker {

    public void fireEventUrls(List<String> urls) {
        AdRequestManager.fireInBackground(urls);
    }

    public void fireErrorUrls(List<String> urls) {
        AdRequestManager.fireInBackground(urls);
    }

    public void fireImpressionUrls(List<String> urls) {
        AdRequestManager.fireInBackground(urls);
    }
}
