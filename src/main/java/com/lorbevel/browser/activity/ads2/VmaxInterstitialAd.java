/*
 * Wraps a VmaxAdView interstitial: the constructor reads the show limit and comma-separated ad
 * spot ids from the first table-version row, and showAd displays the view only when the SDK
 * reports it ready and AdIntervalGate allows it. The listener records readiness; on close it opens
 * a stored app URL and re-caches the ad until the close count passes the limit.
 */
package com.lorbevel.browser.activity.ads2;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

import com.lorbevel.browser.activity.FullScreenWebApp.WebAppManager;
import com.lorbevel.browser.activity.ads.AdIntervalGate;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.exception.VmaxAdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VmaxInterstitialAd {
    boolean adShown = false;
    /**
     * Set by the listener and polled by InterstitialCacheRunnable to stop its retry loop.
     */
    boolean adReady = false;
    int adLimit = 0;
    /**
     * Starts at 1 and is raised before the limit check, so adLimit 2 allows one re-cache: the
     * first close makes it 2 and caches, the second makes it 3 and stops.
     */
    int closeCount = 1;

    Context context;
    String tag = VmaxInterstitialAd.class.getSimpleName();
    VmaxAdView adView = null;
    ArrayList<String> adSpotIds = null;
    /**
     * Static, so each new instance overwrites the copies seen by every other instance.
     */
    static List<VersionBean.TableVersion> versions;
    static ContentRepository repository;

    public VmaxInterstitialAd(Context context) {
        this.context = context;
        repository = ContentRepository.getInstance(this.context);
        versions = ContentRepository.loadTableVersions();
        // Default used when no configuration row exists.
        adLimit = 2;
        if (versions != null && !versions.isEmpty())
            adLimit = versions.get(0).getInterstitial_vmaxad_count();
        if (ContentRepository.getInstance(context) != null) {
            List<VersionBean.TableVersion> versions = ContentRepository.loadTableVersions();
            if(versions != null && !versions.isEmpty()) {
                String adIds = versions.get(0).getInt_adspot_ids();
                if(adIds != null && !adIds.isEmpty()) {
                    // Split on commas without trimming, so "a, b" gives "a" and " b".
                    adSpotIds = new ArrayList<>(Arrays.asList(adIds.split(",")));
                }
            }
        }
    }


    public final boolean showAd(Context context) {
        if (adView != null) {
            // Relies on the view having been created over a MutableContextWrapper; rebasing it
            // lets the ad present from the caller's current context.
            if(adView.getContext() != null) {
                ((MutableContextWrapper) adView.getContext()).setBaseContext(context);
            }
            boolean adSlotAvailable = adView.getAdState() == VmaxAdView.AdState.STATE_AD_READY;
            // Thanks to short-circuiting the gate is asked only once the ad is ready, so its first
            // call, which just starts the interval, happens then; the gate receives the
            // constructor context rather than the argument.
            if (adSlotAvailable && AdIntervalGate.shouldShowInterstitial(this.context)) {
                adView.showAd();
                AdIntervalGate.markShown();
                adShown = true;
                return true;
            }
        }
        adShown = false;
        return false;
    }





    VmaxAdListener adListener = new VmaxAdListener() {
        @Override
        public void onAdReady(VmaxAdView view) {
            adReady = true;
        }

        @Override
        public void onAdError(VmaxAdError vmaxAdError) {
            adReady = false;
        }

        @Override
        public void onAdMediaEnd(boolean b, long l) {
        }

        @Override
        public void onAdClose() {
            // Open a pending app URL, if one was stored, once the ad is closed.
            AppSettings appSettings = AppSettings.getInstance(context);
            String appUrl = appSettings.getAppClickedUrl();
            if (appUrl != null && !appUrl.isEmpty()) {
                Intent intent = new Intent(context, WebAppManager.class);
                if (!appUrl.startsWith("http://") && !appUrl.startsWith("https://")) {
                    appUrl = "http://" + appUrl;
                }
                intent.putExtra("webview_url", appUrl);
                context.startActivity(intent);
                // Cleared so the same URL is opened only once.
                appSettings.setAppClickedUrl("");
            }
            closeCount += 1;
            if (closeCount <= adLimit && adView != null) {
                adView.cacheAd();
            }
        }
    };
}
