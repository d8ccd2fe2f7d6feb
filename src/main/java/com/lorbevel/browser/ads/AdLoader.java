/*
 * Keeps an AdSlot that setAdSlot can replace at any time, plus a secondary flag fixed at
 * construction.
 */
package com.lorbevel.browser.ads;

import com.lorbevel.browser.adslots.AdSlot;

public class AdLoader {

    private AdSlot adSlot;
    private final boolean secondary;

    public AdLoader(AdSlot adSlot, boolean secondary) {
        this.adSlot = adSlot;
        this.secondary = secondary;
    }

    public final void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }
}
