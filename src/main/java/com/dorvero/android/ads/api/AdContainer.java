/*
 * Keeps one process-wide slot holding an ad view and its config, which VmaxAdView fills just
 * before launching the fullscreen HTML activity. Each hold replaces the previous pair and release
 * empties the slot.
 */
package com.dorvero.android.ads.api;

public class AdContainer {

    private static AdContainer instance;
    private final VmaxAdView adView;
    private final AdConfig adConfig;

    private AdContainer(VmaxAdView adView, AdConfig adConfig) {
        this.adView = adView;
        this.adConfig = adConfig;
    }

    static void hold(VmaxAdView adView, AdConfig adConfig) {
        instance = new AdContainer(adView, adConfig);
    }

    /**
     * Returns null before any hold and after release.
     */
    public static AdContainer getInstance() {
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public VmaxAdView getAdView() {
        return adView;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
