/*
 * Persists download tasks in the "task" table of a DownloadDatabase and reads them back as
 * DownloadTask objects. setDatabase must be called before any other method, because every method
 * goes through the database field. All writes use toValues to map fields to columns. All reads go
 * through query, which builds tasks from cursor columns by position, ordered by id. A status of 4
 * separates finished tasks from unfinished ones.
 */
package com.lorbevel.browser.download.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorbevel.browser.download.storage.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public final class DownloadTaskStore {
    /**
     * Null until setDatabase is called, and every other method dereferences it.
     */
    private DownloadDatabase database;

    public final void setDatabase(DownloadDatabase database) {
        this.database = database;
    }

    /**
     * Returns the new row id that SQLiteDatabase.insert reports, or -1 when the insert fails.
     * toValues leaves the id out of the values.
     */
    public final long addTask(DownloadTask task) {
        return database.getWritableDatabase().insert("task", null, toValues(task));
    }

    public final void updateTask(DownloadTask task) {
        // Matches the row by task.id and overwrites every column that toValues writes, including
        // status and total.
        database.getWritableDatabase().update("task", toValues(task), "id=" + task.id, null);
    }

    public final boolean deleteTask(int taskId) {
        // True only when at least one row matched the id.
        return database.getWritableDatabase().delete("task", "id=" + taskId, null) > 0;
    }

    public final boolean hasTask(String fileName) {
        // Joins the stored name and suffix with a dot and compares the result with fileName, which
        // is passed as a bound argument. For example, name "song" with suffix "mp3" matches
        // "song.mp3".
        return !query("name || '.' || suffix = ?", fileName).isEmpty();
    }

    // a task that is not (or no longer) stored comes back blank, with a null status
    public final DownloadTask getTask(int taskId) {
        List<DownloadTask> tasks = query("id=" + taskId);
        return tasks.isEmpty() ? new DownloadTask() : tasks.get(0);
    }

    // the tasks not finished yet
    public final List<DownloadTask> getAllTasks() {
        // An SQL comparison with NULL is never true, so a row whose status is NULL appears neither
        // here nor in getFinishedTasks.
        return query("status<>4");
    }

    public final List<DownloadTask> getFinishedTasks() {
        return query("status=4");
    }

    private List<DownloadTask> query(String selection, String... args) {
        List<DownloadTask> tasks = new ArrayList<>();
        // A null projection returns all columns in table order. The index-based getters below
        // assume id comes first, followed by the columns toValues writes, in the same order.
        Cursor cursor = database.getReadableDatabase().query("task", null, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            DownloadTask task = new DownloadTask();
            task.id = cursor.getInt(0);
            task.name = cursor.getString(1);
            task.suffix = cursor.getString(2);
            task.url = cursor.getString(3);
            task.saveDir = cursor.getString(4);
            task.threadCount = cursor.getInt(5);
            task.status = cursor.getInt(6);
            task.totalBytes = cursor.getLong(7);
            tasks.add(task);
        }
        cursor.close();
        return tasks;
    }

    /**
     * id is left out, so inserts and updates never write the key column.
     */
    private static ContentValues toValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("name", task.name);
        values.put("suffix", task.suffix);
        values.put("url", task.url);
        values.put("save_dir", task.saveDir);
        values.put("threads", task.threadCount);
        values.put("status", task.status);
        values.put("total", task.totalBytes);
        return values;
    }
}
