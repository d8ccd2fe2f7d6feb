/*
 * Adapter from the engine's int task ids to DownloadCallback's long ids, forwarding each event to
 * the one callback given at construction. Names do not line up one to one: onTaskRemoved reports
 * onDownloadCancelled and onTasksRemoved reports onConnectionRestored.
 */
package com.lorbevel.browser.download.api.listener;

public final class DownloadListener2 {
    private final DownloadCallback callback;

    /**
     * callback must be non-null, since every method calls it without a check.
     */
    public DownloadListener2(DownloadCallback callback) {
        this.callback = callback;
    }

    public final void onTaskStarted(int taskId) {
        callback.onDownloadStarted(taskId);
    }

    public final void onTaskPaused(int taskId) {
        callback.onDownloadPaused(taskId);
    }

    public final void onTaskProgress(int taskId, double progress) {
        callback.onProgress(taskId, progress);
    }

    public final void onTaskCompleted(int taskId) {
        callback.onDownloadCompleted(taskId);
    }

    public final void onConnectionLost() {
        callback.onConnectionLost();
    }

    public final void onTaskRemoved(int taskId) {
        callback.onDownloadCancelled(taskId);
    }

    // the callback's list-changed event (DownloadsFragment reloads its list on it)
    public final void onTasksRemoved() {
        callback.onConnectionRestored();
    }
}
