/*
 * Follows the same flow as the plain interstitial holder but with a separate ad unit and its own
 * request limit from getid_admob_video_Count, and it is switched on by the same interstitial flag.
 * Because both use the same AdIntervalGate, showing either format restarts the interval for the
 * other.
 */
package com.lorbevel.browser.activity.ads.admob;

import android.content.Context;

import com.lorbevel.browser.activity.ads.AdIntervalGate;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.myworld.browser.R;

import java.util.List;

public class InterstitialVideoAdHolder {

    private String tag = InterstitialVideoAdHolder.class.getSimpleName();
    private List<VersionBean.TableVersion> versions;
    private int adLimit = 0;
    private int loadCount = 0;
    private boolean adShowing = false;
    InterstitialAd interstitialAd;

    InterstitialVideoAdHolder(Context context) {
        ContentRepository.getInstance(context);
        versions = ContentRepository.loadTableVersions();
        if (versions != null && !versions.isEmpty() && versions.get(0).getInterstitialAdsEnable()==1) {
            // Each holder counts its own requests, so the video and plain interstitial limits are
            // independent even though their show timing is shared.
            adLimit = versions.get(0).getid_admob_video_Count();
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_video_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            loadCount += 1;
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    adShowing = false;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    adShowing = false;
                }

                @Override
                public void onAdOpened() {
                    adShowing = false;
                }

                @Override
                public void onAdLeftApplication() {
                    adShowing = false;
                }

                @Override
                public void onAdClosed() {
                    adShowing = false;
                    // Reloads only while fewer than adLimit requests have been made; for example
                    // adLimit 2 allows the first load plus one reload after the first close.
                    if (loadCount < adLimit) {
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        loadCount += 1;
                    }
                }
            });
        }
    }
    /**
     * Package-private, so only code in this package such as AdManager can trigger it.
     */
    final void showAd(Context context) {
        // The gate is asked before the load check, so the very first call only starts the interval
        // and shows nothing even if an ad is ready.
        if (AdIntervalGate.shouldShowInterstitial(context)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                AdIntervalGate.markShown();
                interstitialAd.show();
                adShowing = true;
            } else
                adShowing = false;
        } else {
            adShowing = false;
        }
    }


}
