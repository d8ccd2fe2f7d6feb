/*
 * Builds the downloads screen: a toolbar, a two-page DownloadPagerAdapter bound to a TabLayout,
 * and a starting page taken from the intent.
 */
package com.lorbevel.browser.activity.Download;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.myworld.browser.R;

// The downloads screen: in-progress and finished downloads on two pages; extra "open_downloading" picks the page.
public class DownloadsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Downloads");
        ViewPager pager = findViewById(R.id.download_pager);
        pager.setAdapter(new DownloadPagerAdapter(getSupportFragmentManager(), 2));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(pager);
        // Labels are set after setupWithViewPager, which creates the tabs from the adapter, so
        // these texts replace the adapter's titles.
        tabLayout.getTabAt(0).setText("Downloading");
        tabLayout.getTabAt(1).setText("Downloaded");
        // A missing extra counts as true, so page 0 opens unless the caller passes false.
        pager.setCurrentItem(getIntent().getBooleanExtra("open_downloading", true) ? 0 : 1);
    }
}
