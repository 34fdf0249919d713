package com.meituan.doraemon.api.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 小程序文件路径工具：sceneToken 是读取系统媒体库时交给隐私组件的调用方标识
 */
public class FileUtils {

    public static String getPathFromUri(Context context, Uri uri, String sceneToken) {
        if (context == null || uri == null) {
            return null;
        }
        return BitmapUtil.getPathFromUri(context, uri, sceneToken);
    }

    /**
     * path 可以带 file:// 前缀，也可以是 content:// 地址
     */
    public static boolean isFileExist(Context context, String path, String sceneToken) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String filePath = path;
        if (path.startsWith("content://")) {
            filePath = getPathFromUri(context, Uri.parse(path), sceneToken);
        } else if (path.startsWith("file://")) {
            filePath = path.substring("file://".length());
        }
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }
}
