// Stand-in for the rich text renderer (com.dianping.richtext, not served here): plain text, no JSON markup.
package com.dianping.richtext.model;

public class RichTextStyle {
    public final String color;
    public final String fontName;
    public final float lineSpacing;
    public final float letterSpacing;
    public final String alignment;
    public final String decoration;
    public final int maxLines;

    public RichTextStyle(String color, String fontName, float lineSpacing, float letterSpacing, String alignment,
                         String decoration, int maxLines) {
        this.color = color;
        this.fontName = fontName;
        this.lineSpacing = lineSpacing;
        this.letterSpacing = letterSpacing;
        this.alignment = alignment;
        this.decoration = decoration;
        this.maxLines = maxLines;
    }
}
