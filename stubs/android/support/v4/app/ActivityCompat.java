// Stands in for android.support.v4.app.ActivityCompat (support-compat): the ContextCompat helpers, reached through ActivityCompat.
package android.support.v4.app;

import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
}
