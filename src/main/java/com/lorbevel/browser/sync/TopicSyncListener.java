/*
 * Callbacks registered with TopicSyncManager, which invokes the first two on token events.
 */
package com.lorbevel.browser.sync;

public interface TopicSyncListener {
    void onRefreshRequested();

    void onFCMTokenIsReady();

    void onSendIMEIPermissionServed();
}
