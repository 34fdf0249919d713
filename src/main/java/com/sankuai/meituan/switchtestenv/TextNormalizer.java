package com.sankuai.meituan.switchtestenv;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 搜索用的文本归一化：去掉首尾空白、协议头和末尾的 '/'，并转成小写
 */
public class TextNormalizer {

    public static String normalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String result = text.trim().toLowerCase(Locale.ROOT);
        if (result.startsWith("https://")) {
            result = result.substring("https://".length());
        } else if (result.startsWith("http://")) {
            result = result.substring("http://".length());
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
