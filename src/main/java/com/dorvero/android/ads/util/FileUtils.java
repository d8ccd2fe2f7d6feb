package com.dorvero.android.ads.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static DiskLruCache saveFileInCache(String data, String key, Context context) {
        File dir = new File(context.getCacheDir(), "vmax");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(data.getBytes("UTF-8"));
            return new DiskLruCache(dir);
        } catch (Exception e) {
            return null;
        }
    }
}
