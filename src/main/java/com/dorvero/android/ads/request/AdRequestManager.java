/*
 * Sends tracking requests by issuing a GET to each URL and reading only the status code. The
 * instance methods block the caller's thread, while fireInBackground uses a new thread.
 */
package com.dorvero.android.ads.request;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdRequestManager {

    public void fireVastTrackEvent(List<String> urls) {
        fire(urls);
    }

    public void fireVastImpression(List<String> urls) {
        fire(urls);
    }

    static void fire(List<String> urls) {
        // Iterates over a copy, so the caller's list may change meanwhile. A failing URL is logged
        // and the rest still fire.
        for (String url : new ArrayList<>(urls)) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void fireInBackground(final List<String> urls) {
        final List<String> copy = new ArrayList<>(urls);
        new Thread() {
            public void run() {
                fire(copy);
            }
        }.start();
    }
}
