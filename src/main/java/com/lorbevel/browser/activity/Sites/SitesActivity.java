/*
 * Hosts a two-tab pager for Bookmarks and History, opening on the tab given by the "page" extra,
 * or 0 when it is missing. As BookmarkEditListener, it writes saves and deletes to BookmarkManager
 * first and then refreshes the bookmarks fragment taken from pager index 0. The toolbar save
 * action is sent to every attached BookmarkEditFragment.
 */
package com.lorbevel.browser.activity.Sites;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorbevel.browser.beans.BookMarkBean;
import com.lorbevel.browser.manager.BookmarkManager;
import com.myworld.browser.R;

public class SitesActivity extends AppCompatActivity implements BookmarkEditFragment.BookmarkEditListener {

    private SitesPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sites);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.sites_pager);
        pagerAdapter = new SitesPagerAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager, which creates the tabs that getTabAt reads.
        tabLayout.getTabAt(0).setText("Bookmarks");
        tabLayout.getTabAt(1).setText("History");
        viewPager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Searches all fragments because the edit fragment is added over android.R.id.content,
            // outside the pager.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BookmarkEditFragment) ((BookmarkEditFragment) fragment).saveBookmark();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBookmarkSaved(BookMarkBean bookmark) {
        BookmarkManager.getInstance(this).updateBookmark(bookmark);
        // Pops the "Edit" entry so the edit fragment leaves before the list is refreshed.
        getSupportFragmentManager().popBackStack();
        ((BookmarkFragment) pagerAdapter.getItem(0)).refresh(bookmark, false);
        // Rebuilds the options menu once the edit fragment is gone.
        invalidateOptionsMenu();
    }

    @Override
    public void onBookmarkDeleted(BookMarkBean bookmark) {
        BookmarkManager.getInstance(this).removeBookmark(bookmark);
        ((BookmarkFragment) pagerAdapter.getItem(0)).refresh(bookmark, true);
    }
}
