/*
 * Abstracts a record-and-replay drawing node. The caller creates it, positions it, records into
 * the canvas that beginRecording returns until endRecording, then replays it with drawNode.
 * getNode exposes the node untyped, and hasDisplayList queries its recorded state.
 */
package com.meituan.msc.selfrender.compat;

import android.graphics.Canvas;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class CanvasRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void createNode();

    public abstract void setNodePosition(int x, int y, int width, int height);

    public abstract Canvas beginRecording(int width, int height);

    public abstract void endRecording(Canvas canvas);

    public abstract Object getNode();

    public abstract boolean hasDisplayList();

    public abstract void drawNode(Canvas canvas);

}
