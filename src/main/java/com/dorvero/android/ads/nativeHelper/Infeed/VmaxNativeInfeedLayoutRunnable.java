/*
 * Posted by the branch for other networks to fix the title view at 223 by 24 dp, converted to
 * pixels, using LinearLayout parameters.
 */
package com.dorvero.android.ads.nativeHelper.Infeed;

import android.widget.LinearLayout;

import com.dorvero.android.ads.util.Utility;

final class VmaxNativeInfeedLayoutRunnable implements Runnable {
    final VmaxNativeInfeed infeed;

    VmaxNativeInfeedLayoutRunnable(VmaxNativeInfeed vmaxNativeInfeed) {
        this.infeed = vmaxNativeInfeed;
    }

    @Override
    public final void run() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.convertDpToPixel(223.0f), Utility.convertDpToPixel(24.0f));
        this.infeed.titleView.setLayoutParams(params);
    }
}
