/*
 * Manages one rewarded video from Google Mobile Ads, enabled by the interstitial flag of the first
 * table-version row and limited by getid_admob_rewarded_Count. It keeps the construction context
 * for loading and for the pause, resume and destroy calls AdManager forwards, and reloads after
 * each close until the limit is reached. Showing goes through the same AdIntervalGate as the
 * interstitials, so a rewarded show restarts their interval too.
 */
package com.lorbevel.browser.activity.ads.admob;

import android.content.Context;

import com.lorbevel.browser.activity.ads.AdIntervalGate;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.myworld.browser.R;

import java.util.List;

public class RewardedVideoAdHolder {

    private String tag = RewardedVideoAdHolder.class.getSimpleName();
    private List<VersionBean.TableVersion> versions;
    private RewardedVideoAd rewardedVideoAd;
    private int adLimit = 0;
    private int loadCount = 0;
    private boolean adShowing = false;
    /**
     * Used for the resource lookup in loadRewardedVideo and for the lifecycle calls; the context
     * passed to showAd does not replace it.
     */
    private Context context;

    public RewardedVideoAdHolder(Context context) {
        this.context = context;
        ContentRepository.getInstance(context);
        versions = ContentRepository.loadTableVersions();
        if (versions != null && !versions.isEmpty() && versions.get(0).getInterstitialAdsEnable()==1) {
            adLimit = versions.get(0).getid_admob_rewarded_Count();

            // Must be assigned before loadRewardedVideo runs, since that method dereferences it.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            loadRewardedVideo();
            loadCount += 1;

            // The listener is registered after the first load request; every callback except close
            // only resets the flag, and the reward itself is not acted on here.
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    adShowing = false;
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    adShowing = false;
                }

                @Override
                public void onRewardedVideoStarted() {
                    adShowing = false;
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    adShowing = false;
                    // Example: adLimit 2 gives the first load plus one reload after the first
                    // close; after later closes no ad is loaded, so showAd finds isLoaded false.
                    if (loadCount < adLimit) {
                        loadRewardedVideo();
                        loadCount += 1;
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    adShowing = false;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    adShowing = false;
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    adShowing = false;
                }
            });
        }
    }

    /**
     * Each call sends a new request for the unit id read from resources.
     */
    private void loadRewardedVideo() {
        rewardedVideoAd.loadAd(context.getString(R.string.admob_rewarded_video_id),
                new AdRequest.Builder().build());
    }

    public void showAd(Context context) {
        if (AdIntervalGate.shouldShowInterstitial(context)) {
            if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                AdIntervalGate.markShown();
                rewardedVideoAd.show();
                adShowing = true;
            } else
                adShowing = false;
        } else {
            adShowing = false;
        }
    }

    /**
     * These three calls do nothing when rewarded ads are disabled, since rewardedVideoAd then
     * stays null.
     */
    public void pauseAd() {
        if(rewardedVideoAd != null) rewardedVideoAd.pause(this.context);
    }

    public void resumeAd() {
        if(rewardedVideoAd != null) rewardedVideoAd.resume(this.context);
    }

    public void destroyAd() {
        if(rewardedVideoAd != null) rewardedVideoAd.destroy(this.context);
    }
}
