// Stands in for Firebase JobDispatcher (com.firebase.jobdispatcher.FirebaseJobDispatcher): a main-looper Handler runs each job in its window.
package com.firebase.jobdispatcher;

import android.os.Handler;
import android.os.Looper;

public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(final Job job) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JobService service = job.service.newInstance();
                    service.start(driver.context, job);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                if (job.recurring) {
                    // Repeats every windowStart seconds, ignoring windowEnd and constraints; the
                    // library may run a job anywhere in its window.
                    handler.postDelayed(this, job.trigger.windowStart * 1000L);
                }
            }
        }, job.trigger.windowStart * 1000L);
        return SCHEDULE_RESULT_SUCCESS;
    }
}
