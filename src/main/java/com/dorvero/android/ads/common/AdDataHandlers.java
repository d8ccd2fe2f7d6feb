/*
 * Builds handlers that save server JSON into shared preferences, but only for the keys ad and
 * user.
 */
package com.dorvero.android.ads.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

public class AdDataHandlers {

    /**
     * Any other key gives null.
     */
    public static AdDataHandler getHandler(final String key) {
        if (!key.equals("ad") && !key.equals("user")) {
            return null;
        }
        return new AdDataHandler() {
            public void handleData(Context context, JSONObject data) {
                try {
                    SharedPreferences.Editor prefs = context.getSharedPreferences("data_pref", Context.MODE_PRIVATE).edit();
                    for (String part : new String[]{"header", "body"}) {
                        // The ad handler saves header and body, while the user handler saves only
                        // the header. Each value is stored under key_part wrapped as
                        // {key:{part:value}}; for example, user_header holds
                        // {"user":{"header":...}}.
                        if (data.has(part) && !(key.equals("user") && part.equals("body"))) {
                            prefs.putString(key + "_" + part, new JSONObject().put(key, new JSONObject().put(part, data.get(part))).toString());
                        }
                    }
                    prefs.apply();
                    // For user data, the body's newInstallUserKeys object, if present, is copied
                    // name by name into the SubscriberId_Pref preferences.
                    JSONObject userKeys = key.equals("user") && data.has("body") ? data.getJSONObject("body").optJSONObject("newInstallUserKeys") : null;
                    if (userKeys != null) {
                        SharedPreferences.Editor subscribers = context.getSharedPreferences("SubscriberId_Pref", Context.MODE_PRIVATE).edit();
                        for (Iterator<String> it = userKeys.keys(); it.hasNext(); ) {
                            String name = it.next();
                            subscribers.putString(name, userKeys.getString(name));
                        }
                        subscribers.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
