/*
 * Receives Firebase Cloud Messaging pushes, stores them through NotificationManager2 and shows
 * them through NotificationHelper. Pushes recognised as MoEngage go to the MoEngage handler and
 * are saved with fixed layout values. Every other non-empty data payload goes to
 * showPushNotification while a partial wake lock is held. That method filters by settings, a
 * suppression flag, recent duplicates and age. It then reports delivery at once or schedules a
 * delayed acknowledgement through PushAckScheduler, saves the push, and records the receipt time
 * that TokenManager.deleteToken later reads.
 */
package com.lorbevel.browser.fcm;

import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.beans.NotificationBean;
import com.lorbevel.browser.manager.NotificationManager2;
import com.lorbevel.browser.utils.DateUtils;
import com.lorbevel.browser.settings.AppSettings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.push.PushManager;
import com.moengage.pushbase.push.MoEngageNotificationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set for each push that reaches the display step, from the notification setting; it decides
     * whether a system notification is posted.
     */
    boolean isShown;
    private AppSettings settings;
    private NotificationHelper notifier;
    private NotificationManager2 notificationManager;
    private static final String TAG = AppFirebaseMessagingService.class.getSimpleName();
    /**
     * Send time of the push being handled, in epoch milliseconds. Because it is a field, an sft
     * value that fails to parse leaves the previous push's value in place, or 0 for the first
     * push.
     */
    long sentTime;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new StringBuilder().append("From: ").append(remoteMessage.getFrom());

        // MoEngage pushes are passed to its handler and stored as notifications.
        if (remoteMessage != null) {
            Map<String, String> data = remoteMessage.getData();
            // isFromMoEngagePlatform inspects the data map; MoEngage pushes never reach the
            // wake-lock path below.
            if (MoEngageNotificationUtils.isFromMoEngagePlatform(data)) {
                PushManager.getInstance().getPushHandler().handlePushPayload(getApplicationContext(), data);
                String webUrl = remoteMessage.getData().get("gcm_webUrl");
                String title = remoteMessage.getData().get("gcm_title");
                String alert = remoteMessage.getData().get("description");
                String clickToAction = remoteMessage.getData().get("gameiconurl");
                if (webUrl != null && webUrl.isEmpty()) {
                    title = webUrl;
                }
                // The constructor arguments are positional. The MoEngage title fills both the
                // title and the open-report slot, the layout is the literal moengage, headsup is
                // heads_up, web status is true and the push ID is 0.
                NotificationBean notificationBean = new NotificationBean(
                        title,
                        alert,
                        "",
                        "",
                        clickToAction,
                        webUrl,
                        0,
                        false,
                        "",
                        title,
                        "moengage",
                        "heads_up",
                        "",
                        true,
                        "");
                NotificationManager2.getInstance(getApplicationContext()).saveNotification(notificationBean);

                // Returning here keeps MoEngage pushes out of the duplicate, age and
                // delivery-report handling below.
                return;
            }

        }

        if (remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
            new StringBuilder().append("Data Payload: ").append(remoteMessage.getData().toString());
            // A partial wake lock keeps the CPU running while the push is parsed, stored and
            // posted.
            PowerManager mgr = (PowerManager) this.getSystemService(POWER_SERVICE);
            PowerManager.WakeLock wakeLock = null;
            if (mgr != null) {
                wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myworld:NotificationWakeLock");
            }
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            showPushNotification(remoteMessage);
            wakeLock.release();
        }
    }

    /**
     * Stores the received FCM message and shows it as a notification when enabled.
     */
    private void showPushNotification(RemoteMessage remoteMessage) {
        // Everything below runs inside one catch-all. A missing pushId makes Integer.valueOf
        // throw, and a null description makes isEmpty throw; either way the push is dropped
        // without being stored or reported.
        try {
            String smallImage;
            String smallAsBigIconStatus;
            String clickToAction;
            String headsup;
            String bigImage;
            String layoutType;
            String deliveryReport;
            String openReport;
            String bannerAd;
            String sent_time;
            Integer pushId;
            boolean web_status;
            String mDeviceId;
            String interstitial_ad_status;
            String interstitial_ad_status_start;
            String launchUrl;
            String title = remoteMessage.getData().get("title");
            String alert = remoteMessage.getData().get("description");

            this.notificationManager = NotificationManager2.getInstance(getApplicationContext());
            settings = AppSettings.getInstance(getApplicationContext());
            // A push with both title and description empty is ignored; when only one is empty, it
            // is filled from the other further down.
            if (alert.isEmpty() && title.isEmpty()) {
                return;
            }
            // Handling continues when either setting is on. With only isValidateAppNotiStatus on,
            // the push is still stored and reported but not displayed, because isShown reads
            // isNotificationStatus alone.
            if (!settings.isValidateAppNotiStatus() && !settings.isNotificationStatus()) {
                return;
            }
            // An sp value of true, in any letter case, suppresses the push entirely.
            if ("true".equalsIgnoreCase(remoteMessage.getData().get("sp"))) {
                return;
            }

            bigImage = remoteMessage.getData().get("big_image");
            smallImage = remoteMessage.getData().get("small_image");
            launchUrl = remoteMessage.getData().get("launch_url");
            clickToAction = remoteMessage.getData().get("click_to_action");
            layoutType = remoteMessage.getData().get("layout_type");
            pushId = Integer.valueOf(remoteMessage.getData().get("pushId"));
            headsup = remoteMessage.getData().get("headsup");
            bannerAd = remoteMessage.getData().get("ba");
            openReport = remoteMessage.getData().get("or");
            deliveryReport = remoteMessage.getData().get("dr");
            sent_time = remoteMessage.getData().get("sft");
            interstitial_ad_status = remoteMessage.getData().get("ia");
            interstitial_ad_status_start = remoteMessage.getData().get("ias");
            // Boolean.valueOf yields true only for the text true, ignoring case; a missing wv
            // gives false.
            web_status = Boolean.valueOf(remoteMessage.getData().get("wv"));
            mDeviceId = remoteMessage.getData().get("di");
            smallAsBigIconStatus = remoteMessage.getData().get("sab");
            // When di is true, the device's ANDROID_ID is appended directly to the end of
            // launch_url. The URL must therefore end where the ID belongs, for example right after
            // an equals sign.
            if ("true".equalsIgnoreCase(mDeviceId)) {
                launchUrl = launchUrl + Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            new StringBuilder().append("push_Id: ").append(pushId);

            if (this.settings.isDuplicateNotificationFlag()) {
                // skip a push that is already among the last four stored notifications
                List<NotificationBean> notifications = NotificationManager2.getAllNotifications();
                int notificationSize;
                int neededSize = 4;
                if (notifications != null && !notifications.isEmpty()) {
                    notificationSize = 0;
                    for (int i = notifications.size() - 1; i >= 0; --i) {
                        if (pushId.equals(notifications.get(i).getPushId())) {
                            return;
                        }
                        ++notificationSize;
                        if (notificationSize == neededSize) {
                            break;
                        }
                    }
                }
            }


            // The sft string must match yyyy/MM/dd HH:mm:ss and is read in the device's default
            // time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
            try {
                Date sentDate = formatter.parse(sent_time);
                this.sentTime = sentDate.getTime();
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            int sentTimeInHours;
            // hours elapsed since the push was sent
            sentTimeInHours = (int) ((DateUtils.hoursSince(this.sentTime)));
            // Only pushes whose age, as DateUtils counts hours, is at most 2 are stored or shown.
            // Older pushes get no delivery report either.
            if (sentTimeInHours <= 2) {
                // If the title is empty the description doubles as the title, and vice versa; a
                // push with both empty was rejected earlier.
                if (title.isEmpty()) {
                    title = alert;
                } else if (alert.isEmpty()) {
                    alert = title;
                }

                NotificationBean notificationBean = new NotificationBean(
                        title,
                        alert,
                        bigImage,
                        smallImage,
                        clickToAction,
                        launchUrl,
                        pushId,
                        false,
                        deliveryReport,
                        openReport,
                        layoutType,
                        headsup,
                        bannerAd,
                        web_status,
                        smallAsBigIconStatus);


                // Elapsed milliseconds since sending, converted to whole minutes only once past
                // one minute. For example, 95,000 ms gives 1 and 50,000 ms gives 0.
                long diffTime = System.currentTimeMillis() - this.sentTime;

                int delay_in_min = 0;
                if (diffTime > 60 * 1000) {
                    delay_in_min = (int) (diffTime / (60 * 1000));
                }
                if ("true".equalsIgnoreCase(notificationBean.getDelivery_report())) {
                    // Pushes more than 30 minutes old are reported immediately. Fresher ones are
                    // acknowledged later by a job that PushAckScheduler starts after a random
                    // delay of up to 600 seconds.
                    if (delay_in_min > 30) {
                        this.notificationManager.reportDelivery(notificationBean.getPushId());
                    } else {
                        PushAckScheduler pushAckScheduler = new PushAckScheduler(getApplicationContext());
                        pushAckScheduler.scheduleAck(notificationBean.getPushId());
                    }

                }
                this.notificationManager.saveNotification(notificationBean);
                // This receipt time is what TokenManager.deleteToken checks to keep the instance
                // ID for 24 hours after a push.
                settings.setNotificationReceivedTime(System.currentTimeMillis());
                isShown = settings.isNotificationStatus();

                if (isShown) {
                    // The tap target. Its extras carry the push ID, launch URL, open-report flag,
                    // title, web status and both interstitial-ad flags from the payload.
                    Intent launchIntent = new Intent(getApplicationContext(), BrowserMainActivity.class);
                    launchIntent.putExtra("push_Id", notificationBean.getPushId());
                    launchIntent.putExtra("click_to_action", notificationBean.getClickToAction());
                    launchIntent.putExtra("launchURL", notificationBean.getLaunchURL());
                    launchIntent.putExtra("openReport", notificationBean.getOpen_report());
                    launchIntent.putExtra("show_interstitial_ad_start", interstitial_ad_status_start);
                    launchIntent.putExtra("show_interstitial_ad_close", interstitial_ad_status);
                    launchIntent.putExtra("title", notificationBean.getTitle());
                    launchIntent.putExtra("webStatus", notificationBean.getWeb_status());
                    this.notifier = new NotificationHelper(getApplicationContext());
                    // NEW_TASK is required to start an activity from a service context, and
                    // CLEAR_TASK clears any existing task so the activity starts fresh.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.notifier.showNotification(notificationBean.getTitle(),
                            notificationBean.getMessage(),
                            launchIntent,
                            notificationBean.getSmallImageURL(),
                            notificationBean.getBigImageURL(),
                            notificationBean.getNotificationType(),
                            notificationBean.getHeadsup(),
                            notificationBean.getSmall_as_big_icon_status());
                }
            }
        } catch (Exception ex) {
            new StringBuilder().append("Exception: ").append(ex.getMessage());
        }
    }
}
