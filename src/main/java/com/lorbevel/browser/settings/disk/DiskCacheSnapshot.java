/*
 * A FileInputStream over one cache entry's file, which the caller must close.
 */
package com.lorbevel.browser.settings.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class DiskCacheSnapshot extends FileInputStream {

    DiskCacheSnapshot(File file) throws IOException {
        super(file);
    }
}
