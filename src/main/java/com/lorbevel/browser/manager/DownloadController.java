package com.lorbevel.browser.manager;

import android.content.Context;
import android.os.Environment;

import com.lorbevel.browser.download.api.DownloadItem;
import com.lorbevel.browser.download.api.listener.DownloadCallback;
import com.lorbevel.browser.download.api.listener.DownloadListener2;
import com.lorbevel.browser.download.engine.scheduler.DownloadScheduler;
import com.lorbevel.browser.download.engine.worker.DownloadWorker;
import com.lorbevel.browser.download.storage.DownloadDatabase;
import com.lorbevel.browser.download.storage.DownloadSegmentStore;
import com.lorbevel.browser.download.storage.DownloadTaskStore;
import com.lorbevel.browser.download.storage.model.DownloadSegment;
import com.lorbevel.browser.download.storage.model.DownloadTask;
import com.lorbevel.browser.download.util.file.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Ties a task store and a segment store, both backed by one database, to a scheduler that notifies
 * the listener.
 */
public final class DownloadController {

    static DownloadController instance;
    static String downloadDir = null;
    static int maxTasks;
    private final int defaultLimit = 3;
    private DownloadDatabase dbHelper;
    private DownloadTaskStore taskStore;
    private DownloadSegmentStore segmentStore;
    private DownloadScheduler scheduler;
    private DownloadListener2 listener;

    public DownloadController(Context context) {
        dbHelper = new DownloadDatabase(context);
        // create the stores
        taskStore = new DownloadTaskStore();
        taskStore.setDatabase(dbHelper);
        segmentStore = new DownloadSegmentStore();
        segmentStore.setDatabase(dbHelper);
        // create the scheduler
        scheduler = new DownloadScheduler(taskStore, segmentStore);
    }

    public static DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController(context);
        }
        return instance;
    }

    /**
     * Must run before addTask and the remove methods, because it sets downloadDir and the
     * scheduler's listener. The directory is created under the external storage root.
     */
    public final void init(String dir, DownloadCallback callback) {
        // create the download directory
        File saveDir = new File(Environment.getExternalStorageDirectory(), dir);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        downloadDir = saveDir.getPath();

        // set the max. number of concurrent tasks
        maxTasks = clampConcurrency(defaultLimit);

        // create the listener
        listener = new DownloadListener2(callback);
        scheduler.listener = listener;
    }

    public final int addTask(String name, String url) {
        int concurrency = maxTasks;

        String dir = downloadDir;

        // keep changing the file name until there is no existing file with the given name
        String fileName = name;
        int count = 0;
        while (true) {
            boolean exists = taskStore.hasTask(fileName);
            if (!exists) {
                String filePath = downloadDir;
                exists = (new File(FileUtils2.getFilePath(filePath, fileName))).exists();
            }
            if (!exists) {
                break;
            }
            fileName = count + "_" + name;
            count++;
        }

        // clamp the number of segments
        concurrency = clampConcurrency(concurrency);

        // create the download task
        DownloadTask task = new DownloadTask(fileName, url, concurrency, dir);
        // The store's long row id is narrowed to int.
        task.id = (int) taskStore.addTask(task);

        new StringBuilder("task id ").append(task.id);
        return task.id;
    }

    /**
     * Every call starts a new worker. The task id must exist.
     */
    public final void startTask(int taskId) throws IOException {
        DownloadTask task = taskStore.getTask(taskId);
        DownloadWorker worker = new DownloadWorker(taskStore, segmentStore, scheduler, listener, task);
        worker.start();
    }

    public final void pauseTask(int taskId) {
        scheduler.pauseTask(taskId);
    }

    /**
     * The task id must exist, since task.id is read without a null check.
     */
    public final DownloadItem getTaskInfo(int taskId) {
        DownloadItem info = new DownloadItem();

        // get the task
        DownloadTask task = taskStore.getTask(taskId);

        // get the segments of the task
        List<DownloadSegment> segmentInfos = segmentStore.getSegments(task.id);

        info.setData(task, segmentInfos);
        return info;
    }

    public final List<DownloadItem> getAllTasks() {
        // get all the tasks from the task store
        List<DownloadTask> tasks = taskStore.getAllTasks();
        List<DownloadItem> items = new ArrayList<>();
        for (DownloadTask task : tasks) {
            // get the segments of the task

            List<DownloadSegment> segments = segmentStore.getSegments(task.id);
            // create the task info
            DownloadItem item = new DownloadItem();
            item.setData(task, segments);
            // add the info in the list
            items.add(item);
        }
        return items;
    }

    public final boolean removeTask(int taskId) {
        boolean result = false;
        // get the task
        DownloadTask task = taskStore.getTask(taskId);
        // Tasks with a null status are left alone and the method returns false.
        if (task.status != null) {
            // get the segments of the task
            List<DownloadSegment> segments = segmentStore.getSegments(task.id);
            // delete the segment files and remove the records
            for (DownloadSegment segment : segments) {
                // Segment files live in saveDir and are named by their segment id.
                FileUtils2.deleteFile(task.saveDir, String.valueOf(segment.id));
                segmentStore.deleteSegment(segment.id);
            }
            // The assembled file is named name.suffix and is deleted only when its size is above
            // 0.
            if (FileUtils2.getFileSize(task.saveDir, task.name + "." + task.suffix) > 0) {
                FileUtils2.deleteFile(task.saveDir, task.name + "." + task.suffix);
            }
            // delete the task info
            result = taskStore.deleteTask(task.id);
            // notify the listener
            scheduler.listener.onTaskRemoved(task.id);
        }
        return result;
    }

    public final void removeTasks(List<DownloadItem> items) {
        // A null or empty list returns without notifying the listener. Otherwise the listener is
        // notified exactly once, even when no task was removed.
        if (null == items) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }


        for (int i = 0; i < items.size(); i++) {
            int taskId = items.get(i).id;

            // get the task
            DownloadTask task = taskStore.getTask(taskId);
            if (task.status != null) {
                // get the segments of the task
                List<DownloadSegment> segments = segmentStore.getSegments(task.id);
                // delete the segment files and remove the records
                for (DownloadSegment segment : segments) {
                    FileUtils2.deleteFile(task.saveDir, String.valueOf(segment.id));
                    segmentStore.deleteSegment(segment.id);
                }

                if (FileUtils2.getFileSize(task.saveDir, task.name + "." + task.suffix) > 0) {
                    FileUtils2.deleteFile(task.saveDir, task.name + "." + task.suffix);
                }

                // delete the task info
                taskStore.deleteTask(task.id);
            }
        }
        // notify the listener
        scheduler.listener.onTasksRemoved();
    }

    public final List<DownloadItem> getFinishedTasks() {
        List<DownloadTask> tasks = taskStore.getFinishedTasks();
        List<DownloadItem> infos = new ArrayList<>();
        for (DownloadTask task : tasks) {
            // get the segments of the task
            List<DownloadSegment> segmentInfos = segmentStore.getSegments(task.id);
            // create the task info
            DownloadItem info = new DownloadItem();
            info.setData(task, segmentInfos);
            // add the info in the list
            infos.add(info);
        }
        return infos;
    }

    // clamp the task concurrency to maximum concurrency.
    private static int clampConcurrency(int val) {
        int concurrency = val;
        if (concurrency >= 3) {
            concurrency = 3;
        }
        return concurrency;
    }
}
