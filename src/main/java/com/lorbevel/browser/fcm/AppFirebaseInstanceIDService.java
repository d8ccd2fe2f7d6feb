package com.lorbevel.browser.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class AppFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = AppFirebaseInstanceIDService.class.getSimpleName();

    /**
     * The Application's current Instance ID token is no longer valid
     * and thus a new one must be requested.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // AppNotificationIntentService does the token work on its worker thread. It stores the new
        // token and resubscribes the topics.
        Intent intent = new Intent(this, AppNotificationIntentService.class);
        intent.putExtra("on_token_received", true);
        startService(intent);
    }
}
