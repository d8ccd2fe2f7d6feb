/*
 * Supplies the fragments for the home settings tabs, GeneralFragment at position 0 and
 * SkinFragment at 1, with the page count given by the caller, which passes its tab count.
 */
package com.lorbevel.browser.activity.QuickAccess.HomeSettings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorbevel.browser.activity.Settings.GeneralFragment;

public final class HomeSettingsPagerAdapter extends FragmentPagerAdapter {
    
    private int pageCount;
    
    public HomeSettingsPagerAdapter(FragmentManager fm, int pgCount) {
        super(fm);
        pageCount = pgCount;
    }
    
    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
            {
               return new GeneralFragment();
            }
            case 1:
            {
              return new SkinFragment();
            }
            default:
            {
                // Positions past 1 yield null, so pageCount must not exceed 2.
                return null;
            }
        }
    }
    
    @Override
    public final int getCount() {
        return pageCount;
    }
}
