/*
 * Implements CanvasRecorder on android.graphics.RenderNode, which needs API 29. A single
 * RenderNode is held in node, and createNode must run first, because every other method except
 * getNode dereferences it and throws NullPointerException while it is null. The order is
 * createNode, setNodePosition, beginRecording, drawing on the returned canvas, endRecording, then
 * drawNode onto a RecordingCanvas.
 */
package com.meituan.msc.selfrender.compat;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.support.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RequiresApi(api = 29)
public class RenderNodeRecorder extends CanvasRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until createNode runs; each later createNode call replaces it, so earlier recordings
     * can no longer be reached from this object.
     */
    private RenderNode node;

    @Override
    public void createNode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RenderNodeRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8edd9bca375b9a29a885711f4f743a37",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8edd9bca375b9a29a885711f4f743a37");
            return;
        }
        node = new RenderNode("");
    }

    @Override
    public void setNodePosition(int x, int y, int width, int height) {
        Object[] args = {new Integer(x), new Integer(y), new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = RenderNodeRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9f71639df85db975c222adc55dc89e91",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9f71639df85db975c222adc55dc89e91");
            return;
        }
        node.setPosition(x, y, width, height);
    }

    @Override
    public Canvas beginRecording(int width, int height) {
        // Has no patch check of its own; the check in beginRecording2 covers both entry points.
        return beginRecording2(width, height);
    }

    public RecordingCanvas beginRecording2(int width, int height) {
        Object[] args = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = RenderNodeRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "871dae95ae3a7c5f2076862bc55dcb4c",
                4611686018427387904L)) {
            return (RecordingCanvas) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "871dae95ae3a7c5f2076862bc55dcb4c");
        }
        // Drawing on the returned RecordingCanvas is captured until endRecording, so each begin
        // call must be paired with an end call.
        return node.beginRecording();
    }

    @Override
    public void endRecording(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect changeQuickRedirect = RenderNodeRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7537430d3dfdb0aabb87017043c5180f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7537430d3dfdb0aabb87017043c5180f");
            return;
        }
        // Closes the recording that beginRecording2 opened and keeps it as the node's display
        // list.
        node.endRecording();
    }

    @Override
    public Object getNode() {
        // Has no patch check; returns the RenderNode as an Object, or null before createNode.
        return node;
    }

    @Override
    public boolean hasDisplayList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RenderNodeRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b50650dccfbf9369940ab05cccaade07",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "b50650dccfbf9369940ab05cccaade07");
        }
        // Becomes true once a recording has been ended on this node.
        return node.hasDisplayList();
    }

    @Override
    public void drawNode(Canvas canvas) {
        // The canvas must be a RecordingCanvas, such as one returned by another node's
        // beginRecording; any other Canvas fails the cast with ClassCastException.
        Object[] args = {canvas};
        ChangeQuickRedirect changeQuickRedirect = RenderNodeRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "97b561a5db7c7d2bac8e50c1b83c8c46",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "97b561a5db7c7d2bac8e50c1b83c8c46");
            return;
        }
        ((RecordingCanvas) canvas).drawRenderNode(node);
    }
}
