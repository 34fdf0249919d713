package com.meituan.android.mrn.utils;

import android.text.TextUtils;

public class BundleUtils {

    /**
     * 按点分的数字段比较 bundle 版本，例如 0.0.10 大于 0.0.9。空版本最小；非数字段按字符串比较。
     */
    public static int compareBundleVersion(String v1, String v2) {
        if (TextUtils.equals(v1, v2)) {
            return 0;
        }
        if (TextUtils.isEmpty(v1)) {
            return -1;
        }
        if (TextUtils.isEmpty(v2)) {
            return 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int cmp;
            try {
                cmp = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                cmp = x.compareTo(y);
            }
            if (cmp != 0) {
                return cmp > 0 ? 1 : -1;
            }
        }
        return 0;
    }
}
