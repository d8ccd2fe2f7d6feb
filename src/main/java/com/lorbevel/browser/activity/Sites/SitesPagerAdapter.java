/*
 * Supplies the two pages of the sites pager: position 0 is a BookmarkFragment and position 1 a
 * HistoryFragment, each created on first request and reused afterwards, while getCount reports the
 * pageCount given at construction.
 */
package com.lorbevel.browser.activity.Sites;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class SitesPagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    Fragment bookmarksFragment;
    Fragment historyFragment;

    public SitesPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    /**
     * Caches each fragment in a field, so repeated calls for the same position return the same
     * instance.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (bookmarksFragment == null)
                    bookmarksFragment = new BookmarkFragment();
                fragment = bookmarksFragment;
                break;
            case 1:
                if (historyFragment == null)
                    historyFragment = new HistoryFragment();
                fragment = historyFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
