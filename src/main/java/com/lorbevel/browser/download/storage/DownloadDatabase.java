/*
 * Creates the SQLite file behind the download stores: a task table and a segment table whose
 * task_id holds a task's id. The schema is version 1 and onUpgrade does nothing, so raising the
 * version changes no tables.
 */
package com.lorbevel.browser.download.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDatabase extends SQLiteOpenHelper {

    public DownloadDatabase(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, suffix TEXT, url TEXT,"
                + " save_dir TEXT, threads INTEGER, status INTEGER, total INTEGER)");
        db.execSQL("CREATE TABLE segment (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, start INTEGER,"
                + " end INTEGER, downloaded INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
