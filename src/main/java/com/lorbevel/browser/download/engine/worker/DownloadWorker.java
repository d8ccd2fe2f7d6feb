/*
 * Runs one download task on its own thread, registered with DownloadScheduler so a task never has
 * two workers. run marks the task connecting, loads its stored segments or probes the url and
 * creates them, then marks it running, starts one thread per unfinished segment and waits for all.
 * Each segment thread writes its own range of the shared file and saves its count after every
 * buffer, so a later run resumes where it stopped. The shared paused and failed flags decide the
 * final status, 3 or 4, and the listener event sent.
 */
package com.lorbevel.browser.download.engine.worker;

import com.lorbevel.browser.download.api.listener.DownloadListener2;
import com.lorbevel.browser.download.engine.scheduler.DownloadScheduler;
import com.lorbevel.browser.download.storage.DownloadSegmentStore;
import com.lorbevel.browser.download.storage.DownloadTaskStore;
import com.lorbevel.browser.download.storage.model.DownloadSegment;
import com.lorbevel.browser.download.storage.model.DownloadTask;
import com.lorbevel.browser.download.util.file.FileUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Downloads one task: its segments run in parallel, each with an HTTP range request into its part of the file.
public final class DownloadWorker extends Thread {
    private static final OkHttpClient client = new OkHttpClient();
    private final DownloadTaskStore taskStore;
    private final DownloadSegmentStore segmentStore;
    private final DownloadScheduler scheduler;
    private final DownloadListener2 listener;
    private final DownloadTask task;
    /**
     * Live HTTP calls, guarded by their own lock so pause can cancel them while segment threads
     * add more.
     */
    private final List<Call> calls = new ArrayList<>();
    private List<DownloadSegment> segments;
    private volatile boolean paused;
    private volatile boolean failed;

    public DownloadWorker(DownloadTaskStore taskStore, DownloadSegmentStore segmentStore, DownloadScheduler scheduler,
                          DownloadListener2 listener, DownloadTask task) {
        this.taskStore = taskStore;
        this.segmentStore = segmentStore;
        this.scheduler = scheduler;
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final synchronized void start() {
        // Only the first start for a task id launches a thread; if another worker already holds
        // the id, this one never runs.
        if (scheduler.addWorker(task.id, this)) {
            super.start();
        }
    }

    public final void pause() {
        // Set before cancelling so a segment thread that has not yet registered its call sees it
        // under the calls lock and returns instead.
        paused = true;
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
        }
        try {
            // Waits for run to end, by which point the status is saved as 3 and the scheduler has
            // dropped this worker.
            join();
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public final void run() {
        try {
            task.status = 0;
            taskStore.updateTask(task);
            segments = segmentStore.getSegments(task.id);
            // An empty list means the task was never split, so the url is probed and segmented
            // now; otherwise stored segments resume.
            if (segments.isEmpty()) {
                createSegments();
            }
            task.status = 2;
            taskStore.updateTask(task);
            listener.onTaskStarted(task.id);
            List<Thread> threads = new ArrayList<>();
            for (final DownloadSegment segment : segments) {
                // Skips finished segments: start 0, end 99 and 100 bytes downloaded gives 100 <=
                // 99, false; an unknown end always runs again.
                if (segment.end < 0 || segment.start + segment.downloaded <= segment.end) {
                    Thread thread = new Thread(() -> download(segment));
                    thread.start();
                    threads.add(thread);
                }
            }
            for (Thread thread : threads) {
                thread.join();
            }
        } catch (IOException | InterruptedException e) {
            failed = true;
        }
        // Status 3 covers both a pause and a failure, so either can be resumed by a later run;
        // only a clean run ends as 4.
        task.status = paused || failed ? 3 : 4;
        if (task.status == 4 && task.totalBytes <= 0) {
            task.totalBytes = segments.get(0).downloaded;
        }
        taskStore.updateTask(task);
        // Removed before the listener hears of it, so a listener that restarts the task can
        // register a new worker.
        scheduler.removeWorker(task.id);
        if (paused) {
            listener.onTaskPaused(task.id);
        } else if (failed) {
            listener.onConnectionLost();
        } else {
            listener.onTaskCompleted(task.id);
        }
    }

    // splits the file into task.threadCount ranges when the server serves ranges, else one segment of unknown end
    private void createSegments() throws IOException {
        Response response = client.newCall(new Request.Builder().url(task.url).head().build()).execute();
        String contentLength = response.header("Content-Length");
        long length = contentLength == null ? -1 : Long.parseLong(contentLength);
        boolean ranges = "bytes".equals(response.header("Accept-Ranges"));
        response.close();
        task.totalBytes = length;
        // Splits only when the server accepts byte ranges and sends a length: 1000 bytes over 4
        // threads gives 0-249, 250-499, 500-749 and 750-999; otherwise one segment.
        int count = ranges && length > 0 ? task.threadCount : 1;
        for (int i = 0; i < count; i++) {
            DownloadSegment segment = count == 1
                    ? new DownloadSegment(task.id, 0, length > 0 && ranges ? length - 1 : -1)
                    : new DownloadSegment(task.id, i * length / count, (i + 1) * length / count - 1);
            segmentStore.addSegment(segment);
            segments.add(segment);
        }
    }

    private void download(DownloadSegment segment) {
        try {
            // A segment of unknown end cannot resume, so its count restarts at 0 and the whole
            // body is fetched again.
            if (segment.end < 0) {
                segment.downloaded = 0;
            }
            long from = segment.start + segment.downloaded;
            Request.Builder request = new Request.Builder().url(task.url);
            if (segment.end >= 0) {
                request.header("Range", "bytes=" + from + "-" + segment.end);
            }
            Call call = client.newCall(request.build());
            synchronized (calls) {
                if (paused) {
                    return;
                }
                calls.add(call);
            }
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                failed = true;
                return;
            }
            try (InputStream in = response.body().byteStream();
                 RandomAccessFile out = new RandomAccessFile(FileUtils2.getFilePath(task.saveDir, task.name + "." + task.suffix), "rw")) {
                // Each segment opens its own handle on the same file and seeks to its resume
                // point, so threads stay inside their own ranges.
                out.seek(from);
                byte[] buffer = new byte[8192];
                int read;
                while (!paused && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    segment.downloaded += read;
                    segmentStore.updateSegment(segment);
                    listener.onTaskProgress(task.id, progress());
                }
            }
            // A stream that ended before the segment's last byte, without a pause, counts as a
            // lost connection.
            if (segment.end >= 0 && segment.start + segment.downloaded <= segment.end && !paused) {
                failed = true;
            }
        } catch (IOException e) {
            failed = true;
        }
    }

    private double progress() {
        long done = 0;
        for (DownloadSegment segment : segments) {
            done += segment.downloaded;
        }
        // Percent over all segments, so 300 of 1200 bytes gives 25.0; 0 when the total is unknown.
        return task.totalBytes > 0 ? done * 100.0 / task.totalBytes : 0;
    }
}
