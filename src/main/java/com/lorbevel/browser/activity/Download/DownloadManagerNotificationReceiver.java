/*
 * Routes notification button broadcasts to the DownloadActionHandler in listener: the intent
 * action picks resume, pause or delete, and the "DownloadTaskID" extra names the task.
 */
package com.lorbevel.browser.activity.Download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The Pause/Resume/Delete buttons of a download notification, handed to the DownloadTask that registered it.
public final class DownloadManagerNotificationReceiver extends BroadcastReceiver {
    /**
     * Assigned from outside this class; it must be set before a broadcast arrives.
     */
    DownloadActionHandler listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 when the extra is absent; an action matching no case passes through the switch with
        // no call.
        long taskId = intent.getLongExtra("DownloadTaskID", -1);
        switch (intent.getAction()) {
            case "com.lorbevel.browser.downloader.ACTION_RESUME_NOTIFICATION":
                listener.requestResume(taskId);
                break;
            case "com.lorbevel.browser.downloader.ACTION_PAUSE_NOTIFICATION":
                listener.requestPause(taskId);
                break;
            case "com.lorbevel.browser.downloader.ACTION_DELETE_NOTIFICATION":
                listener.requestDelete(taskId);
                break;
        }
    }
}
