/*
 * Drives one download from a file name and URL and mirrors its state in a system notification. The
 * constructor joins the shared DownloadDispatcher as a listener and registers two broadcast
 * receivers: one for connectivity changes, and one for the resume, pause and delete actions that
 * the notification buttons broadcast. run must be called to start the download and get the task
 * id; until then taskId is -1 and connectivity changes resume nothing. Dispatcher events then
 * rebuild the notification for the given id. A pause the user did not ask for is retried while the
 * device is online, judged by the paused flag that onDownloadPausing sets.
 */
package com.lorbevel.browser.activity.Download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.download.api.DownloadItem;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.receiver.NetworkReceiver;
import com.google.android.gms.internal.zzahg;
import com.myworld.browser.R;

public class DownloadTask implements DownloadActionHandler, DownloadProgressListener, Runnable {

    public static final String TAG = DownloadTask.class.getSimpleName ();
    private Context context;
    private NetworkReceiver networkReceiver;
    private DownloadDispatcher dispatcher;
    /**
     * Stays -1 until run stores the id from startDownload, and stays -1 if adding the task failed.
     */
    private long taskId =-1;
    /**
     * True only after the user pauses this task and cleared in onDownloadStarted. It keeps the
     * connectivity receiver and onDownloadPaused from resuming the task.
     */
    private boolean paused = false;
    private String fileName;
    private String url;
    private DownloadManagerNotificationReceiver notificationReceiver;

    public DownloadTask(Context context, String fileName, String link) {
        this.url = link;
        this.fileName = fileName;
        this.context = context;
        dispatcher = DownloadDispatcher.getInstance(context);
        notificationReceiver = new DownloadManagerNotificationReceiver();
        notificationReceiver.listener = this;
        dispatcher = DownloadDispatcher.getInstance (context);
        dispatcher.addListener (this);
        networkReceiver = new NetworkReceiver() {
            @Override
            public void onConnectivityChanged(final boolean connected) {
                // A connectivity change resumes the task only when the device is online, the user
                // has not paused it, and run has already started it.
                zzahg.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (connected && !paused) {
                            if(taskId != -1) {
                                dispatcher.resumeTask((int) taskId);
                            }
                        }
                    }
                });
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);

        IntentFilter intentNotificationFilter = new IntentFilter();
        intentNotificationFilter.addAction("com.lorbevel.browser.downloader.ACTION_RESUME_NOTIFICATION");
        intentNotificationFilter.addAction("com.lorbevel.browser.downloader.ACTION_PAUSE_NOTIFICATION");
        intentNotificationFilter.addAction("com.lorbevel.browser.downloader.ACTION_DELETE_NOTIFICATION");
        // Not exported, so only broadcasts from this app, such as those sent by the notification
        // buttons built below, reach this receiver.
        context.registerReceiver(notificationReceiver, intentNotificationFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void run() {
        taskId = dispatcher.startDownload(fileName,url);
        String content = fileName +"  Downloading..." ;
        // The notification id is the task id cast to int, so later events for the same task
        // replace this notification. It starts at 0% with a Pause button.
        getNotificationManager().notify ((int)taskId,buildNotification(content,0,"DownloadPause",taskId));
    }

    @Override
    public void onDownloadStarted(long fileId) {
        if (fileId != taskId) return; // every task hears the dispatcher: only its own start is this one's
        paused = false;
        zzahg.runOnUiThread (new Runnable () {
            @Override
            public void run() {
                Toast.makeText(context,"OnDownloadStarted",Toast.LENGTH_SHORT).show();
                AnalyticsParams.isDownloadStarted = true;
                Intent intentMyFrind = new Intent(context, BrowserMainActivity.class);
                // NEW_TASK is needed because the context may not be an Activity.
                intentMyFrind.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMyFrind);
            }
        });
    }

    @Override
    public void onDownloadPaused(final long fileId) {
        // Connectivity is read now, when the pause is reported, not later when the UI runnable
        // runs.
        final boolean connected = NetworkReceiver.isConnected(context);
        DownloadItem downloadItem = dispatcher.getDownloadItem((int) fileId);
        String content = downloadItem.fileName +"  Download Paused" ;
        // Progress -1 leaves out the progress bar and makes the button Resume. Unlike the retry
        // below, this runs for any fileId, not only for this task's id.
        getNotificationManager().notify ((int)fileId,buildNotification(content,-1,"DownloadResume",fileId));
        zzahg.runOnUiThread(new Runnable () {
            @Override
            public void run() {
                Toast.makeText(context,"OnDownloadPaused",Toast.LENGTH_SHORT).show();
                // A pause this task did not request is retried at once while the device is online.
                // A user pause has already set paused through onDownloadPausing, so that task
                // stays paused.
                if (connected && !paused && fileId == taskId) {
                    new StringBuilder("Retry download after pause recieved taskId=").append(fileId);
                    dispatcher.resumeTask((int) fileId);
                }
            }
        });
    }

    @Override
    public void onProgress(final long fileId, double fileProgress) {
        DownloadItem downloadItem = dispatcher.getDownloadItem ((int) fileId);
        // The text is the file name followed by downloaded/total sizes. The progress is cut to an
        // int, so 42.7 shows as 42%.
        String content = downloadItem.fileName +"  " + NetworkUtils.formatFileSize(downloadItem.downloadedBytes)+"/"+NetworkUtils.formatFileSize(downloadItem.totalBytes);
        getNotificationManager().notify ((int)fileId,buildNotification(content,(int)fileProgress,"DownloadPause",fileId));
    }

    @Override
    public void onDownloadCompleted(final long fileId) {
        zzahg.runOnUiThread (new Runnable () {
            @Override
            public void run() {
                String fileName = dispatcher.getDownloadItem ((int) fileId).fileName;
                // Without a file name, neither the completion notification nor the toast is shown.
                if(fileName == null || fileName.isEmpty ()){
                    return;
                }
                String content = fileName +"  Download Completed" ;
                // Progress 100 gives the completed icon and no progress bar, and the status
                // DownloadComplete gives only the Delete button.
                getNotificationManager().notify ((int)fileId,buildNotification(content,100,"DownloadComplete",fileId));
                Toast.makeText(context,"DownLoad Completed\u00ef\u00bc\u0081",Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public final void onConnectionLost() {
        zzahg.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,"connectionLost",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onDownloadCancelled(final long fileId) {
      // Removes the notification posted under this task id.
      getNotificationManager().cancel((int) fileId);
    }

    @Override
    public final void onConnectionRestored() {

    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification buildNotification(String desc, int progress, String downloadStatus, long fileId) {
        Intent intent = new Intent (context, BrowserMainActivity.class);
        intent.putExtra ("Notification", true);
        intent.putExtra ("TaskId", (int) fileId);
        // open_downloading is true for any progress under 100, including -1 for a paused task.
        if (progress < 100) {
            intent.putExtra ("open_downloading", true);
        } else
            intent.putExtra ("open_downloading", false);

            // Request code 0 is the same for every task, so with FLAG_UPDATE_CURRENT all
            // notifications share one activity PendingIntent, whose extras are replaced on each
            // call.
            PendingIntent pendingIntent = PendingIntent.getActivity (context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "VENUS_CHANNEL_ID");
            if (progress < 100) {
                builder.setSmallIcon(R.drawable.downloadgif);
            } else {
                builder.setSmallIcon(R.drawable.ic_downloads_complete);
            }
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle((CharSequence) desc);

            Intent resume = new Intent("com.lorbevel.browser.downloader.ACTION_RESUME_NOTIFICATION");
            resume.putExtra("DownloadTaskID", fileId);
            // These broadcast PendingIntents use the task id as request code and differ by action,
            // so each task keeps its own Resume, Pause and Delete intents.
            PendingIntent retryIntent = PendingIntent.getBroadcast(context, (int) fileId, resume, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent pause = new Intent("com.lorbevel.browser.downloader.ACTION_PAUSE_NOTIFICATION");
            pause.putExtra("DownloadTaskID", fileId);
            PendingIntent pauseIntent = PendingIntent.getBroadcast(context, (int) fileId, pause, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent delete = new Intent("com.lorbevel.browser.downloader.ACTION_DELETE_NOTIFICATION");
            delete.putExtra("DownloadTaskID", fileId);
            PendingIntent deleteIntent = PendingIntent.getBroadcast(context, (int) fileId, delete, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Any other status, such as DownloadComplete, adds no Pause or Resume button, while
            // Delete is added in every case.
            if (downloadStatus.equals("DownloadPause")) {
                builder.addAction(R.drawable.ic_pause_circle_outline_black_24dp, "Pause", pauseIntent);
            } else if (downloadStatus.equals("DownloadResume")) {
                builder.addAction(R.drawable.ic_play, "Resume", retryIntent);
            }
            builder.addAction(R.drawable.ic_delete_black_24dp, "Delete", deleteIntent);

            // The bar shows only for 0 to 99, so paused (-1) and completed (100) notifications
            // have none.
            if (progress >= 0 && progress < 100) {
                builder.setContentText(progress + "%");
                builder.setProgress(100, progress, false);
            }
        Notification downloadNotification = builder.build();
        return downloadNotification;
    }

    @Override
    public final void requestResume(final long taskID) {
        zzahg.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While offline, this resume request does nothing.
                boolean connected = NetworkReceiver.isConnected(context);
                if (connected) {
                    dispatcher.resumeTask((int) taskID);
                }
            }
        });
    }

    @Override
    public final void requestPause(final long taskID) {
        zzahg.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pauseTask tells every listener onDownloadPausing first, which sets paused here
                // when the id matches this task.
                dispatcher.pauseTask((int) taskID);
            }
        });
    }

    @Override
    public final void requestDelete(final long taskID) {
        zzahg.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // deleteTask pauses the task before removing it from the controller.
                dispatcher.deleteTask((int) taskID);
            }
        });
    }

    @Override
    public void onDownloadPausing(long fileId) {
        // paused is cleared again only by onDownloadStarted.
        if (fileId == taskId) paused = true; // the user paused this task, not another one
    }

}
