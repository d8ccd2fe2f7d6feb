/*
 * Tests the screens reached from the main screen's menus, namely settings, home settings and
 * language choice, plus the manage-space screen the manifest names. setUp marks first run as done
 * and then starts the app, so start lands on BrowserMainActivity; it also adds one history entry
 * for the clearing tests to remove. menu presses the menu button and picks an item, and choose
 * works a list dialog. Results that appear later are awaited by polling up to 50 times at 100 ms.
 */
package com.lorbevel.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.LanguageActivity;
import com.lorbevel.browser.activity.QuickAccess.QuickAccessTabsTest;
import com.lorbevel.browser.activity.QuickAccess.HomeSettings.HomeSettingContainerActivity;
import com.lorbevel.browser.activity.QuickAccess.HomeSettings.HomeSettingsActivity;
import com.lorbevel.browser.activity.Settings.SettingsActivity;
import com.lorbevel.browser.manager.HistoryManager;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppDriver driver;
    private BrowserMainActivity main;
    private AppSettings settings;

    @Before
    public void setUp() {
        driver = new AppDriver();
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Must run before start, which otherwise opens the first-run screens.
        settings.markFirstTimeUsed();
        main = (BrowserMainActivity) driver.start();
        HistoryManager.getInstance(main).addHistory("http://example.com/", "Example Domain");
    }

    // the main screen's menu button opens its options menu, where the item is picked
    private Activity menu(Activity activity, int item) {
        activity.findViewById(R.id.menu_button).performClick();
        // The item must be visible before the click, so an item hidden in this menu fails the test
        // here.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(item).isVisible());
        shadowOf(activity).clickMenuItem(item);
        return driver.follow();
    }

    private void choose(String setting, String option) {
        driver.tap(setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // Each row is built with the list as parent and clicked if its stateText equals the
        // option; with no match nothing is clicked, yet the dialog is still saved.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.stateText)).getText().toString().equals(option)) row.performClick();
        }
        dialog.findViewById(R.id.stateSave).performClick();
    }

    @Test
    public void clearHistoryFromSettingsEmptiesIt() throws Exception {
        assertTrue(menu(main, R.id.menu_settings) instanceof SettingsActivity);
        driver.tap("Clear browsing data");
        driver.tap("Clear history");
        SitesTest.confirm();
        // Polls up to 50 times at 100 ms, about 5 s, until the history is empty; the assertion
        // below fails if it never empties.
        for (int i = 0; i < 50 && !HistoryManager.getInstance(main).getHistories().isEmpty(); i++) Thread.sleep(100);
        assertEquals(0, HistoryManager.getInstance(main).getHistories().size());
    }

    @Test
    public void debugSettingsToggleOpenTheProfilerAndApplyToANewTab() {
        SettingsActivity activity = (SettingsActivity) menu(main, R.id.menu_settings);
        driver.tap("Debug settings");
        // Opening debug settings shows the quick access URL pointing at the stub server's base
        // URL.
        assertEquals(AppDriver.server().baseUrl(), settings.getQuickAccessUrl());
        activity.findViewById(R.id.enableBlockImage).performClick();
        assertTrue(settings.isBlockImages());
        driver.tap("User profiler");
        assertEquals("User Profiler", ((TextView) activity.findViewById(R.id.settings_title)).getText().toString());
        // Back returns from the profiler to debug settings, where one click turns JavaScript off.
        activity.onBackPressed();
        activity.findViewById(R.id.enableJavaScript).performClick();
        // A tab made through the switcher after both changes shows that they apply to tabs created
        // later.
        main.findViewById(R.id.tab_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.new_tab).performClick();
        WebSettings tab = main.getTabManager().getCurrentTab().getWebView().getSettings();
        assertFalse(tab.getJavaScriptEnabled());
        assertTrue(tab.getBlockNetworkImage());
    }

    @Test
    public void homeSettingsOpenAboutAndSetASkinOnTheHome() {
        HomeSettingsActivity home = (HomeSettingsActivity) menu(main, R.id.menu_home_settings);
        assertTrue(driver.tap("About") instanceof HomeSettingContainerActivity);
        assertTrue(driver.texts().contains("About"));
        assertTrue(driver.texts().contains("Browser 3.0.1"));

        ((TabLayout) home.findViewById(R.id.home_settings_tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) home.findViewById(R.id.skin_RecyclerView)).getChildAt(3).performClick();
        // The fourth skin in the list, child 3, is pic2; setting it stores that drawable in the
        // settings.
        home.findViewById(R.id.skin_set_Button).performClick();
        assertEquals(R.drawable.pic2, settings.getSkinBackground());
        // Robolectric does not deliver activity results, so the home settings' result code and
        // intent are handed back to main against the intent it started.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent, shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());
        // The top-left pixel of main_container's background must match pic2's, showing that the
        // result applied the skin.
        assertEquals(((BitmapDrawable) main.getDrawable(R.drawable.pic2)).getBitmap().getPixel(0, 0), ((BitmapDrawable) main.findViewById(R.id.main_container).getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void videoLanguageChangeIsSentToTheServerAndKept() throws Exception {
        menu(main, R.id.menu_settings);
        assertTrue(driver.tap("Language") instanceof LanguageActivity);
        choose("Video language", "Bengali");
        // The server's received log is polled for up to about 5 s; the (?s) pattern below lets
        // Bengali appear on any later line.
        for (int i = 0; i < 50 && !String.join("\n", AppDriver.server().received()).contains("changeVideoLanguage"); i++) Thread.sleep(100);
        assertTrue(String.join("\n", AppDriver.server().received()).matches("(?s).*changeVideoLanguage.*Bengali.*"));
        assertEquals("Bengali", settings.getVideoLanguage());
        assertTrue(driver.follow() instanceof LanguageActivity && driver.texts().contains("Bengali"));
    }

    @Test
    public void newsLanguageChangeRebuildsTheNewsInThatLanguageWhenTheMainScreenResumes() throws Exception {
        // The English headline must show in the news tab first, so the later Hindi one proves a
        // rebuild.
        QuickAccessTabsTest.waitFor(() -> newsTabShows("Monsoon reaches Kerala early"));
        menu(main, R.id.menu_settings);
        driver.tap("Language");
        choose("News language", "Hindi");
        assertTrue(settings.isChangeNewsLanguage());
        // Two backs return to main, whose resume clears the change flag and rebuilds the news in
        // Hindi.
        assertTrue(driver.back() instanceof SettingsActivity);
        assertTrue(driver.back() == main);
        assertFalse(settings.isChangeNewsLanguage());
        QuickAccessTabsTest.waitFor(() -> newsTabShows("मानसून समय से पहले केरल पहुंचा"));
    }

    private boolean newsTabShows(String title) {
        // The count check keeps getFragment(1) from being asked for a news page that is not there
        // yet.
        return main.getQuickAccessAdapter().getCount() > 1 && QuickAccessTabsTest.find(main.getQuickAccessAdapter().getFragment(1).getView(), title) != null;
    }

    @Test
    public void manageSpaceClearsTheCheckedData() throws Exception {
        CookieManager.getInstance().setCookie("http://example.com/", "a=b");
        // The manage-space activity is the class the manifest names, loaded by reflection and
        // built directly.
        Class<?> cls = Class.forName(main.getApplicationInfo().manageSpaceActivityName);
        Activity manage = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
        ((CheckBox) manage.findViewById(R.id.clear_cookies)).setChecked(true);
        ((CheckBox) manage.findViewById(R.id.clear_history)).setChecked(true);
        // With cookies and history both checked, submit must remove the cookie set above and the
        // history entry from setUp.
        manage.findViewById(R.id.clear_submit).performClick();
        assertNull(CookieManager.getInstance().getCookie("http://example.com/"));
        assertEquals(0, HistoryManager.getInstance(main).getHistories().size());
    }
}
