/*
 * Keeps one shared DownloadController for the app and acts as its callback, passing each
 * controller event on to every registered DownloadProgressListener. Callers start, resume, pause
 * and delete downloads through it by task id. The controller reports back through the
 * DownloadCallback methods, and each of these loops over the listener list. Pausing tells the
 * listeners before the controller, so they can tell a requested pause from one the controller
 * raises itself. Progress events are thinned by a static counter that all tasks share.
 */
package com.lorbevel.browser.activity.Download;

import android.content.Context;
import android.os.Environment;

import com.lorbevel.browser.download.api.DownloadItem;
import com.lorbevel.browser.download.api.listener.DownloadCallback;
import com.lorbevel.browser.manager.DownloadController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadDispatcher implements DownloadCallback {
    private static DownloadDispatcher instance = null;
    Context context;
    private String TAG =DownloadDispatcher.class.getSimpleName();
    private ArrayList<DownloadProgressListener> listeners = new ArrayList<DownloadProgressListener>();
    private DownloadController fileDownloader;

    /**
     * Static, so one count runs across the progress events of every task.
     */
    private static int progressTick =0;

    private DownloadDispatcher(Context context) {
        this.context = context;
        fileDownloader = DownloadController.getInstance(this.context);
        // Registers this object as the controller's callback, so controller events arrive in the
        // DownloadCallback methods below.
        fileDownloader.init("VenusBrowser", this);
    }

    /**
     * Deletes only the direct children of path. A child directory that still holds files is left,
     * since File.delete does not remove a non-empty directory. With deleteDir false the directory
     * itself stays.
     */
    private static void deleteFiles(File path,Boolean deleteDir) {

        if( path.isDirectory() ) {
            for (File child : path.listFiles()) {
                child.delete();
            }
        }

        if (deleteDir){
            path.delete();
        }
    }

    /**
     * Synchronized so two first calls cannot build two instances. The context from the first call
     * is kept, and contexts passed on later calls are ignored.
     */
    public synchronized static DownloadDispatcher getInstance(Context context) {
        if (instance == null)
            instance = new DownloadDispatcher(context);
        return instance;
    }

    public final synchronized void addListener(DownloadProgressListener downloadActionHandler) {
        new StringBuilder("setListener").append(listeners.size());
        // A listener already in the list is not added again, so it gets each event once.
        if (!listeners.contains(downloadActionHandler))
            this.listeners.add(downloadActionHandler);

    }

    public final synchronized void removeListener(DownloadProgressListener ownloadActionHandler) {
        new StringBuilder("removeListener").append(listeners.size());
        if (listeners.contains(ownloadActionHandler))
            this.listeners.remove(ownloadActionHandler);
    }

    public final int startDownload(String fileName, String url) {
        int downloadID =-1;

        List<DownloadItem> downloadItems = fileDownloader.getFinishedTasks();
        File path = new File(Environment.getExternalStorageDirectory(),
                "VenusBrowser/temp/");
        // The temp folder is emptied only when the controller reports no finished tasks; it is
        // then created if it is missing.
        if (downloadItems.size()==0 && path.exists()) {
            deleteFiles(path,false);
        } else if (!path.exists()){
            downloadItems.size();
        }
        if (!path.exists()){
            path.mkdirs();
        }

        // Returns -1 if addTask throws. If startTask throws, the id from addTask is still
        // returned, although that task was not started.
        try {
            downloadID = fileDownloader.addTask(fileName,url);
            fileDownloader.startTask(downloadID);
        } catch (IOException ex) {
           ex.printStackTrace();
        }
        return downloadID;
    }

    public final void resumeTask(long downloadID) {
        try {
                fileDownloader.startTask((int) downloadID);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void pauseTask(long downloadID) {
        // Listeners hear onDownloadPausing before the controller pauses. A DownloadTask has
        // therefore set its paused flag by the time onDownloadPaused comes back, and it does not
        // resume the task.
        for (DownloadProgressListener listener : listeners) {
            listener.onDownloadPausing(downloadID);
        }
        fileDownloader.pauseTask((int) downloadID);
    }

    public final void deleteTask(long downloadID) {
        // Pausing first marks the task as user-paused in the listeners, so their automatic resume
        // checks skip it while it is removed.
        pauseTask(downloadID);
        fileDownloader.removeTask((int) downloadID);
    }

    public final void updateDownloads(List<DownloadItem> downloadItems) {
        // Hands the given items to removeTasks; nothing here changes them in any other way.
        fileDownloader.removeTasks(downloadItems);
    }

    public final DownloadItem getDownloadItem(int downloadID) {
        return fileDownloader.getTaskInfo(downloadID);
    }

    public final List<DownloadItem> getAllDownloads() {
        return fileDownloader.getAllTasks();
    }

    public final List<DownloadItem> getFinishedDownloads() {
        return fileDownloader.getFinishedTasks();
    }

    @Override
    public final void onDownloadStarted(long fileId) {
        for (DownloadProgressListener listener : listeners) {
            listener.onDownloadStarted(fileId);
        }
    }

    @Override
    public final void onDownloadPaused(long fileId) {
        for (DownloadProgressListener listener : listeners) {
            listener.onDownloadPaused(fileId);
        }
    }

    // Only every 15th progress update is forwarded to the listeners
    @Override
    public synchronized final void onProgress(long taskId, double fileProgress) {
       // While the counter is 0 the event is forwarded; the counter then counts up to 15 and wraps
       // to 0. So calls 1, 16, 31 and so on get through, whichever task each call belongs to.
       if (progressTick==0)
            for (DownloadProgressListener listener : listeners) {
                listener.onProgress(taskId,fileProgress);
            }
       progressTick++;
       if (progressTick==15){
           progressTick = 0;
       }
    }

    @Override
    public final void onDownloadCompleted(long taskId) {
        for (DownloadProgressListener listener : listeners) {
            listener.onDownloadCompleted(taskId);
        }
    }

    @Override
    public final void onConnectionLost() {
        for (DownloadProgressListener listener : listeners) {
            listener.onConnectionLost();
        }
    }

    @Override
    public final void onDownloadCancelled(long taskId) {
        for (DownloadProgressListener listener : listeners) {
            listener.onDownloadCancelled(taskId);
        }
    }

    @Override
    public final void onConnectionRestored() {
        for (DownloadProgressListener listener : listeners) {
            listener.onConnectionRestored();
        }
    }
}
