// Stands in for Firebase JobDispatcher's JobParameters (com.firebase.jobdispatcher.JobParameters).
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();
}
