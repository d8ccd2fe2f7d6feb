/*
 * Robolectric end-to-end tests of the history and bookmark screens that the main browser opens
 * from its options menu. Each test starts the main activity through AppDriver, then calls visit,
 * which types an address into the search view and reports the page loaded with a title through the
 * shadow WebChromeClient. The helpers menu, confirm, choose, searchField and filter act on option
 * items, confirm dialogs, long-press row menus and the toolbar search, idling the main looper so
 * posted UI work runs before the asserts. Each result is checked on screen through driver.texts()
 * and also in storage: the history content provider, HistoryManager and the bookmark database
 * helper.
 */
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
import android.widget.TextView;
import android.widget.Toolbar;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.Sites.BookmarkFragment;
import com.lorbevel.browser.activity.Sites.SitesActivity;
import com.lorbevel.browser.beans.BookMarkBean;
import com.lorbevel.browser.manager.HistoryManager;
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
        // System.setProperty rejects a null value, so the JVM running these tests must define
        // http.proxyHost and http.proxyPort; the HTTPS properties copy them so HTTPS requests use
        // the same proxy.
        System.setProperty("https.proxyHost", System.getProperty("http.proxyHost"));
        System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
        // Set before driver.start() so the main activity is created with first use already
        // recorded.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).markFirstTimeUsed();
        main = (BrowserMainActivity) driver.start();
    }

    @After
    public void tearDown() {
        // Both properties are cleared so none stays set past this test; setUp sets them again for
        // the next one.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Runs every task already queued on the main looper, so work posted by clicks and callbacks
     * takes effect before the following assert.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView visit(String address, String title) {
        // Tapping the URL bar opens the search view; advancing the looper clock by 300 ms runs
        // tasks delayed up to that long before the view is looked up.
        main.findViewById(R.id.url_bar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SearchView box = main.findViewById(R.id.search_view);
        box.setText(address);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        WebView page = main.getTabManager().getCurrentTab().getWebView();
        // WebView loads nothing under Robolectric, so the page is reported finished (progress 100)
        // and titled by hand; the history check after one visit expects exactly one row from this.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, title);
        return page;
    }

    private Activity menu(Activity activity, int item) {
        // The item is clicked through the shadow activity; callers cast the value driver.follow()
        // returns to the activity they expect the item to open.
        shadowOf(activity).clickMenuItem(item);
        return driver.follow();
    }

    static void confirm() {
        // Uses the most recently shown dialog, so the delete or confirm action must have just
        // opened it; if no dialog was shown this throws a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void visitedPageShowsInHistoryAndCanBeDeleted() {
        visit("example.com", "Example Domain");
        // A null projection, selection and sort order return every row of the history table, which
        // holds one row after one visit.
        Cursor cursor = main.getContentResolver().query(Uri.parse("content://com.venus.provider.HistoryProv/history"), null, null, null, null);
        assertEquals(1, cursor.getCount());

        SitesActivity sites = (SitesActivity) menu(main, R.id.menu_history);
        // Entries are shown under a day heading, here "Today", with the page title from visit.
        assertTrue(driver.texts().contains("Today"));
        assertTrue(driver.texts().contains("Example Domain"));

        menu(sites, R.id.action_delete);
        confirm();
        assertEquals(0, HistoryManager.getInstance(main).getHistories().size());
        // After deleting everything the history screen stays in front and shows its empty-state
        // text.
        assertTrue(driver.follow() == sites && driver.texts().contains("There is no history"));
    }

    private RecyclerView bookmarkList(SitesActivity sites) {
        // Returns the list of the first BookmarkFragment found among the activity's fragments, or
        // null if none is attached, which would fail the caller's later calls on it.
        for (Fragment fragment : sites.getSupportFragmentManager().getFragments())
            if (fragment instanceof BookmarkFragment) return fragment.getView().findViewById(R.id.bookmark_list);
        return null;
    }

    private void choose(String row, int choice) {
        // Long-pressing the row with this text opens a dialog; the item at position choice is
        // clicked there, with a null view and id 0 because only the position is used. In this file
        // 0 edits the bookmark and 1 deletes it.
        driver.hold(row);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choices.performItemClick(null, choice, 0);
        idle();
    }

    private static EditText searchField(SitesActivity sites) {
        // The search field is the inner EditText (id search_src_text) of the action view of the
        // toolbar's search item.
        Menu options = ((Toolbar) sites.findViewById(R.id.toolbar)).getMenu();
        return options.findItem(R.id.action_search).getActionView().findViewById(R.id.search_src_text);
    }

    private static void filter(EditText search, String text) throws InterruptedException {
        // Five rounds of a 50 ms sleep and an idle give filtering done on another thread about 250
        // ms to finish and post its result, which idle then runs.
        search.setText(text);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void bookmarkedPageIsListedEditedFilteredOpenedAndDeleted() throws Exception {
        visit("example.com", "Example Domain");
        menu(main, R.id.menu_add_bookmark);
        SitesActivity sites = (SitesActivity) menu(main, R.id.menu_bookmarks);
        assertTrue(driver.texts().contains("http://example.com"));

        // The same RecyclerView is checked after the edit and both filters, so it must stay
        // attached while this activity is open.
        RecyclerView list = bookmarkList(sites);
        // Choice 0 of the row menu shows the et_name and et_url fields filled in below.
        choose("Example Domain", 0);
        ((EditText) sites.findViewById(R.id.et_name)).setText("Example Edited");
        ((EditText) sites.findViewById(R.id.et_url)).setText("http://example.org");
        menu(sites, R.id.action_save);
        List<BookMarkBean> rows = BlueSkyDatabaseHelper.getInstance(main).getBookMarks();
        // Still one row after saving: the edit replaces the bookmark instead of adding a second
        // one.
        assertEquals(1, rows.size());
        assertEquals("Example Edited", rows.get(0).getTitle());
        assertTrue(driver.texts().contains("Example Edited"));

        EditText search = searchField(sites);
        filter(search, "nothing");
        assertEquals(0, list.getAdapter().getItemCount());
        // "edited" matches the title "Example Edited", so the filter ignores case; "nothing"
        // matched no row.
        filter(search, "edited");
        assertEquals(1, list.getAdapter().getItemCount());

        driver.tap("Example Edited");
        // Tapping a bookmark finishes the list screen and loads the edited address in the main
        // activity's current tab.
        assertTrue(sites.isFinishing());
        assertEquals("http://example.org", shadowOf(main.getTabManager().getCurrentTab().getWebView()).getLastLoadedUrl());

        // deleted from the row menu: gone from the next search, from the list opened again, and its old address can be bookmarked again
        sites = (SitesActivity) menu(main, R.id.menu_bookmarks);
        // A new SitesActivity has its own list and search field, so both are looked up again.
        list = bookmarkList(sites);
        search = searchField(sites);
        // Filtering first narrows the list to the one row that choose long-presses.
        filter(search, "edited");
        choose("Example Edited", 1);
        filter(search, "example");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, BlueSkyDatabaseHelper.getInstance(main).getBookMarks().size());
        // Back on the main activity the old address is visited and bookmarked again, which must
        // add a new row since the earlier one was deleted.
        driver.back();
        visit("example.com", "Example Domain");
        menu(main, R.id.menu_add_bookmark);
        sites = (SitesActivity) menu(main, R.id.menu_bookmarks);
        assertEquals(1, BlueSkyDatabaseHelper.getInstance(main).getBookMarks().size());
        list = bookmarkList(sites);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("http://example.com", ((TextView) list.getChildAt(0).findViewById(R.id.bookmark_url)).getText().toString());

        // Toolbar delete and confirm remove every bookmark, leaving the database helper with zero
        // rows.
        menu(sites, R.id.action_delete);
        confirm();
        assertEquals(0, BlueSkyDatabaseHelper.getInstance(main).getBookMarks().size());
    }
}
