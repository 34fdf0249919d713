package com.sankuai.waimai.machpro.util;

import android.content.res.Resources;

import java.util.ArrayList;

/**
 * 样式取值解析：尺寸（dp，可带 px/dp 后缀）、百分比、数字，以及空格分隔的多值。
 */
public class DensityUtil {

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
}
