/*
 * When run, writes a favicon as a full-quality PNG into the app's cache directory, one file per
 * host.
 */
package com.lorbevel.browser.view;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FaviconSaveTask implements Runnable {

    private final Uri uri;
    private final Bitmap icon;

    public FaviconSaveTask(Uri uri, Bitmap icon, BlueSkyDatabaseHelper database) {
        this.uri = uri;
        this.icon = icon;
    }

    @Override
    public void run() {
        // The name is the host's hashCode, so a hash of -1234 gives "-1234.png" and every page of
        // that host overwrites the same file.
        File file = new File(BrowserApplication.getInstance().getCacheDir(), uri.getHost().hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write removes the partial file.
            file.delete();
        }
    }
}
