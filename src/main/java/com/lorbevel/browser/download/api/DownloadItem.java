/*
 * View of one download built from a stored task and its segments: setData sums the segments'
 * downloaded bytes and turns them into a percentage of totalBytes, so 250 of 1000 bytes gives
 * 25.0.
 */
package com.lorbevel.browser.download.api;

import com.lorbevel.browser.download.storage.model.DownloadSegment;
import com.lorbevel.browser.download.storage.model.DownloadTask;

import java.util.List;

public final class DownloadItem {
    public int id;
    public String fileName;
    public String url;
    public String fileType;
    public double progress;
    public long downloadedBytes;
    public long totalBytes;
    // 0 connecting, 2 running, 3 paused, 4 finished
    public int state;

    public final void setData(DownloadTask task, List<DownloadSegment> segments) {
        id = task.id;
        fileName = task.name == null ? null : task.name + "." + task.suffix;
        url = task.url;
        fileType = task.suffix;
        totalBytes = task.totalBytes;
        state = task.status == null ? 0 : task.status;
        for (DownloadSegment segment : segments) {
            // Adds to the current value, so setData must run once on a fresh item or bytes are
            // counted twice.
            downloadedBytes += segment.downloaded;
        }
        // An unknown total such as -1 leaves progress at 0 on a fresh item.
        if (totalBytes > 0) {
            progress = downloadedBytes * 100.0 / totalBytes;
        }
    }
}
