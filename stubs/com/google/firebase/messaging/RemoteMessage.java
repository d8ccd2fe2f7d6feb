// Stands in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging.RemoteMessage).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Drops only "from"; the library also drops its reserved google. and gcm. keys.
            if (!key.equals("from")) data.put(key, bundle.getString(key));
        }
        return data;
    }
}
