// Stands in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): a local token, issued once per install.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }

    /**
     * Play services' part when the app first runs after an install: issues the install's token (kept in the app's
     * data) and starts the app's instance-id service (INSTANCE_ID_EVENT) once, so that it is told of the token.
     */
    public static void issueOnInstall(Context context) {
        SharedPreferences store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        synchronized (instance) {
            if (store.contains("token")) {
                instance.token = store.getString("token", null);
                return;
            }
            instance.token = UUID.randomUUID().toString();
            store.edit().putString("token", instance.token).apply();
        }
        context.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName()));
    }
}
