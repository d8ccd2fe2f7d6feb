/*
 * Resolves a file from a directory and a name through java.io.File to get its path or its length
 * (0 when absent), or to delete it.
 */
package com.lorbevel.browser.download.util.file;

import java.io.File;

public final class FileUtils2 {

    public static String getFilePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    public static long getFileSize(String dir, String name) {
        return new File(dir, name).length();
    }

    public static boolean deleteFile(String dir, String name) {
        return new File(dir, name).delete();
    }
}
