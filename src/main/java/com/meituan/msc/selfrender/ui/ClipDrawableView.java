/*
 * Draws a flattened node's drawable onto a parent canvas, clipped to its layout clip shapes and
 * faded by its scale value, optionally through a recorded display list. drawContent is the entry
 * point: with no renderer or on a software canvas it draws directly through drawClipped. Otherwise
 * it re-records into renderer through updateRenderer when the flags or an empty display list call
 * for it, then replays the list. Both paths end in drawWithClip, which clips, translates, applies
 * alpha and calls drawDelegate, and drawDelegate may record the drawable into a second, cached
 * recorder. markDirty, onHide, onShow, setOpacity and setTransform set the flags that drawContent
 * reads and clears.
 */
package com.meituan.msc.selfrender.ui;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.mmpviews.shell.PageShell;
import com.meituan.msc.selfrender.compat.CanvasRecorder;
import com.meituan.msc.selfrender.compat.factory.CompatFactory;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ClipDrawableView extends SRBaseUI {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean sDefaultEnabled = true;
    /**
     * 设置图层类型的反射方法，为空时不缓存drawable的绘制结果。
     */
    public static Method setLayerTypeMethod;
    /**
     * Recorder reused across drawDelegate calls for the drawable's own recording; renderDrawable
     * creates it on first use and re-records it on every hardware draw after that.
     */
    private CanvasRecorder cachedDrawableRenderer;
    /**
     * The backing renderer that records display content.
     */
    private CanvasRecorder renderer;
    /**
     * Whether or not the display list must be re-recorded.
     */
    private boolean needsLayout;
    /**
     * Whether or not the node position must be updated.
     */
    private boolean needsPaint;

    /**
     * Position and size from the last setPosition2 call that did work, compared on the next call
     * so an unchanged layout can be skipped.
     */
    private int positionX;
    private int positionY;
    private int cachedWidth;
    private int cachedHeight;

    /**
     * Both flags start true so the first hardware drawContent records and positions the node;
     * renderer stays null when shouldUseRenderer returns false, which forces the direct drawing
     * path.
     */
    public ClipDrawableView(ReactContext rctx, int id, String name, NodeEventListener listener) {
        super(rctx, id, name, listener);
        this.needsLayout = true;
        this.needsPaint = true;
        positionX = 0;
        positionY = 0;
        cachedWidth = 0;
        cachedHeight = 0;

        if (shouldUseRenderer()) {
            renderer = CompatFactory.getInstance().createRenderer();
        }
    }

    @Override
    public PageShell createDelegate() {
        return new PageShell<SRBaseUI>(this);
    }

    public void setPosition2(int left, int top) {
        // Returns early only when the node is clean and neither position nor size has changed; a
        // second call with the same values and no markDirty in between does nothing.
        if (!isDirty() && positionX == left && positionY == top && cachedWidth == getWidth4() && cachedHeight == getHeight3())
            return;
        updateLocation(left, top);
        clearDirty();
        positionX = left;
        positionY = top;
        cachedWidth = getWidth4();
        cachedHeight = getHeight3();

        // Each child is placed at its own absolute offset plus this node's left/top, so a child at
        // (10, 5) under a parent at (100, 200) goes to (110, 205); flattened children are cast to
        // ClipDrawableView and recurse.
        for (SRBaseUI child : children) {
            int childLeft = child.getAbsoluteX() + left;
            int childTop = child.getAbsoluteY() + top;

            if (!child.isFlattenUI()) {
                child.updateLocation(childLeft, childTop);
                child.onAfterLayout();
            } else if (child.isFlattenUI()) {
                ((ClipDrawableView)child).setPosition2(childLeft, childTop);
            }
        }
    }

    @Override
    public void onPositionChanged() {
        // A position change only requests a repaint through needsPaint, not a new recording.
        onHide();
    }

    @Override
    public void markDirty() {
        super.markDirty();
        needsPaint = true;
    }

    @Override
    public void onHide() {
        needsPaint = true;
    }

    @Override
    public void onShow() {
        // Requests a new recording and passes the request upward so each draw parent re-records as
        // well.
        needsLayout = true;
        if (drawParent != null) {
            drawParent.onShow();
        }
    }

    @Override
    public void setOpacity(float opacity) {
        super.setOpacity(opacity);
        onShow();
    }

    @Override
    @ReactProp(name = "transform")
    public void setTransform(@Nullable ReadableArray props) {
        super.setTransform(props);
        onShow();
    }

    /**
     * 绘制drawable，或者使用缓存的renderer。
     *
     * @param canvas canvas to be drawn on
     */
    public final void drawContent(Canvas canvas) {
        if (renderer == null || !isHardwareAccelerated(canvas)) {
            drawClipped(canvas);
            return;
        }

        // The flags are copied and cleared before updating, so any request raised during recording
        // stays set for the next draw.
        boolean needsLayout = this.needsLayout;
        boolean needsPaint = this.needsPaint;
        this.needsLayout = false;
        this.needsPaint = false;

        // Re-record when requested or when there is no display list yet.
        boolean shouldRecord = needsLayout || !renderer.hasDisplayList();

        // needsPaint alone only moves the node; recording happens only when shouldRecord is true.
        if (shouldRecord || needsPaint) {
            updateRenderer(shouldRecord, renderer);
        }

        // Recording can still leave no display list, and then nothing is drawn this frame.
        if (!renderer.hasDisplayList()) {
            return;
        }

        renderer.drawNode(canvas);
    }

    /**
     * 使用drawable更新renderer中的显示列表。
     *
     * @param needsLayout 是否重新录制显示列表
     * @param renderer    要更新的渲染器
     */
    public void updateRenderer(boolean needsLayout, CanvasRecorder renderer) {
        int width = getWidth4();
        int height = getHeight3();

        int offsetX = 0;
        int offsetY = 0;
        int left = getLeft2();
        int top = getTop2();
        int right = left + width;
        int bottom = top + height;

        // With either overflow axis visible, the recorded area grows to the expanded rect, which
        // is relative to the node origin: left=100, top=50 and bounds (-10,-5,120,60) give a node
        // span of 90..220 by 45..110, size 130x65, and an offset of (10, 5) so content at -10
        // lands at 0.
        if (getOverflowX() == Visibility.visible || getOverflowY() == Visibility.visible) {
            // 溢出可见时，使用扩展后的区域作为录制范围。
            Rect bounds = getExpandedRect();
            offsetX = -bounds.left;
            offsetY = -bounds.top;

            right = left + bounds.right;
            bottom = top + bounds.bottom;
            left += bounds.left;
            top += bounds.top;

            width = right - left;
            height = bottom - top;
        }

        // 设置位置，获取一个画布来录制它。
        renderer.setNodePosition(left, top, right, bottom);
        // Without needsLayout only the node position changes and the existing display list is
        // kept; endRecording sits in finally so a failing draw still closes the recording.
        if (needsLayout) {
            Canvas canvas = renderer.beginRecording(width, height);
            try {
                drawWithClip(canvas, offsetX, offsetY);
            } finally {
                renderer.endRecording(canvas);
            }
        }
    }

    private boolean isHardwareAccelerated(Canvas canvas) {
        return canvas.isHardwareAccelerated();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        onShow();
    }

    /**
     * 根据需要计算裁剪路径，并要求drawable绘制。
     *
     * @param canvas 画布，不能是空。
     */
    public void drawClipped(Canvas canvas) {
        // Passing left/top as the translation makes clipDx and clipDy zero, so clip bounds are
        // used as they are and the content is drawn at the node's position.
        drawWithClip(canvas, getLeft2(), getTop2());
    }

    public void drawWithClip(Canvas canvas, int translationX, int translationY) {
        float scale = getScale();
        // A scale of zero or less means nothing is visible, so drawing stops before any save.
        if (scale <= 0) return;

        int restoreCount = canvas.save();
        // Clip bounds are shifted by the node position minus the translation; when recording with
        // zero offset, clipDx equals getLeft2, which moves the bounds to the recorder's origin.
        int clipDx = getLeft2() - translationX;
        int clipDy = getTop2() - translationY;

        Path path = new Path();
        // Rounded clip entries take priority over the layout rectangle, and entries missing bound
        // or roundPath are skipped; the path accumulates, so each clipPath intersects with every
        // rect added so far.
        List<ClipHelper.ClipInfo> clipInfo = getLayoutResult() == null? null : getLayoutResult().b;
        if (clipInfo != null) {
            for (ClipHelper.ClipInfo c : clipInfo) {
                if (c == null || c.bound == null || c.roundPath == null) {
                    continue;
                }
                RectF t = new RectF(c.bound);
                t.offset(-clipDx, -clipDy);
                path.addRoundRect(t, c.roundPath, Path.Direction.CW);
                canvas.clipPath(path, Region.Op.INTERSECT);
            }
        } else if (getLayoutInfo() != null) {
            RectF t = new RectF(getLayoutInfo());
            t.offset(-clipDx, -clipDy);
            canvas.clipRect(t);
        }

        // The bitwise or is nonzero when either value is, which skips a translate that would do
        // nothing.
        if ((translationX | translationY) != 0) {
            canvas.translate(translationX, translationY);
        }
        // A scale below 1 draws through an offscreen layer with alpha scale*255, so 0.5 gives 127;
        // restoreToCount also pops this layer.
        if (scale < 1) {
            canvas.saveLayerAlpha(0, 0, getWidth4(), getHeight3(), (int) (scale * 255), Canvas.ALL_SAVE_FLAG);
        }
        drawDelegate(canvas);
        canvas.restoreToCount(restoreCount);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private CanvasRecorder renderDrawable(
            @NonNull Drawable dr, @Nullable CanvasRecorder cached)
            throws InvocationTargetException, IllegalAccessException {
        // The layer type is set to 1 through reflection only when the recorder is first created;
        // reflection errors propagate to drawDelegate, which then draws directly.
        CanvasRecorder renderer = cached;
        if (renderer == null) {
            renderer = CompatFactory.getInstance().createRenderer();
            setLayerTypeMethod.invoke(renderer.getNode(), 1);
        }
        // Records in drawable-local space: the canvas is translated by the bounds' origin so
        // drawing starts at 0,0, then the node is positioned back at the bounds.
        Rect bounds = dr.getBounds();
        Canvas canvas = renderer.beginRecording(bounds.width(), bounds.height());
        canvas.translate(-bounds.left, -bounds.top);
        try {
            dr.draw(canvas);
        } finally {
            renderer.endRecording(canvas);
        }
        renderer.setNodePosition(bounds.left, bounds.top, bounds.right, bounds.bottom);
        return renderer;
    }

    @CallSuper
    public void drawDelegate(Canvas canvas) {
        Drawable dr = this.getDelegate().p();
        if (dr == null) return;
        // The bounds are reset on every call to the node's current size, anchored at the origin.
        dr.setBounds(0, 0, getWidth4(), getHeight3());

        // The cached path runs only when the reflective method is set and the canvas is hardware
        // accelerated; any exception falls back to a direct draw.
        if (setLayerTypeMethod != null && canvas.isHardwareAccelerated()) {
            try {
                cachedDrawableRenderer = renderDrawable(dr, cachedDrawableRenderer);
                CanvasRecorder renderer = cachedDrawableRenderer;
                if (renderer.hasDisplayList()) {
                    renderer.drawNode(canvas);
                } else {
                    dr.draw(canvas);
                }
            } catch (Exception e) {
                dr.draw(canvas);
            }
        } else {
            dr.draw(canvas);
        }
    }

    @Override
    public void setPosition(int x, int y) {
        // Each axis updates its absolute and layout position only when the value differs.
        if (getAbsoluteY() != y) {
            setAbsoluteY(y);
            setTop(y);
        }

        if (getAbsoluteX() != x) {
            setAbsoluteX(x);
            setLeft(x);
        }
    }

    public int getProgress() {
        // Reports the draw parent's visibility when it is an AbstractViewNode, and 0 otherwise.
        if (drawParent != null && drawParent instanceof AbstractViewNode) {
            return ((AbstractViewNode) drawParent).getVisibility();
        } else {
            return 0;
        }
    }

    /**
     * A subclass returning false leaves renderer null, so drawContent always takes the direct
     * path.
     */
    public boolean shouldUseRenderer() {
        return true;
    }

    @Override
    public boolean isFlattenUI() {
        // Returning true makes a parent's setPosition2 loop treat this node as flattened and
        // recurse into it.
        return true;
    }
}
