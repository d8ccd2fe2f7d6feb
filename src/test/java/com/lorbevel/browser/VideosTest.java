/*
 * Robolectric tests of the video tabs that the main activity shows after a language is chosen,
 * with titles from the server returned by AppDriver.server(). open marks first use, starts the
 * main activity, shows a new VideoTabsFragment and lets the driver follow to it. waitFor polls the
 * visible texts for up to about 5 seconds, following the driver between checks, and its failure
 * message lists what was on screen. chooseHindi picks Hindi in the language prompt and waits for a
 * Hindi title, and the tests start from that state to check the tabs, a regional language change,
 * the player and the offline panel.
 */
package com.lorbevel.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.QuickAccess.Videos.VideoTabsFragment;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and activity.
     */
    private final AppDriver driver = new AppDriver();
    private final Context app = RuntimeEnvironment.getApplication();
    private BrowserMainActivity activity;

    private void open() {
        AppSettings.getInstance(app).markFirstTimeUsed();
        activity = (BrowserMainActivity) driver.start();
        activity.showFragment(new VideoTabsFragment());
        driver.follow();
    }

    private void waitFor(String text) throws InterruptedException {
        // At most 100 checks 50 ms apart, about 5 seconds, ending early once the text shows.
        for (int i = 0; i < 100 && !driver.texts().contains(text); i++) {
            Thread.sleep(50);
            driver.follow();
        }
        assertTrue(text + " in " + driver.texts(), driver.texts().contains(text));
    }

    private void chooseHindi() throws InterruptedException {
        open();
        activity.findViewById(R.id.hindi).performClick();
        driver.tap("Proceed");
        // "Bollywood Hits" appears only for Hindi, so reaching it shows the chosen language was
        // applied.
        waitFor("Bollywood Hits");
    }

    @Test
    public void bothTabsShowTheServersVideosForTheChosenLanguage() throws Exception {
        chooseHindi();
        assertFalse(driver.texts().contains("Kollywood Songs"));
        // The pick is stored in settings as the language name "Hindi".
        assertEquals("Hindi", AppSettings.getInstance(app).getVideoLanguage());
        // The Channels tab loads its own list, waited for like the first tab.
        driver.tap("Channels");
        waitFor("Top Goals");
    }

    @Test
    public void languageChangeReloadsTheRegionalVideos() throws Exception {
        chooseHindi();
        activity.findViewById(R.id.regional_langauge_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built straight from the adapter instead of read from the list, so every
            // position can be reached without layout; only the row whose stateText reads Tamil
            // gets its itemText clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.stateText)).getText().equals("Tamil")) {
                row.findViewById(R.id.itemText).performClick();
            }
        }
        // Saving applies the choice; the Tamil title must appear and the Hindi one must go.
        dialog.findViewById(R.id.stateSave).performClick();
        waitFor("Kollywood Songs");
        assertFalse(driver.texts().contains("Bollywood Hits"));
    }

    @Test
    public void videoOpensInThePlayer() throws Exception {
        chooseHindi();
        // tap returns the screen now in front, which must be the player, and its WebView loads the
        // video's embed address.
        assertTrue(driver.tap("Bollywood Hits") instanceof VideoPlayerActivity);
        WebView player = driver.current().findViewById(R.id.video_player_view);
        assertEquals("https://www.youtube.com/embed/bolly01", shadowOf(player).getLastLoadedUrl());
        assertTrue(driver.texts().contains("Bollywood Hits"));
    }

    @Test
    public void offlinePanelShowsWhileDownAndRetryLoads() throws Exception {
        AppSettings settings = AppSettings.getInstance(app);
        // With a language stored and its setting marked done before open, the tests expect the tab
        // to load without the language prompt.
        settings.setVideoLanguage("Hindi");
        settings.markVideosLanguageSettings();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network and the server stopped, the tab must show Retry and no videos.
        AppDriver.server().stop();
        open();
        assertTrue(driver.texts().contains("Retry"));
        assertFalse(driver.texts().contains("Bollywood Hits"));

        AppDriver.server().start();
        // Server and network are restored before Retry is tapped, so the reload can reach the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        driver.tap("Retry");
        waitFor("Bollywood Hits");
    }
}
