/*
 * Mirrors entries from the Android DownloadManager into the app database as DownloadBean records,
 * matched by the download manager id (dmKey). saveDownload stores a snapshot when a download is
 * recorded. onDownloadComplete replaces a stored record with a fresh snapshot once the system
 * reports completion. Both reload the cached downloads list from the database, and queryDownload
 * builds each snapshot from a DownloadManager cursor.
 */
package com.lorbevel.browser.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorbevel.browser.beans.DownloadBean;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;

import java.util.List;

public final class DownloadRecordManager {

    static DownloadRecordManager instance;
    Context context;
    List<DownloadBean> downloads;

    private DownloadRecordManager(Context appcontext) {
        context = appcontext;
    }

    public static DownloadRecordManager getInstance(Context context){
        if(instance == null){
            instance = new DownloadRecordManager(context);
        }
        return instance;
    }

    public final void onDownloadComplete(long dmKey) {
        // The cache is loaded lazily on first use.
        if (downloads == null) {
            refreshDownloads();
        }
        //下载完成遍历下载列表，更改下载状态。
        for (DownloadBean item : downloads) {
            // Only records with a matching key whose stored status is not STATUS_SUCCESSFUL are
            // replaced: the row is deleted, re-queried and reinserted. Returning right after the
            // refresh stops the loop over the old list. If the query finds nothing, the row stays
            // deleted and the loop goes on.
            if (item.getDmKey().longValue() == dmKey) {
                int complete = DownloadManager.STATUS_SUCCESSFUL;
                if (item.getStatus() != complete) {
                    BlueSkyDatabaseHelper db = BlueSkyDatabaseHelper.getInstance(context);
                    db.deleteDownload(item);
                    DownloadBean downloadItem = queryDownload(dmKey);
                    if (downloadItem != null) {
                        new StringBuilder("download complete for item ").append(downloadItem.getName());
                        db.insertDownload(downloadItem);
                        refreshDownloads();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Inserts without checking for an existing row with the same key. The cache is refreshed even
     * when the query finds nothing.
     */
    public final void saveDownload(long dmKey) {
        DownloadBean downloadItem = queryDownload(dmKey);
        if (downloadItem != null) {
            new StringBuilder("value ").append(dmKey).append(" Dmkey").append(downloadItem.getDmKey());
            BlueSkyDatabaseHelper db = BlueSkyDatabaseHelper.getInstance(context);
            db.insertDownload(downloadItem);
            new StringBuilder("Downloading item ").append(downloadItem.getName());
        }
        refreshDownloads();
    }

    private DownloadBean queryDownload(final long dmKey) {
        final DownloadManager.Query query = new DownloadManager.Query();
        // Filters by a single id, so only the first cursor row is read. If the download service is
        // unavailable, the cursor stays null and null is returned.
        query.setFilterById(new long[]{dmKey});
        // 获取了downLoadManager对象，开始操作数据库 ，是DownloadProvider。
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        if (dm != null) {
            cursor = dm.query(query);
        }
        DownloadBean item = null;
        if (cursor != null && cursor.moveToFirst()) {
            item = new DownloadBean();
            item.setDmKey(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
            item.setName(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            item.setPath(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
            item.setModifiedTime(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
            item.setDownloadedSize(cursor.getLong(cursor.getColumnIndex
                    (DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
            item.setSize(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
            item.setDownloadUrl(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
            item.setStatus(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            item.setMimeType(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)));
            // Name fallback: an empty title takes the last path segment of the local file, so
            // "/x/y/report.pdf" gives "report.pdf". If that is still empty, the last segment of
            // the download URI is used.
            if (TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(item.getPath())) {
                String itemPath = item.getPath();
                item.setName(itemPath.substring(itemPath.lastIndexOf('/') + 1, itemPath.length()));
            }
            if (TextUtils.isEmpty(item.getName())) {
                String itemPath = item.getDownloadUrl();
                item.setName(itemPath.substring(itemPath.lastIndexOf('/') + 1, itemPath.length()));
            }
            // The cursor is closed on both branches, whether or not a row was found.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return item;
    }

    private void refreshDownloads() {
        BlueSkyDatabaseHelper db = BlueSkyDatabaseHelper.getInstance(context);
        downloads = db.getDownloads();
    }
}
