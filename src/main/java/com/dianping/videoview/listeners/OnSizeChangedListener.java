/*
 * Callback receiving the new width and height along with the previous pair.
 */
package com.dianping.videoview.listeners;

public interface OnSizeChangedListener {
    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
