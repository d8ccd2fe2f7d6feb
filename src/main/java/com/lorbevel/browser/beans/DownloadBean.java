/*
 * ORMLite row for the Download table describing one download's file, source and progress. dmKey is
 * the primary key and is not generated, so it must be set before the row is created; setDmKey
 * takes a primitive long and boxes it, so the key reads null only on a bean that was never given
 * one.
 */
package com.lorbevel.browser.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Download")
public class DownloadBean {

    /**
     * Boxed, so it reads null until set; getDmKey hands back the Long as is, and unboxing a null
     * key throws NullPointerException.
     */
    @DatabaseField(id = true)
    private Long dmKey;
    @DatabaseField
    private String name;
    @DatabaseField
    private String path;
    @DatabaseField
    private String downloadUrl;
    @DatabaseField
    private String mimeType;
    @DatabaseField
    private long modifiedTime;
    @DatabaseField
    private long downloadedSize;
    /**
     * size and downloadedSize have independent setters; nothing here derives one from the other or
     * bounds either.
     */
    @DatabaseField
    private long size;
    @DatabaseField
    private int status;

    public Long getDmKey() {
        return dmKey;
    }

    public void setDmKey(long dmKey) {
        this.dmKey = dmKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
