/*
 * Holds a single package-visible VmaxAdView reference and has no behaviour of its own.
 */
package com.lorbevel.browser.activity.ads2;

import com.dorvero.android.ads.api.VmaxAdView;

public final class VmaxAdHolder {
    VmaxAdView adView;
}
