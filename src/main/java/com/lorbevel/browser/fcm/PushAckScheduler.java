/*
 * Builds FirebaseJobDispatcher jobs that run in AppFirebaseJobDispatcher: a one-off delivery
 * acknowledgement for a single push, and a recurring instance-ID cleanup. The job tags set here
 * must match the strings AppFirebaseJobDispatcher.onStartJob compares, or the job does nothing.
 */
package com.lorbevel.browser.fcm;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Trigger;

import java.util.Random;

public class PushAckScheduler {

    private static final String TAG = PushAckScheduler.class.getSimpleName();
    private Context context;


    public PushAckScheduler(Context context) {
        this.context = context;
    }

    public final void scheduleAck(Integer pushId) {
        new StringBuilder().append("Scheduled Job Dispatcher to send Acknowledgement for Push ID - ").append(pushId);
        Bundle bundle = new Bundle();
        bundle.putInt("Push_ID", pushId);
        Random randomTime = new Random();
        // The window opens at a random 1 to 600 seconds and closes at 600. A draw of 600 therefore
        // gives a zero-width window at the 600-second mark.
        int sc_time = randomTime.nextInt(600) + 1;

        GooglePlayDriver driver = new GooglePlayDriver(this.context);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
        dispatcher.schedule(dispatcher.newJobBuilder().setService(AppFirebaseJobDispatcher.class).setRecurring(false)
                .setTrigger(Trigger.executionWindow(sc_time, 600)).setTag("token_received_acknowledge").setReplaceCurrent(false).setConstraints(new int[]{2}).setExtras(bundle).build());
    }


    public final void scheduleDeleteToken() {
        TokenManager tokenFirebaseInstanceIDService = TokenManager.getInstance(context);
        // The delete call runs now, subject to TokenManager's 24-hour guard. The recurring job
        // then repeats it in a window of 43,200 to 50,400 seconds, that is 12 to 14 hours.
        tokenFirebaseInstanceIDService.deleteToken();

        GooglePlayDriver driver = new GooglePlayDriver(this.context);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
        dispatcher.schedule(dispatcher.newJobBuilder().setService(AppFirebaseJobDispatcher.class).setRecurring(true)
                .setTrigger(Trigger.executionWindow(43200, 43200 + 7200)).setTag("delete_instance_id").setReplaceCurrent(false).setConstraints(new int[]{2}).build());
    }

}
