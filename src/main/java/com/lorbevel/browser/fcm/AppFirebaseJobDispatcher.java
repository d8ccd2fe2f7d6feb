package com.lorbevel.browser.fcm;

import com.lorbevel.browser.manager.NotificationManager2;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.p;

public class AppFirebaseJobDispatcher extends JobService {

    private static final String TAG = AppFirebaseJobDispatcher.class.getSimpleName();
    NotificationManager2 notificationManager = null;

    @Override
    public final boolean a(p gcmJobService) {
        if (gcmJobService.e().equals("token_received_acknowledge")) {
            int pushId = gcmJobService.b().getInt("Push_ID", -1);
            notificationManager = NotificationManager2.getInstance(this.getApplicationContext());
            notificationManager.reportOpened(pushId);
            b(gcmJobService);
        } else if (gcmJobService.e().equals("delete_instance_id")) {
            TokenManager tokenFirebaseJobService = TokenManager.getInstance(this.getApplicationContext());
            tokenFirebaseJobService.deleteToken();
            b(gcmJobService);
        }
        return false;
    }
}
