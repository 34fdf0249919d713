package com.dianping.titans.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 页面里本地图片、视频的 localId：形如 knbmedia://本地路径，由容器在选图后交给页面。
 */
public class LocalIdUtils {
    private static final String SCHEME = "knbmedia";

    public static boolean isValid(String localId) {
        return !TextUtils.isEmpty(localId) && localId.startsWith(SCHEME + "://");
    }

    /** localId 对应的文件；不是 localId 或文件不存在时返回 null。mediaType 不参与查找 */
    public static File getFile(String localId, String mediaType) {
        if (!isValid(localId)) {
            return null;
        }
        File file = new File(localId.substring(SCHEME.length() + 3));
        return file.exists() ? file : null;
    }

    public static boolean isContentResource(String uri) {
        return uri != null && "content".equals(Uri.parse(uri).getScheme());
    }
}
