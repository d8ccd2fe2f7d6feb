/*
 * Handles token work on a background worker. AppFirebaseInstanceIDService starts it with
 * on_token_received after a token refresh. An intent with on_token_update plus an FcmID string
 * asks TokenManager to compare and store a token. A partial wake lock is held for the whole
 * handling, and each branch catches its own exceptions so the release at the end still runs.
 */
package com.lorbevel.browser.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.lorbevel.browser.sync.TopicSyncManager;
import com.lorbevel.browser.settings.AppSettings;

public class AppNotificationIntentService extends IntentService {

    private static final String TAG = AppNotificationIntentService.class.getSimpleName();

    public AppNotificationIntentService() {
        // The name labels the IntentService worker thread, which handles queued intents one at a
        // time.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotificationWakeLock");
            wakeLock.acquire();
            if (intent.getBooleanExtra("on_token_received", false)) {
                try {
                    TokenManager tokenFirebaseInstanceIDService = TokenManager.getInstance(getApplicationContext());
                    // Reads the current token from Firebase, stores it in settings and
                    // re-subscribes the country topics. It then tells TopicSyncManager about both
                    // the refresh and the change.
                    String mToken = TokenManager.getFcmToken();

                    AppSettings settings = AppSettings.getInstance(getApplicationContext());
                    settings.setDeviceGcmId(mToken);
                    tokenFirebaseInstanceIDService.subscribeCountryTopics();
                    TopicSyncManager.getInstance().onTokenRefreshed();
                    TopicSyncManager.getInstance().onTokenChanged();
                } catch (Exception error) {
                    new StringBuilder().append("onTokenRefresh Failed....").append(error.getMessage());
                }
            } else if (intent.getBooleanExtra("on_token_update", false)) {
                try {
                    // A missing FcmID gives null, which can make updateToken throw; the catch
                    // below absorbs it.
                    String token = intent.getStringExtra("FcmID");
                    TokenManager tokenFirebaseInstanceIDService;
                    tokenFirebaseInstanceIDService = TokenManager.getInstance(this);
                    tokenFirebaseInstanceIDService.updateToken(token);
                } catch (Exception error) {

                    new StringBuilder().append("Update Token Failed....").append(error.getMessage());
                }
            }
            wakeLock.release();
        }

    }
}
