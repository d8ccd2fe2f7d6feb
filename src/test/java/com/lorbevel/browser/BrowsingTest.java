/*
 * Robolectric tests of the browser's main screen, which is rebuilt in setUp after a ContentServer
 * starts and both tab models are emptied. The helpers type, openSwitcher and firstRowAfter work
 * the URL bar, the tab switcher and the suggestion list through views and the main looper.
 * currentPage reads whichever tab is current when it is called. Page events such as titles or
 * full-screen video are fed straight into each WebView's chrome client.
 */
package com.lorbevel.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebAppActivity0;
import com.lorbevel.browser.activity.FullScreenWebApp.WebAppManager;
import com.lorbevel.browser.manager.AdCache;
import com.lorbevel.browser.manager.HistoryManager;
import com.lorbevel.browser.settings.AdSession;
import com.lorbevel.browser.stubserver.ContentServer;
import com.lorbevel.browser.view.BrowserTab;
import com.lorbevel.browser.view.SearchView;
import com.myworld.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    private ContentServer server;
    private ActivityController<BrowserMainActivity> controller;
    private BrowserMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.launch();
        // Tabs are removed from index 0 until none remain in both AdSession models, so tabs left
        // by earlier tests can't change the counts asserted here.
        for (AdSession model : new AdSession[]{AdCache.getInstance().createPrimaryTracker(), AdCache.getInstance().createSecondaryTracker()})
            while (model.getTabCount() > 0) model.removeTab(0);
        controller = Robolectric.buildActivity(BrowserMainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SearchView type(String text) {
        // The click is followed by 300 ms of main-looper time, so posts delayed up to then run
        // before search_view is looked up and filled.
        activity.findViewById(R.id.url_bar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SearchView box = activity.findViewById(R.id.search_view);
        box.setText(text);
        return box;
    }

    private WebView currentPage() {
        return activity.getTabManager().getCurrentTab().getWebView();
    }

    @Test
    public void typedUrlOrWordsLoadInTheTabAndVisitsGoToHistory() {
        type("example.com").onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com", shadowOf(currentPage()).getLastLoadedUrl());
        type("cheap flights").onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.bing.com/search?q=cheap%20flights", shadowOf(currentPage()).getLastLoadedUrl());
        assertEquals(1, activity.getNormalTabModel().getTabCount());

        // The title comes in through the tab's chrome client and must reach both the URL bar and
        // the newest history entry.
        shadowOf(currentPage()).getWebChromeClient().onReceivedTitle(currentPage(), "Example Domain");
        assertEquals("Example Domain", ((TextView) activity.findViewById(R.id.url_bar)).getText().toString());
        assertEquals("Example Domain", HistoryManager.getInstance(activity).getHistories().get(0).getTitle());
    }

    /**
     * Page 0 lists normal tabs and page 1 private ones; the exact 1080 by 1500 measure lets the
     * list build its rows before callers count or click them.
     */
    private RecyclerView openSwitcher(int page) {
        activity.findViewById(R.id.tab_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(page).select();
        RecyclerView list = activity.findViewById(R.id.tab_manager_container).findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        return list;
    }

    @Test
    public void secondAndPrivateTabsShowInSwitchersWhereSwitchingAndClosingWork() {
        openSwitcher(0);
        // This makes a second normal tab; the new tab on page 1 is the first private one and
        // becomes current.
        activity.findViewById(R.id.new_tab).performClick();
        openSwitcher(1);
        activity.findViewById(R.id.new_tab).performClick();
        assertTrue(activity.getTabManager().getCurrentTab().isPrivate());

        RecyclerView normal = openSwitcher(0);
        assertEquals(2, normal.getChildCount());
        // Picking the first normal row must make it current and leave no switcher fragment on the
        // back stack.
        normal.getChildAt(0).performClick();
        assertEquals(0, activity.getNormalTabModel().getCurrentIndex());
        assertEquals(activity.getNormalTabModel().getTab(0), activity.getTabManager().getCurrentTab());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        RecyclerView secret = openSwitcher(1);
        assertEquals(1, secret.getChildCount());
        secret.getChildAt(0).findViewById(R.id.private_close_tab).performClick();
        assertEquals(0, activity.getSecretTabModel().getTabCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tab_count)).getText().toString());

        // Two closes starting from two normal tabs still leave one tab, at the home URL, rather
        // than none.
        activity.closeTab(activity.getTabManager().getCurrentTab());
        activity.closeTab(activity.getTabManager().getCurrentTab());
        assertEquals(1, activity.getNormalTabModel().getTabCount());
        assertEquals(BrowserTab.HOME_URL, activity.getTabManager().getCurrentTab().getUrl());
    }

    @Test
    public void homeShowsOnATabsHomePageAndBackOnItsFirstPageReturnsThere() {
        // The home content shows while a tab is at its home page and hides once that tab loads a
        // site.
        View home = activity.findViewById(R.id.quick_access_pager);
        assertTrue(home.isShown());
        type("example.com").onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(home.isShown());

        openSwitcher(0);
        activity.findViewById(R.id.new_tab).performClick();
        assertTrue(home.isShown());
        // the page left behind changes its title: the new tab keeps the screen
        WebView left = activity.getNormalTabModel().getTab(0).getWebView();
        shadowOf(left).getWebChromeClient().onReceivedTitle(left, "Example Domain");
        assertTrue(home.isShown());
        openSwitcher(0).getChildAt(0).performClick();
        assertFalse(home.isShown());

        // The first back from the tab's first page returns it to the home URL without finishing;
        // only the second back finishes the activity.
        activity.onBackPressed();
        assertTrue(home.isShown());
        assertEquals(BrowserTab.HOME_URL, activity.getTabManager().getCurrentTab().getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTabKeptThroughARotationReportsItsTitleToTheNewScreen() {
        type("example.com").onEditorAction(EditorInfo.IME_ACTION_GO);
        // recreate replaces the instance, so the field is reassigned; the kept tab's title must
        // then reach the new URL bar.
        activity = controller.recreate().get();
        shadowOf(currentPage()).getWebChromeClient().onReceivedTitle(currentPage(), "Example Domain");
        assertEquals("Example Domain", ((TextView) activity.findViewById(R.id.url_bar)).getText().toString());
    }

    @Test
    public void aVideoShownInItsOwnOrientationGivesTheScreenBackItsOrientationOnClose() {
        int before = activity.getRequestedOrientation();
        // A custom view that asks for landscape sets the activity's orientation; back must close
        // it and restore the value read before.
        shadowOf(currentPage()).getWebChromeClient().onShowCustomView(new View(activity), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertEquals(before, activity.getRequestedOrientation());
    }

    private String firstRowAfter(SearchView box, String text) throws Exception {
        // Five rounds of a real 100 ms sleep and a main-looper idle give the suggestions about
        // half a second to arrive; row 0 is then built fresh from the adapter.
        box.setText(text);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((TextView) box.getAdapter().getView(0, null, null).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void overlayShowsOnlyTheLatestAdSuggestionAndOpensIt() throws Exception {
        SearchView box = type("");
        // Ad rows replace one another: f and fl show the same ad, am swaps it for another among
        // two rows, and xq leaves a single row holding the typed text.
        assertEquals("Flipkart", firstRowAfter(box, "f"));
        assertEquals("Flipkart", firstRowAfter(box, "fl"));
        assertEquals("Amazon.in", firstRowAfter(box, "am"));
        assertEquals(2, box.getAdapter().getCount());
        assertEquals("xq", firstRowAfter(box, "xq"));
        assertEquals(1, box.getAdapter().getCount());

        assertEquals("Amazon.in", firstRowAfter(box, "am"));
        box.getOnItemClickListener().onItemClick(null, box.getAdapter().getView(0, null, null), 0, 0);
        assertEquals("https://www.amazon.in/", shadowOf(currentPage()).getLastLoadedUrl());
    }

    @Test
    public void enterAfterShorteningAnExpressAdQuerySearchesTheText() throws Exception {
        SearchView box = type("");
        firstRowAfter(box, "flights");
        firstRowAfter(box, "fli");
        // After the query shrinks from flights to fli, Go must search the typed fli and not an ad
        // matched for the longer text.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.bing.com/search?q=fli", shadowOf(currentPage()).getLastLoadedUrl());
    }

    @Test
    public void webAppOpensFullScreenInAPoolSlot() {
        // These arguments start WebAppManager instead of loading in a tab; Robolectric only
        // records started intents, so the manager and then its chosen slot are built by hand.
        activity.openUrl("https://game.example/", "Game", null, 0, 0, 0, 0, 0);
        Intent toManager = shadowOf(activity).getNextStartedActivity();
        WebAppManager manager = Robolectric.buildActivity(WebAppManager.class, toManager).setup().get();
        Intent toSlot = shadowOf(manager).getNextStartedActivity();
        assertEquals(WebAppActivity0.class.getName(), toSlot.getComponent().getClassName());

        WebAppActivity0 app = Robolectric.buildActivity(WebAppActivity0.class, toSlot).setup().get();
        // The slot's window must be full screen, and the first child of web_container is the
        // WebView loading the app's URL.
        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        WebView page = (WebView) ((android.view.ViewGroup) app.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals("https://game.example/", shadowOf(page).getLastLoadedUrl());

        int gameOrientation = app.getRequestedOrientation();
        // A sensor-oriented video shown and then closed with back must leave the game's own
        // orientation in place.
        shadowOf(page).getWebChromeClient().onShowCustomView(new View(app), ActivityInfo.SCREEN_ORIENTATION_SENSOR, () -> { });
        app.onBackPressed();
        assertEquals(gameOrientation, app.getRequestedOrientation());
    }
}
