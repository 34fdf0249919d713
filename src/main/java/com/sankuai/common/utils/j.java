package com.sankuai.common.utils;

import android.content.Context;

import java.io.Closeable;

/**
 * Helpers under the short name some callers use: a closes quietly, b tells the main process.
 */
public class j {

    public static void a(Closeable closeable) {
        CloseableUtils.closeQuietly(closeable);
    }

    public static boolean b(Context context) {
        return ProcessUtils.isMainProcess(context);
    }
}
