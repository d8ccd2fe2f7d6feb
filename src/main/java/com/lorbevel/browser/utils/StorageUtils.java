/*
 * Writes a whole response body into a private app file, replacing any file of the same name, and
 * prints failures instead of throwing.
 */
package com.lorbevel.browser.utils;

import android.content.Context;

import java.io.FileOutputStream;

import okhttp3.ResponseBody;

public final class StorageUtils {

    public static void saveToFile(Context context, ResponseBody body, String name) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            // bytes() reads the entire body into memory at once and closes the body.
            out.write(body.bytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
