/*
 * A plain WebView subclass with only the XML-inflation constructor, so layouts can declare it by
 * class name.
 */
package com.lorbevel.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomAdWebView extends WebView {

    public CustomAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
