/*
 * Callback pair reporting whether an image download task succeeded or failed.
 */
package com.dorvero.android.ads.api;

public interface NativeImageDownloadListener {
    void onTaskDone();

    void onTaskError();
}
