/*
 * Methods through which a page's host receives events and finished loads and is asked to reload,
 * close or load a url; onUiEvent can answer through a ResultCallback.
 */
package com.lorbevel.browser.callbacks;

import android.webkit.WebView;

import com.lorbevel.browser.callback.ResultCallback;

import java.util.Map;

public interface PagerActionHandler {

    void onFragmentEvent(int event);

    void onPageFinished(WebView view, String url);

    void onReloadRequested();

    void onClosePage();

    void loadUrl(String url);

    void onUiEvent(int event, boolean enabled, ResultCallback callback, Map<String, Object> params);
}
