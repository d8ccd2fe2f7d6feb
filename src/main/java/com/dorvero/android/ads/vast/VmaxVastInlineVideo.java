package com.dorvero.android.ads.vast;

import android.app.Activity;

import com.dorvero.android.ads.api.VmaxAdView;

public class VmaxVastInlineVideo {

    private final VmaxAdView adView;

    public VmaxVastInlineVideo(VmaxAdView adView) {
        this.adView = adView;
    }

    public void show(Activity activity, String videoUrl, int skipSeconds) {
        new IncontentDialogFragment(this, -1, 0, videoUrl, null, skipSeconds, adView).show(activity.getFragmentManager(), "vmax");
    }

    public void handleDialogDissmiss(String action, int position, int skipSeconds) {
        adView.dismissAd();
    }
}
