/*
 * doInBackground polls a VideoPlayer every 100 ms and fires VAST tracking events through
 * AdRequestManager as playback passes start, first quartile, midpoint and third quartile. It also
 * tells the AdEventListener when the skip offset is reached. The first execute argument is the
 * listener and the second is the skip offset in seconds, where -1 means no skip. Each milestone is
 * guarded by a flag so it fires at most once per tracker, and polling ends after the third
 * quartile, on cancellation or on interruption.
 */
package com.dorvero.android.ads.common.vast;

import com.dorvero.android.ads.api.AdEventListener;
import com.dorvero.android.ads.request.AdRequestManager;
import com.dorvero.android.ads.util.AsyncTask;
import com.dorvero.android.ads.util.Utility;

import java.util.List;

public final class VastQuartileTracker extends AsyncTask {
    public VastQuartileTracker(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    protected final Object doInBackground(Object[] obj) {
        return trackProgress(obj);
    }

    /**
     * Fires the listener's URLs for the event and then reports it. On "start" it also merges the
     * creativeView URLs into the impression URLs, fires them as impressions, clears that list and
     * reports creativeView. Any exception is printed and dropped.
     */
    private void fireEvent(String event) {
        try {
            AdRequestManager manager = new AdRequestManager();
            List<String> trackingUrls = listener.getTrackingUrls(event);
            for (int i = 0; i < trackingUrls.size(); i++) {
                Utility.showDebugLog("vmax", "Firing VAST Event: " + event + " VAST url=" + trackingUrls.get(i));
            }
            manager.fireVastTrackEvent(trackingUrls);
            listener.onEventFired(event);

            if (event.equals("start")) {
                List<String> temp = listener.getTrackingUrls("creativeView");
                if (temp.size() > 0) {
                    listener.getImpressionUrls().addAll(temp);
                }
                for (int i = 0; i < listener.getImpressionUrls().size(); i++) {
                    Utility.showDebugLog("vmax", "Firing VAST Event: event= Impression VAST url=" + listener.getImpressionUrls().get(i));
                }
                manager.fireVastImpression(listener.getImpressionUrls());
                listener.getImpressionUrls().clear();
                listener.onEventFired("creativeView");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // polls the player position until the third quartile is reported or the task is cancelled
    private String trackProgress(Object... params) {
        listener = (AdEventListener) params[0];
        // The offset arrives as any object whose string form is an integer, such as "5".
        int skipOffset = Integer.parseInt(params[1].toString());

        // Player times are in milliseconds and are converted to seconds. With a zero duration the
        // percentage becomes NaN or infinite, which casts to 0 or Integer.MAX_VALUE, so no
        // quartile range matches.
        float totalDur = player.getAdDuration() / 1000f;
        float elapsedTime;
        while (!isCancelled()) {
            try { Thread.sleep(100); } catch (InterruptedException e) { break; }
            elapsedTime = (float) (player.getAdCurrentPosition() / 1000.0);
            // For example, 8.1 s into a 30 s ad gives 27%, which falls in the first-quartile
            // range.
            float elapsedPercent = (elapsedTime / totalDur) * 100;
            int elapsedPercentAsInt = (int) elapsedPercent;

            // start fires only once a whole second has elapsed, because the int cast truncates 0.9
            // s to 0.
            if ((int) elapsedTime > 0 && !startSent) {
                startSent = true;
                fireEvent("start");
            }

            // The skip offset is compared with elapsed seconds, so an offset of 5 triggers
            // onSkipAvailable once 5.0 s is reached.
            if (elapsedTime >= skipOffset && skipOffset != -1 && !skipSent && listener != null) {
                skipSent = true;
                listener.onSkipAvailable();
            }

            // The ranges overlap at 50 and 75, and the else-if order sends those values to the
            // earlier branch. So midpoint first fires at 51% and third quartile at 76%, and a
            // player that jumps past a range skips that event.
            if (elapsedPercentAsInt >= 25 && elapsedPercentAsInt <= 50) {
                if (!firstQuartileSent) {
                    Utility.showDebugLog("vmax", "Firing VAST Event: event= FirstQuartile ");
                    fireEvent("firstQuartile");
                    firstQuartileSent = true;
                    Utility.showDebugLog("vmax", "ELAPSED QUATER NOTIFIED " + elapsedPercentAsInt);
                }

            } else if (elapsedPercentAsInt >= 50 && elapsedPercentAsInt <= 75) {
                if (!midpointSent) {
                    Utility.showDebugLog("vmax", "Firing VAST Event: event= MidQuartile ");
                    fireEvent("midpoint");
                    midpointSent = true;
                    Utility.showDebugLog("vmax", "ELAPSED MID POINT NOTIFIED " + elapsedPercentAsInt);
                }
            } else if (elapsedPercentAsInt >= 75 && elapsedPercentAsInt <= 100) {
                if (!thirdQuartileSent) {
                    Utility.showDebugLog("vmax", "Firing VAST Event: event= ThirdQuartile ");
                    fireEvent("thirdQuartile");
                    thirdQuartileSent = true;
                    Utility.showDebugLog("vmax", "ELAPSED THIRD QUATER NOTIFIED " + elapsedPercentAsInt);
                    // Polling stops right after the third quartile, so nothing later in playback
                    // is tracked here.
                    break;
                }
            }

        }
        return null;
    }

    /**
     * These per-tracker flags make each milestone fire at most once; a new tracker starts with all
     * of them false.
     */
    VideoPlayer player;
    boolean firstQuartileSent = false;
    boolean midpointSent = false;
    boolean thirdQuartileSent = false;
    boolean startSent = false;
    boolean skipSent = false;
    AdEventListener listener;
}
