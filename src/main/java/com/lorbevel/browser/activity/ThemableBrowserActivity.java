/*
 * Base activity that applies the saved theme before the window is built and recreates itself when
 * the theme or the drawer-tabs setting changes. onCreate injects dependencies when an application
 * instance exists and saves a snapshot of the settings, and onResume compares fresh values against
 * that snapshot. Gaining window focus calls the refresh hook.
 */
package com.lorbevel.browser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

/**
 * An abstract {@link AppCompatActivity} class that handles obtaining basic settings
 * like the theme.
 */
public abstract class ThemableBrowserActivity extends AppCompatActivity {

    AppSettings settings;
    private int theme;
    private String language;
    private int fontSize;
    private boolean tabletLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection is skipped when no application instance is available yet; settings are still
        // read below.
        if (BrowserApplication.getInstance() != null)

            BrowserApplication.getInstance().inject(this);

        settings = AppSettings.getInstance(this);
        theme = settings.getTheme();
        language = settings.getActionBarColor();
        fontSize = settings.getSkinBackground();
        // Passes true on any screen that is not xlarge.
        tabletLayout = settings.isShowTabsInDrawer(!isLargeScreen());
        if (NetworkUtils.isMicromaxVariant()) {
            NetworkUtils.applyVariantTheme(this);
        }
        // setTheme must run before super.onCreate for it to apply. 1 selects the dark theme, 2 the
        // black theme, and any other value keeps the theme declared for the activity.
        if (theme == 1) {
            setTheme(R.style.Theme_DarkTheme);
        } else if (theme == 2) {
            setTheme(R.style.Theme_BlackTheme);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refresh();
        }
    }

    /**
     * A callback for whenever the Activity regains window focus.
     */
    void refresh() {

    }

    /**
     * Recreates the activity if the theme or the tab layout setting
     * changed since it was created.
     */
    @Override
    protected void onResume() {
        super.onResume();

        int theme = settings.getTheme();
        boolean tabletLayout = settings.isShowTabsInDrawer(!isLargeScreen());

        if (theme != this.theme || this.tabletLayout != tabletLayout) {
            recreateActivity();
        }
    }

    final boolean isLargeScreen() {
        // Only XLARGE counts; a LARGE screen returns false.
        return (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    final void recreateActivity() {
        finish();
        // getClass() restarts the concrete subclass, but no intent extras are carried over.
        startActivity(new Intent(this, getClass()));
    }

}
