// Stands in for MoEngage's MoEHelper (com.moe.pushlibrary.MoEHelper): events go to the log.
package com.moe.pushlibrary;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class MoEHelper {
    private static final MoEHelper instance = new MoEHelper();

    public static MoEHelper getInstance(Context context) {
        return instance;
    }

    public void trackEvent(String action, JSONObject attributes) {
        Log.i("MoEHelper", action + " " + attributes);
    }
}
