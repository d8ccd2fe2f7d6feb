/*
 * Writes a cache entry into a temporary file. commit closes it, renames it onto the entry's file
 * and trims the cache. abortUnlessCommitted closes and deletes the temporary file only when no
 * rename has succeeded, so calling it after a successful commit keeps the entry.
 */
package com.lorbevel.browser.settings.disk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DiskCacheEditor extends FileOutputStream {

    private final DiskLruCache2 cache;
    private final File temp;
    private final File target;
    private boolean committed;

    DiskCacheEditor(DiskLruCache2 cache, File temp, File target) throws IOException {
        super(temp);
        this.cache = cache;
        this.temp = temp;
        this.target = target;
    }

    public final void commit() throws IOException {
        close();
        // committed stays false if the rename fails, so a later abortUnlessCommitted still deletes
        // the temporary file.
        committed = temp.renameTo(target);
        cache.trim();
    }

    public final void abortUnlessCommitted() {
        if (!committed) {
            try {
                close();
            } catch (IOException ignored) {
            }
            temp.delete();
        }
    }
}
