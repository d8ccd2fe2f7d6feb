// Stands in for Firebase JobDispatcher's JobService (com.firebase.jobdispatcher.JobService).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    /**
     * Does nothing here; the library ends the job, rescheduling it if asked.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    final void start(Context context, JobParameters job) {
        attachBaseContext(context);
        onStartJob(job);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
