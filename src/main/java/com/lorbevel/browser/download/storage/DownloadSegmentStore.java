/*
 * Reads and writes download segments in the segment table through the DownloadDatabase given to
 * setDatabase, which must be called before any other method. DownloadWorker adds segments when it
 * splits a task, updates one after each buffer written, and reads a task's segments back in id
 * order to resume.
 */
package com.lorbevel.browser.download.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorbevel.browser.download.storage.model.DownloadSegment;

import java.util.ArrayList;
import java.util.List;

public final class DownloadSegmentStore {
    private DownloadDatabase database;

    public final void setDatabase(DownloadDatabase database) {
        this.database = database;
    }

    public final void addSegment(DownloadSegment segment) {
        ContentValues values = new ContentValues();
        values.put("task_id", segment.taskId);
        values.put("start", segment.start);
        values.put("end", segment.end);
        values.put("downloaded", segment.downloaded);
        // Copies the new row id onto the segment so later updates by id reach this row.
        segment.id = (int) database.getWritableDatabase().insert("segment", null, values);
    }

    public final void updateSegment(DownloadSegment segment) {
        ContentValues values = new ContentValues();
        values.put("downloaded", segment.downloaded);
        values.put("end", segment.end);
        database.getWritableDatabase().update("segment", values, "id=" + segment.id, null);
    }

    public final void deleteSegment(int segmentId) {
        database.getWritableDatabase().delete("segment", "id=" + segmentId, null);
    }

    public final List<DownloadSegment> getSegments(int taskId) {
        List<DownloadSegment> segments = new ArrayList<>();
        Cursor cursor = database.getReadableDatabase().query("segment", null, "task_id=" + taskId, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Column positions follow the CREATE TABLE order: id, task_id, start, end, downloaded.
            DownloadSegment segment = new DownloadSegment(cursor.getInt(1), cursor.getLong(2), cursor.getLong(3));
            segment.id = cursor.getInt(0);
            segment.downloaded = cursor.getLong(4);
            segments.add(segment);
        }
        cursor.close();
        return segments;
    }
}
