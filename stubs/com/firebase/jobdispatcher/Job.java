// Stands in for Firebase JobDispatcher's Job and Job.Builder (com.firebase.jobdispatcher.Job).
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {
    Class<? extends JobService> service;
    String tag;
    Trigger trigger;
    boolean recurring;
    Bundle extras = new Bundle();

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        private final Job job = new Job();

        public Builder setService(Class<? extends JobService> service) {
            job.service = service;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            job.recurring = recurring;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            job.trigger = trigger;
            return this;
        }

        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        /**
         * Ignored, like setConstraints; the library replaces a job with the same tag when this is
         * true and waits for constraints.
         */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            job.extras = extras;
            return this;
        }

        public Job build() {
            return job;
        }
    }
}
