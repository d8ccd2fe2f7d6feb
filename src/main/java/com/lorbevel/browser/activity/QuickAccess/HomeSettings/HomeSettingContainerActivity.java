/*
 * Hosts a single settings screen chosen by the "FRAGMENT TAG" extra: "Clear", "Debug" or "About"
 * each load their fragment into the container and push it onto the back stack. The header's back
 * area and the system back button share one path, onBackPressed, which ends the activity once the
 * fragment stack is used up. setHeaderTitle lets other code change the header text.
 */
package com.lorbevel.browser.activity.QuickAccess.HomeSettings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.Settings.AboutFragment;
import com.lorbevel.browser.activity.Settings.ClearDataFragment;
import com.lorbevel.browser.activity.Settings.DebugSettingsFragment;
import com.myworld.browser.R;

public class HomeSettingContainerActivity extends AppCompatActivity {
    
    private TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_setting_container);
    
        titleView = findViewById(R.id.home_settings_container_title);
        
        LinearLayout backLayout = findViewById(R.id.home_settings_container_back_layout);
        
        // A missing extra makes the String switch throw NullPointerException, and a tag that
        // matches no case leaves the container empty.
        String fragmentTag = getIntent().getStringExtra("FRAGMENT TAG");
        
        switch (fragmentTag) {
            case "Clear":
            {
                ClearDataFragment clearDataFragment = new ClearDataFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.home_settings_container, clearDataFragment);
                fragmentTransaction.addToBackStack("Clear History Settings");
                // commitAllowingStateLoss commits even after state has been saved, at the cost of
                // the transaction possibly being lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }
            case "Debug":
            {
                DebugSettingsFragment debugSettingsFragment = new DebugSettingsFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.home_settings_container, debugSettingsFragment);
                fragmentTransaction.addToBackStack("Debug Settings");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }
            case "About":
            {
                AboutFragment aboutFragment = new AboutFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.home_settings_container, aboutFragment);
                fragmentTransaction.addToBackStack("About Settings");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }
        }
    
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        
    }
    
    public final void setHeaderTitle(String title) {
        titleView.setText(title);
    }
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed first pops one back-stack entry, or finishes the activity when there
        // is none, so the count below is read after that pop. From the single entry added in
        // onCreate, the count drops to 0 and the else branch calls super again, which closes the
        // activity; from 2 entries it drops to 1 and finish() runs.
        super.onBackPressed();
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        
        if (backStackCount == 1) {
            
            finish();
        }
        else if (backStackCount > 1) {
            fragmentManager.popBackStack();
        }
        else {
            super.onBackPressed();
        }
    }
}
