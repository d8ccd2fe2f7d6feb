// Stands in for Google Mobile Ads' full-screen ad activity (com.google.android.gms.ads.AdActivity): draws nothing; closing it closes the ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AdActivity extends Activity {
    private static Runnable onClose;

    public static void show(Context context, Runnable closed) {
        onClose = closed;
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runnable closed = onClose;
        onClose = null;
        if (closed != null) closed.run();
    }
}
