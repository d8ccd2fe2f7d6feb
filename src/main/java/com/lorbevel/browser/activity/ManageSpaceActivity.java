/*
 * Lets the user delete the WebView cache, cookies, history and web storage by ticking checkboxes
 * and pressing submit. The submit handler runs a separate clearing call for each ticked box, shows
 * a toast saying whether anything was selected, and then unticks every box. Cancel only unticks
 * them.
 */
package com.lorbevel.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.manager.HistoryManager;
import com.lorbevel.browser.utils.BrowsingDataCleaner;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

public class ManageSpaceActivity extends Activity {

    /**
     * The HistoryManager instance passed to BrowsingDataCleaner.clearHistory.
     */
    HistoryManager settings;
    CheckBox cacheCheckBox;
    CheckBox cookiesCheckBox;
    CheckBox historyCheckBox;
    CheckBox webStorageCheckBox;
    Button submitButton;
    Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        settings = HistoryManager.getInstance(this);

        BrowserApplication.getInstance().registerActivity(this);
        setContentView(R.layout.activity_manage_space);
        cacheCheckBox = (CheckBox) findViewById(R.id.clear_cache);
        cookiesCheckBox = (CheckBox) findViewById(R.id.clear_cookies);
        historyCheckBox = (CheckBox) findViewById(R.id.clear_history);
        webStorageCheckBox = (CheckBox) findViewById(R.id.clear_web_storage);
        submitButton = (Button) findViewById(R.id.clear_submit);
        cancelButton = (Button) findViewById(R.id.clear_cancel);

        // The variant theme is applied only when isPartnerBuild returns true, after the views have
        // been looked up.
        if (NetworkUtils.isPartnerBuild()) {
            NetworkUtils.applyVariantTheme(this);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (cacheCheckBox.isChecked()) {
                    // A temporary WebView is created only to call clearCache(true), which also
                    // deletes disk cache files. That cache is per application, so it covers every
                    // WebView in the app; the WebView is destroyed right after.
                    WebView webView = new WebView(ManageSpaceActivity.this);
                    webView.clearCache(true);
                    webView.destroy();
                }
                if (cookiesCheckBox.isChecked()) {
                    BrowsingDataCleaner.clearCookies(ManageSpaceActivity.this);
                }
                if (historyCheckBox.isChecked()) {
                    BrowsingDataCleaner.clearHistory(ManageSpaceActivity.this, settings);
                }
                if (webStorageCheckBox.isChecked()) {
                    // Deletes all Web Storage data, such as localStorage, for every origin through
                    // the WebStorage singleton.
                    WebStorage.getInstance().deleteAllData();
                }
                // The toast check reads the boxes again, so it must run before they are unticked
                // below. If nothing is ticked, nothing is deleted and only the "Select Items to
                // clear" prompt appears.
                if (cacheCheckBox.isChecked() || cookiesCheckBox.isChecked() || historyCheckBox.isChecked() || webStorageCheckBox.isChecked()) {
                    // At least one item was selected and cleared
                    Toast.makeText(ManageSpaceActivity.this, "Cleared data", Toast.LENGTH_LONG).show();
                } else {
                    // Nothing was selected
                    Toast.makeText(ManageSpaceActivity.this, "Select Items to clear", Toast.LENGTH_LONG).show();
                }

                // Reset the selection after clearing

                cacheCheckBox.setChecked(false);
                cookiesCheckBox.setChecked(false);
                historyCheckBox.setChecked(false);
                webStorageCheckBox.setChecked(false);
            }
        });
        // Cancel clears the ticks only; no data is deleted and the activity stays open.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cacheCheckBox.setChecked(false);
                cookiesCheckBox.setChecked(false);
                historyCheckBox.setChecked(false);
                webStorageCheckBox.setChecked(false);
            }
        });
    }
}
