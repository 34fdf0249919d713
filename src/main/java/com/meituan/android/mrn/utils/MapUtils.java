package com.meituan.android.mrn.utils;

import java.util.Map;

public class MapUtils {

    /**
     * 忽略大小写查找 key（例如 header 名），找不到返回 null。
     */
    public static <V> Map.Entry<String, V> getEntryWithIgnoreCaseKey(Map<String, V> map, String key) {
        if (map == null || key == null) {
            return null;
        }
        for (Map.Entry<String, V> entry : map.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry;
            }
        }
        return null;
    }
}
