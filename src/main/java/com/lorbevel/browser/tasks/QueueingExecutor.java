/*
 * Runs tasks on one process-wide pool of four threads. A task the pool rejects is parked in
 * pendingTasks, and each runPendingTasks call (FaviconLoader makes one per finished load)
 * resubmits one parked task. The pool's own queue is unbounded, so rejection comes mainly once the
 * pool has been shut down.
 */
package com.lorbevel.browser.tasks;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class QueueingExecutor implements Executor {
    private static final String TAG = QueueingExecutor.class.getSimpleName();

    private static final QueueingExecutor INSTANCE;

    static {
        INSTANCE = new QueueingExecutor();
    }

    /**
     * 1 is only the starting capacity; the ArrayDeque grows as rejected tasks are added.
     */
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>(1);
    private final ExecutorService executor;

    private QueueingExecutor() {
        this.executor = Executors.newFixedThreadPool(4);
    }

    public static QueueingExecutor getInstance() {
        return QueueingExecutor.INSTANCE;
    }

    /**
     * A task that is rejected again goes back to the tail of the queue through execute.
     */
    public final synchronized void runPendingTasks() {
        if (!this.pendingTasks.isEmpty()) {

            // Only one pending task is run per call.

            this.execute(this.pendingTasks.remove());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // shutdownNow interrupts running tasks and stops the pool, after which every execute call
        // is rejected and queued.
        this.executor.shutdownNow();
        super.finalize();
    }

    @Override
    public void execute(Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException ignored) {
            this.pendingTasks.add(runnable);
        }
    }
}
