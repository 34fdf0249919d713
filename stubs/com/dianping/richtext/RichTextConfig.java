// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext;

import java.util.HashMap;
import java.util.Map;

public class RichTextConfig {
    /**
     * Characters drawn with the number font, each mapped to the glyph that stands for it; the stand-in
     * has no such font, so every character maps to itself.
     */
    public static final Map<String, String> CHARACTER_MAP = new HashMap<>();

    static {
        for (char c = '0'; c <= '9'; c++) {
            CHARACTER_MAP.put(String.valueOf(c), String.valueOf(c));
        }
        CHARACTER_MAP.put(".", ".");
        CHARACTER_MAP.put("万", "万");
    }
}
