/*
 * A TimerTask that runs on the Timer's background thread. It does not touch the fragment there;
 * instead it posts a RefreshRunnable to the Handler created on the UI thread.
 */
package com.lorbevel.browser.activity.QuickAccess.home;

import android.os.Handler;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    final HomeFragment homeFragment;
    final Handler handler;

    RefreshTask(HomeFragment fragment, Handler handler) {
        super();
        this.homeFragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.post(new RefreshRunnable(this));
    }
}
