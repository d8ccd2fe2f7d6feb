/*
 * WebViewClient for ad pages that reports the first finished page load and hands every link tap to
 * an external app.
 */
package com.dorvero.android.ads.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvero.android.ads.api.AdConfig;

public class AdWebViewClient extends WebViewClient {

    private final WebViewCallbacks.WebViewEventListener listener;
    private AdConfig adConfig;
    /**
     * Makes onWVLoaded fire once per load; prepareForLoad resets it before new content is loaded.
     */
    private boolean loaded;

    public AdWebViewClient(WebViewCallbacks.WebViewEventListener listener) {
        this.listener = listener;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void prepareForLoad() {
        loaded = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!loaded) {
            loaded = true;
            listener.onWVLoaded();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation counts as an interaction and is opened outside the WebView. Returning
        // true stops the WebView loading it itself, even when no app can open the link.
        listener.didWebViewInteract();
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no installed app handles this link
        }
        return true;
    }
}
