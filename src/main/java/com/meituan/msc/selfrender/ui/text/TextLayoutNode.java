/*
 * Draws a text Layout prepared elsewhere, taken from a LineMetrics object, as a node of the
 * self-rendered view tree. setTextAttributes stores the metrics, pulls out its Layout and content
 * offset, and calls onShow. drawDelegate later clips, shifts by that offset and paints the layout,
 * with an optional justified path and highlight pass, then draws decorated spans outside the clip.
 * Text for getLayoutText and the accessibility label comes from the stored layout, so both are
 * null until attributes are set. Every method lets a PatchProxy redirect take over before its own
 * body.
 */
package com.meituan.msc.selfrender.ui.text;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;

import com.meituan.android.common.weaver.interfaces.virtual.TextVirtualNode;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.selfrender.ui.ClipDrawableView;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.views.text.LineMetrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextLayoutNode extends ClipDrawableView implements TextVirtualNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setTextAttributes runs; while it is null, drawDelegate draws no text.
     */
    private Layout layout;
    /**
     * Set together with layout, so it is non-null whenever drawDelegate uses it.
     */
    private PointF drawOffset;
    private boolean forceSoftware;
    /**
     * When true, drawHighlightedText runs over the layout inside the same clip and offset.
     */
    private boolean decorated;
    private LineMetrics textAttributes;
    /**
     * Gates the Spanned checks in prepareSpannable and updateSpannedState.
     */
    private boolean spannable;

    public TextLayoutNode(ReactContext reactContext, int tag, String viewName, NodeEventListener nodeEventListener) {
        super(reactContext, tag, viewName, nodeEventListener);
        Object[] params = {reactContext, new Integer(tag), viewName, nodeEventListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b65f9ea33b98f249afac782e77a3bb3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b65f9ea33b98f249afac782e77a3bb3a");
            return;
        }
        // Skipped when a patch handles the constructor, because that path returns first.
        index = 1;
    }

    public void updateTextAttributes(LineMetrics lineMetrics) {
        Object[] params = {lineMetrics};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f439ce4c239883d5b0e1035d73702663", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f439ce4c239883d5b0e1035d73702663");
        } else {
            // Delegates with no extra work, so an update also replaces the layout and calls
            // onShow.
            setTextAttributes(lineMetrics);
        }
    }

    public void setTextAttributes(LineMetrics lineMetrics) {
        Object[] params = {lineMetrics};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "06ca8f53214597846571d384fc63850c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "06ca8f53214597846571d384fc63850c");
            return;
        }
        // prepareSpannable runs before layout is replaced, so it sees the text of the previous
        // layout, or null on the first call. A null argument throws at getLayout after
        // textAttributes has already been set to null.
        this.textAttributes = lineMetrics;
        prepareSpannable();
        this.layout = lineMetrics.getLayout();
        this.drawOffset = lineMetrics.getContentOffset();
        onShow();
    }

    private void prepareSpannable() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "be4a390d494b02b8a8e916b6d1da46a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "be4a390d494b02b8a8e916b6d1da46a2");
        } else if (this.spannable && (getLayoutText() instanceof Spanned)) {
            Spanned spanned = (Spanned) getLayoutText();
        }
    }

    public LineMetrics getTextAttributes() {
        return this.textAttributes;
    }

    public CharSequence getLayoutText() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "dd5026f66bca33890ed506f8c30a7578", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "dd5026f66bca33890ed506f8c30a7578");
        }
        // Null before the first setTextAttributes; getAccessibilityLabel passes this null on.
        Layout currentLayout = this.layout;
        if (currentLayout != null) {
            return currentLayout.getText();
        }
        return null;
    }

    @Override
    public void drawDelegate(Canvas canvas) {
        Object[] params = {canvas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ac51491f4e4d962950289b0a04e310f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ac51491f4e4d962950289b0a04e310f3");
            return;
        }
        // The base drawing comes first, so the text is painted on top of it.
        super.drawDelegate(canvas);
        if (this.layout != null) {
            canvas.save();
            // When both axes are hidden, the clip is the full node bounds; otherwise the layout
            // rect from getClipRect is used, and a null rect means no clip at all.
            if (getOverflowX() == Visibility.hidden && getOverflowY() == Visibility.hidden) {
                canvas.clipRect(0, 0, getWidth() - 0, getHeight() - 0);
            } else {
                Rect clipRect = getClipRect();
                if (clipRect != null) {
                    canvas.clipRect(clipRect);
                }
            }
            // Applied after the clip, so the clip stays in node coordinates; an offset of (4, 6)
            // moves the layout origin 4 px right and 6 px down.
            canvas.translate(((float) 0) + this.drawOffset.x, ((float) 0) + this.drawOffset.y);
            // Below API 26 a forced layout is drawn by the helper instead of Layout.draw
            if (!this.forceSoftware || Build.VERSION.SDK_INT >= 26) {
                this.layout.draw(canvas);
            } else {
                // Justifies against the full node width.
                TextDecorationDrawer.drawJustifiedText(canvas, this.layout, (getWidth() - 0) - 0);
            }
            if (this.decorated) {
                TextDecorationDrawer.drawHighlightedText(this.layout, canvas);
            }
            canvas.restore();
            // Runs after restore, so decorated spans are drawn with neither the clip nor the
            // content offset.
            TextDecorationDrawer.drawDecoratedSpans(canvas, this.layout);
        }
    }

    @Override
    public Rect getClipRect() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unpatched, returns getLayoutRect, the rect that drawDelegate clips to unless overflow is
        // hidden on both axes.
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "62130f0d50ef1eabf1412ef1c6e5bf67", 4611686018427387904L) ? (Rect) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "62130f0d50ef1eabf1412ef1c6e5bf67") : getLayoutRect();
    }

    private void updateSpannedState() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "dc387f1c16f8c7321de68b98f61e587d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "dc387f1c16f8c7321de68b98f61e587d");
        } else if (this.spannable) {
            boolean isSpanned = getLayoutText() instanceof Spanned;
        }
    }

    @Override
    public CharSequence getAccessibilityLabel() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "21bc0229444b1c282b2144d0aaccf410", 4611686018427387904L) ? (CharSequence) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "21bc0229444b1c282b2144d0aaccf410") : getLayoutText();
    }

    @Override
    public void release() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "2506c34b2dd56a787b0772dfcbda3e8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "2506c34b2dd56a787b0772dfcbda3e8c");
            return;
        }
        // Base release runs before the spannable check.
        super.release();
        updateSpannedState();
    }
}
