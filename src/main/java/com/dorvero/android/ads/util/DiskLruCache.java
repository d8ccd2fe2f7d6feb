/*
 * Maps a key to a file path inside the given directory without creating or reading the file.
 */
package com.dorvero.android.ads.util;

import java.io.File;

public class DiskLruCache {

    private final File directory;

    public DiskLruCache(File directory) {
        this.directory = directory;
    }

    public String getHTMLFilePath(String key) {
        return new File(directory, key).getAbsolutePath();
    }
}
