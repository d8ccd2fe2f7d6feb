/*
 * Front end for a two-level bitmap cache keyed by an integer id turned into a string. displayImage
 * shows a bitmap from memory at once. On a miss it loads the disk bitmap in a background
 * AsyncTask, sets it on the view if the view is still alive, and promotes it to memory. Saves,
 * removals and disk flushes are queued on the same executor.
 */
package com.lorbevel.browser.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lorbevel.browser.settings.BitmapCache;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader2 {

    static final String TAG = ImageLoader2.class.getSimpleName();
    private final static Object LOCK = new Object();
    private static ImageLoader2 instance;
    private Context context;
    private ThreadPoolExecutor executor;
    private BitmapCache cache;

    private ImageLoader2(Context context) {
        this.context = context;
        // With core size 0 and an unbounded queue, the pool never grows past one worker. Queued
        // work runs one task at a time in submission order, and the idle thread ends after 60
        // seconds.
        executor = new ThreadPoolExecutor(0, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        cache = new BitmapCache(context);
    }

    public final void clearCache() {
        // Runs at once on the caller's thread and clears only the memory level.
        if (cache != null)
            cache.clearMemoryCache();
    }

    public static ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context);
        }
        return instance;
    }

    public final void saveBitmap(final int key, final Bitmap bitmap) {
        final String key2 = String.valueOf(key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cache != null) {
                    cache.putBitmap(key2, bitmap);
                }
            }
        });
    }

    /**
     * A memory hit sets the image on the calling thread. A miss starts an AsyncTask, so this must
     * be called from the main thread.
     */
    public final void displayImage(int id, ImageView imageView) {
        String key = String.valueOf(id);
        Bitmap bitmap = cache.getMemoryBitmap(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            ImageCallback imageCallback = new ImageCallback(imageView) {

                @Override
                void onBitmapLoaded(Bitmap bitmap) {
                    // Reading through the weak reference skips views that were collected before
                    // the load finished.
                    if (bitmap != null && imageView.get() != null) {
                        imageView.get().setImageBitmap(bitmap);
                    }
                }

                @Override
                void onLoadFailed() {
                    // nothing to show when loading fails
                }
            };
            new BitmapLoadTask(id, imageCallback).executeOnExecutor(executor);
        }
    }

    public final void removeBitmap(final int key) {
        final String key2 = String.valueOf(key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cache != null) {
                    cache.removeBitmap(key2);
                }
            }
        });
    }

    public final void clearAllBitmaps() {
        // Queued behind earlier saves and removals, so it runs after them.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cache != null) {
                    cache.flushDiskCache();
                }
            }
        });
    }

    abstract class ImageCallback {
        /**
         * A weak reference, so a pending load does not keep the view alive.
         */
        protected WeakReference<ImageView> imageView;

        public ImageCallback(ImageView imageView) {
            this.imageView = new WeakReference<>(imageView);
        }

        abstract void onBitmapLoaded(Bitmap bitmap);

        abstract void onLoadFailed();
    }

    private final class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private int imageId;

        private ImageCallback callback;

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Reads from disk off the main thread and yields null when there is no cache or no
            // entry.
            return (cache != null) ? cache.getDiskBitmap(Integer.toString(imageId)) : null;
        }

        @Override
        protected final void onPostExecute(Bitmap result) {
            // Runs on the main thread. The bitmap is shown first and then stored in memory, so the
            // next displayImage call for the same id hits synchronously.
            if (result != null) {
                callback.onBitmapLoaded(result);
                if (cache != null) {
                    cache.putMemoryBitmap(Integer.toString(imageId), result);
                }
            } else callback.onLoadFailed();
        }

        public BitmapLoadTask(int imageId, ImageCallback imageCallback) {
            this.imageId = imageId;
            this.callback = imageCallback;
        }
    }
}
