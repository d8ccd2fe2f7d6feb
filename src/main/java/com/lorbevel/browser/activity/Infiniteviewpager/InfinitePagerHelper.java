package com.lorbevel.browser.activity.Infiniteviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

// Drops pages a previous pager left in the fragment manager, so the endless pager builds its own
public class InfinitePagerHelper {

    private final FragmentManager fragmentManager;

    public InfinitePagerHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void attach(FragmentPagerAdapter adapter) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
