package com.meituan.android.mercury.msc.adaptor.utils;

import android.text.TextUtils;

public class VersionUtils {

    /**
     * 比较两个版本号
     *
     * @param v1 第一个版本号
     * @param v2 第二个版本号
     * @return 比较结果，v1 > v2 返回正数，v1 < v2 返回负数，v1 = v2 返回0
     */
    public static int compareVersions(String v1, String v2) {
        // A null version sorts below any non-null one, and two nulls are equal.
        if (v1 == null && v2 == null) {
            return 0;
        } else if (v1 == null) {
            return -1;
        } else if (v2 == null) {
            return 1;
        }

        // 将版本号按点分隔
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        int minLength = Math.min(parts1.length, parts2.length);
        int diff = 0;

        // 逐部分比较
        for (int i = 0; i < minLength; i++) {
            // 先比较字符串长度，长度更长的部分视为较大的版本
            diff = parts1[i].length() - parts2[i].length();
            // Because segment length is compared before the text, "1.10" > "1.9". The result is a
            // length or character difference, not just -1, 0 or 1.
            if (diff != 0) {
                return diff;
            } else {
                // 如果字符串长度相同，再进行字符串比较
                diff = parts1[i].compareTo(parts2[i]);
                if (diff != 0) {
                    return diff;
                }
            }
        }

        // 如果共同部分都相同，则比较分段数量
        return parts1.length - parts2.length;
    }

    /**
     * 检查版本号是否在最小和最大版本号之间（包含边界值）
     *
     * @param currentVersion 当前版本号
     * @param minVersion 最小版本号
     * @param maxVersion 最大版本号
     * @return 如果当前版本号在范围内返回true，否则返回false
     */
    public static boolean isVersionInRange(String currentVersion, String minVersion, String maxVersion) {
        // An empty bound leaves that side open. A null currentVersion fails any non-empty minimum.
        return (TextUtils.isEmpty(minVersion) || compareVersions(currentVersion, minVersion) >= 0)
                && (TextUtils.isEmpty(maxVersion) || compareVersions(currentVersion, maxVersion) <= 0);
    }
}
