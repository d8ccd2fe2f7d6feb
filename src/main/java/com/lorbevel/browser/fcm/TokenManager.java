/*
 * Owns the Firebase instance token and the topic subscriptions that decide which pushes reach the
 * device. A single instance holds the settings used to store the token and to read the chosen
 * country, state and language. The token refresh and update paths call subscribeCountryTopics
 * after saving a new token. deleteToken discards the instance ID only when the recorded push and
 * token-refresh times are at least 24 hours old. Topic names pass through subscribeTopic and
 * unsubscribeTopic, which strip spaces and lowercase them before calling FirebaseMessaging.
 */
package com.lorbevel.browser.fcm;

import android.content.Context;

import com.lorbevel.browser.sync.TopicSyncManager;
import com.lorbevel.browser.utils.DateUtils;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.settings.AppSettings;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public class TokenManager {

    private static final String TAG = TokenManager.class.getSimpleName();
    private static TokenManager instance;
    private Context context;
    private AppSettings settings;

    private TokenManager(Context context) {
        this.context = context;
        this.settings = AppSettings.getInstance(this.context);
    }

    /**
     * Lazily created and unsynchronized; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static TokenManager getInstance(Context context) {
        if (instance == null) {
            instance = new TokenManager(context);
        }
        return instance;
    }

    public static String getFcmToken() {
        // Returns null until Firebase has produced a token.
        return FirebaseInstanceId.getInstance().getToken();
    }

    public final void deleteToken() {
        try {
            long notificationReceivedTime = this.settings.getNotificationReceivedTime();
            long tokenRefreshTime = this.settings.getDeviceGcmIdTime();

            // keep the instance id while a push or token refresh happened within the last 24 hours
            if ((notificationReceivedTime == 0 && DateUtils.hoursSince(tokenRefreshTime) < 24) ||
                    (notificationReceivedTime != 0 && DateUtils.hoursSince(notificationReceivedTime) < 24) ||
                    (tokenRefreshTime != 0 && DateUtils.hoursSince(tokenRefreshTime) < 24)) {
                // Any single recent timestamp is enough to keep the ID. For example, a push 30
                // hours ago with a token refresh 5 hours ago still returns here; both must be at
                // least 24 hours old for deletion to proceed.
                return;
            }


            // deleteInstanceId blocks on network I/O, so it runs on a plain background thread and
            // this method returns at once; an IOException there is only printed.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
                        firebaseInstanceId.deleteInstanceId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateToken(String token) {
        String currentToken = FirebaseInstanceId.getInstance().getToken();
        // Acts only when Firebase has a token that differs from the non-empty token passed in. The
        // stored value is the token Firebase currently reports, not the argument. A null argument
        // throws when a current token exists.
        if (currentToken != null && !token.isEmpty() && !currentToken.equals(token)) {
            this.settings.setDeviceGcmId(currentToken);
            subscribeCountryTopics();
            TopicSyncManager.getInstance().onTokenChanged();
        }
    }

    public final void subscribeRegionTopics() {
        // Switches to the yumobile topic only for yumobile or alternate yumobile targets that are
        // not yupush targets, and only when the chosen country is exactly India.
        if (!NetworkUtils.isYuPushTarget() && (NetworkUtils.isYuMobileTarget() || NetworkUtils.isYuMobileAltTarget())
                && !this.settings.getChangeCountry().isEmpty() &&
                this.settings.getChangeCountry().equals("India")) {
            unsubscribeTopic("global");
            unsubscribeTopic("yupush");
            subscribeTopic("yumobile");
        }

    }

    public final void subscribeCountryTopics() {
        // campaign is subscribed for every country. An empty or unrecognised country gets nothing
        // else.
        subscribeTopic("campaign");
        if (!this.settings.getChangeCountry().isEmpty()) {
            // Country names are compared case-sensitively: India and Bangladesh capitalised,
            // russia in lowercase.
            if (this.settings.getChangeCountry().equals("India")) {
                unsubscribeTopic("Bangladesh");
                unsubscribeTopic("globalrussia");
                // Exactly one of yupush, global and yumobile stays subscribed, chosen by build
                // target with yupush checked first.
                if (NetworkUtils.isYuPushTarget()) {
                    unsubscribeTopic("global");
                    unsubscribeTopic("yumobile");
                    subscribeTopic("yupush");
                } else if (!NetworkUtils.isYuMobileTarget() && !NetworkUtils.isYuMobileAltTarget()) {
                    unsubscribeTopic("yumobile");
                    unsubscribeTopic("yupush");
                    subscribeTopic("global");
                } else {
                    unsubscribeTopic("yupush");
                    unsubscribeTopic("global");
                    subscribeTopic("yumobile");
                }

                // State and language topics are subscribed only on the India path.
                if (!this.settings.getNewStateName().isEmpty()) {
                    subscribeTopic(this.settings.getNewStateName());
                }

                if (!this.settings.getNewLanguageName().isEmpty()) {
                    subscribeTopic(this.settings.getNewLanguageName());
                }
            } else if (this.settings.getChangeCountry().equals("Bangladesh")) {
                // Outside India, the new and old state and language topics are dropped along with
                // the other country groups.
                subscribeTopic("Bangladesh");
                unsubscribeTopic("global");
                unsubscribeTopic("yumobile");
                unsubscribeTopic("yupush");
                unsubscribeTopic("globalrussia");
                if (!this.settings.getNewStateName().isEmpty()) {
                    unsubscribeTopic(this.settings.getNewStateName());
                }

                if (!this.settings.getNewLanguageName().isEmpty()) {
                    unsubscribeTopic(this.settings.getNewLanguageName());
                }

                if (!this.settings.getOldStateName().isEmpty()) {
                    unsubscribeTopic(this.settings.getOldStateName());
                }

                if (!this.settings.getOldLanguageName().isEmpty()) {
                    unsubscribeTopic(this.settings.getOldLanguageName());
                }
            } else if (this.settings.getChangeCountry().equals("russia")) {
                subscribeTopic("globalrussia");
                unsubscribeTopic("Bangladesh");
                unsubscribeTopic("global");
                unsubscribeTopic("yumobile");
                unsubscribeTopic("yupush");
                if (!this.settings.getNewStateName().isEmpty()) {
                    unsubscribeTopic(this.settings.getNewStateName());
                }

                if (!this.settings.getNewLanguageName().isEmpty()) {
                    unsubscribeTopic(this.settings.getNewLanguageName());
                }

                if (!this.settings.getOldStateName().isEmpty()) {
                    unsubscribeTopic(this.settings.getOldStateName());
                }

                if (!this.settings.getOldLanguageName().isEmpty()) {
                    unsubscribeTopic(this.settings.getOldLanguageName());
                }
            }
        }

    }

    public static void subscribeTopic(String key) {
        if (!key.isEmpty()) {
            // Spaces are removed and the name lowercased, so Tamil Nadu becomes tamilnadu. An
            // empty key is skipped and a null key throws.
            String topic = key.replace(" ","");
            topic = topic.toLowerCase();
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }

    }

    public static void unsubscribeTopic(String key) {
        if (!key.isEmpty()) {
            String topic = key.replace(" ","");
            topic = topic.toLowerCase();
            // Uses the same normalisation as subscribeTopic, so both calls refer to the same topic
            // name.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }

    }
}
