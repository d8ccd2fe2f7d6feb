/*
 * Robolectric tests for when the app requests and shows ads: banners, interstitials, rewarded ads
 * and native slots, a VAST video in home news, and no ad requests at all with the flags off.
 * start(on) sets the server's ad flags and counts, fetches the table version into latest and
 * stores it, clears the ad manager and the recorded requests, and only then builds the main
 * activity. idle interleaves the database executor with the main looper, and most steps call it
 * before checking anything. show, tab and layout attach and measure fragments so their ad views
 * get laid out. next and closeShownAd find started activities by class.
 */
package com.lorbevel.browser.activity.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorvero.android.ads.api.FullscreenHtmlAdActivity;
import com.dorvero.android.ads.api.VmaxAdView;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.lorbevel.browser.AppDriver;
import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebAppManager;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.activity.QuickAccess.Games.GamesFragment;
import com.lorbevel.browser.activity.QuickAccess.QuickAccessManager;
import com.lorbevel.browser.activity.QuickAccess.Services.QuickServicesFragment;
import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.activity.QuickAccess.home.HomeFragment;
import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.beans.NewsPagerBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.network.NetworkApiClient;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;

import com.myworld.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Set by start(); each test starts with a fresh instance.
     */
    private BrowserMainActivity activity;
    /**
     * Filled by the network callback in start(). It stays null if the request fails, and show()
     * passes it to updateVersions as the new version.
     */
    private VersionBean.TableVersion latest;

    /** The server's ad flags on or off; the app runs with the table version an earlier run stored. */
    private void start(int on) {
        new AppDriver();
        // Every ad flag takes the same value, 1 or 0, as the test asks.
        for (String flag : new String[]{"iad_ads_enable", "native_ads_enable", "banner_ads_enable", "app_ad", "services_ad"})
            AppDriver.server().setTableVersion(flag, on);
        for (String count : new String[]{"iad_vmax_count", "iad_admob_count", "iad_admob_rewarded_count"})
            AppDriver.server().setTableVersion(count, 2);
        AppDriver.server().setTableVersion("iad_vmax_time", 4);
        // A plain activity gives the singletons a context before the main activity exists.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BlueSkyDatabaseHelper.getInstance(host);
        NetworkApiClient.getInstance(host).getTableVersion2(new Callback<VersionBean>() {
            public void onResponse(Call<VersionBean> call, Response<VersionBean> response) { latest = response.body().getTableVersion(); }
            public void onFailure(Call<VersionBean> call, Throwable t) { }
        });
        QuickAccessManager.getInstance(host).fetchTableVersions(null);
        // Retrofit delivers callbacks on the Android main thread, so idling lets onResponse set
        // latest before it is saved below.
        idle(1);
        ContentRepository.getInstance(host).saveTableVersion(latest);
        idle(1);
        // Resetting here keeps ads and requests made during this setup out of what the test later
        // counts.
        AdManager.release();
        AdServer.requests.clear();
        activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        idle(1);
    }

    /**
     * Runs 30 rounds. Each blocks until an empty task on the database executor has run, sleeps 20
     * ms, then advances the looper by seconds*1000/30 ms. Integer division makes idle(1) advance
     * 33 ms per round, 990 ms in all, and idle(5) 166 ms per round, 4980 ms. Any failure of the
     * task or the sleep is rethrown as IllegalStateException.
     */
    private static void idle(long seconds) {
        for (int i = 0; i < 30; i++) {
            try {
                BlueSkyDatabaseHelper.getExecutor().submit(() -> { }).get();
                Thread.sleep(20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 / 30));
        }
    }

    /**
     * The bound lets one argument be added in a fragment transaction and also receive version
     * calls.
     */
    private <F extends Fragment & QuickAccessView> View show(F tab) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Runs the add at once, so the fragment's view exists before the version calls.
        activity.getSupportFragmentManager().executePendingTransactions();
        tab.resetVersion();
        // Passes a blank table version as the old one and latest as the new one.
        tab.updateVersions(new VersionBean.TableVersion(), latest);
        idle(1);
        View root = tab.getView();
        // A 5000 px tall exact measure lets long lists lay out rows far below a phone's height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return root;
    }

    private static List<VmaxAdView> filledAds(View view, List<VmaxAdView> out) {
        // Only an ad view that has at least one child counts as filled. The search still descends
        // into it, so a filled ad view nested inside another would also count.
        if (view instanceof VmaxAdView && ((VmaxAdView) view).getChildCount() > 0) out.add((VmaxAdView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) filledAds(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /**
     * Takes started activities off the queue and drops every one of another class until a match is
     * found. It returns null when the queue runs out, and the dropped intents are lost to later
     * calls.
     */
    private Intent next(Class<? extends Activity> cls) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(cls.getName())) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    /** The next full-screen AdMob ad, if one was shown: it is closed as a user would. */
    private boolean closeShownAd(Class<AdActivity> adActivity) {
        Intent next = next(adActivity);
        if (next == null) return false;
        // Runs the ad activity through its whole lifecycle to destruction. A false result means no
        // such activity started since the queue was last read.
        Robolectric.buildActivity(adActivity, next).setup().pause().stop().destroy();
        idle(1);
        return true;
    }

    /** A game is closed as a user would, with back. */
    private static void closeGame(Intent game) {
        org.robolectric.android.controller.ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, game).setup();
        // Back is pressed before the lifecycle ends, as a user leaving the game would.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idle(1);
    }

    /**
     * Opens the news reader with a one-story list under the extras it reads, starting at position
     * 0, then closes it.
     */
    private void readNews() {
        NewsPagerBean news = new NewsPagerBean();
        news.setURL("https://news.example/1");
        news.setTitle("News");
        ArrayList<NewsPagerBean> list = new ArrayList<>(List.of(news));
        Bundle bundle = new Bundle();
        bundle.putSerializable("webview_pager_data", list);
        bundle.putInt("newsPosition", 0);
        Robolectric.buildActivity(WebViewPagerActivity.class, new Intent().putExtra("BUNDLE", bundle)).setup().pause().stop().destroy();
        idle(1);
    }

    private static View tap(View root, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches labels that contain the text,
        // ignoring case. The raw cast is only there to fit the ArrayList parameter.
        root.findViewsWithText((ArrayList<View>) (List) found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is used, and get(0) throws when nothing matched.
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        return view;
    }

    @Test
    public void admobBannerInThePlayerInterstitialInTheNewsReaderRewardedVideoInGamesAndOnClosingAGameKeepTheInterval() throws Exception {
        start(1);
        show(new HomeFragment());
        AdView banner = com.lorbevel.browser.activity.ads.admob.AdManager.getInstance().getBannerView();
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("VIDEO_URL", "https://videos.example/1")).setup();
        idle(1);
        // The banner view from the app's ad manager ends up attached inside the video player's
        // window.
        assertTrue(banner.isAttachedToWindow());
        // Marks an ad as just shown, so the reader opened at once must show none. After the 4000
        // ms sleep the next read shows one.
        AdIntervalGate.markShown();
        readNews();
        assertTrue(!closeShownAd(AdActivity.class));
        Thread.sleep(4000);
        readNews();
        assertTrue(closeShownAd(AdActivity.class));
        View games = show(new GamesFragment());
        // The first tap on the game opens it with no ad. A second tap after the wait brings the
        // full-screen ad.
        tap(games, "sudoku");
        Intent game = next(WebViewActivity.class);
        assertTrue(!closeShownAd(AdActivity.class));
        Thread.sleep(4000);
        tap(games, "sudoku");
        assertTrue(closeShownAd(AdActivity.class));
        closeGame(game);
        assertTrue(!closeShownAd(AdActivity.class));
        Thread.sleep(4000);
        // The same game intent is closed again after the wait; only this second close brings an
        // ad.
        closeGame(game);
        assertTrue(closeShownAd(AdActivity.class));
    }

    /** The main screen's tab at this position, as the user swipes to it. */
    private View tab(int position) {
        ((ViewPager) activity.findViewById(R.id.quick_access_pager)).setCurrentItem(position);
        // Gives the newly selected page time to load, then lays out the whole window so its ad
        // slots are measured.
        idle(2);
        layout(activity.getWindow().getDecorView());
        return activity.getQuickAccessAdapter().getFragment(position).getView();
    }

    private static View layout(View root) {
        // Measures the root at an exact 1080 by 1920 px and lays it out at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    @Test
    public void vmaxNativeAdsFillTheAppsAndServicesSlots() {
        start(1);
        idle(5);
        // Exactly one native ad is filled on position 4, the Apps tab.
        assertEquals(1, filledAds(tab(4), new ArrayList<>()).size());
        QuickAccessManager.getInstance(activity).checkCampaign();
        idle(1);
        View services = show(new QuickServicesFragment());
        ViewPager carousel = services.findViewById(R.id.imageViewPager);
        // Moves the services carousel to its last page before counting filled ads.
        carousel.setCurrentItem(carousel.getAdapter().getCount() - 1);
        idle(1);
        assertEquals(1, filledAds(services, new ArrayList<>()).size());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void withPublicVibeChosenInDebugSettingsTheHomeNewsPlaysTheVastVideoAndShowsTheInfeedAd() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start();
        // Steps through onboarding by tapping each label in turn, settling after every tap.
        for (String step : "Get Started|India|Continue|Delhi NCR Region|Continue".split("\\|")) {
            driver.tap(step);
            driver.settle();
        }
        driver.menu("Settings");
        driver.tap("Debug settings");
        driver.id("enabledebugNewsOption");
        driver.id("enableNewsOptionImage");
        // Backs out of the settings, kills the app and launches it again, so the news option
        // chosen above is in force on a fresh start.
        driver.back();
        driver.back();
        driver.back();
        driver.kill();
        driver.launch();
        // Settles up to 5 times, stopping early once the completion tracking request is recorded.
        for (int i = 0; i < 5 && !AdServer.requests.contains("/track?vast=complete"); i++) driver.settle();
        // containsAll checks that every tracking request was made but not their order. The full
        // request list is the failure message.
        assertTrue(AdServer.requests.toString(), AdServer.requests.containsAll(List.of("/ad?adspot=vast&ux=native", "/track?vast=impression",
                "/track?vast=start", "/track?vast=firstQuartile", "/track?vast=midpoint", "/track?vast=thirdQuartile", "/track?vast=complete")));
        assertTrue(driver.texts().contains("Dorvero Travel"));
    }

    @Test
    public void vmaxInterstitialOnOpeningFacebookOpensItOnClose() throws Exception {
        start(1);
        // Tapping Social on the Apps tab opens a dialog, which is laid out before its app tile is
        // tapped.
        tap(tab(4), "Social");
        idle(1);
        View facebook = tap(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "Facebook");
        idle(1);
        // The first open goes straight to the app's web view with no ad.
        assertEquals("https://m.facebook.com/", next(WebAppManager.class).getStringExtra("webview_url"));
        Thread.sleep(4000);
        facebook.performClick();
        idle(1);
        // After the 4000 ms wait, the same tile shows a full-screen ad first, and the app must not
        // open until it closes.
        Intent ad = next(FullscreenHtmlAdActivity.class);
        assertNull(next(WebAppManager.class));
        // Pressing back on the ad closes it, and only then does the app open.
        Robolectric.buildActivity(FullscreenHtmlAdActivity.class, ad).setup().get().onBackPressed();
        idle(1);
        assertEquals("https://m.facebook.com/", next(WebAppManager.class).getStringExtra("webview_url"));
    }

    @Test
    public void withTheFlagsOffNoAdIsRequested() {
        start(0);
        show(new HomeFragment());
        idle(2);
        // With the flags off, no banner view is created.
        assertNull(com.lorbevel.browser.activity.ads.admob.AdManager.getInstance().getBannerView());
        activity.openUrl("https://app.example/", "App", null, 1, 0, 0, 0, 0);
        assertEquals("https://app.example/", next(WebAppManager.class).getStringExtra("webview_url"));
        // Any recorded request starting with /ad? fails the test, and the request itself is the
        // failure message.
        for (String request : AdServer.requests) assertTrue(request, !request.startsWith("/ad?"));
    }
}
