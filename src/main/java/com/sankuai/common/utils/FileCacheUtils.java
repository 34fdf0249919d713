package com.sankuai.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Text files cached under the app's files dir by relative path.
 */
public class FileCacheUtils {

    public static String readString(Context context, String relativePath) {
        if (context == null || relativePath == null) {
            return "";
        }
        return FileUtils2.readText(new File(context.getFilesDir(), relativePath).getAbsolutePath());
    }

    public static boolean writeString(Context context, String relativePath, String text) {
        if (context == null || relativePath == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), relativePath);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            CloseableUtils.closeQuietly(out);
        }
    }
}
