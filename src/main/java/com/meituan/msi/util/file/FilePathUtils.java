package com.meituan.msi.util.file;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 路径检查
 */
public class FilePathUtils {

    /**
     * path 是否在 dir 之下（按规范化后的路径比较）
     */
    public static boolean isUnderDir(String path, String dir) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(dir)) {
            return false;
        }
        try {
            String canonicalPath = new File(path).getCanonicalPath();
            String canonicalDir = new File(dir).getCanonicalPath();
            return canonicalPath.startsWith(canonicalDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
