/*
 * Holds one download's row as public fields that DownloadTaskStore fills. The four-argument
 * constructor splits the file name and sets status to 0.
 */
package com.lorbevel.browser.download.storage.model;

public final class DownloadTask {
    public int id;
    public String name;
    public String suffix;
    public String url;
    public String saveDir;
    public int threadCount;
    public Integer status;
    public long totalBytes;

    public DownloadTask() {
    }

    public DownloadTask(String fileName, String url, int threadCount, String saveDir) {
        // The split is at the last dot, and a dot at index 0 counts as no dot. "a.tar.gz" gives
        // "a.tar" and "gz"; ".bashrc" gives ".bashrc" and "".
        int dot = fileName.lastIndexOf('.');
        this.name = dot > 0 ? fileName.substring(0, dot) : fileName;
        this.suffix = dot > 0 ? fileName.substring(dot + 1) : "";
        this.url = url;
        this.threadCount = threadCount;
        this.saveDir = saveDir;
        this.status = 0;
    }
}
