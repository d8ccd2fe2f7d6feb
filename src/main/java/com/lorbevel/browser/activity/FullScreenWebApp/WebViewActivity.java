/*
 * A WebPageActivity that keeps the "webview_title" title unless "webview_title_update" is true, in
 * which case page titles replace it.
 */
package com.lorbevel.browser.activity.FullScreenWebApp;

import android.webkit.WebView;

public class WebViewActivity extends WebPageActivity {

    @Override
    public void updateTitle(WebView view, String title) {
        if (getIntent().getBooleanExtra("webview_title_update", false)) super.updateTitle(view, title);
    }
}
