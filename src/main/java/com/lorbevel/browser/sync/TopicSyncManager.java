/*
 * Process-wide registry that passes token events to each registered TopicSyncListener.
 * onTokenRefreshed calls onFCMTokenIsReady, and onTokenChanged calls onRefreshRequested. The
 * copy-on-write list lets listeners be added or removed during a broadcast without disturbing the
 * loop already running.
 */
package com.lorbevel.browser.sync;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TopicSyncManager {

    private static TopicSyncManager instance;
    private final List<TopicSyncListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized TopicSyncManager getInstance() {
        if (instance == null) {
            instance = new TopicSyncManager();
        }
        return instance;
    }

    public void addListener(TopicSyncListener listener) {
        // A listener added twice is notified twice, and each remove takes out one occurrence.
        listeners.add(listener);
    }

    public void removeListener(TopicSyncListener listener) {
        listeners.remove(listener);
    }

    public void onTokenRefreshed() {
        for (TopicSyncListener listener : listeners) {
            listener.onFCMTokenIsReady();
        }
    }

    public void onTokenChanged() {
        for (TopicSyncListener listener : listeners) {
            listener.onRefreshRequested();
        }
    }
}
