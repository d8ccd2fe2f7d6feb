/*
 * Robolectric tests of the news tab, its swipe reader and the "More" topic reached from
 * onboarding. openNewsTab stores the news option and language, adds a NewsParentFragment to a bare
 * FragmentActivity, lays the window out at 1080×1920 and waits until the first NewsTopicFragment
 * page lists stories. await idles the main looper and sleeps until a condition holds or 5 seconds
 * pass, which lets loads on other threads post their results. drag sends a down, two moves and an
 * up, which the tests use both for pull-to-refresh and for swiping reader pages.
 */
package com.lorbevel.browser.activity.QuickAccess.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbevel.browser.AppDriver;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Settings come from the shared application instance, so values stored by openNewsTab are what
     * the news fragments read.
     */
    private final AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
    private FragmentActivity host;
    private NewsParentFragment tab;

    private NewsTopicFragment openNewsTab(String option, String language) {
        settings.setNewsOption(option);
        settings.setNewsLanguage(language);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab = new NewsParentFragment();
        // Committed at once so the fragment's views exist before the forced layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNowAllowingStateLoss();
        layout(host);
        await(() -> titles(firstPage()).size() > 0);
        return firstPage();
    }

    private NewsTopicFragment firstPage() {
        // The first child fragment of the tab is taken as the page for the first topic.
        return (NewsTopicFragment) tab.getChildFragmentManager().getFragments().get(0);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact specs force the window to 1080×1920 so list rows are laid out and getChildAt can
        // reach them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Fails once the 5-second limit passes while the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    private static List<String> titles(NewsTopicFragment page) {
        List<String> titles = new ArrayList<>();
        // The adapter mixes item kinds; only NewsDataBean entries add a title.
        for (Object item : page.newsAdapter.items) {
            if (item instanceof NewsDataBean) titles.add(((NewsDataBean) item).getTitle());
        }
        return titles;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // All four events share down time t, 50 ms apart; e.g. 300 to 900 moves by 300 px and then
        // 600 px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static View page(WebViewPagerActivity reader, int position) {
        return reader.getFragmentAt(position).getView();
    }

    @Test
    public void newsTabListsTheLanguageAndSectionPagesOnScrollAndRefreshes() {
        NewsTopicFragment page = openNewsTab("np", "English");
        List<String> titles = titles(page);
        // The first load holds 20 stories for the language; the hockey story is left out of this
        // list.
        assertEquals(20, titles.size());
        assertTrue(titles.contains("Parliament passes the data bill"));
        assertTrue(!titles.contains("Hockey team reaches the final"));

        layout(host);
        // Scrolling far past the end loads the next page, 21 stories, with the first 20 unchanged,
        // so the new page is appended.
        page.recyclerView.scrollBy(0, 100000);
        await(() -> titles(page).size() == 21);
        assertEquals(titles, titles(page).subList(0, 20));

        // Back at the top and laid out again, a 600 px downward pull starts a refresh; once it
        // ends the list is the same.
        page.recyclerView.scrollToPosition(0);
        layout(host);
        drag(page.swipeRefreshLayout, 540, 300, 540, 900);
        assertTrue(page.swipeRefreshLayout.isRefreshing());
        await(() -> !page.swipeRefreshLayout.isRefreshing());
        assertEquals(titles, titles(page));
    }

    @Test
    public void changingTheLanguageReloadsTheNews() {
        NewsTopicFragment page = openNewsTab("np", "English");
        page.languageButton.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog.findViewById(R.id.listView);
        // The row at position 3 is clicked; the later assert expects it to be Hindi.
        list.getAdapter().getView(3, null, list).findViewById(R.id.itemText).performClick();
        dialog.findViewById(R.id.stateSave).performClick();
        // firstPage() is read again on each check, so the wait still holds if the reload replaces
        // the page fragment.
        await(() -> titles(firstPage()).contains("संसद ने डेटा विधेयक पारित किया"));
        assertEquals("Hindi", settings.getNewsLanguage());
        assertTrue(!titles(firstPage()).contains("Parliament passes the data bill"));
    }

    @Test
    public void tappingACardOpensTheSwipeReaderOnItAndSwipingMovesToTheNext() {
        NewsTopicFragment page = openNewsTab("pv", "English");
        List<String> titles = titles(page);
        // Tapping the second card starts the reader; the started intent is replayed into a built
        // activity.
        page.recyclerView.getChildAt(1).performClick();
        WebViewPagerActivity reader = Robolectric.buildActivity(WebViewPagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        layout(reader);
        ViewPager pager = reader.findViewById(R.id.my_pager);
        // The reader opens on the tapped story, index 1, with its title in the page's url_bar.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(titles.get(1), ((TextView) page(reader, 1).findViewById(R.id.url_bar)).getText().toString());

        // An 800 px right-to-left drag moves the pager to index 2, whose WebView loads the public
        // vibe address plus that story's id.
        drag(pager, 900, 900, 100, 900);
        assertEquals(2, pager.getCurrentItem());
        View next = page(reader, 2);
        assertEquals(titles.get(2), ((TextView) next.findViewById(R.id.url_bar)).getText().toString());
        WebView web = (WebView) ((ViewGroup) next.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals(settings.getPublicVibeUrl() + "pv12", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPageInTheReaderAskingForAFileWaitsForTheChoosersResult() {
        openNewsTab("pv", "English").recyclerView.getChildAt(1).performClick();
        WebViewPagerActivity reader = Robolectric.buildActivity(WebViewPagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        layout(reader);
        WebView web = (WebView) ((ViewGroup) page(reader, 1).findViewById(R.id.web_container)).getChildAt(0);
        List<Uri[]> picked = new ArrayList<>();
        // picked::add acts as the chooser's callback; nothing is delivered yet, and the reader is
        // expected to have started a chooser for result with request code 1005.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picked.isEmpty());
        assertEquals(1005, shadowOf(reader).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aStoryFromDaysAgoIsLabelledInDays() {
        NewsTopicFragment page = openNewsTab("pv", "English");
        TextView age = page.recyclerView.getChildAt(0).findViewById(R.id.card_publishDate);
        // The label is "- " then a number and " day".
        assertTrue(age.getText().toString().matches("- \\d+ day"));
    }

    @Test
    public void aMoreTopicWithoutStoriesSaysSoAndOneWithStoriesListsThem() {
        driver.start();
        // Taps through onboarding and the News tab to its More section, letting each step settle.
        for (String step : "Get Started|India|Continue|Delhi NCR Region|Continue|News|More".split("\\|")) {
            driver.tap(step);
            driver.settle();
        }
        // Called once to discard any toast left by the walk-through, so the next call reports only
        // one raised by tapping Entertainment.
        driver.newToast();
        driver.tap("Entertainment");
        driver.settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.news_topic_empty), driver.newToast());
        driver.back();
        driver.tap("Technology");
        driver.settle();
        assertTrue(driver.texts().contains("Chip plant opens in Gujarat"));
        // A topic with stories lists them and raises no toast.
        assertNull(driver.newToast());
    }
}
