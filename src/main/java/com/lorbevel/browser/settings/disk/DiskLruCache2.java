/*
 * Stores cache entries as files named by key in one directory and keeps the total near 10 MiB by
 * deleting the least recently modified files first. get updates a file's modified time, so
 * lastModified serves as the recency order that trim sorts by. Writes go through DiskCacheEditor,
 * which writes key.tmp, renames it into place on commit and then calls trim. All methods are
 * synchronized on the cache instance.
 */
package com.lorbevel.browser.settings.disk;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class DiskLruCache2 {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, compared against the summed lengths of every file in
     * the directory.
     */
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private final File directory;

    public DiskLruCache2(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    public final synchronized boolean contains(String key) {
        return new File(directory, key).exists();
    }

    public final synchronized void remove(String key) {
        new File(directory, key).delete();
    }

    public final synchronized DiskCacheResult<DiskCacheEditor> edit(String key) {
        try {
            // Any failure while opening the temporary file returns an empty result instead of
            // throwing.
            return new DiskCacheResult<>(new DiskCacheEditor(this, new File(directory, key + ".tmp"), new File(directory, key)));
        } catch (Exception e) {
            return new DiskCacheResult<>(null);
        }
    }

    public final synchronized DiskCacheResult<DiskCacheSnapshot> get(String key) {
        File file = new File(directory, key);
        try {
            if (file.exists()) {
                // Setting the modified time marks the entry as recently used, which moves it later
                // in trim's deletion order.
                file.setLastModified(System.currentTimeMillis());
                return new DiskCacheResult<>(new DiskCacheSnapshot(file));
            }
        } catch (Exception ignored) {
        }
        return new DiskCacheResult<>(null);
    }

    public final synchronized void flush() {
        trim();
    }

    final synchronized void trim() {
        File[] files = directory.listFiles();
        // listFiles returns null when the directory cannot be listed, and nothing is trimmed then.
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) size += file.length();
        // Files of 4, 4 and 4 MiB total 12 MiB, so the oldest is deleted, leaving 8 MiB, and the
        // loop stops. Temporary files count toward the size and can be deleted too.
        for (int i = 0; i < files.length && size > MAX_SIZE; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
