/*
 * Receives the "data" JSON broadcast by another app and passes its "user" and "ad" sections to the
 * handlers that AdDataHandlers returns for those keys. A broadcast whose "producerPckgName" equals
 * this app's own package is ignored, while a missing or empty producer name is accepted. Parse and
 * handler failures are swallowed with a debug log.
 */
package com.dorvero.android.ads.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvero.android.ads.util.Utility;

import org.json.JSONObject;

public class DataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String producerPckgName = intent.getStringExtra("producerPckgName");
            // The null and empty checks run first, so an absent producer name is accepted instead
            // of causing an exception in equalsIgnoreCase.
            if (producerPckgName == null || TextUtils.isEmpty(producerPckgName)
                    || !producerPckgName.equalsIgnoreCase(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName)) {
                AdDataHandlers obj = new AdDataHandlers();
                String object = intent.getStringExtra("data");
                if (object != null && !TextUtils.isEmpty(object)) {
                    JSONObject dataObj = new JSONObject(object);

                    if (dataObj.has("user")) {
                        // A section is skipped when no handler is registered for its key;
                        // optJSONObject gives the handler null if the value is not a JSON object.
                        AdDataHandler handler = AdDataHandlers.getHandler("user");
                        if (handler != null) {
                            handler.handleData(context, dataObj.optJSONObject("user"));
                        }
                    }

                    if (dataObj.has("ad")) {
                        AdDataHandler handler = AdDataHandlers.getHandler("ad");
                        if (handler != null) {
                            handler.handleData(context, dataObj.optJSONObject("ad"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utility.showDebugLog("vmax", "Exception in DataReceiver");
        }
    }
}
