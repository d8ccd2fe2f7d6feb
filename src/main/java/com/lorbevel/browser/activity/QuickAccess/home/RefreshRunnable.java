/*
 * Runs on the UI thread when RefreshTask posts it. It restarts paging, resets the batch cursor to
 * "0" and reloads page 1 without a toast, catching and printing any exception.
 */
package com.lorbevel.browser.activity.QuickAccess.home;

final class RefreshRunnable implements Runnable {
    final RefreshTask task;

    RefreshRunnable(RefreshTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.homeFragment.resetPaging();
            task.homeFragment.batchId = "0";
            task.homeFragment.loadHome(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
