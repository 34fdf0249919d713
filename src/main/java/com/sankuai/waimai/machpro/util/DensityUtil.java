package com.sankuai.waimai.machpro.util;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 样式取值解析：尺寸（dp，可带 px/dp 后缀）、百分比、数字，以及空格分隔的多值。
 * 常用工具：主线程 Handler、dp 换算、读流、版本号比较。
 */
public class DensityUtil {
    private static volatile Handler mainHandler;

    /**
     * 尺寸换算为像素；无法解析时为 0。
     */
    public static float parseDimension(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        if (v.endsWith("px") || v.endsWith("dp")) {
            v = v.substring(0, v.length() - 2);
        }
        return parseFloat(v) * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 百分比取数值部分，"50%" 为 50。
     */
    public static float parsePercent(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        if (v.endsWith("%")) {
            v = v.substring(0, v.length() - 1);
        }
        return parseFloat(v);
    }

    public static float parseFloat(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 按空白拆分多值，如 "1px 2px" 得到两项。
     */
    public static ArrayList<String> splitValues(String value) {
        ArrayList<String> values = new ArrayList<>();
        if (value == null) {
            return values;
        }
        for (String part : value.trim().split("\\s+")) {
            if (!part.isEmpty()) {
                values.add(part);
            }
        }
        return values;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (DensityUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 读完流中的全部字节，不关闭流；读取失败时为 null。
     */
    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * 按点分隔的数字逐段比较版本号：前者小返回负数，相等返回 0，前者大返回正数；空版本最小。
     */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v1.isEmpty()) {
            return v2 == null || v2.isEmpty() ? 0 : -1;
        }
        if (v2 == null || v2.isEmpty()) {
            return 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
