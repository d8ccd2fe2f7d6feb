/*
 * Keeps an ordered list of BrowserTab objects, flagged private or not, together with the index of
 * the current tab. The index starts at -1 for an empty list. addTab makes the new tab current, and
 * removeTab shifts the index as tabs leave. setCurrentIndex accepts any value, and getTab turns an
 * out-of-range index into null.
 */
package com.lorbevel.browser.settings;

import com.lorbevel.browser.view.BrowserTab;

import java.util.ArrayList;
import java.util.List;

public class AdSession {

    private final boolean isPrivate;
    private final List<BrowserTab> tabs = new ArrayList<>();
    private int currentIndex = -1;

    public AdSession(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Returns null for any index outside the list, including the -1 of an empty session.
     */
    public BrowserTab getTab(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public BrowserTab getCurrentTab() {
        return getTab(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public int indexOf(BrowserTab tab) {
        return tabs.indexOf(tab);
    }

    public void addTab(BrowserTab tab) {
        tabs.add(tab);
        currentIndex = tabs.size() - 1;
    }

    public BrowserTab removeTab(int index) {
        BrowserTab tab = tabs.remove(index);
        // With tabs A, B, C and current index 2, removing index 0 moves the index to 1, so C stays
        // current. Removing the current tab selects the one before it, except at index 0, where
        // the next tab slides into place. Removing the only tab leaves -1.
        if (currentIndex >= index && currentIndex > 0 || currentIndex >= tabs.size()) currentIndex--;
        return tab;
    }
}
