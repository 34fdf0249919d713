package com.dianping.dataservice.mapi.utils;

import com.dianping.archive.ArchiveFormat;

/**
 * Tells MApi bodies from other data.
 */
public final class ResultFormatUtils {

    private ResultFormatUtils() {
    }

    /** Whether the bytes start like an archive value or gzip data. */
    public static boolean isRecognizedFormat(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        int first = data[0] & 0xFF;
        if (first == 0x1F && data.length > 1 && (data[1] & 0xFF) == 0x8B) {
            return true;
        }
        return first == ArchiveFormat.OBJECT || first == ArchiveFormat.ARRAY || first == ArchiveFormat.STRING || first == ArchiveFormat.NULL;
    }
}
