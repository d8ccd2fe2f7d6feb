// Stands in for Google Play services' internal main-thread helper (com.google.android.gms.internal.zzahg).
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public final class zzahg {
  public static void runOnUiThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
