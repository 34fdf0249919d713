package com.meituan.msi.util.file;

import android.webkit.MimeTypeMap;

/**
 * 按文件后缀取 MIME 类型
 */
public class MimeTypeUtils {

    /**
     * @param pathOrSuffix 文件路径或 ".ext"
     * @return MIME 类型，未知时为任意类型
     */
    public static String getMimeType(String pathOrSuffix) {
        String extension = "";
        if (pathOrSuffix != null) {
            int dot = pathOrSuffix.lastIndexOf('.');
            extension = dot < 0 ? "" : pathOrSuffix.substring(dot + 1).toLowerCase();
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
