/*
 * Callback that stores or processes a JSON block for a given context.
 */
package com.dorvero.android.ads.common;

import android.content.Context;

import org.json.JSONObject;

public interface AdDataHandler {
    void handleData(Context context, JSONObject data);
}
