/*
 * Shows the home settings as two swipeable tabs, General and Themes, whose fragments come from
 * HomeSettingsPagerAdapter, and keeps the TabLayout and ViewPager in step in both directions.
 * Partner builds get a different theme and tab accent colour. Leaving through the toolbar back
 * area or the system back button sets result code 39 for the caller. openFragment starts
 * HomeSettingContainerActivity to show one further settings screen.
 */
package com.lorbevel.browser.activity.QuickAccess.HomeSettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

public class HomeSettingsActivity extends AppCompatActivity {
    
    public static final String TAG = HomeSettingsActivity.class.getSimpleName();
    
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_settings);
    
        if (NetworkUtils.isPartnerBuild()) {
            NetworkUtils.applyVariantTheme(this);
        }
        
        Toolbar toolbar = findViewById(R.id.home_settings_toolbar);
        setSupportActionBar(toolbar);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        
        LinearLayout backLayout = toolbar.findViewById(R.id.home_settings_back_layout);
        
        titleView = findViewById(R.id.home_settings_title);
        tabLayout = findViewById(R.id.home_settings_tabLayout);
    
        // The two kinds of build differ only in the accent colour used for the indicator and the
        // selected tab text; unselected text uses the same grey in both.
        if (NetworkUtils.isPartnerBuild()) {
            NetworkUtils.applyVariantTheme(this);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.micromax_orange));
            tabLayout.setTabTextColors(getResources().getColor(R.color.incognito_grey), getResources().getColor(R.color.micromax_orange));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.my_world_red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.incognito_grey), getResources().getColor(R.color.my_world_red));
        }
    
        viewPager = findViewById(R.id.home_settings_viewPager);
        
        tabLayout.addTab(tabLayout.newTab().setText("General"));
        tabLayout.addTab(tabLayout.newTab().setText("Themes"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        
        final HomeSettingsPagerAdapter homeSettingsPagerAdapter =
                new HomeSettingsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(homeSettingsPagerAdapter);
        homeSettingsPagerAdapter.notifyDataSetChanged();
        
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
    
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // Selecting the tab after a swipe keeps the tab strip in step; the tab listener
                // below does the reverse when a tab is tapped.
                tabLayout.getTabAt(position).select();
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 39 is also set in onBackPressed, so the caller gets the same result
                // whichever way the user leaves; SkinFragment instead finishes with RESULT_OK.
                setResult(39);
                finish();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        
        setResult(39);
        super.onBackPressed();
    }
    
    public final void setHeaderTitle(String title) {
        titleView.setText(title);
    }
    
    /**
     * fragmentTag must be Clear, Debug or About for the container activity to show anything.
     */
    public final void openFragment(String fragmentTag) {
        Intent intent = new Intent(this, HomeSettingContainerActivity.class);
        intent.putExtra("FRAGMENT TAG", fragmentTag);
        startActivity(intent);
    }
}
