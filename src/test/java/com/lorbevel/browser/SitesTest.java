package com.lorbevel.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toolbar;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.Sites.BookmarkFragment;
import com.lorbevel.browser.activity.Sites.SitesActivity;
import com.lorbevel.browser.beans.BookMarkBean;
import com.lorbevel.browser.manager.AdCache;
import com.lorbevel.browser.manager.HistoryManager;
import com.lorbevel.browser.settings.AdSession;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.view.SearchView;
import com.myworld.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SitesTest {

    private AppDriver driver;
    private BrowserMainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        System.setProperty("https.proxyHost", System.getProperty("http.proxyHost"));
        System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
        for (AdSession model : new AdSession[]{AdCache.getInstance().createPrimaryTracker(), AdCache.getInstance().createSecondaryTracker()})
            while (model.getTabCount() > 0) model.removeTab(0);
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).markFirstTimeUsed();
        main = (BrowserMainActivity) driver.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView visit(String address, String title) {
        main.findViewById(R.id.url_bar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SearchView box = main.findViewById(R.id.search_view);
        box.setText(address);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        WebView page = main.getTabManager().getCurrentTab().getWebView();
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, title);
        return page;
    }

    private Activity menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        return driver.follow();
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void visitedPageShowsInHistoryAndCanBeDeleted() {
        visit("example.com", "Example Domain");
        Cursor cursor = main.getContentResolver().query(Uri.parse("content://com.venus.provider.HistoryProv/history"), null, null, null, null);
        assertEquals(1, cursor.getCount());

        SitesActivity sites = (SitesActivity) menu(main, R.id.menu_history);
        assertTrue(driver.texts().contains("Today"));
        assertTrue(driver.texts().contains("Example Domain"));

        menu(sites, R.id.action_delete);
        confirm();
        assertEquals(0, HistoryManager.getInstance(main).getHistories().size());
        assertTrue(driver.follow() == sites && driver.texts().contains("There is no history"));
    }

    @Test
    public void bookmarkedPageIsListedEditedFilteredOpenedAndDeleted() {
        visit("example.com", "Example Domain");
        menu(main, R.id.menu_add_bookmark);
        SitesActivity sites = (SitesActivity) menu(main, R.id.menu_bookmarks);
        assertTrue(driver.texts().contains("http://example.com"));

        RecyclerView list = null;
        for (Fragment fragment : sites.getSupportFragmentManager().getFragments())
            if (fragment instanceof BookmarkFragment) list = fragment.getView().findViewById(R.id.bookmark_list);
        driver.hold("Example Domain");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choices.performItemClick(null, 0, 0);
        idle();
        ((EditText) sites.findViewById(R.id.et_name)).setText("Example Edited");
        menu(sites, R.id.action_save);
        List<BookMarkBean> rows = BlueSkyDatabaseHelper.getInstance(main).getBookMarks();
        assertEquals(1, rows.size());
        assertEquals("Example Edited", rows.get(0).getTitle());
        assertTrue(driver.texts().contains("Example Edited"));

        Menu options = ((Toolbar) sites.findViewById(R.id.toolbar)).getMenu();
        View search = options.findItem(R.id.action_search).getActionView();
        ((EditText) search.findViewById(R.id.search_src_text)).setText("nothing");
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.search_src_text)).setText("edited");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        driver.tap("Example Edited");
        assertTrue(sites.isFinishing());
        assertEquals("http://example.com", shadowOf(main.getTabManager().getCurrentTab().getWebView()).getLastLoadedUrl());

        sites = (SitesActivity) menu(main, R.id.menu_bookmarks);
        menu(sites, R.id.action_delete);
        confirm();
        assertEquals(0, BlueSkyDatabaseHelper.getInstance(main).getBookMarks().size());
    }
}
