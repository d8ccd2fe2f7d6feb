package com.lorbevel.browser.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;

import com.lorbevel.browser.util.DeviceUtils;
import com.lorbevel.browser.util.FileUtils;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.settings.disk.DiskCacheEditor;
import com.lorbevel.browser.settings.disk.DiskCacheResult;
import com.lorbevel.browser.settings.disk.DiskCacheSnapshot;
import com.lorbevel.browser.settings.disk.DiskLruCache2;

import java.io.File;

/**
 * BitmapCache class to deal with in memory and disk based bitmap caching.
 */
public class BitmapCache {

    // debugging
    private static final String TAG = BitmapCache.class.getSimpleName();

    // in-memory cache
    private LruCache<String, Bitmap> memoryCache;

    // disk cache
    private DiskLruCache2 diskCache;
    /**
     * Guards both diskCache and diskCacheInitializing. InitDiskCacheTask sets them under this lock
     * and then notifies waiters.
     */
    private final Object diskLock = new Object();
    /**
     * Starts true so getDiskBitmap waits until the background initialization has run.
     */
    private boolean diskCacheInitializing = true;

    // General context needed to initialize disk LRU cache
    private static Context appContext;

    /**
     * Constructor for BitmapCache implementation.
     */
    public BitmapCache(Context ctx) {
        // The context is static, so the last constructed instance's context is used by every
        // instance.
        BitmapCache.appContext = ctx;
        // get max memory
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // use 1/8th of maximum memory
        final int cacheSize = maxMemory / 8;
        this.memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // get bitmap size in kilobytes
                return (bitmap.getByteCount() / 1024);
            }
        };
        // init disk cache
        File cacheDir = FileUtils.getDiskCacheDir(BitmapCache.appContext, "bitmap");
        // The constructor returns before the disk cache exists. Until the task runs, putBitmap and
        // removeBitmap find diskCache null and skip the disk.
        new InitDiskCacheTask().execute(cacheDir);
    }

    /**
     * Clear the memory cache.
     */
    public final void clearMemoryCache() {
        if (this.memoryCache != null) this.memoryCache.evictAll();
    }

    /**
     * Put a bitmap to the in memory cache.
     */
    public final void putMemoryBitmap(String key, Bitmap bitmap) {
        // After the remove, the lookup under the same lock returns null, so the put always runs.
        synchronized (this.memoryCache) {
            this.memoryCache.remove(key);
            if (getMemoryBitmap(key) == null) {
                this.memoryCache.put(key, bitmap);
            }
        }
    }

    /**
     * Get a bitmap from the in memory cache.
     */
    public final Bitmap getMemoryBitmap(String key) {
        synchronized (this.memoryCache) {
            return this.memoryCache.get(key);
        }
    }

    /**
     * Remove a bitmap from the in memory cache.
     */
    private Bitmap removeMemoryBitmap(String key) {
        synchronized (this.memoryCache) {
            return this.memoryCache.remove(key);
        }
    }

    /**
     * Put a bitmap to the disk cache.
     */
    public final void putBitmap(String key, Bitmap bitmap) {
        putMemoryBitmap(key, bitmap);
        synchronized (this.diskLock) {
            if (this.diskCache != null) {
                // Removing an existing entry first lets edit() start a fresh entry for the key.
                if (diskCache.contains(key)) {
                    // If there is a cache entry for key, remove it, so that it can be recreated.
                    diskCache.remove(key);
                }
                DiskCacheResult<DiskCacheEditor> result = diskCache.edit(key);
                if (result.isSuccess()) {
                    try {
                        // JPEG at quality 70 is lossy and has no alpha channel, so bitmaps read
                        // back lose transparency.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, result.getValue());
                        result.getValue().commit();
                    } catch (Exception ex) {
                        new StringBuilder("addBitmapToCache - ").append(ex);
                    } finally {
                        // If compress or commit threw, this discards the partly written entry.
                        // After a successful commit it does nothing.
                        result.getValue().abortUnlessCommitted();
                    }
                }
            }
        }
    }

    /**
     * Remove a bitmap from the disk cache.
     */
    public final void removeBitmap(String key) {
        removeMemoryBitmap(key);
        synchronized (this.diskLock) {
            if (this.diskCache != null) {
                if (diskCache.contains(key)) {
                    diskCache.remove(key);
                }
            }
        }
    }

    /**
     * Get a bitmap from the disk cache.
     */
    public final Bitmap getDiskBitmap(String key) {
        Bitmap bm = null;

        // Below this DeviceUtils.getAvailableSpace threshold the disk is never read and null is
        // returned, the same as a miss.
        if (DeviceUtils.getAvailableSpace(appContext) >= 15) {
            // wait for the disk cache initialization to finish before reading
            synchronized (this.diskLock) {
                // The loop re-checks the flag after every wakeup. wait() releases the lock so the
                // init task can take it. An interrupt is swallowed and the wait resumes.
                while (this.diskCacheInitializing) {
                    try {
                        this.diskLock.wait();
                    } catch (InterruptedException ignored) {}
                }
                if (this.diskCache != null) {
                    DiskCacheResult<DiskCacheSnapshot> result = this.diskCache.get(key);
                    if (result.isSuccess()) {
                        try {
                            bm = BitmapFactory.decodeFileDescriptor(result.getValue().getFD());
                        } catch (Exception ex) {
                            new StringBuilder("getBitmapFromDiskCache - ").append(ex);
                        } finally {
                            // The snapshot is closed whether or not decoding succeeded.
                            NetworkUtils.closeQuietly(result.getValue());
                        }
                    }
                }
            }
        }

        return bm;
    }

    /**
     * Flush the disk cache.
     */
    public final void flushDiskCache() {
        // This reads diskCache without diskLock. Before initialization finishes it is null and
        // nothing is flushed.
        if (diskCache != null) diskCache.flush();
    }

    /**
     * Inner class to initialize the disk cache asynchronously
     */
    final class InitDiskCacheTask extends AsyncTask<File, Void, Void> {
        /**
         * Override the doInBackground method from AsyncTask
         *
         * @param params - the input file
         * @return Void
         */
        @Override
        protected final Void doInBackground(File... params) {
            // Holding the lock through construction means waiters never see the flag cleared while
            // diskCache is still null.
            synchronized (diskLock) {
                File cacheDir = params[0];
                diskCache = new DiskLruCache2(cacheDir);
                diskCacheInitializing = false;
                diskLock.notifyAll(); // Wake up any waiting threads.
            }
            return null;
        }
    }

}
