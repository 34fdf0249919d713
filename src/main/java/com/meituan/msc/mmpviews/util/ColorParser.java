/*
 * Turns CSS-style color strings into Android ARGB ints. parseColor picks a branch by prefix: rgba(
 * and rgb( strings are split into parts that parseComponent clamps. Hex strings go to ColorUtils
 * after an optional rewrite switched by MSCRenderRealtimeConfig, and anything else is looked up as
 * a name through parseColorName. The name table is a static map filled on the first name lookup.
 * Empty input, a wrong part count and unparseable hex give opaque white (0xFFFFFFFF), while an
 * unknown name throws IllegalArgumentException and a bad plain number inside rgb/rgba throws
 * NumberFormatException.
 */
package com.meituan.msc.mmpviews.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;

import java.util.HashMap;
import java.util.Map;

public class ColorParser {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps lowercase CSS color keywords to #RRGGBB strings, and stays empty until the first
     * parseColorName call fills it.
     */
    private static final Map<String, String> colorNames = new HashMap<>();

    // 初始化颜色名称映射表
    private static void initColorNames() {
        // Called only from parseColorName, and only while the map is still empty.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f464002035c1371049ec4f65fbd66b57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f464002035c1371049ec4f65fbd66b57");
            return;
        }
        // CSS 颜色关键字
        colorNames.put("aliceblue", "#F0F8FF");
        // Every key is lowercase, which is what lets parseColorName match after calling
        // toLowerCase on the input.
        colorNames.put("antiquewhite", "#FAEBD7");
        colorNames.put("aqua", "#00FFFF");
        colorNames.put("aquamarine", "#7FFFD4");
        colorNames.put("azure", "#F0FFFF");
        colorNames.put("beige", "#F5F5DC");
        colorNames.put("bisque", "#FFE4C4");
        colorNames.put("black", "#000000");
        colorNames.put("blanchedalmond", "#FFEBCD");
        colorNames.put("blue", "#0000FF");
        colorNames.put("blueviolet", "#8A2BE2");
        colorNames.put("brown", "#A52A2A");
        colorNames.put("burlywood", "#DEB887");
        colorNames.put("cadetblue", "#5F9EA0");
        colorNames.put("chartreuse", "#7FFF00");
        colorNames.put("chocolate", "#D2691E");
        colorNames.put("coral", "#FF7F50");
        colorNames.put("cornflowerblue", "#6495ED");
        colorNames.put("cornsilk", "#FFF8DC");
        colorNames.put("crimson", "#DC143C");
        colorNames.put("cyan", "#00FFFF");
        colorNames.put("darkblue", "#00008B");
        colorNames.put("darkcyan", "#008B8B");
        colorNames.put("darkgoldenrod", "#B8860B");
        colorNames.put("darkgray", "#A9A9A9");
        colorNames.put("darkgreen", "#006400");
        colorNames.put("darkkhaki", "#BDB76B");
        colorNames.put("darkmagenta", "#8B008B");
        colorNames.put("darkolivegreen", "#556B2F");
        colorNames.put("darkorange", "#FF8C00");
        colorNames.put("darkorchid", "#9932CC");
        colorNames.put("darkred", "#8B0000");
        colorNames.put("darksalmon", "#E9967A");
        colorNames.put("darkseagreen", "#8FBC8F");
        colorNames.put("darkslateblue", "#483D8B");
        colorNames.put("darkslategray", "#2F4F4F");
        colorNames.put("darkturquoise", "#00CED1");
        colorNames.put("darkviolet", "#9400D3");
        colorNames.put("deeppink", "#FF1493");
        colorNames.put("deepskyblue", "#00BFFF");
        colorNames.put("dimgray", "#696969");
        colorNames.put("dodgerblue", "#1E90FF");
        colorNames.put("firebrick", "#B22222");
        colorNames.put("floralwhite", "#FFFAF0");
        colorNames.put("forestgreen", "#228B22");
        colorNames.put("fuchsia", "#FF00FF");
        colorNames.put("gainsboro", "#DCDCDC");
        colorNames.put("ghostwhite", "#F8F8FF");
        colorNames.put("gold", "#FFD700");
        colorNames.put("goldenrod", "#DAA520");
        colorNames.put("gray", "#808080");
        colorNames.put("green", "#008000");
        colorNames.put("greenyellow", "#ADFF2F");
        colorNames.put("honeydew", "#F0FFF0");
        colorNames.put("hotpink", "#FF69B4");
        colorNames.put("indianred", "#CD5C5C");
        colorNames.put("indigo", "#4B0082");
        colorNames.put("ivory", "#FFFFF0");
        colorNames.put("khaki", "#F0E68C");
        colorNames.put("lavender", "#E6E6FA");
        colorNames.put("lavenderblush", "#FFF0F5");
        colorNames.put("lawngreen", "#7CFC00");
        colorNames.put("lemonchiffon", "#FFFACD");
        colorNames.put("lightblue", "#ADD8E6");
        colorNames.put("lightcoral", "#F08080");
        colorNames.put("lightcyan", "#E0FFFF");
        colorNames.put("lightgoldenrodyellow", "#FAFAD2");
        colorNames.put("lightgray", "#D3D3D3");
        colorNames.put("lightgreen", "#90EE90");
        colorNames.put("lightpink", "#FFB6C1");
        colorNames.put("lightsalmon", "#FFA07A");
        colorNames.put("lightseagreen", "#20B2AA");
        colorNames.put("lightskyblue", "#87CEFA");
        colorNames.put("lightslategray", "#778899");
        colorNames.put("lightsteelblue", "#B0C4DE");
        colorNames.put("lightyellow", "#FFFFE0");
        colorNames.put("lime", "#00FF00");
        colorNames.put("limegreen", "#32CD32");
        colorNames.put("linen", "#FAF0E6");
        colorNames.put("magenta", "#FF00FF");
        colorNames.put("maroon", "#800000");
        colorNames.put("mediumaquamarine", "#66CDAA");
        colorNames.put("mediumblue", "#0000CD");
        colorNames.put("mediumorchid", "#BA55D3");
        colorNames.put("mediumpurple", "#9370DB");
        colorNames.put("mediumseagreen", "#3CB371");
        colorNames.put("mediumslateblue", "#7B68EE");
        colorNames.put("mediumspringgreen", "#00FA9A");
        colorNames.put("mediumturquoise", "#48D1CC");
        colorNames.put("mediumvioletred", "#C71585");
        colorNames.put("midnightblue", "#191970");
        colorNames.put("mintcream", "#F5FFFA");
        colorNames.put("mistyrose", "#FFE4E1");
        colorNames.put("moccasin", "#FFE4B5");
        colorNames.put("navajowhite", "#FFDEAD");
        colorNames.put("navy", "#000080");
        colorNames.put("oldlace", "#FDF5E6");
        colorNames.put("olive", "#808000");
        colorNames.put("olivedrab", "#6B8E23");
        colorNames.put("orange", "#FFA500");
        colorNames.put("orangered", "#FF4500");
        colorNames.put("orchid", "#DA70D6");
        colorNames.put("palegoldenrod", "#EEE8AA");
        colorNames.put("palegreen", "#98FB98");
        colorNames.put("paleturquoise", "#AFEEEE");
        colorNames.put("palevioletred", "#DB7093");
        colorNames.put("papayawhip", "#FFEFD5");
        colorNames.put("peachpuff", "#FFDAB9");
        colorNames.put("peru", "#CD853F");
        colorNames.put("pink", "#FFC0CB");
        colorNames.put("plum", "#DDA0DD");
        colorNames.put("powderblue", "#B0E0E6");
        colorNames.put("purple", "#800080");
        colorNames.put("red", "#FF0000");
        colorNames.put("rosybrown", "#BC8F8F");
        colorNames.put("royalblue", "#4169E1");
        colorNames.put("saddlebrown", "#8B4513");
        colorNames.put("salmon", "#FA8072");
        colorNames.put("sandybrown", "#F4A460");
        colorNames.put("seagreen", "#2E8B57");
        colorNames.put("seashell", "#FFF5EE");
        colorNames.put("sienna", "#A0522D");
        colorNames.put("silver", "#C0C0C0");
        colorNames.put("skyblue", "#87CEEB");
        colorNames.put("slateblue", "#6A5ACD");
        colorNames.put("slategray", "#708090");
        colorNames.put("snow", "#FFFAFA");
        colorNames.put("springgreen", "#00FF7F");
        colorNames.put("steelblue", "#4682B4");
        colorNames.put("tan", "#D2B48C");
        colorNames.put("teal", "#008080");
        colorNames.put("thistle", "#D8BFD8");
        colorNames.put("tomato", "#FF6347");
        colorNames.put("turquoise", "#40E0D0");
        colorNames.put("violet", "#EE82EE");
        colorNames.put("wheat", "#F5DEB3");
        colorNames.put("white", "#FFFFFF");
        colorNames.put("whitesmoke", "#F5F5F5");
        colorNames.put("yellow", "#FFFF00");
        colorNames.put("yellowgreen", "#9ACD32");
    }

    // 解析颜色名称
    public static int parseColorName(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f67e58cf8e2e9fa91b924dd744e7b17c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f67e58cf8e2e9fa91b924dd744e7b17c")).intValue();
        }
        // The table is built lazily here. Once filled, the map is no longer empty, so later calls
        // go straight to the lookup.
        if (colorNames.isEmpty()) {
            initColorNames();
        }
        // Matching ignores case: "Navy" becomes "navy" and maps to "#000080". A null name would
        // throw NullPointerException here, but parseColor returns early on empty input and never
        // passes one.
        String hex = colorNames.get(name.toLowerCase());
        if (hex != null) {
            // The white default applies only if ColorUtils cannot parse the stored hex string.
            return ColorUtils.parseColorOrDefault(hex, 0xFFFFFFFF);
        } else {
            // Any name outside the table throws. parseColor falls back to this method for every
            // value without a recognised prefix, so it throws too, for example on a misspelled
            // name.
            throw new IllegalArgumentException("MSC Color not found: " + name);
        }
    }

    /**
     * Prefix tests are case-sensitive, so "RGB(1,2,3)" skips both rgb branches. It is then treated
     * as a name, and since the table has no such key, the lookup throws.
     */
    public static int parseColor(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "71d8184280151f820ee66acb19ab5319", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "71d8184280151f820ee66acb19ab5319")).intValue();
        }
        // Null and "" both return opaque white before any prefix test, so they never reach the
        // name lookup.
        if (TextUtils.isEmpty(value)) {
            return 0xFFFFFFFF;
        }

        // RGBA 格式：rgba(255, 255, 255, 1)
        if (value.startsWith("rgba")) {
            // The character class removes every r, g, b, a, parenthesis and whitespace character,
            // so "rgba(255, 0, 0, 0.5)" becomes "255,0,0,0.5" and splits into four parts.
            String[] components = value.replaceAll("[rgba()\\s]", "").split(",");
            // A part count other than four skips this block and falls through to the white default
            // at the end of the method.
            if (components.length == 4) {
                int r = (int) parseComponent(components[0], 255);
                int g = (int) parseComponent(components[1], 255);
                int b = (int) parseComponent(components[2], 255);
                // Alpha is read on a 0..1 scale and then multiplied: 0.5 gives 127.5, truncated to
                // 127; "50%" gives the same, and 2 is clamped to 1 and gives 255.
                int a = (int) (parseComponent(components[3], 1) * 255);
                return Color.argb(a, r, g, b);
            }
        }
        // RGB 格式：rgb(255, 255, 255)
        else if (value.startsWith("rgb")) {
            // This branch is only tried after the rgba test fails, since "rgba(...)" also starts
            // with "rgb". Exactly three parts are required, so "rgb(1,2)" ends as white.
            String[] components = value.replaceAll("[rgba()\\s]", "").split(",");
            if (components.length == 3) {
                // As with rgba, each component goes through parseComponent, which accepts
                // percentages and clamps values to 0..255.
                int r = (int) parseComponent(components[0], 255);
                int g = (int) parseComponent(components[1], 255);
                int b = (int) parseComponent(components[2], 255);
                return Color.rgb(r, g, b);
            }
        }
        // Hex 格式：#ffffff / #ffffffff / #fff
        else if (value.startsWith("#")) {
            String hexColor = value;
            // When this config flag is off, the hex string goes to ColorUtils unchanged, with no
            // shorthand or alpha rewrite.
            if (MSCRenderRealtimeConfig.isColorHandleShorthandEnabled()) {
                // The length counts the '#', so 4 means three hex digits; "#F0A", for example,
                // becomes "#FF00AA".
                if (hexColor.length() == 4) {
                    // 处理3位缩写格式：#ABC -> #AABBCC
                    hexColor = "#" + hexColor.charAt(1) + hexColor.charAt(1) + hexColor.charAt(2) +
                            hexColor.charAt(2) + hexColor.charAt(3) + hexColor.charAt(3);
                } else if (hexColor.length() == 9) {
                    // 处理8位带透明度格式：#RRGGBBAA -> #AARRGGBB
                    hexColor = "#" + hexColor.substring(7) + hexColor.substring(1, 7);
                }
            }
            // With the flag on, "#11223380" arrives here as "#80112233", alpha first. A string
            // ColorUtils cannot parse yields opaque white.
            return ColorUtils.parseColorOrDefault(hexColor, 0xFFFFFFFF);
        }
        else {
            // 尝试解析颜色名称
            return parseColorName(value);
        }

        // Reached only when an rgb or rgba string has the wrong number of parts; every other
        // branch returns earlier.
        return 0xFFFFFFFF; // 默认返回白色
    }


    // 解析单个颜色分量
    private static float parseComponent(String componentStr, int maxValue) {
        // Converts one rgb/rgba part to a float within 0..maxValue. Callers pass 255 for color
        // channels and 1 for alpha.
        Object[] objArr = {componentStr, Integer.valueOf(maxValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e0ae5d90740853a2752f33609ccb8c52", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e0ae5d90740853a2752f33609ccb8c52")).floatValue();
        }
        // An empty part counts as 0, so "rgb(,0,0)" splits into three parts and reads as black.
        if (componentStr == null || componentStr.isEmpty()) {
            return 0;
        }

        String trimmed = componentStr.trim();

        if (trimmed.endsWith("%")) { // 处理百分比格式
            try {
                // Only the text before the '%' is parsed, and "abc%" throws NumberFormatException,
                // which the catch turns into 0.
                float percent = Float.parseFloat(trimmed.substring(0, trimmed.length() - 1));
                // For example, "50%" gives 127.5 with maxValue 255, or 0.5 with maxValue 1. Values
                // over 100% are capped, and a negative percentage such as "-10%" becomes 0.
                float ret = (percent / 100) * maxValue;
                if (ret > maxValue) {
                    ret = maxValue;
                }
                if (ret < 0) {
                    ret = 0;
                }
                return ret;
            } catch (NumberFormatException e) {
                return 0;
            }
        } else { // 数值格式
            // Unlike the percent branch, this parse has no catch, so a part such as "x" in
            // "rgb(x,0,0)" throws NumberFormatException out of parseColor.
            float value = Float.parseFloat(trimmed);
            if (value < 0) value = 0;
            // Clamping keeps plain numbers in range: "300" becomes 255 for a channel, "2" becomes
            // 1 for alpha, and "-5" becomes 0.
            if (value > maxValue) value = maxValue;
            return value;
        }
    }
}
