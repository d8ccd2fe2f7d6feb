/*
 * Executor that posts each runnable to a Handler on the main looper. The runnable therefore runs
 * later on the UI thread, even when execute is called from that thread. getInstance and mainThread
 * return the same shared instance.
 */
package com.lorbevel.browser.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class UiExecutor implements Executor {

    private static final UiExecutor INSTANCE = new UiExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UiExecutor getInstance() {
        return INSTANCE;
    }

    public static Executor mainThread() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
