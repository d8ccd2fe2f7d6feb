/*
 * Keeps the process-wide primary and secondary AdLoader and AdSession objects, so callers share
 * them instead of building their own. Loaders are created on their first load call and afterwards
 * only retargeted to a new slot; trackers are created once. The plain getters return null until
 * the matching load or create call has run.
 */
package com.lorbevel.browser.manager;

import com.lorbevel.browser.adslots.AdSlot;
import com.lorbevel.browser.ads.AdLoader;
import com.lorbevel.browser.settings.AdSession;

public final class AdCache {

    private static final AdCache INSTANCE = new AdCache();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    private AdCache() {
    }

    private AdLoader primaryAd;
    private AdLoader secondaryAd;

    public final AdLoader getPrimaryAd() {
        return this.primaryAd;
    }

    public final AdLoader getSecondaryAd() {
        return this.secondaryAd;
    }

    /**
     * The boolean passed to AdLoader and AdSession is false for the primary objects and true for
     * the secondary ones.
     */
    public final AdLoader loadPrimaryAd(AdSlot adSlot) {
        if (this.primaryAd != null) {
            // Reuses the existing loader, so anyone holding a previously returned reference sees
            // the new slot too.
            this.primaryAd.setAdSlot(adSlot);
        } else {
            this.primaryAd = new AdLoader(adSlot, false);
        }
        return this.primaryAd;
    }

    public final AdLoader loadSecondaryAd(AdSlot adSlot) {
        if (this.secondaryAd != null) {
            this.secondaryAd.setAdSlot(adSlot);
        } else {
            this.secondaryAd = new AdLoader(adSlot, true);
        }
        return this.secondaryAd;
    }

    private AdSession primaryTracker;
    private AdSession secondaryTracker;

    public final AdSession getPrimaryTracker() {
        return this.primaryTracker;
    }

    public final AdSession getSecondaryTracker() {
        return this.secondaryTracker;
    }

    public final AdSession createPrimaryTracker() {
        if (primaryTracker == null) {
            primaryTracker = new AdSession(false);
        }
        return primaryTracker;
    }

    public final AdSession createSecondaryTracker() {
        if (secondaryTracker == null) {
            secondaryTracker = new AdSession(true);
        }
        return secondaryTracker;
    }
}
