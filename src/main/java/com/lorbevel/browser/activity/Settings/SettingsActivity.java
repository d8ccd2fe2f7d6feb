/*
 * Settings host that puts GeneralFragment into settings_container and exposes setHeaderTitle, so
 * hosted fragments can change the title text.
 */
package com.lorbevel.browser.activity.Settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.myworld.browser.R;

public class SettingsActivity extends AppCompatActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        titleView = findViewById(R.id.settings_title);
        // Runs on every creation, including recreation, so a new GeneralFragment replaces whatever
        // the container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new GeneralFragment()).commit();
    }

    public final void setHeaderTitle(String title) {
        titleView.setText(title);
    }
}
