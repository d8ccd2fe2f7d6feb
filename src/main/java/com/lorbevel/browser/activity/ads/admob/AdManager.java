/*
 * Lazily created singleton that owns one holder per ad format and forwards show and lifecycle
 * calls to them. initAds must run first; until then getBannerView returns null and every
 * forwarding call does nothing, because each method checks its holder for null.
 */
package com.lorbevel.browser.activity.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public final class AdManager {

    private static AdManager instance;
    private BannerAdHolder bannerHolder = null;
    private InterstitialAdHolder interstitialHolder = null;
    private InterstitialVideoAdHolder interstitialVideoHolder = null;
    private RewardedVideoAdHolder rewardedHolder = null;


    private AdManager() {
    }

    public static AdManager getInstance() {
        if(instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Each holder is built at most once, so repeated calls keep the first context and the
     * configuration read at that time.
     */
    public final void initAds(Context context) {
        if(bannerHolder == null) bannerHolder = new BannerAdHolder(context);
        if(interstitialHolder == null) interstitialHolder = new InterstitialAdHolder(context);
        if(interstitialVideoHolder == null) interstitialVideoHolder = new InterstitialVideoAdHolder(context);
        if(rewardedHolder == null) rewardedHolder = new RewardedVideoAdHolder(context);
    }

    /**
     * Also null when banners are disabled in configuration, since BannerAdHolder then never
     * creates its view.
     */
    public final AdView getBannerView() {
        return (bannerHolder != null) ? bannerHolder.adView : null ;
    }

    public final void showInterstitial(Context context){
        if(interstitialHolder != null) interstitialHolder.showAd(context);
    }

    public final void showInterstitialVideo(Context context){
        if(interstitialVideoHolder != null) interstitialVideoHolder.showAd(context);
    }

    public final void showRewarded(Context context) {
        if(rewardedHolder != null) rewardedHolder.showAd(context);
    }

    /**
     * Pause, resume and destroy are passed through only to the rewarded holder; the other formats
     * have no lifecycle hooks here.
     */
    public final void resumeRewarded() {
        if(rewardedHolder != null) rewardedHolder.resumeAd();
    }

    public final void pauseRewarded() {
        if(rewardedHolder != null) rewardedHolder.pauseAd();
    }

    public final void destroyRewarded() {
        if(rewardedHolder != null) rewardedHolder.destroyAd();
    }
}
