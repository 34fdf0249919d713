package com.sankuai.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Small text files kept by name in the app's files dir.
 */
public class TextFileUtils {

    private static final String DIR = "text_files";

    private static File fileOf(Context context, String name) {
        return new File(new File(context.getFilesDir(), DIR), name);
    }

    public static String readText(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        return FileUtils2.readText(fileOf(context, name).getAbsolutePath());
    }

    public static boolean writeText(Context context, String name, String text) {
        if (context == null || name == null) {
            return false;
        }
        File file = fileOf(context, name);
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
