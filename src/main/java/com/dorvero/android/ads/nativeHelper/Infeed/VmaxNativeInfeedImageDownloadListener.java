/*
 * Turns the ImageLoader result for the inflated in-feed ad into the final callback. On success the
 * listener receives the filled container, and on error it receives a rendition failure message.
 * Nothing happens when no listener is set.
 */
package com.dorvero.android.ads.nativeHelper.Infeed;

import com.dorvero.android.ads.api.NativeImageDownloadListener;

final class VmaxNativeInfeedImageDownloadListener implements NativeImageDownloadListener {
    final VmaxNativeInfeed infeed;

    VmaxNativeInfeedImageDownloadListener(VmaxNativeInfeed vmaxNativeInfeed) {
        this.infeed = vmaxNativeInfeed;
    }

    @Override
    public final void onTaskDone() {
        if (this.infeed.listener != null) {
            this.infeed.listener.onAttachSuccess(this.infeed.container);
        }
    }

    @Override
    public final void onTaskError() {
        if (this.infeed.listener != null) {
            this.infeed.listener.onAttachFailed("Native ad rendition error");
        }
    }
}
