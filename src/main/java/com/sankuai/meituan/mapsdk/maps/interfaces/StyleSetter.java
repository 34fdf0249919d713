/*
 * Declares setters for color, width, duration, alpha and enabled state, plus a clear call.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface StyleSetter {
    void setColor(int color);

    void setWidth(float width);

    void setDuration(int duration);

    void setEnabled(boolean enabled);

    void clear();

    void setAlpha(float alpha);
}
