/*
 * Namespace for the listener that AdWebViewClient notifies on page load and link taps.
 */
package com.dorvero.android.ads.common;

public interface WebViewCallbacks {

    interface WebViewEventListener {
        void onWVLoaded();

        void didWebViewInteract();
    }
}
