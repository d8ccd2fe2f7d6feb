package com.dorvero.android.ads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static boolean isBrowserAvailable(Context context) {
        return isIntentActivityAvailable(context, "http://");
    }

    public static boolean isIntentActivityAvailable(Context context, String url) {
        return !context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0).isEmpty();
    }
}
