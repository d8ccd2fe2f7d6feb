/*
 * Runs one second after an app-install or content ad is registered and reports success with the
 * bare container. Any exception from the listener is swallowed.
 */
package com.dorvero.android.ads.nativeHelper.Infeed;

final class VmaxNativeInfeedSuccessRunnable implements Runnable {
    final VmaxNativeInfeed infeed;

    VmaxNativeInfeedSuccessRunnable(VmaxNativeInfeed vmaxNativeInfeed) {
        this.infeed = vmaxNativeInfeed;
    }

    @Override
    public final void run() {
        try {
            if (this.infeed.listener != null) {
                this.infeed.listener.onAttachSuccess(this.infeed.container);
            }
        } catch (Exception e) {
        }
    }
}
