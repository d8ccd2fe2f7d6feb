/*
 * Runs one second after an InMobi carousel ad is attached. It reports the failure to the ad view
 * when an ad is set, then to the listener with a fixed message, and swallows any exception from
 * either call.
 */
package com.dorvero.android.ads.nativeHelper.Infeed;

import com.dorvero.android.ads.api.NativeAd;

final class VmaxNativeInfeedCarouselFailRunnable implements Runnable {
    final VmaxNativeInfeed infeed;

    VmaxNativeInfeedCarouselFailRunnable(VmaxNativeInfeed vmaxNativeInfeed) {
        this.infeed = vmaxNativeInfeed;
    }

    @Override
    public final void run() {
        try {
            if (this.infeed.nativeAd != null) {
                NativeAd.handleAttachFailure(this.infeed.adView);
            }
            if (this.infeed.listener != null) {
                this.infeed.listener.onAttachFailed("Cannot Render Inmobi carousel Ads in Vmax Infeed Container(320x80)");
            }
        } catch (Exception e) {
        }
    }
}
