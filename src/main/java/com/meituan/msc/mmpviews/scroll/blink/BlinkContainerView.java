/*
 * Sizes itself exactly from its parent's MeasureSpecs, positions no children, and keeps
 * requestLayout calls from reaching ancestors. Drawing is wrapped by an optional CanvasRenderer
 * set through bindDrawChildHook: draw calls beginDraw, the dispatchDraw step inside super.draw
 * calls endDraw, the per-child hooks and drawOverlay, and drawForeground comes last. The per-child
 * hooks run only when SR was enabled at construction.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.PageShell;
import com.meituan.msc.selfrender.CanvasRenderer;
import com.meituan.msc.uimanager.ViewSizeValidator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于承载 Blink Render 内容的 Container ViewGroup
 */
public class BlinkContainerView extends ViewGroup implements CanvasRenderer.DrawHookBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PageShell pageShell;
    private CanvasRenderer drawChildHook;
    private ReactContext reactContext;
    /**
     * Fixed once in the constructor; later changes to the runtime delegate's SR setting do not
     * affect drawChild.
     */
    private boolean srEnabled;

    public BlinkContainerView(Context context, PageShell pageShell) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, pageShell}, this, changeQuickRedirect, false, "abe99df9a67a5101e5e80e21a3f06d2a", 4611686018427387904L)) {
            // A patch that handles construction returns here, leaving pageShell and reactContext
            // null and srEnabled false.
            PatchProxy.accessDispatch(new Object[]{context, pageShell}, this, changeQuickRedirect, false, "abe99df9a67a5101e5e80e21a3f06d2a");
            return;
        }
        this.pageShell = pageShell;
        this.reactContext = context instanceof ReactContext ? (ReactContext) context : null;
        ReactContext _context = this.reactContext;
        // Short-circuit order matters: the context and its runtime delegate are each null-checked
        // before enableSR is called, so a plain Context yields false instead of a
        // NullPointerException.
        srEnabled = (null != _context) && (null != _context.getRuntimeDelegate()) && _context.getRuntimeDelegate().enableSR();
        // getContext returns the context passed to super, so this is the same ReactContext; when
        // the Blink render feature evaluates true, children may draw outside this view's bounds.
        if (getContext() instanceof ReactContext && MSCRenderPageConfig.evaluateFeature((ReactContext) getContext(), false, BlinkRenderConfigChecker.getInstance())) {
            setClipChildren(false);
        }
    }

    /**
     * Mode is ignored: an AT_MOST spec of 300 px gives 300 wide, the same as EXACTLY 300, and no
     * child is measured here.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "c44dba4d4440073d87a137f17ecbcea3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "c44dba4d4440073d87a137f17ecbcea3");
            return;
        }
        //  进行前置检查
        ViewSizeValidator.validateExplicitSize(widthMeasureSpec, heightMeasureSpec);
        //  直接按 MeasureSpec 指定自身尺寸
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    /**
     * Overridden without calling super, so a request from this view, or one bubbling up from a
     * child, stops here instead of reaching ancestors.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void requestLayout() {

    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "e0ba0ed45ca6ff91d04f4a6888fb0ab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "e0ba0ed45ca6ff91d04f4a6888fb0ab8");
            return;
        }
        if (null != drawChildHook) {
            drawChildHook.beginDraw(canvas);
        }
        // super.draw runs dispatchDraw before it draws the foreground, so endDraw and drawOverlay
        // both fire between beginDraw and drawForeground.
        super.draw(canvas);
        if (null != drawChildHook) {
            drawChildHook.drawForeground(canvas);
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (PatchProxy.isSupport(new Object[]{canvas, child, Long.valueOf(drawingTime)}, this, changeQuickRedirect, false, "1cf6bd6aad8bcc51a5d817c695d770e9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{canvas, child, Long.valueOf(drawingTime)}, this, changeQuickRedirect, false, "1cf6bd6aad8bcc51a5d817c695d770e9");
        }
        //  开启 SR 时在子 View 绘制前后回调 hook
        if (!srEnabled) {
            // With SR off the hook is never consulted per child, even when one is bound.
            return super.drawChild(canvas, child, drawingTime);
        }
        if (null != drawChildHook) {
            drawChildHook.drawChildWithResult(canvas, child, drawingTime);
        }
        // The returned flag comes from the superclass; the hook calls around it do not change it.
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (null != drawChildHook) {
            drawChildHook.drawChild(canvas, child, drawingTime);
        }
        return result;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "d2acccb9cd2e5ac0cb9f71947c2868f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "d2acccb9cd2e5ac0cb9f71947c2868f4");
            return;
        }
        // endDraw fires before any child is drawn and drawOverlay after all of them, so overlay
        // content lands above the children.
        if (null != drawChildHook) {
            drawChildHook.endDraw(canvas);
        }
        super.dispatchDraw(canvas);
        if (null != drawChildHook) {
            drawChildHook.drawOverlay(canvas);
        }
    }

    /**
     * Replaces any earlier hook; binding null stops every hook call in the drawing methods.
     */
    @Override
    public void bindDrawChildHook(CanvasRenderer canvasRenderer) {
        this.drawChildHook = canvasRenderer;
    }

    public CanvasRenderer getDrawChildHook() {
        return drawChildHook;
    }
}
