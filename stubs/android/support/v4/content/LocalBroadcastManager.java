// Stands in for android.support.v4.content.LocalBroadcastManager (support-core-utils): in-process broadcasts delivered on the main thread.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcastManager {
    static LocalBroadcastManager instance;
    final Context context;
    final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    final Handler handler = new Handler(Looper.getMainLooper());

    LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean sent = false;
        for (final Map.Entry<BroadcastReceiver, IntentFilter> e : receivers.entrySet())
            if (e.getValue().match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()), intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                handler.post(() -> e.getKey().onReceive(context, intent));
                sent = true;
            }
        return sent;
    }
}
