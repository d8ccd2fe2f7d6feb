/*
 * Contract between VAST video playback and the ad that owns it. The getters supply the parsed
 * VastAd and its tracking, impression, error and click URLs, and the remaining methods report
 * playback progress, clicks, fullscreen changes and failures back to the owner. VmaxAdView is the
 * implementation shown.
 */
package com.dorvero.android.ads.api;

import android.content.Context;

import com.dorvero.android.ads.common.vast.model.VastAd;

import java.util.List;

public interface AdEventListener {
    void onVastError(String message);

    List<String> getTrackingUrls(String event);

    void onEventFired(String event);

    List<String> getImpressionUrls();

    void onSkipAvailable();

    String getClickUrl();

    void handleAdClick(Context context);

    void setVideoCompleted(boolean completed);

    void onVideoCompleted();

    String getClickThroughUrl();

    void openClickThrough(Context context);

    void onExpand();

    void onCollapse();

    void onAdFailed();

    void onPlaybackCleared();

    VastAd getVastAd();

    List<String> getErrorUrls();

    boolean isCompleteTracked();

    void setCompleteTracked(boolean tracked);

    void onImpressionFired();

    void onVideoStarted();
}
