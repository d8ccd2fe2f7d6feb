/*
 * Robolectric tests that drive the main browser screen's quick-access pager and check its tab
 * titles, loaded items, voice search, state switching, video channels, news reading, app tiles and
 * pull-to-refresh. setUp stores a state name and a first-use mark before the activity is built,
 * then waits until page 0 shows its first tile, so each test starts with home content loaded.
 * waitFor is the shared polling helper that every asynchronous check goes through. find and page
 * let a test locate a label on a given pager position without knowing the layout beneath it.
 */
package com.lorbevel.browser.activity.QuickAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorbevel.browser.AppDriver;
import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.SelectStateActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.sync.TopicSyncManager;
import com.myworld.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The 400 dp by 1200 dp qualifier fixes the screen every test here runs on, so pages are measured
 * the same way on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class QuickAccessTabsTest {
    /**
     * Kept after setup so a test can deliver a new intent to this same activity instance, as the
     * state-change test does.
     */
    private ActivityController<BrowserMainActivity> controller;
    private BrowserMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Made before the settings and the activity, so whatever it prepares is in place when they
        // are read and built.
        new AppDriver();
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Both values are written before setup() runs onCreate. Page 2 is expected to show items
        // for this state until a test picks another.
        settings.setNewStateName("Karnataka");
        settings.markFirstTimeUsed();
        controller = Robolectric.buildActivity(BrowserMainActivity.class).setup();
        activity = controller.get();
        // Home is treated as ready once the first expected tile label appears on page 0.
        waitFor(() -> find(page(0), "Flipkart") != null);
    }

    /**
     * Polls at most 100 times. Each round advances the main looper by 100 ms and sleeps 50 ms of
     * real time, so the limit is about 10 s of looper time and 5 s of wall time. The condition is
     * checked once more in assertTrue, so a condition that is true at once skips the loop and
     * passes. A condition that never holds fails the test.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // Runs main-thread tasks that are posted or fall due within the 100 ms window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real sleep lets work on other threads move forward between looper steps.
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string
     * exactly, case included. A null view, or a view that is not a ViewGroup, ends the search and
     * returns null. String.valueOf turns null text into the string "null".
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Moves the pager on every call, so each poll inside waitFor keeps the wanted page selected.
     * Returns null when the adapter has no page at that position yet. find(null, ...) is null as
     * well, so waitFor simply keeps polling until the pages exist.
     */
    private View page(int position) {
        ((ViewPager) activity.findViewById(R.id.quick_access_pager)).setCurrentItem(position);
        QuickAccessAdapter adapter = activity.getQuickAccessAdapter();
        return adapter.getCount() > position ? adapter.getFragment(position).getView() : null;
    }

    @Test
    public void mainScreenShowsServersTabs() {
        TabLayout tabs = activity.findViewById(R.id.quick_access_tabs);
        StringBuilder titles = new StringBuilder();
        // Each title is followed by a comma, so the expected string also ends in one. Its 11 names
        // also give the page positions the other tests use.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append(',');
        assertEquals("Home,News,My State,Services,Apps,Games,Videos,Regional,Shopping,Fashion,Sports,", titles.toString());
    }

    @Test
    public void theWordsHeardByTheHomeVoiceSearchAreSearched() {
        // Registers a fake recognizer so the speech intent resolves in the shadow package manager
        // and the voice button has an activity to start.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "com.example.speech.Recognizer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        page(0).findViewById(R.id.voice_search_imageView).performClick();
        // One recognized phrase goes into the result list, as a recognizer would return it.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("cricket score")));
        // Hands the result back under the very intent the click started, as if the recognizer
        // returned RESULT_OK.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, heard);
        // The space in "cricket score" must arrive percent-encoded as %20 in the search URL loaded
        // by the current tab.
        assertEquals("https://www.bing.com/search?q=cricket%20score", shadowOf(activity.getTabManager().getCurrentTab().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tabsShowServersItems() throws Exception {
        // Positions 4, 5, 2 and 0 are Apps, Games, My State and Home, in the tab order checked
        // above.
        waitFor(() -> find(page(4), "Social") != null);
        waitFor(() -> find(page(5), "motorush") != null);
        waitFor(() -> find(page(2), "Prajavani") != null);
        waitFor(() -> find(page(0), "Monsoon reaches Kerala early") != null);
    }

    @Test
    public void freshInstallIsValidatedOnceTheTokenIsReady() throws Exception {
        TopicSyncManager.getInstance().onTokenRefreshed();
        // Passes once the settings hold a positive app id after the token refresh.
        waitFor(() -> AppSettings.getInstance(activity).getAppId() > 0);
    }

    @Test
    public void aStateChosenAgainComesBackToTheMainScreenAndRebuildsItsPages() throws Exception {
        // Confirms the first state's page is loaded before switching, so the later wait sees a
        // real change.
        waitFor(() -> find(page(2), "Prajavani") != null);
        SelectStateActivity chooser = Robolectric.buildActivity(SelectStateActivity.class).setup().get();
        ListView states = chooser.findViewById(R.id.stateList);
        // Each row is built through the adapter with a null convertView, rather than read from the
        // list's laid-out children. Every row whose tree holds the state name gets clicked.
        for (int i = 0; i < states.getAdapter().getCount(); i++) {
            View row = states.getAdapter().getView(i, null, states);
            if (find(row, "Andhra Pradesh") != null) row.performClick();
        }
        chooser.findViewById(R.id.continueButton).performClick();
        Intent toMain = shadowOf(chooser).getNextStartedActivity();
        // Requires single-task launch mode, which is why delivering the intent to the running
        // activity through newIntent stands in for the real relaunch.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().getActivityInfo(toMain.getComponent(), 0).launchMode);
        controller.newIntent(toMain);
        // Page 2 is rebuilt with the newly chosen state's items.
        waitFor(() -> find(page(2), "Eenadu") != null);
    }

    @Test
    public void categoryTabShowsItsItemsAndNews() throws Exception {
        // Position 10 is Sports.
        waitFor(() -> find(page(10), "Cricket") != null);
        // Either headline satisfies the wait.
        waitFor(() -> find(page(10), "Hockey team reaches the final") != null || find(page(10), "India win the series 3-1") != null);
    }

    @Test
    public void channelsPlayTheirOwnVideos() throws Exception {
        waitFor(() -> find(page(6), "Tech Talk") != null);
        ((View) find(page(6), "Tech Talk").getParent()).performClick();
        assertEquals("https://www.youtube.com/embed/review01", played());
        // Position 7 is Regional. A language is picked and confirmed before its channels load.
        page(7).findViewById(R.id.hindi).performClick();
        find(page(7), "Proceed").performClick();
        waitFor(() -> find(page(7), "Hindi Comedy") != null);
        ((View) find(page(7), "Hindi Comedy").getParent()).performClick();
        assertEquals("https://www.youtube.com/embed/office01", played());
    }

    /**
     * A one-element array lets the lambda store the started intent. The null check ahead of the
     * read stops later polls from taking a second activity off the queue. The intent is read from
     * the application's shadow, then a player activity is built from it and its WebView's last URL
     * is returned.
     */
    private String played() throws Exception {
        Intent[] player = new Intent[1];
        waitFor(() -> player[0] != null || (player[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, player[0]).setup().get();
        return shadowOf((WebView) screen.findViewById(R.id.video_player_view)).getLastLoadedUrl();
    }

    @Test
    public void homeNewsStoryAndTheNextOneOpenTheirArticles() throws Exception {
        waitFor(() -> find(page(0), "Flights resume after fog") != null);
        ((View) find(page(0), "Flights resume after fog").getParent()).performClick();
        WebViewPagerActivity reader = Robolectric.buildActivity(WebViewPagerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = reader.findViewById(R.id.my_pager);
        String article = "http://bs.publicvibe.com/redirect.php?postId=";
        // The tapped story's article loads on the reader's opening page, with the post id appended
        // to the shared base.
        assertEquals(article + "pv11", shadowOf(webView(reader, pager.getCurrentItem())).getLastLoadedUrl());
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // Idling after the page change lets the next fragment create its WebView and load before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(article + "pv12", shadowOf(webView(reader, pager.getCurrentItem())).getLastLoadedUrl());

        // two pages on and back again: the page whose view the pager let go loads its article again
        int read = pager.getCurrentItem();
        // Visits read+1, read+2, read+1 and read in turn, for example pages 2, 3, 2 and 1 when
        // read is 1. Going two pages away lets the pager drop the view of page read under its
        // default one-page offscreen limit.
        for (int step : new int[]{1, 2, 1, 0}) {
            pager.setCurrentItem(read + step);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(article + "pv12", shadowOf(webView(reader, read)).getLastLoadedUrl());
    }

    /**
     * The reader's WebView is taken as the first child of the fragment's web container.
     */
    private static WebView webView(WebViewPagerActivity reader, int position) {
        return (WebView) ((ViewGroup) reader.getFragmentAt(position).getView().findViewById(R.id.web_container)).getChildAt(0);
    }

    @Test
    public void tappingAppTileOpensItsUrl() {
        ((View) find(page(0), "Flipkart").getParent()).performClick();
        // The tile opens in the current browser tab, whose WebView is the first child of the
        // activity's web container.
        ViewGroup container = activity.findViewById(R.id.web_container);
        WebView webView = (WebView) container.getChildAt(0);
        assertEquals("https://www.flipkart.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pullToRefreshAfterVersionChangeReloadsHomeApps() throws Exception {
        ContentRepository repository = ContentRepository.getInstance(activity);
        // Table versions must be stored before one of them can be copied.
        waitFor(() -> !ContentRepository.loadTableVersions().isEmpty());
        Gson gson = new Gson();
        // Copies the first stored version through a Gson tree and overrides its JSON field
        // brversion with "1", giving an older version that is otherwise identical.
        JsonObject json = gson.toJsonTree(ContentRepository.loadTableVersions().get(0)).getAsJsonObject();
        json.addProperty("brversion", "1");
        VersionBean.TableVersion old = gson.fromJson(json, VersionBean.TableVersion.class);
        // Leaves the older copy as the only stored version.
        repository.clearTableVersions(activity);
        repository.saveTableVersion(old);
        waitFor(() -> !ContentRepository.loadTableVersions().isEmpty() && "1".equals(ContentRepository.loadTableVersions().get(0).getServerBrVersion()));
        SwipeRefreshLayout swipe = page(0).findViewById(R.id.home_swipe_refresh_layout);
        // A synthetic drag from y 10 to y 600, a 590 px pull. The down and move events go through
        // intercept so the layout starts tracking the drag, and the up event ends it in
        // onTouchEvent.
        swipe.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        // The refresh succeeds when the stored version reads "3" again.
        waitFor(() -> !ContentRepository.loadTableVersions().isEmpty() && "3".equals(ContentRepository.loadTableVersions().get(0).getServerBrVersion()));
    }
}
