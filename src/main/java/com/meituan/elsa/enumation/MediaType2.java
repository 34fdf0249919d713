package com.meituan.elsa.enumation;

import java.util.Locale;

/**
 * 媒体文件类型，按扩展名判断。
 */
public enum MediaType2 {
    VIDEO,
    IMAGE,
    AUDIO;

    public static MediaType2 fromPath(String path) {
        if (path == null) {
            return null;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        int query = lower.indexOf('?');
        if (query >= 0) {
            lower = lower.substring(0, query);
        }
        if (lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".3gp") || lower.endsWith(".m4v")
                || lower.endsWith(".webm") || lower.endsWith(".mkv") || lower.endsWith(".avi") || lower.endsWith(".flv")) {
            return VIDEO;
        }
        if (lower.endsWith(".mp3") || lower.endsWith(".aac") || lower.endsWith(".m4a") || lower.endsWith(".wav")
                || lower.endsWith(".ogg") || lower.endsWith(".amr")) {
            return AUDIO;
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".heic") || lower.endsWith(".heif")) {
            return IMAGE;
        }
        return null;
    }
}
