package com.sankuai.common.utils;

public class VersionUtils {

    /**
     * Compares dotted versions part by part as numbers: "1.10" is above "1.9"; a missing part
     * counts as 0 and a part that isn't a number as 0.
     */
    public static int compareVersion(String left, String right) {
        String[] a = left == null ? new String[0] : left.split("\\.");
        String[] b = right == null ? new String[0] : right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? NumberParser.parseInt(a[i], 0) : 0;
            int y = i < b.length ? NumberParser.parseInt(b[i], 0) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
