/*
 * A WebView that switches JavaScript on when created; updateWebView copies another view's user
 * agent string so both identify the same way.
 */
package com.lorbevel.browser.view;

import android.content.Context;
import android.webkit.WebView;

public class PopupWebView extends WebView {

    public PopupWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void updateWebView(WebView view) {
        getSettings().setUserAgentString(view.getSettings().getUserAgentString());
    }
}
