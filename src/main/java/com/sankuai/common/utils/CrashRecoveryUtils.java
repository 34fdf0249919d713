package com.sankuai.common.utils;

import android.content.Context;

import java.io.File;

public class CrashRecoveryUtils {

    /**
     * After repeated crashes: drops the app's caches, which a bad cached state may be behind.
     */
    public static void recover(Context context) {
        if (context == null) {
            return;
        }
        clear(context.getCacheDir());
        clear(context.getCodeCacheDir());
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            FileUtils2.deleteFile(child.getAbsolutePath());
        }
    }
}
