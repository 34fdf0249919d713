package com.meituan.doraemon.api.utils;

import java.util.Map;

/**
 * 日志输出的格式化
 */
public class PrintUtils {

    /**
     * 每行一项：key = value
     */
    public static String map2Str(Map<String, ?> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            sb.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
        }
        return sb.toString();
    }
}
