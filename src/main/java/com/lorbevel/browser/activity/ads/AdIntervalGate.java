/*
 * Rate-limits full-screen ads through static state shared by the interstitial, video, rewarded and
 * Vmax interstitial holders: one timestamp of the last show and one interval read once from the
 * first table-version row. Holders ask shouldShowInterstitial before showing and call markShown
 * after a show, which restarts the interval.
 */
package com.lorbevel.browser.activity.ads;

import android.content.Context;

import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;

import java.util.List;

public class AdIntervalGate {
    /**
     * Zero means no show has been recorded yet; the first gate call replaces it with the current
     * time.
     */
    private static long lastShownTime = 0;
    private static long intervalMillis = 0;
    static List<VersionBean.TableVersion> versions;
    private String tag = AdIntervalGate.class.getSimpleName();
    private static AdIntervalGate instance;
    private AdIntervalGate(Context context) {
        ContentRepository.getInstance(context);
        versions = ContentRepository.loadTableVersions();
        // The default is 60000 ms; a configured time is treated as seconds, so 45 becomes 45000
        // ms.
        intervalMillis = 1 * 1 * 60 * 1000;
        try {
            if (versions != null && !versions.isEmpty())
                intervalMillis = versions.get(0).getInterstitial_vmaxad_time() * 1 * 1000;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // The first call only starts the interval; later calls report whether it has elapsed.
    public static boolean shouldShowInterstitial(Context context) {
        // The instance is built only to load the interval, so the interval is fixed by whatever
        // configuration exists on the first call.
        if (instance == null) instance = new AdIntervalGate(context);
        if (lastShownTime == 0) {
            lastShownTime = System.currentTimeMillis();
        } else {
            // Strictly greater: with a 60000 ms interval started at T, a call at T+60000 returns
            // false and one at T+60001 returns true; returning true does not reset the timer.
            if (System.currentTimeMillis() > (lastShownTime + intervalMillis)) {
                return true;
            } else {

                return false;
            }
        }
        return false;
    }

    public static void markShown() {
        lastShownTime = System.currentTimeMillis();
    }
}
