/*
 * Recognizes file URIs and paths that point into a dio archive, and wraps paths in DioFile
 * objects; a path counts as dio only when it is absent on disk yet contains ".dio".
 */
package com.meituan.msc.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;

import java.io.File;

public class DioFileUtils {
    public static boolean isDioFileUri(Uri fileUri) {
        if (fileUri == null) {
            return false;
        }
        // A null or non-file scheme is rejected before the path is inspected.
        if (!"file".equals(fileUri.getScheme())) {
            return false;
        }
        return isDioFilePath(fileUri.getPath());
    }

    public static boolean isDioFilePath(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        // An existing real file, such as an extracted "a.dio", is treated as ordinary.
        boolean fileExists = new File(file).exists();
        if (fileExists) {
            return false;
        }
        return file.contains(".dio");
    }

    public static DioFile toDioFile(Uri fileUri) {
        if (fileUri == null) {
            return null;
        }
        return toDioFile(fileUri.getPath());
    }

    /**
     * Wraps any non-empty path without checking isDioFilePath.
     */
    public static DioFile toDioFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        return new DioFile(file);
    }
}
