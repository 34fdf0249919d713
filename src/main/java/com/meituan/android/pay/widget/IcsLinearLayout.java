/*
 * A LinearLayout that reserves space for its own dividers, paints them, and can size weighted
 * children to match the largest child. The constructor reads four framework attributes, and
 * setDividerDrawable caches the drawable's intrinsic size and enables drawing only when a drawable
 * is present. During measurement, measureChildWithMargins writes the divider thickness into a
 * child's margins wherever hasDividerAt says a divider belongs. onDraw later paints each divider
 * into that reserved margin, choosing the horizontal or vertical helpers by orientation.
 * hasDividerAt is the rule that measuring and drawing share. onMeasure runs the normal pass first,
 * and when measureWithLargestChild is on it re-measures weighted children and replaces the size
 * along the orientation.
 */
package com.meituan.android.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Re-implementation of LinearLayout that intercepts drawing the divider and
 * contains some other custom functionality as well.
 */
public class IcsLinearLayout extends LinearLayout {

    /**
     * The order of this array fixes the TypedArray indices read in the constructor: 0 divider, 1
     * measureWithLargestChild, 2 showDividers, 3 dividerPadding.
     */
    private static final int[] dividerAttrs = {
            android.R.attr.divider,
            android.R.attr.measureWithLargestChild,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };
    /**
     * Below SDK 11 the draw helpers clip the canvas for colour dividers instead of setting
     * drawable bounds.
     */
    private static final boolean hasHoneycombOrLater = Build.VERSION.SDK_INT >= 11;

    private Drawable dividerDrawable;
    /**
     * True when the divider is a ColorDrawable; together with hasHoneycombOrLater it picks the
     * clip-based draw path.
     */
    private boolean dividerIsColor;
    /**
     * Intrinsic size of the divider drawable, or 0 when there is none; the width is the thickness
     * in horizontal layouts and dividerHeight is the thickness in vertical ones.
     */
    protected int dividerWidth;
    protected int dividerHeight;
    /**
     * Bit mask of LinearLayout.SHOW_DIVIDER_BEGINNING, _MIDDLE and _END flags, tested in
     * hasDividerAt.
     */
    private int showDividers;
    private int dividerPadding;
    private boolean measureWithLargestChild;
    public static ChangeQuickRedirect changeQuickRedirect;

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The superclass constructor has already run before this guard, so a patched call still
        // gets a fully built LinearLayout.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b91fad2561c14898ef052bd105b9a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b91fad2561c14898ef052bd105b9a5a");
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, dividerAttrs);
        // Going through setDividerDrawable rather than assigning the field also fills the size
        // fields, the colour flag and the will-not-draw flag.
        setDividerDrawable(a.getDrawable(0));
        // The defaults are no dividers (mask 0), no padding and largest-child sizing off; the
        // TypedArray is recycled once every value has been read.
        showDividers = a.getInt(2, 0);
        dividerPadding = a.getDimensionPixelSize(3, 0);
        measureWithLargestChild = a.getBoolean(1, false);
        a.recycle();
    }

    @Override
    public void setShowDividers(int showDividers) {
        Object[] objArr = {Integer.valueOf(showDividers)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "adec0d7232e07ce7b9ac758615d75f17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "adec0d7232e07ce7b9ac758615d75f17");
            return;
        }
        // Layout and redraw are requested only when the mask actually changes, but the new value
        // is stored either way.
        if (showDividers != this.showDividers) {
            requestLayout();
            invalidate();
        }
        this.showDividers = showDividers;
    }

    @Override
    public int getShowDividers() {
        return showDividers;
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80e283a98a51a84de80912f8a3dd9ea2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80e283a98a51a84de80912f8a3dd9ea2");
            return;
        }
        // Passing the current drawable again returns early and skips the relayout.
        if (drawable == dividerDrawable) {
            return;
        }
        dividerDrawable = drawable;
        dividerIsColor = drawable instanceof ColorDrawable;
        if (drawable != null) {
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no drawable the view is marked will-not-draw so onDraw can be skipped; setting a
        // drawable re-enables onDraw so the dividers get painted.
        setWillNotDraw(drawable == null);
        requestLayout();
    }

    @Override
    public void setDividerPadding(int padding) {
        // The padding is read at draw time by drawHorizontalDivider and drawVerticalDivider.
        dividerPadding = padding;
    }

    @Override
    public int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    public int getDividerWidth() {
        return dividerWidth;
    }

    /**
     * Reserves divider space by writing the thickness into the child's LayoutParams before the
     * superclass measures it. The top margin (vertical) or left margin (horizontal) is set when a
     * divider precedes the child. The assignment replaces any margin already set on that side.
     * Example: vertical, SHOW_DIVIDER_MIDDLE, dividerHeight 2, child 1 with child 0 visible gives
     * topMargin 2.
     */
    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        Object[] objArr = {child, Integer.valueOf(parentWidthMeasureSpec), Integer.valueOf(widthUsed), Integer.valueOf(parentHeightMeasureSpec), Integer.valueOf(heightUsed)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2227c11100d424640e4140915c27b582", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2227c11100d424640e4140915c27b582");
            return;
        }
        int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();

        if (hasDividerAt(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        // The end divider is tested as index count and is reserved in the far margin of the last
        // child only.
        if (index == count - 1) {
            if (hasDividerAt(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                                      parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "030c7e89c674e749805ed764d9ca92c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "030c7e89c674e749805ed764d9ca92c4");
            return;
        }
        // Dividers are painted before super.onDraw, and only when a drawable exists; a vertical
        // layout stacks children, so its dividers are horizontal lines.
        if (dividerDrawable != null) {
            if (getOrientation() == VERTICAL) {
                drawVerticalDividers(canvas);
            } else {
                drawHorizontalDividers(canvas);
            }
        }
        super.onDraw(canvas);
    }

    public void drawVerticalDividers(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a04647f6b07f750cd0c8e2ac48ba8359", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a04647f6b07f750cd0c8e2ac48ba8359");
            return;
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE && hasDividerAt(i)) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Subtracting topMargin moves back to the start of the margin reserved in
                // measureChildWithMargins, which is where the divider goes; GONE children get no
                // divider.
                final int top = child.getTop() - lp.topMargin;
                drawHorizontalDivider(canvas, top);
            }
        }

        // With no children, count is 0, so this tests the beginning flag, and getChildAt(-1)
        // returns null. That null sends drawing to the fallback, which places the divider
        // dividerHeight above the bottom padding edge. For example, height 100, paddingBottom 10
        // and dividerHeight 2 put it at 88.
        if (hasDividerAt(count)) {
            final View child = getChildAt(count - 1);
            int bottom = 0;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    /**
     * Mirror of drawVerticalDividers along the x axis: each divider starts at child.getLeft()
     * minus leftMargin, and the end divider sits at the last child's right edge.
     */
    public void drawHorizontalDividers(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "981db8521998a61be1333da8bca1c8af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "981db8521998a61be1333da8bca1c8af");
            return;
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE && hasDividerAt(i)) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - lp.leftMargin;
                drawVerticalDivider(canvas, left);
            }
        }

        if (hasDividerAt(count)) {
            final View child = getChildAt(count - 1);
            int right = 0;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, right);
        }
    }

    /**
     * Draws one full-width line dividerHeight tall starting at top, inset by the padding plus
     * dividerPadding on both sides; for example, width 300, side paddings 16 and dividerPadding 8
     * span x 24 to 276.
     */
    public void drawHorizontalDivider(Canvas canvas, int top) {
        Object[] objArr = {canvas, Integer.valueOf(top)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "524f541016cd0631255ec152fe802639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "524f541016cd0631255ec152fe802639");
            return;
        }
        // Below API 11 a color divider is clipped to its area instead of given bounds
        if (dividerIsColor && !hasHoneycombOrLater) {
            // save and restore limit the clip to this one divider, so later drawing on the canvas
            // is not clipped.
            canvas.save();
            canvas.clipRect(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
            dividerDrawable.draw(canvas);
            canvas.restore();
        } else {
            dividerDrawable.setBounds(getPaddingLeft() + dividerPadding,
                                      top,
                                      getWidth() - getPaddingRight() - dividerPadding,
                                      top + dividerHeight);
            dividerDrawable.draw(canvas);
        }
    }

    /**
     * Draws one line dividerWidth wide starting at left, spanning the height between the top and
     * bottom padding, each inset by dividerPadding.
     */
    public void drawVerticalDivider(Canvas canvas, int left) {
        Object[] objArr = {canvas, Integer.valueOf(left)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd8748661d5a8f7b137e8bb012732564", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd8748661d5a8f7b137e8bb012732564");
            return;
        }
        // Below API 11 a color divider is clipped to its area instead of given bounds
        if (dividerIsColor && !hasHoneycombOrLater) {
            canvas.save();
            canvas.clipRect(left, getPaddingTop() + dividerPadding, left + dividerWidth,
                getHeight() - getPaddingBottom() - dividerPadding);
            dividerDrawable.draw(canvas);
            canvas.restore();
        } else {
            dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding,
                                      left + dividerWidth,
                                      getHeight() - getPaddingBottom() - dividerPadding);
            dividerDrawable.draw(canvas);
        }
    }

    /**
     * Index 0 tests the beginning flag and index getChildCount() tests the end flag. Any other
     * index needs the middle flag and at least one earlier child that is not GONE. With children A
     * (GONE), B and C and the middle flag set, index 1 is false and index 2 is true. Index 0 is
     * tested first, so with no children an index of 0 counts as the beginning.
     */
    public boolean hasDividerAt(int childIndex) {
        Object[] objArr = {Integer.valueOf(childIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b292f12643e6b8c2fa9842cf16e5403", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b292f12643e6b8c2fa9842cf16e5403")).booleanValue();
        }
        if (childIndex == 0) {
            return (showDividers & LinearLayout.SHOW_DIVIDER_BEGINNING) != 0;
        } else if (childIndex == getChildCount()) {
            return (showDividers & LinearLayout.SHOW_DIVIDER_END) != 0;
        } else if ((showDividers & LinearLayout.SHOW_DIVIDER_MIDDLE) != 0) {
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isMeasureWithLargestChildEnabled() {
        return measureWithLargestChild;
    }

    @Override
    public void setMeasureWithLargestChildEnabled(boolean enabled) {
        measureWithLargestChild = enabled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba5b4425307af7cc99a0aec0e2809e46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba5b4425307af7cc99a0aec0e2809e46");
            return;
        }
        // The normal measure pass runs first, so each child's measured size and this view's
        // measured size exist before the largest-child adjustment overrides one dimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measureWithLargestChild) {
            switch (getOrientation()) {
                case HORIZONTAL:
                    measureLargestChildHorizontal();
                    break;
                case VERTICAL:
                    measureLargestChildVertical();
                    break;
            }
        }
    }

    /**
     * Finds the largest measured width, then re-measures each visible weighted child EXACTLY at
     * that width while keeping its height. weightRemaining accumulates the widths plus left and
     * right margins, which include any divider margins, and padding is then added. Example: a
     * weighted child 40 wide, an unweighted child 60 wide, no margins and padding 10+10 give
     * largest 60 and a width of 60+60+20=140.
     */
    private void measureLargestChildHorizontal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db3450703a435e1646de370da4e9cd59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db3450703a435e1646de370da4e9cd59");
            return;
        }
        LayoutParams params;

        int largestChildWidth = 0;
        int weightRemaining = 0;
        final int count = getChildCount();

        // Find the widest measured child.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            largestChildWidth = Math.max(child.getMeasuredWidth(),
                                         largestChildWidth);
        }

        // Re-measure weighted views at the largest width and sum up the total width.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            params = (LayoutParams) child.getLayoutParams();

            if (params.weight > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(largestChildWidth,
                    MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),
                        MeasureSpec.EXACTLY));
                weightRemaining += largestChildWidth;
            } else {
                weightRemaining += child.getMeasuredWidth();
            }

            weightRemaining += params.leftMargin + params.rightMargin;

        }

        final int width = weightRemaining + getPaddingLeft() + getPaddingRight();
        // Only the width is replaced; the height from the normal pass is kept.
        setMeasuredDimension(width, getMeasuredHeight());
    }

    /**
     * Vertical counterpart: weighted children are re-measured at the tallest measured height with
     * their width kept, and the measured height becomes the sum of child heights, top and bottom
     * margins, and vertical padding.
     */
    private void measureLargestChildVertical() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5533e407293496e01a9b2ad3dfdb7ed9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5533e407293496e01a9b2ad3dfdb7ed9");
            return;
        }
        LayoutParams params;

        int largestChildHeight = 0;
        int weightRemaining = 0;
        final int count = getChildCount();

        // Find the tallest measured child.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            largestChildHeight = Math.max(child.getMeasuredHeight(),
                                          largestChildHeight);
        }

        // Re-measure weighted views at the largest height and sum up the total height.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }

            params = (LayoutParams) child.getLayoutParams();

            if (params.weight > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(),
                    MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(largestChildHeight,
                        MeasureSpec.EXACTLY));
                weightRemaining += largestChildHeight;
            } else {
                weightRemaining += child.getMeasuredHeight();
            }

            weightRemaining += params.topMargin + params.bottomMargin;

        }

        final int height = weightRemaining + getPaddingTop() + getPaddingBottom();
        // Only the height is replaced; the width from the normal pass is kept.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

}
