/*
 * Receives download lifecycle events keyed by a long task id; DownloadListener2 forwards int ids
 * into it.
 */
package com.lorbevel.browser.download.api.listener;

public interface DownloadCallback {
    void onDownloadStarted(long taskId);
    void onDownloadPaused(long taskId);
    void onProgress(long taskId, double progress);
    void onDownloadCompleted(long taskId);
    void onConnectionLost();
    void onDownloadCancelled(long taskId);
    void onConnectionRestored();
}
