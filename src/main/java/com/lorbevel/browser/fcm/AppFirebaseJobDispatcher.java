/*
 * Runs the background jobs that PushAckScheduler schedules, choosing the work by job tag. An
 * acknowledgement job reports delivery of the push ID carried in its extras. A cleanup job asks
 * TokenManager to delete the instance ID, which TokenManager may skip under its own 24-hour guard.
 */
package com.lorbevel.browser.fcm;

import com.lorbevel.browser.manager.NotificationManager2;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.JobParameters;

public class AppFirebaseJobDispatcher extends JobService {

    private static final String TAG = AppFirebaseJobDispatcher.class.getSimpleName();
    NotificationManager2 notificationManager = null;

    @Override
    public final boolean onStartJob(JobParameters gcmJobService) {
        if (gcmJobService.getTag().equals("token_received_acknowledge")) {
            // A job built without the Push_ID extra reports -1.
            int pushId = gcmJobService.getExtras().getInt("Push_ID", -1);
            notificationManager = NotificationManager2.getInstance(this.getApplicationContext());
            notificationManager.reportDelivery(pushId);
            jobFinished(gcmJobService, false);
        } else if (gcmJobService.getTag().equals("delete_instance_id")) {
            TokenManager tokenFirebaseJobService = TokenManager.getInstance(this.getApplicationContext());
            tokenFirebaseJobService.deleteToken();
            jobFinished(gcmJobService, false);
        }
        // Returning false tells the dispatcher nothing is still running for this job. Jobs with
        // unknown tags also end here without doing any work.
        return false;
    }
}
