package com.lorbevel.browser.downloader;

import android.os.Environment;

public final class DownloadDefaults {
    public static final String DEFAULT_DOWNLOAD_LOCATION = Environment.DIRECTORY_DOWNLOADS;
}
