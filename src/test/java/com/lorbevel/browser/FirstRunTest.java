/*
 * Tests the first-run path through AppDriver taps, from the welcome screen through the country
 * choice and, for India, a state choice, each ending on the main screen with the choices kept in
 * AppSettings.
 */
package com.lorbevel.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.FirstTimeUsersActivity;
import com.lorbevel.browser.activity.SelectCountryActivity;
import com.lorbevel.browser.activity.SelectStateActivity;
import com.lorbevel.browser.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final AppDriver driver = new AppDriver();
    private final AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void startShowsFirstRunThenMainScreenOnceDone() {
        assertTrue(driver.start() instanceof FirstTimeUsersActivity);
        assertTrue(driver.tap("Get Started") instanceof SelectCountryActivity);
        // Once the first-run mark is set, a new driver's start skips the welcome screen and opens
        // the main screen.
        settings.markFirstTimeUsed();
        assertTrue(new AppDriver().start() instanceof BrowserMainActivity);
    }

    @Test
    public void countryOtherThanIndiaGoesToMainScreen() {
        driver.start();
        driver.tap("Get Started");
        driver.tap("Bangladesh");
        // Bangladesh has no state step: Continue goes straight to the main screen, with Bengali
        // set as the language.
        assertTrue(driver.tap("Continue") instanceof BrowserMainActivity);
        assertEquals("Bangladesh", settings.getChangeCountry());
        assertEquals("Bengali", settings.getNewLanguageName());
        assertFalse(settings.isFirstTimeUsers());
        // The state name is only checked after settle, once it reads Bengali.
        driver.settle();
        assertEquals("Bengali", settings.getNewStateName());
    }

    @Test
    public void indiaAsksForStateWhichSetsLanguages() {
        driver.start();
        driver.tap("Get Started");
        driver.tap("India");
        // India adds the state screen, and the state chosen there sets the video language, Telugu
        // here.
        assertTrue(driver.tap("Continue") instanceof SelectStateActivity);
        driver.tap("Andhra Pradesh");
        assertTrue(driver.tap("Continue") instanceof BrowserMainActivity);
        assertEquals("Andhra Pradesh", settings.getNewStateName());
        assertEquals("Telugu", settings.getVideoLanguage());
        assertFalse(settings.isFirstTimeUsers());
    }

    @Test
    public void choosingOdishaSetsOdiaLanguages() {
        driver.start();
        // Same path as above in one loop; Odisha sets both the video and the news language to
        // Odia.
        for (String step : "Get Started|India|Continue|Odisha|Continue".split("\\|")) driver.tap(step);
        assertEquals("Odia", settings.getVideoLanguage());
        assertEquals("Odia", settings.getNewsLanguage());
    }
}
