package com.lorbevel.browser.download.storage.model;

public final class DownloadSegment {
    public int id;
    public int taskId;
    public long start;
    // last byte of the segment, -1 when the length is unknown
    public long end;
    public long downloaded;

    public DownloadSegment() {
    }

    public DownloadSegment(int taskId, long start, long end) {
        this.taskId = taskId;
        this.start = start;
        this.end = end;
    }
}
