/*
 * Declares the drawing steps a renderer supplies for a canvas: paired begin and end calls,
 * per-child draws (one of them returning a RectF), overlay and foreground passes, and a binder
 * that accepts such a renderer.
 */
package com.meituan.msc.selfrender;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public interface CanvasRenderer {

    void beginDraw(Canvas canvas);

    void endDraw(Canvas canvas);

    void drawChild(Canvas canvas, View child, long drawingTime);

    RectF drawChildWithResult(Canvas canvas, View child, long drawingTime);

    void drawOverlay(Canvas canvas);

    void drawForeground(Canvas canvas);

    interface DrawHookBinder {
        void bindDrawChildHook(CanvasRenderer renderer);
    }
}
