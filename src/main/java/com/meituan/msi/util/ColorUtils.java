/*
 * Turns color strings into ARGB ints. parseColor and parseColorOrDefault accept #RGB, #RRGGBB and
 * whatever android.graphics.Color.parseColor accepts. parseColorOrNumber also reads #RRGGBBAA and
 * plain decimal numbers, and the zero and black variants wrap it. The Color-based cases all go
 * through parseHexColor, and failures come back as null inside the class and as a fallback value
 * from the public methods.
 */
package com.meituan.msi.util;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class ColorUtils {

    public static int parseColor(String color) {
        return parseColorOrDefault(color, Color.TRANSPARENT);
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        Integer colorValue = parseHexColor(color);
        if (colorValue == null) {
            return defaultColor;
        }
        return colorValue;
    }

    /**
     * 仅支持#RGB和#RRGGBB格式和android.graphics.Color支持的色值
     */
    @Nullable
    private static Integer parseHexColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        // Shorthand is widened by doubling each digit, so "#f0a" becomes "#ff00aa" before
        // Color.parseColor reads it.
        if (color.charAt(0) == '#' && color.length() == 4) {
            // #RGB
            char R = color.charAt(1);
            char G = color.charAt(2);
            char B = color.charAt(3);
            color = "#" + R + R + G + G + B + B;
            try {
                return Color.parseColor(color);
            } catch (Exception ignore) {
                // ignore
            }
            return null;
        }else {
            try {
                return Color.parseColor(color);
            } catch (Exception ignore) {
                //ignore
            }
        }
        return null;
    }

    public static int parseColorOrZero(String color) {
        Integer colorValue = parseColorOrNumber(color);
        return colorValue == null ? 0 : colorValue;
    }

    public static int parseColorOrBlack(String color) {
        Integer colorValue = parseColorOrNumber(color);
        return colorValue == null ? Color.BLACK : colorValue;
    }

    /**
     * 仅支持#RGB、#RRGGBB、#RRGGBBAA和十进制数字表示的色值 和android.graphics.Color
     */
    @Nullable
    public static Integer parseColorOrNumber(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }

        // Alpha comes last in the input but must land in the top byte: "#FF000080" gives rgb
        // 0xFF0000 and alpha 0x80, so the result is 0x80FF0000.
        if (color.charAt(0) == '#' && color.length() == 9) {
            // #RRGGBBAA
            long rgb = Long.parseLong(color.substring(1, 7), 16);
            long alpha = Long.parseLong(color.substring(7, 9), 16);
            return (int) (alpha << 24 | rgb);
        } else if (color.length() == 7 || color.length() == 4) {
            return parseHexColor(color);
        } else {
            // 纯数字
            try {
                return Integer.parseInt(color);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
