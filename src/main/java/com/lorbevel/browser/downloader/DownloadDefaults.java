/*
 * Builds a system DownloadManager request from a page's URL, user agent and mime type, saving into
 * the public external directory that AppSettings names. DEFAULT_DOWNLOAD_LOCATION exposes the
 * standard Downloads directory name for use as a default.
 */
package com.lorbevel.browser.downloader;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.lorbevel.browser.manager.DownloadRecordManager;
import com.lorbevel.browser.settings.AppSettings;

public final class DownloadDefaults {
    public static final String DEFAULT_DOWNLOAD_LOCATION = Environment.DIRECTORY_DOWNLOADS;

    // hands the file to the system DownloadManager and keeps its record
    public static void download(Activity activity, AppSettings settings, String url, String userAgent,
                                String contentDisposition, String mimetype) {
        // The name is guessed from the URL, the Content-Disposition value and the mime type. It
        // serves as both the notification title and the destination file name.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        request.addRequestHeader("User-Agent", userAgent);
        request.setTitle(fileName);
        // The notification is visible while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(settings.getDownloadLocation(), fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        // The id from enqueue identifies this download in later DownloadManager queries. It is
        // saved through the application context rather than the activity.
        DownloadRecordManager.getInstance(activity.getApplicationContext()).saveDownload(id);
    }
}
