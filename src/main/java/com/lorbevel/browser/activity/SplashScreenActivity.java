/*
 * Routes launch: when AppSettings reports a first-time user, FirstTimeUsersActivity opens;
 * otherwise BrowserMainActivity opens. The splash then finishes, so Back does not return to it.
 */
package com.lorbevel.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorbevel.browser.settings.AppSettings;

public class SplashScreenActivity extends AppCompatActivity {
    private AppSettings settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppSettings.getInstance(this);
        Intent intent;
        if (settings.isFirstTimeUsers()) {
            intent = new Intent(this, FirstTimeUsersActivity.class);
        } else {
            intent = new Intent(this, BrowserMainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
