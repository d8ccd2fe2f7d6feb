/*
 * Supplies the download screen's pages to a ViewPager: a DownloadsFragment at position 0 and a
 * DownloadFragment at position 1. The page count is fixed at construction.
 */
package com.lorbevel.browser.activity.Download;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class DownloadPagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    public DownloadPagerAdapter(FragmentManager fm, int pageCount) {
        super (fm);
        this.pageCount = pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment downloadFragment = null;
        // Any position other than 0 or 1 returns null.
        switch (position) {
            case 0:
                downloadFragment = new DownloadsFragment();
               break;
            case 1:
                downloadFragment = new DownloadFragment();
                break;
        }
        return downloadFragment;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }
}
