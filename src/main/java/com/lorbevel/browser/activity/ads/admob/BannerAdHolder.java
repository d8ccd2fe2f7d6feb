/*
 * Builds an AdSize.BANNER view from Google Mobile Ads when the first table-version row enables
 * banners, starts its first load at once and sends a fresh request each time the ad is closed.
 * AdManager reads the view straight from the package-visible field.
 */
package com.lorbevel.browser.activity.ads.admob;

import android.content.Context;

import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.myworld.browser.R;

import java.util.List;

public class BannerAdHolder {

    /**
     * Stays null when configuration is missing or empty or the banner flag is not 1, so callers
     * must handle null.
     */
    AdView adView;

    private String tag = BannerAdHolder.class.getSimpleName();
    private List<VersionBean.TableVersion> versions;

    BannerAdHolder(Context context) {
        ContentRepository.getInstance(context);
        versions = ContentRepository.loadTableVersions();
        if (versions != null && !versions.isEmpty() && versions.get(0).getbannerAdsEnable()==1) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(context.getString(R.string.admob_banner_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The listener is attached after the first loadAd call; only onAdClosed acts, issuing
            // a new request so the slot is refilled once the user returns.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }

                // Load failures are ignored, so no retry happens until the next close.
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }
}
