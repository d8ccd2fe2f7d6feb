// Stands in for android.support.v4.content.LocalBroadcastManager (support-core-utils): in-process broadcasts delivered on the main thread.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcastManager {
    static LocalBroadcastManager instance;
    final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) instance = new LocalBroadcastManager();
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Receivers are only stored, and nothing here ever delivers broadcasts, whereas the
        // library sends them to matching receivers.
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }
}
