package com.sankuai.common.utils;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes it, ignoring null and errors.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

}
