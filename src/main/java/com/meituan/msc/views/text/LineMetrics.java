/*
 * Holds per-line drawing data for a run of styled text: the text and its character range, a
 * highlight flag, margins, gravity, the line's index and count, and per-side border widths and
 * colour, all fixed at construction. Apart from the public attributes field, appendLayout is the
 * only code that changes state afterwards: it stores a Layout and adds left and top padding plus a
 * horizontal alignment offset into a running content offset, which getContentOffset returns as a
 * point. hasBorder combines the four widths with the colour's alpha to decide whether a border
 * would be visible. Each constructor and non-trivial method first asks PatchProxy whether
 * changeQuickRedirect should take the call and returns that result instead.
 */
package com.meituan.msc.views.text;

import android.graphics.Color;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;

import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LineMetrics {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float borderBottomWidth;
    private int borderColor;
    private float borderLeftWidth;
    private float borderRightWidth;
    private float borderTopWidth;
    /**
     * Extra attributes for this line; every constructor sets it to null, and only outside code
     * assigns it.
     */
    @Nullable
    public ReadableMap attributes;
    /**
     * Running content offset, starting at 0; appendLayout only ever adds to it and nothing here
     * resets it.
     */
    private float contentHeight;
    private float contentWidth;
    private int gravity;
    private boolean highlighted;
    private Layout layout;
    private int lineCount;
    private int lineEnd;
    private int lineIndex;
    private int lineStart;
    private float marginBottom;
    private float marginLeft;
    private float marginRight;
    private float marginTop;
    private int start;
    private Spannable text;

    public LineMetrics(Spannable text, int start, boolean highlighted, int lineStart, int lineEnd, int gravity) {
        // Margins, line index and line count all default to -1, and the border widths and colour
        // default to 0, so hasBorder returns false for objects built this way.
        this(text, start, highlighted, -1.0f, -1.0f, -1.0f, -1.0f, lineStart, lineEnd, gravity, -1, -1, 0.0f, 0.0f, 0.0f, 0.0f, 0);
        Object[] objArr = {text, new Integer(start), new Byte(highlighted ? (byte) 1 : (byte) 0), new Integer(lineStart), new Integer(lineEnd), new Integer(gravity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This check runs after the delegated constructor has already set every field, so a
        // dispatched replacement acts on an initialised object; without support the constructor
        // simply ends here.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c8fdc9400ac0cc546489570fd43a12d", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c8fdc9400ac0cc546489570fd43a12d");
    }

    public LineMetrics(Spannable text, int start, boolean highlighted, float marginLeft, float marginTop, float marginRight, float marginBottom, int lineStart, int lineEnd, int gravity) {
        // Keeps the caller's margins but fills in the same border and line-index defaults as the
        // shorter constructor.
        this(text, start, highlighted, marginLeft, marginTop, marginRight, marginBottom, lineStart, lineEnd, gravity, -1, -1, 0.0f, 0.0f, 0.0f, 0.0f, 0);
        Object[] objArr = {text, new Integer(start), new Byte(highlighted ? (byte) 1 : (byte) 0), new Float(marginLeft), new Float(marginTop), new Float(marginRight), new Float(marginBottom), new Integer(lineStart), new Integer(lineEnd), new Integer(gravity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "252a26e248b35751dd42c43b02aff6ae", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "252a26e248b35751dd42c43b02aff6ae");
    }

    public LineMetrics(Spannable text, int start, boolean highlighted, float marginLeft, float marginTop, float marginRight, float marginBottom, int lineStart, int lineEnd, int gravity, int lineIndex, int lineCount, float borderTopWidth, float borderRightWidth, float borderBottomWidth, float borderLeftWidth, int borderColor) {
        Object[] objArr = {text, new Integer(start), new Byte(highlighted ? (byte) 1 : (byte) 0), new Float(marginLeft), new Float(marginTop), new Float(marginRight), new Float(marginBottom), new Integer(lineStart), new Integer(lineEnd), new Integer(gravity), new Integer(lineIndex), new Integer(lineCount), new Float(borderTopWidth), new Float(borderRightWidth), new Float(borderBottomWidth), new Float(borderLeftWidth), new Integer(borderColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On the dispatched path the method returns before any assignment, so every field keeps
        // its Java default.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9be42d573ba432af6024800bc2bc58b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9be42d573ba432af6024800bc2bc58b");
            return;
        }
        this.contentWidth = 0.0f;
        this.contentHeight = 0.0f;
        this.attributes = null;
        this.text = text;
        this.start = start;
        this.highlighted = highlighted;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
        this.lineIndex = lineIndex;
        this.lineCount = lineCount;
        this.gravity = gravity;
        this.borderTopWidth = borderTopWidth;
        this.borderRightWidth = borderRightWidth;
        this.borderBottomWidth = borderBottomWidth;
        this.borderLeftWidth = borderLeftWidth;
        this.borderColor = borderColor;
    }

    public float getBorderTopWidth() {
        return this.borderTopWidth;
    }

    public float getBorderRightWidth() {
        return this.borderRightWidth;
    }

    public float getBorderBottomWidth() {
        return this.borderBottomWidth;
    }

    public float getBorderLeftWidth() {
        return this.borderLeftWidth;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public boolean hasBorder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f00bb8531330d3b13ab4633f5cf6eb8a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f00bb8531330d3b13ab4633f5cf6eb8a")).booleanValue();
        }
        // False when all four widths are exactly 0 or when the colour's alpha is 0. For example,
        // widths 0, 0, 1, 0 with colour 0x80FF0000 give alpha 128, so the result is true; the same
        // widths with alpha 0 give false.
        return (getBorderTopWidth() == 0.0f && getBorderRightWidth() == 0.0f && getBorderBottomWidth() == 0.0f && getBorderLeftWidth() == 0.0f) || Color.alpha(getBorderColor()) == 0 ? false : true;
    }

    public void appendLayout(Layout layout, float width, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        Object[] objArr = {layout, new Float(width), new Float(paddingLeft), new Float(paddingTop), new Float(paddingRight), new Float(paddingBottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "644268075a4f254773e139eff3f175fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "644268075a4f254773e139eff3f175fb");
            return;
        }
        // The layout is stored even when it is null, but then the content offset is left
        // unchanged.
        this.layout = layout;
        if (layout != null) {
            // Only a positive left padding is added; zero or negative padding adds nothing here.
            if (paddingLeft > 0.0f) {
                this.contentWidth += paddingLeft;
            }
            // The alignment is measured against the width left after removing both paddings.
            // Example: width 200, paddings 10 and 10, and a centred layout 100 wide give (-(100 -
            // 180)) / 2 = 40, so contentWidth rises by 10 + 40 = 50.
            this.contentWidth += computeAlignmentOffset(layout, (width - paddingLeft) - paddingRight);
            // As on the left, only a positive top padding moves the content down.
            if (paddingTop > 0.0f) {
                this.contentHeight += paddingTop;
            }
        }
    }

    public Layout getLayout() {
        return this.layout;
    }

    public Spannable getText() {
        return this.text;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public float getMarginLeft() {
        return this.marginLeft;
    }

    public float getMarginTop() {
        return this.marginTop;
    }

    public float getMarginRight() {
        return this.marginRight;
    }

    public float getMarginBottom() {
        return this.marginBottom;
    }

    public int getLineStart() {
        return this.lineStart;
    }

    public int getLineEnd() {
        return this.lineEnd;
    }

    public int getGravity() {
        return this.gravity;
    }

    public PointF getContentOffset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9380d21ad23a8eeebf71a4b43e74cbc", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9380d21ad23a8eeebf71a4b43e74cbc");
        }
        // Builds a new PointF on each call from the offsets accumulated so far.
        return new PointF(this.contentWidth, this.contentHeight);
    }

    /**
     * Returns how far to shift a layout horizontally inside the given width: half the free space
     * when centred, all of it when aligned to the opposite side, and 0 otherwise or when the
     * layout is null.
     */
    private float computeAlignmentOffset(Layout layout, float width) {
        Object[] objArr = {layout, new Float(width)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e936e6578b5488a9861ac06c0bd1d275", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e936e6578b5488a9861ac06c0bd1d275")).floatValue();
        }
        float offset = 0.0f;
        if (layout == null) {
            return 0.0f;
        }
        // Example: layout width 100 inside width 180 gives (-(100 - 180)) / 2 = 40. A layout wider
        // than the width gives a negative shift.
        if (layout.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
            return (-(((float) layout.getWidth()) - width)) / 2.0f;
        }
        // Only paragraph 0 is checked. A right-to-left direction (-1) or an opposite paragraph
        // alignment is treated like ALIGN_OPPOSITE, so layout width 100 inside width 180 gives an
        // offset of 80.
        if (layout.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE || layout.getParagraphDirection(0) == -1 || layout.getParagraphAlignment(0) == Layout.Alignment.ALIGN_OPPOSITE) {
            offset = -(((float) layout.getWidth()) - width);
        }
        return offset;
    }
}
