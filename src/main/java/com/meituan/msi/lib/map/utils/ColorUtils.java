/*
 * Converts color strings given as lowercase names or as #RGB, #RRGGBB and #RRGGBBAA hex into
 * Android ARGB ints. parseColor first replaces a known name with its hex string from the static
 * table. It then checks the string's shape with isHexColor and expands or reorders the digits
 * according to length. Any input that fits none of these shapes yields 0.
 */
package com.meituan.msi.lib.map.utils;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class ColorUtils {
    /**
     * Static table filled once in the initializer and only read afterwards; lookups are exact, so
     * "Red" is not found.
     */
    private static HashMap<String, String> COLOR_NAMES = new HashMap<>();
    static {
        //K, V 均为小写
        COLOR_NAMES.put("aliceblue", "#f0f8ff");
        COLOR_NAMES.put("antiquewhite", "#faebd7");
        COLOR_NAMES.put("aqua", "#00ffff");
        COLOR_NAMES.put("aquamarine", "#7fffd4");
        COLOR_NAMES.put("azure", "#f0ffff");
        COLOR_NAMES.put("beige", "#f5f5dc");
        COLOR_NAMES.put("bisque", "#ffe4c4");
        COLOR_NAMES.put("black", "#000000");
        COLOR_NAMES.put("blanchedalmond", "#ffebcd");
        COLOR_NAMES.put("blue", "#0000ff");
        COLOR_NAMES.put("blueviolet", "#8a2be2");
        COLOR_NAMES.put("brown", "#a52a2a");
        COLOR_NAMES.put("burlywood", "#deb887");
        COLOR_NAMES.put("cadetblue", "#5f9ea0");
        COLOR_NAMES.put("chartreuse", "#7fff00");
        COLOR_NAMES.put("chocolate", "#d2691e");
        COLOR_NAMES.put("coral", "#ff7f50");
        COLOR_NAMES.put("cornflowerblue", "#6495ed");
        COLOR_NAMES.put("cornsilk", "#fff8dc");
        COLOR_NAMES.put("crimson", "#dc143c");
        COLOR_NAMES.put("cyan", "#00ffff");
        COLOR_NAMES.put("darkblue", "#00008b");
        COLOR_NAMES.put("darkcyan", "#008b8b");
        COLOR_NAMES.put("darkgoldenrod", "#b8860b");
        COLOR_NAMES.put("darkgray", "#a9a9a9");
        COLOR_NAMES.put("darkgrey", "#a9a9a9");
        COLOR_NAMES.put("darkgreen", "#006400");
        COLOR_NAMES.put("darkkhaki", "#bdb76b");
        COLOR_NAMES.put("darkmagenta", "#8b008b");
        COLOR_NAMES.put("darkolivegreen", "#556b2f");
        COLOR_NAMES.put("darkorange", "#ff8c00");
        COLOR_NAMES.put("darkorchid", "#9932cc");
        COLOR_NAMES.put("darkred", "#8b0000");
        COLOR_NAMES.put("darksalmon", "#e9967a");
        COLOR_NAMES.put("darkseagreen", "#8fbc8f");
        COLOR_NAMES.put("darkslateblue", "#483d8b");
        COLOR_NAMES.put("darkslategray", "#2f4f4f");
        COLOR_NAMES.put("darkslategrey", "#2f4f4f");
        COLOR_NAMES.put("darkturquoise", "#00ced1");
        COLOR_NAMES.put("darkviolet", "#9400d3");
        COLOR_NAMES.put("deeppink", "#ff1493");
        COLOR_NAMES.put("deepskyblue", "#00bfff");
        COLOR_NAMES.put("dimgray", "#696969");
        COLOR_NAMES.put("dimgrey", "#696969");
        COLOR_NAMES.put("dodgerblue", "#1e90ff");
        COLOR_NAMES.put("firebrick", "#b22222");
        COLOR_NAMES.put("floralwhite", "#fffaf0");
        COLOR_NAMES.put("forestgreen", "#228b22");
        COLOR_NAMES.put("fuchsia", "#ff00ff");
        COLOR_NAMES.put("gainsboro", "#dcdcdc");
        COLOR_NAMES.put("ghostwhite", "#f8f8ff");
        COLOR_NAMES.put("gold", "#ffd700");
        COLOR_NAMES.put("goldenrod", "#daa520");
        COLOR_NAMES.put("gray", "#808080");
        COLOR_NAMES.put("grey", "#808080");
        COLOR_NAMES.put("green", "#008000");
        COLOR_NAMES.put("greenyellow", "#adff2f");
        COLOR_NAMES.put("honeydew", "#f0fff0");
        COLOR_NAMES.put("hotpink", "#ff69b4");
        COLOR_NAMES.put("indianred", "#cd5c5c");
        COLOR_NAMES.put("indigo", "#4b0082");
        COLOR_NAMES.put("ivory", "#fffff0");
        COLOR_NAMES.put("khaki", "#f0e68c");
        COLOR_NAMES.put("lavender", "#e6e6fa");
        COLOR_NAMES.put("lavenderblush", "#fff0f5");
        COLOR_NAMES.put("lawngreen", "#7cfc00");
        COLOR_NAMES.put("lemonchiffon", "#fffacd");
        COLOR_NAMES.put("lightblue", "#add8e6");
        COLOR_NAMES.put("lightcoral", "#f08080");
        COLOR_NAMES.put("lightcyan", "#e0ffff");
        COLOR_NAMES.put("lightgoldenrodyellow", "#fafad2");
        COLOR_NAMES.put("lightgray", "#d3d3d3");
        COLOR_NAMES.put("lightgrey", "#d3d3d3");
        COLOR_NAMES.put("lightgreen", "#90ee90");
        COLOR_NAMES.put("lightpink", "#ffb6c1");
        COLOR_NAMES.put("lightsalmon", "#ffa07a");
        COLOR_NAMES.put("lightseagreen", "#20b2aa");
        COLOR_NAMES.put("lightskyblue", "#87cefa");
        COLOR_NAMES.put("lightslategray", "#778899");
        COLOR_NAMES.put("lightslategrey", "#778899");
        COLOR_NAMES.put("lightsteelblue", "#b0c4de");
        COLOR_NAMES.put("lightyellow", "#ffffe0");
        COLOR_NAMES.put("lime", "#00ff00");
        COLOR_NAMES.put("limegreen", "#32cd32");
        COLOR_NAMES.put("linen", "#faf0e6");
        COLOR_NAMES.put("magenta", "#ff00ff");
        COLOR_NAMES.put("maroon", "#800000");
        COLOR_NAMES.put("mediumaquamarine", "#66cdaa");
        COLOR_NAMES.put("mediumblue", "#0000cd");
        COLOR_NAMES.put("mediumorchid", "#ba55d3");
        COLOR_NAMES.put("mediumpurple", "#9370db");
        COLOR_NAMES.put("mediumseagreen", "#3cb371");
        COLOR_NAMES.put("mediumslateblue", "#7b68ee");
        COLOR_NAMES.put("mediumspringgreen", "#00fa9a");
        COLOR_NAMES.put("mediumturquoise", "#48d1cc");
        COLOR_NAMES.put("mediumvioletred", "#c71585");
        COLOR_NAMES.put("midnightblue", "#191970");
        COLOR_NAMES.put("mintcream", "#f5fffa");
        COLOR_NAMES.put("mistyrose", "#ffe4e1");
        COLOR_NAMES.put("moccasin", "#ffe4b5");
        COLOR_NAMES.put("navajowhite", "#ffdead");
        COLOR_NAMES.put("navy", "#000080");
        COLOR_NAMES.put("oldlace", "#fdf5e6");
        COLOR_NAMES.put("olive", "#808000");
        COLOR_NAMES.put("olivedrab", "#6b8e23");
        COLOR_NAMES.put("orange", "#ffa500");
        COLOR_NAMES.put("orangered", "#ff4500");
        COLOR_NAMES.put("orchid", "#da70d6");
        COLOR_NAMES.put("palegoldenrod", "#eee8aa");
        COLOR_NAMES.put("palegreen", "#98fb98");
        COLOR_NAMES.put("paleturquoise", "#afeeee");
        COLOR_NAMES.put("palevioletred", "#db7093");
        COLOR_NAMES.put("papayawhip", "#ffefd5");
        COLOR_NAMES.put("peachpuff", "#ffdab9");
        COLOR_NAMES.put("peru", "#cd853f");
        COLOR_NAMES.put("pink", "#ffc0cb");
        COLOR_NAMES.put("plum", "#dda0dd");
        COLOR_NAMES.put("powderblue", "#b0e0e6");
        COLOR_NAMES.put("purple", "#800080");
        COLOR_NAMES.put("rebeccapurple", "#663399");
        COLOR_NAMES.put("red", "#ff0000");
        COLOR_NAMES.put("rosybrown", "#bc8f8f");
        COLOR_NAMES.put("royalblue", "#4169e1");
        COLOR_NAMES.put("saddlebrown", "#8b4513");
        COLOR_NAMES.put("salmon", "#fa8072");
        COLOR_NAMES.put("sandybrown", "#f4a460");
        COLOR_NAMES.put("seagreen", "#2e8b57");
        COLOR_NAMES.put("seashell", "#fff5ee");
        COLOR_NAMES.put("sienna", "#a0522d");
        COLOR_NAMES.put("silver", "#c0c0c0");
        COLOR_NAMES.put("skyblue", "#87ceeb");
        COLOR_NAMES.put("slateblue", "#6a5acd");
        COLOR_NAMES.put("slategray", "#708090");
        COLOR_NAMES.put("slategrey", "#708090");
        COLOR_NAMES.put("snow", "#fffafa");
        COLOR_NAMES.put("springgreen", "#00ff7f");
        COLOR_NAMES.put("steelblue", "#4682b4");
        COLOR_NAMES.put("tan", "#d2b48c");
        COLOR_NAMES.put("teal", "#008080");
        COLOR_NAMES.put("thistle", "#d8bfd8");
        COLOR_NAMES.put("tomato", "#ff6347");
        COLOR_NAMES.put("turquoise", "#40e0d0");
        COLOR_NAMES.put("violet", "#ee82ee");
        COLOR_NAMES.put("wheat", "#f5deb3");
        COLOR_NAMES.put("white", "#ffffff");
        COLOR_NAMES.put("whitesmoke", "#f5f5f5");
        COLOR_NAMES.put("yellow", "#ffff00");
        COLOR_NAMES.put("yellowgreen", "#9acd32");
        // The only entry with an alpha pair; its zero alpha makes parseColor return 0, the same
        // value given for invalid input.
        COLOR_NAMES.put("transparent", "#00000000");
    }

    /**
     * The patterns are anchored only at the start, so the length check paired with each one is
     * what rules out trailing characters: "#abcxyz" has length 7 and fails p6 on x, and its p3
     * prefix match is never consulted because len is not 4.
     */
    public static boolean isHexColor(String val){
        if(val == null) return false;
        int len = val.length();

        Pattern p3 = Pattern.compile("^#([A-Fa-f0-9]){3}");
        Pattern p6 = Pattern.compile("^#([A-Fa-f0-9]){6}");
        Pattern p8 = Pattern.compile("^#([A-Fa-f0-9]){8}");
        return (len == 4 && p3.matcher(val).find()) || (len == 7 && p6.matcher(val).find()) || (len == 9 && p8.matcher(val).find());
    }

    /**
     * Exact, case-sensitive lookup in the name table; null returns false before any lookup.
     */
    public static boolean isNamedColor(String val){
        if(val == null) return false;
        return COLOR_NAMES.get(val) == null ? false : true;
    }

    /**
     * 支持
     * 英文颜色（小写）
     * 3位16进制
     * 6位16进制
     * 8位16进制（#RRGGBBAA）
     * @param color  颜色
     * @param defaultColor  未使用
     * @return 解析后的颜色值, 非法颜色返回 0
     */
    public static int parseColor(String color, String defaultColor){
        // Named colors are rewritten to their hex text so the hex branch below handles both forms;
        // a null color is neither named nor hex and falls through to return 0.
        if(isNamedColor(color)){
            color = COLOR_NAMES.get(color);
        }

        // A string that passes this check has length 4, 7 or 9, so exactly one of the branches
        // below runs and returns.
        if(isHexColor(color)){
            try{
                int len = color.length();
                // The short form doubles each digit: "#f80" becomes "#ff8800" and is then parsed
                // as an opaque color.
                if(len == 4){
                    char r = color.charAt(1);
                    char g = color.charAt(2);
                    char b = color.charAt(3);
                    return Color.parseColor("#" + r + r + g + g + b + b);
                } else if (len == 7) {
                    // Color.parseColor gives six-digit input a full alpha byte, so "#00ff00"
                    // yields 0xff00ff00.
                    return Color.parseColor(color);
                } else if (len == 9) {
                    // Android's parser expects alpha first (#AARRGGBB), so the trailing alpha pair
                    // is parsed separately and moved to the top byte: "#ff000080" gives hi_6
                    // 0xff0000 and lo_2 0x80, so the result is 0x80ff0000, which is negative as an
                    // int.
                    long  hi_6 = Long.parseLong(color.substring(1, 7), 16);
                    long lo_2 = Long.parseLong(color.substring(7, 9), 16);

                    // hi_6 never exceeds 0xffffff, so it cannot overlap the alpha byte; the cast
                    // keeps the low 32 bits of the long.
                    return (int)( (lo_2 << 24) | hi_6);
                }
            } catch (Exception e) { //从理论上讲基本上不会抛各地异常
                String.format(Locale.getDefault(), "color:%s,exception:%s", color, e.getMessage());
                return 0;
            }

        }

        String.format(Locale.getDefault(), "color:%s", color);
        // Reached only for strings that are neither table names nor hex of a valid shape,
        // including null.
        return 0;
    }
}
