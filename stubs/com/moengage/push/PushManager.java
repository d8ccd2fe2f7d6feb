// Stands in for MoEngage's PushManager (com.moengage.push.PushManager): pushes go to the log.
package com.moengage.push;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private final PushHandler handler = new PushHandler();

    public static PushManager getInstance() {
        return instance;
    }

    public PushHandler getPushHandler() {
        return handler;
    }

    public static class PushHandler {
        /**
         * MoEngage's real handler builds and shows a notification from the payload; this stub only
         * logs the map.
         */
        public void handlePushPayload(Context context, Map<String, String> payload) {
            Log.i("MoEPush", String.valueOf(payload));
        }
    }
}
