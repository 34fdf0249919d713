/*
 * Holds the style settings for a tab bar badge, and each field except offset starts at the default
 * constant beside it.
 */
package com.meituan.msc.modules.api.msi.tabbar;

import android.support.annotation.Keep;

@Keep
public class BadgeStyle {
    public static class Offset {
        public int horizontal = 0;
        public int vertical = 0;
    }

    public static final int DEFAULT_BORDER_SIZE = 0;
    public static final String DEFAULT_BORDER_COLOR = "#ffffff";
    /**
     * A value of -1 means no border radius has been set.
     */
    public static final int DEFAULT_NOT_SET_BORDER_RADIUS = -1;
    public static final String DEFAULT_BACKGROUND_COLOR = "#ff0000";
    public static final int DEFAULT_WIDTH = -2;
    public static final int DEFAULT_HEIGHT = 12;
    public static final int DEFAULT_FONT_SIZE = 10;
    public static final String DEFAULT_FONT_WEIGHT = "normal";
    public static final String DEFAULT_COLOR = "#ffffff";

    public int borderSize = DEFAULT_BORDER_SIZE;
    public String borderColor = DEFAULT_BORDER_COLOR;
    public int borderRadius = DEFAULT_NOT_SET_BORDER_RADIUS;

    public String backgroundColor = DEFAULT_BACKGROUND_COLOR;
    public int width = DEFAULT_WIDTH;
    public int height = DEFAULT_HEIGHT;
    public int fontSize = DEFAULT_FONT_SIZE;
    public String fontWeight = DEFAULT_FONT_WEIGHT;
    public String color = DEFAULT_COLOR;

    /**
     * Unlike the other fields, offset has no default and stays null until it is assigned; a new
     * Offset itself starts at 0, 0.
     */
    public Offset offset;
}
