/*
 * Events an app receives from VmaxAdView: ad ready, error, end of media with a reward amount, and
 * close.
 */
package com.dorvero.android.ads.common;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.exception.VmaxAdError;

public interface VmaxAdListener {
    void onAdReady(VmaxAdView adView);

    void onAdError(VmaxAdError error);

    void onAdMediaEnd(boolean completed, long reward);

    void onAdClose();
}
