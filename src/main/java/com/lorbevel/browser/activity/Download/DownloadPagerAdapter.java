package com.lorbevel.browser.activity.Download;

import android.support.v4.app.Fragment;
import android.support.v4.app.k;

public final class DownloadPagerAdapter extends k {
    int pageCount;
    public DownloadPagerAdapter(android.support.v4.app.h fm, int pageCount) {
        super (fm);
        this.pageCount = pageCount;
    }

    @Override
    public final Fragment a(int position) {
        Fragment downloadFragment = null;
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
    public final int b() {
        return pageCount;
    }
}
