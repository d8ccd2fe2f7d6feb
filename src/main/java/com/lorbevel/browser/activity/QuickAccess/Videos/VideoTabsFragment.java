/*
 * Builds a two-page video screen: a ViewPager holding a regional-videos page and a channels page,
 * paired with a TabLayout whose tabs get custom TextViews that are bold and red when selected and
 * medium-weight grey otherwise. onAttach stores the Context that onCreateView later uses for
 * settings, asset fonts and tab inflation, which works because attachment comes before view
 * creation in the fragment lifecycle. Two listeners keep swipes and tab taps in step: one selects
 * the tab for a new page, the other moves the pager to a tapped tab. Version-update calls from
 * QuickAccessView are recorded in flags, and are ignored until the view exists.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

import java.util.ArrayList;

public final class VideoTabsFragment extends Fragment implements QuickAccessView {
    AppSettings settings;
    TabLayout tabLayout;
    ViewPager viewPager;
    ArrayList<String> tabTitles = new ArrayList<>();
    private Context context;
    /**
     * Set by updateVersions once the view exists and cleared again by resetVersion.
     */
    private boolean versionChanged = false;
    /**
     * Starts true and is set back to true by resetVersion.
     */
    private boolean refreshNeeded = true;
    /**
     * Becomes true in onViewCreated; until then updateVersions leaves versionChanged alone.
     */
    private boolean viewCreated = false;

    @Override
    public void onAttach(Context context) {
        // Saved for onCreateView and the tab listeners, which use it for AppSettings, asset fonts
        // and inflating the tab views.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_videos_screen, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.video_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.video_vpPager);

        settings = AppSettings.getInstance(context);
        // Both page fragments are created once per view creation and returned by position, so
        // position 0 is the regional page and 1 the channels page, and getCount reports 2.
        final Fragment[] tabs = {new RegionalVideosFragment(), new VideosFragment()};
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page 0 is titled with the stored video language, so a setting of Hindi gives a
                // tab reading Hindi; the other page uses the channels string resource.
                return position == 0 ? settings.getVideoLanguage() : getString(R.string.videos_tab_channels);
            }
        });
        // setupWithViewPager creates one tab per adapter page from getPageTitle, so the loop below
        // must run after it to find tabs to customise.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
            // Only the tab selected at setup, the first since the pager starts at page 0, begins
            // in the bold highlighted style; the rest start medium grey.
            if (tabLayout.getTabAt(i).isSelected()) {
                tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                tv.setTextColor(getResources().getColor(R.color.my_world_light_red));
            } else {
                tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                tv.setTextColor(getResources().getColor(R.color.warm_grey));
            }

            tabLayout.getTabAt(i).setCustomView(tv);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab highlight when the page changes by swiping rather than by a tab
                // tap.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // We need to notify the ViewPager that a new tab has been selected.
                viewPager.setCurrentItem(tab.getPosition());
                // A tab without a custom view is skipped here rather than cast and styled.
                final TextView tv = (TextView) tab.getCustomView();
                if (tv != null) {
                    tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    tv.setTextColor(getResources().getColor(R.color.my_world_red));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected look that the setup loop gives non-selected tabs.
                final TextView tv = (TextView) tab.getCustomView();
                if (tv != null) {
                    tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                    tv.setTextColor(getResources().getColor(R.color.warm_grey));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready, which is when updateVersions starts recording changes.
        viewCreated = true;
    }

    @Override
    public void updateVersions(VersionBean.TableVersion previous, VersionBean.TableVersion current) {
        // Records a change only once; later calls leave the flag set until resetVersion clears it,
        // and calls made before the view exists change nothing.
        if (!versionChanged && viewCreated) {
            versionChanged = true;
        }
    }

    @Override
    public void resetVersion() {
        // Clears the change flag and marks a refresh as needed.
        versionChanged = false;
        refreshNeeded = true;
    }
}
