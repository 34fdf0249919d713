// Stand-in for com.meituan.dio (the maker's packed-file library, not served): stream helper its callers use to close quietly.
package com.meituan.dio.utils;

import java.io.Closeable;

public class IOUtils {

    /** 关闭流，忽略关闭时的异常 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
