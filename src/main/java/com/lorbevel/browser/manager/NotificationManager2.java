/*
 * Stores pushes in the BlueSkyDatabaseHelper notification table and reports deliveries and opens
 * to the push server through NetworkApiClient. The first getInstance call sets the static context
 * and API client. getAllNotifications and getUnreadCount depend on that static context, so
 * getInstance must run before them. Reads come back sorted newest first by
 * NotificationTimeComparator. Server responses and failures are received but change no stored
 * data.
 */
package com.lorbevel.browser.manager;

import android.content.Context;

import com.lorbevel.browser.beans.NotificationBean;
import com.lorbevel.browser.network.NetworkApiClient;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class NotificationManager2 {

    /**
     * Static and set by the constructor, so it holds the context of the first getInstance caller
     * for the whole process.
     */
    static Context context;
    private BlueSkyDatabaseHelper database;
    private static NetworkApiClient pushApi;
    static NotificationManager2 instance;
    /**
     * In-memory list that only clearNotifications touches; stored notifications live in the
     * database.
     */
    ArrayList<NotificationBean> notifications = new ArrayList<>();

    private NotificationManager2(Context context) {
        NotificationManager2.context = context;
        pushApi = NetworkApiClient.getInstance(context);
    }

    public static NotificationManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationManager2(context);
        }
        return instance;
    }

    public static List<NotificationBean> getAllNotifications() {
        BlueSkyDatabaseHelper databaseHelper = BlueSkyDatabaseHelper.getInstance(context);
        List<NotificationBean> notificationList = databaseHelper.getNotifications();
        // Sorts the returned list in place, newest first; the duplicate check in the messaging
        // service walks this order from its tail.
        Collections.sort(notificationList, new NotificationTimeComparator());
        return notificationList;
    }

    public final synchronized void saveNotification(NotificationBean notificationBean) {
        database = BlueSkyDatabaseHelper.getInstance(context);
        database.saveNotification(notificationBean);
    }

    public final synchronized void updateNotification(NotificationBean notificationBean) {
        database = BlueSkyDatabaseHelper.getInstance(context);
        database.updateNotification(notificationBean);
    }

    public final synchronized void clearNotifications() {
        if (this.notifications != null && this.notifications.size() > 0) {
            this.notifications.clear();
        }
        database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearNotifications();
    }

    /**
     * Sends the open report for a push ID. The response's error is read but not acted on, and
     * failures are dropped without a retry.
     */
    public final void reportOpened(Integer pushId) {
        Callback callback = new Callback() {
            @Override
            public final void onResponse(Call call, Response pushMessageKeyHandlerApiResponse) {
                try {
                    NotificationBean.Response response = (NotificationBean.Response) pushMessageKeyHandlerApiResponse.body();
                    response.getError();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call call, Throwable th) {
            }
        };
        NotificationManager2.pushApi.clickedPushNotification2(callback, pushId);
    }

    /**
     * Called directly for late pushes and from the acknowledgement job for recent ones. Like
     * reportOpened, it neither retries nor records the result.
     */
    public final void reportDelivery(Integer pushId) {
        Callback callback = new Callback() {
            @Override
            public final void onResponse(Call call, Response pushMessageKeyHandlerApiResponse) {
                try {
                    NotificationBean.Response response = (NotificationBean.Response) pushMessageKeyHandlerApiResponse.body();
                    new StringBuilder("receivedPushNotification ").append(response);
                    response.getError();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call call, Throwable th) {
            }
        };
        NotificationManager2.pushApi.receivedPushNotification2(callback, pushId);
    }

    public static int getUnreadCount() {
        int unreadCount = 0;
        List<NotificationBean> notificationBeanList = getAllNotifications();
        // A notification counts as unread only when it is neither marked read nor clicked, and
        // null entries are skipped. Each call re-reads and re-sorts the whole table.
        for (NotificationBean notificationBean : notificationBeanList) {
            if (notificationBean != null && !notificationBean.isRead() && !notificationBean.isNotificationClicked()) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    /** Orders notifications newest first. */
    private static final class NotificationTimeComparator implements Comparator<NotificationBean> {
        NotificationTimeComparator() {
        }

        @Override
        public final int compare(NotificationBean notificationBean, NotificationBean notificationBean2) {
            int i = 0;
            if (notificationBean == null || notificationBean2 == null) {
                return 0;
            }
            // Larger times sort first: comparing times 200 and 100 returns -1, so the 200 entry
            // leads. Equal times or a null entry return 0.
            if (notificationBean.getTime() == notificationBean2.getTime()) {
                return 0;
            }
            if (notificationBean.getTime() < notificationBean2.getTime()) {
                i = 1;
            } else if (notificationBean.getTime() > notificationBean2.getTime()) {
                i = -1;
            }
            return i;
        }
    }
}
