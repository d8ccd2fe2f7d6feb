/*
 * Runnable that reposts itself on a Handler to retry caching a VmaxInterstitialAd, reading the
 * ready flag that the ad's listener sets.
 */
package com.lorbevel.browser.activity.ads2;

import android.os.Handler;

// Keeps caching the interstitial every 30 seconds until it reports ready.
final class InterstitialCacheRunnable implements Runnable {

    final VmaxInterstitialAd ad;
    final Handler handler;

    InterstitialCacheRunnable(VmaxInterstitialAd ad, Handler handler) {
        this.ad = ad;
        this.handler = handler;
    }

    @Override
    public void run() {
        if(ad.adReady == false) {
            // With no view nothing is cached and nothing is reposted, so the loop ends.
            if(ad.adView != null){
                ad.adView.cacheAd();
                handler.postDelayed(this, 30000);
            }
        } else {
            // Also cancels any copy of this runnable still queued on the handler.
            handler.removeCallbacks(this);
        }
    }
}
