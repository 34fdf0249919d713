package com.sankuai.common.utils;

import android.content.Context;

import java.io.Closeable;

/**
 * Helpers under other names some callers use: closeQuietly closes quietly, isMainProcess tells the main process.
 */
public class CommonShortcuts {

    public static void closeQuietly(Closeable closeable) {
        CloseableUtils.closeQuietly(closeable);
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }
}
