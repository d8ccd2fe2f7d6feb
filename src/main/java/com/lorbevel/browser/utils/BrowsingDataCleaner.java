/*
 * clearCookies removes every WebView cookie and flushes the cookie store. clearHistory clears
 * HistoryManager's history and also WebView's saved form data.
 */
package com.lorbevel.browser.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.lorbevel.browser.manager.HistoryManager;

public final class BrowsingDataCleaner {

    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // A null callback means nothing is notified when the removal finishes.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public static void clearHistory(Context context, HistoryManager historyManager) {
        historyManager.clearHistory();
        WebViewDatabase.getInstance(context).clearFormData();
    }
}
