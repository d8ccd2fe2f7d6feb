package com.dorvero.android.ads.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Mirrors part of the platform AsyncTask API. doInBackground runs on a shared cached thread pool,
 * and onPostExecute runs on the main thread unless cancel was called first.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because cancel may run on one thread while the main-thread post reads the flag.
     */
    private volatile boolean cancelled;
    private Future<?> future;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        future = POOL.submit(new Runnable() {
            public void run() {
                final Result result = doInBackground(params);
                handler.post(new Runnable() {
                    public void run() {
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * Sets the flag before cancelling the future, so an already posted result is dropped. Returns
     * false if execute was never called.
     */
    public final boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return future != null && future.cancel(mayInterrupt);
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
