/*
 * Tracks which tasks have a running DownloadWorker, keyed by task id, and pauses a task whether or
 * not a worker is running. A worker registers itself through addWorker when started and leaves
 * through removeWorker at the end of its run, so the map holds only live workers. The public
 * listener must be set before pauseTask reaches a task that has no worker.
 */
package com.lorbevel.browser.download.engine.scheduler;

import com.lorbevel.browser.download.api.listener.DownloadListener2;
import com.lorbevel.browser.download.engine.worker.DownloadWorker;
import com.lorbevel.browser.download.storage.DownloadSegmentStore;
import com.lorbevel.browser.download.storage.DownloadTaskStore;
import com.lorbevel.browser.download.storage.model.DownloadTask;

import java.util.HashMap;
import java.util.Map;

public final class DownloadScheduler {
    public DownloadListener2 listener;
    private final DownloadTaskStore taskStore;
    private final DownloadSegmentStore segmentStore;
    /**
     * Guarded by this; pauseTask reads it under the lock but calls pause outside it, because pause
     * joins the worker thread and that thread's removeWorker needs the same lock.
     */
    private final Map<Integer, DownloadWorker> workers = new HashMap<>();

    public DownloadScheduler(DownloadTaskStore taskStore, DownloadSegmentStore segmentStore) {
        this.taskStore = taskStore;
        this.segmentStore = segmentStore;
    }

    // one worker per task: false when the task is already running
    public final synchronized boolean addWorker(int taskId, DownloadWorker worker) {
        if (workers.containsKey(taskId)) {
            return false;
        }
        workers.put(taskId, worker);
        return true;
    }

    public final synchronized void removeWorker(int taskId) {
        workers.remove(taskId);
    }

    // stops the task's worker and waits for it; a task left unfinished without a worker is marked paused
    public final void pauseTask(int taskId) {
        DownloadWorker worker;
        synchronized (this) {
            worker = workers.get(taskId);
        }
        if (worker != null) {
            worker.pause();
            return;
        }
        DownloadTask task = taskStore.getTask(taskId);
        // Status 4 is finished, as in DownloadItem; a null status or a finished task is left
        // unchanged.
        if (task.status != null && task.status != 4) {
            task.status = 3;
            taskStore.updateTask(task);
            listener.onTaskPaused(taskId);
        }
    }
}
