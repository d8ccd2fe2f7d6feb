/*
 * Holds one FirebaseAnalytics instance and logs select-content events through it. initialize must
 * run first, or the static field is still null when logSelectContent dereferences it.
 */
package com.lorbevel.browser.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseEvents {
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static synchronized void initialize(Context context) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void logSelectContent(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        // The same itemId is sent as both item id and item name.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemId);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
