/*
 * Turns address-bar text into a URL to load, or into a search URL built from the encoded text.
 */
package com.lorbevel.browser.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import com.lorbevel.browser.settings.AppSettings;

public class UrlUtils2 {

    public static String resolveUrl(Context context, String input, boolean forceSearch, String searchUrl) {
        String text = input == null ? "" : input.trim();
        // Null or blank input gives null.
        if (text.isEmpty()) return null;
        if (!forceSearch && !text.contains(" ")) {
            if (text.matches("^(?i)(https?|file|about|data|javascript):.*")) return text;
            if (Patterns.WEB_URL.matcher(text).matches()) return "http://" + text;
        }
        if (searchUrl == null) searchUrl = AppSettings.getInstance(context).getSearchUrl();
        // Uri.encode escapes the text, for example a space becomes %20. The result is appended
        // directly, so searchUrl must end where the query value begins.
        return searchUrl + Uri.encode(text);
    }
}
