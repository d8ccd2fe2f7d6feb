/*
 * Events a download listener receives from DownloadDispatcher, each keyed by task id except the
 * two connectivity events.
 */
package com.lorbevel.browser.activity.Download;

public interface DownloadProgressListener {
    void onDownloadStarted(long taskId);
    void onDownloadPaused(long taskId);
    void onProgress(long taskId, double progreess);
    void onDownloadCompleted(long taskId);
    void onDownloadCancelled(long taskId);
    void onConnectionLost();
    void onConnectionRestored();
    void onDownloadPausing(long taskId);
}
