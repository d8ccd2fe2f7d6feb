/*
 * Welcome screen whose start button opens SelectCountryActivity and then finishes itself, so going
 * back from the country screen does not return to this one.
 */
package com.lorbevel.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.myworld.browser.R;

public class FirstTimeUsersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time_users);
        findViewById(R.id.getStartedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstTimeUsersActivity.this, SelectCountryActivity.class));
                finish();
            }
        });
    }
}
