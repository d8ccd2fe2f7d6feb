/*
 * Switches between normal and private tab lists with a two-tab TabLayout, showing one of two
 * fragment instances in the child container. Both instances are created once and reused for this
 * fragment's whole life. The selected index is saved to AppSettings on every selection and
 * restored in onViewCreated. The new-tab button opens a tab in the host BrowserMainActivity,
 * private when the second tab is selected, and then triggers Back.
 */
package com.lorbevel.browser.activity.tabs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.interfaces.TabChangeListener;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

public class TabManagerFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    public static final String TAG = TabManagerFragment.class.getSimpleName();
    /**
     * Index equals tab position: 0 is normal and 1 is secret, and both must implement
     * TabChangeListener.
     */
    private final Fragment[] pages = {new NormalTabFragment(), new SecretTabFragment()};
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_manager, container, false);
        tabLayout = v.findViewById(R.id.tab_layout);
        tabLayout.setTabTextColors(Color.LTGRAY, Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_manager_tabs)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_manager_private)));
        tabLayout.addOnTabSelectedListener(this);
        v.findViewById(R.id.new_tab).setOnClickListener(view -> {
            ((BrowserMainActivity) getActivity()).newTab(null, tabLayout.getSelectedTabPosition() == 1);
            getActivity().onBackPressed();
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int position = AppSettings.getInstance(getActivity()).getTabLayoutPosition();
        // The saved position must be 0 or 1, or getTabAt returns null and select throws.
        tabLayout.getTabAt(position).select();
        // Tab 0 is already selected once added, so selecting it again fires no onTabSelected; the
        // call is made by hand here.
        if (position == 0) onTabSelected(tabLayout.getTabAt(0));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        AppSettings.getInstance(getActivity()).setTabLayoutPosition(position);
        // commitNow attaches the page before onTabChanged runs below; the state-loss variant lets
        // it run even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_manager_content, pages[position]).commitNowAllowingStateLoss();
        ((TabChangeListener) pages[position]).onTabChanged(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
