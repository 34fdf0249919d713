/*
 * Extends LinearLayout with its own divider handling: the divider drawable, show-divider flags,
 * divider padding and the measure-with-largest-child switch are read from XML in the constructor
 * and held in fields. During measurement, each child's margin is set to the divider size wherever
 * hasDividerBeforeChild says a divider belongs, so the parent layout reserves that space, and
 * onDraw later paints the drawable into those gaps. hasDividerBeforeChild is the one rule shared
 * by measuring and drawing. When measureWithLargestChild is on, onMeasure re-measures weighted
 * children to the largest child's size after the normal pass.
 */
package com.meituan.android.cashier.base.view;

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

public class IcsLinearLayout extends LinearLayout {

    /**
     * Read by index in the constructor, so the order matters: 0 divider, 1
     * measureWithLargestChild, 2 showDividers, 3 dividerPadding.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.divider,
            android.R.attr.measureWithLargestChild,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };
    /**
     * Static hook checked by every PatchProxy.isSupport call below; when it reports a replacement,
     * PatchProxy.accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed when the class loads; it chooses between clipping and setBounds when drawing a
     * ColorDrawable divider.
     */
    private static final boolean SUPPORTS_HONEYCOMB = Build.VERSION.SDK_INT >= 11;

    /**
     * Bit mask of LinearLayout's SHOW_DIVIDER_BEGINNING, MIDDLE and END flags; 0 shows no
     * dividers.
     */
    private int showDividers;
    private int dividerPadding;
    /**
     * Intrinsic size of the divider drawable, or 0 without one; the same value serves as the
     * reserved margin and as the drawn thickness.
     */
    protected int dividerWidth;
    protected int dividerHeight;
    private Drawable dividerDrawable;
    private boolean dividerIsColorDrawable;
    private boolean measureWithLargestChild;

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e2be4a4f3d2e0c10389db30029ef7673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e2be4a4f3d2e0c10389db30029ef7673");
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Runs while showDividers is still 0; it stores the drawable and its size and decides
        // whether onDraw runs at all.
        setDividerDrawable(a.getDrawable(0));
        showDividers = a.getInt(2, SHOW_DIVIDER_NONE); //最后一个参数决定了默认的分隔线显示设置
        dividerPadding = a.getDimensionPixelSize(3, 0);
        measureWithLargestChild = a.getBoolean(1, false);
        // Recycling hands the TypedArray back, so it must not be read after this line.
        a.recycle();
    }

    @Override
    public void setShowDividers(int showDividers) {
        if (PatchProxy.isSupport(new Object[]{showDividers}, this, changeQuickRedirect, false, "4799a46c7afcd0d25d48074f1186b8b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{showDividers}, this, changeQuickRedirect, false, "4799a46c7afcd0d25d48074f1186b8b4");
            return;
        }
        // Layout and redraw are requested only on a real change; both are only scheduled, so the
        // field below is already updated when they run.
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
    public void setDividerDrawable(Drawable divider) {

        if (PatchProxy.isSupport(new Object[]{divider}, this, changeQuickRedirect, false, "87f7efff0d287e7a879ff81350ee29a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{divider}, this, changeQuickRedirect, false, "87f7efff0d287e7a879ff81350ee29a2");
            return;
        }
        // Setting the same instance again returns early and triggers no relayout.
        if (divider == dividerDrawable) {
            return;
        }
        dividerDrawable = divider;
        dividerIsColorDrawable = divider instanceof ColorDrawable;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // A ViewGroup skips onDraw while willNotDraw is set, so drawing is switched on only while
        // a divider exists.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    public void setDividerPadding(int padding) {
        // Stores the padding without requesting a redraw; the new value shows at the next draw.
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

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
                                           int heightUsed) {

        if (PatchProxy.isSupport(new Object[]{child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed}, this, changeQuickRedirect, false, "23e338ebd8eafdb5785175d348a85a58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed}, this, changeQuickRedirect, false, "23e338ebd8eafdb5785175d348a85a58");
            return;
        }

        // LinearLayout's measure pass calls this for each child, and the divider size is written
        // into the child's margin so the superclass counts it as used space. Example: vertical,
        // dividerHeight 2, MIDDLE set: the second visible child gets topMargin 2.
        int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();

        if (hasDividerBeforeChild(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        int childCount = getChildCount();
        // Only the last child also reserves the trailing divider, asked for with the index
        // childCount.
        if (index == childCount - 1) {
            if (hasDividerBeforeChild(childCount)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "933fb8c801ecfd8ec74e0ec57f667666", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "933fb8c801ecfd8ec74e0ec57f667666");
            return;
        }

        if (dividerDrawable != null) {
            if (getOrientation() == VERTICAL) {
                drawDividersVertical(canvas);
            } else {
                drawDividersHorizontal(canvas);
            }
        }

        // Dividers are painted first, then the superclass's own onDraw runs.
        super.onDraw(canvas);
    }

    public void drawDividersVertical(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "e24bd9f28a5244fbd89bffa387e770c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "e24bd9f28a5244fbd89bffa387e770c2");
            return;
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // GONE children get no divider; the divider is drawn in the margin gap above the
            // child, starting at its top minus topMargin.
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        // The trailing divider goes under the last child; with no children, getChildAt(-1) returns
        // null and the divider sits against the bottom padding. Example: height 100, paddingBottom
        // 4, dividerHeight 2 gives top 94.
        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int top = 0;
            if (child == null) {
                top = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                top = child.getBottom();
            }
            drawHorizontalDivider(canvas, top);
        }
    }

    public void drawDividersHorizontal(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "97641aed8802c5d2a1bcae73b9328f60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "97641aed8802c5d2a1bcae73b9328f60");
            return;
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }

        // Horizontal counterpart: after the last child's right edge, or against the right padding
        // when there are no children.
        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int left = 0;
            if (child == null) {
                left = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                left = child.getRight();
            }
            drawVerticalDivider(canvas, left);
        }
    }

    public void drawHorizontalDivider(Canvas canvas, int top) {
        if (PatchProxy.isSupport(new Object[]{canvas, top}, this, changeQuickRedirect, false, "703431e2b93e071b694adddca816868d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, top}, this, changeQuickRedirect, false, "703431e2b93e071b694adddca816868d");
            return;
        }

        // Bounds run from the left padding plus dividerPadding to the width minus the right
        // padding and dividerPadding. Example: width 300, paddings 10, dividerPadding 8, top 50,
        // dividerHeight 2 give the rect 18,50 to 282,52. Below level 11 a ColorDrawable is clipped
        // to that rect instead of given bounds, and save/restore keeps the clip from affecting
        // later drawing.
        if (dividerIsColorDrawable && !SUPPORTS_HONEYCOMB) {
            canvas.save();
            canvas.clipRect(getPaddingLeft() + dividerPadding, top,
                    getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
            dividerDrawable.draw(canvas);
            canvas.restore();
        } else {
            dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top,
                    getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
            dividerDrawable.draw(canvas);
        }
    }

    public void drawVerticalDivider(Canvas canvas, int left) {

        if (PatchProxy.isSupport(new Object[]{canvas, left}, this, changeQuickRedirect, false, "aae1c1cf1dd64b04d9a277a4c077d671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, left}, this, changeQuickRedirect, false, "aae1c1cf1dd64b04d9a277a4c077d671");
            return;
        }

        // Same as drawHorizontalDivider with the axes swapped: the strip is dividerWidth wide and
        // spans the height minus top and bottom padding and dividerPadding.
        if (dividerIsColorDrawable && !SUPPORTS_HONEYCOMB) {
            canvas.save();
            canvas.clipRect(left, getPaddingTop() + dividerPadding,
                    left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
            dividerDrawable.draw(canvas);
            canvas.restore();
        } else {
            dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding,
                    left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
            dividerDrawable.draw(canvas);
        }
    }

    public boolean hasDividerBeforeChild(int childIndex) {
        if (PatchProxy.isSupport(new Object[]{childIndex}, this, changeQuickRedirect, false, "96d2cb5021351d1350c527ce223aac89", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{childIndex}, this, changeQuickRedirect, false, "96d2cb5021351d1350c527ce223aac89");
        }

        // Index 0 depends only on the BEGINNING flag, even when that child is GONE.
        if (childIndex == 0) {
            return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (childIndex == getChildCount()) {
            return (showDividers & SHOW_DIVIDER_END) != 0;
        } else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibleViewBefore = false;
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            return hasVisibleViewBefore;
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

        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "cc14ac21bc71614060adf5e0c1f3f531", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "cc14ac21bc71614060adf5e0c1f3f531");
            return;
        }

        // The normal LinearLayout pass runs first; the largest-child step then adjusts its
        // results.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measureWithLargestChild) {
            final int orientation = getOrientation();
            switch (orientation) {
                case HORIZONTAL: measureHorizontalWithLargestChild(); break;
                case VERTICAL: measureVerticalWithLargestChild(); break;
            }
        }
    }

    private void measureHorizontalWithLargestChild() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c64462ef29bbf0c5d7b832f942ed829f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c64462ef29bbf0c5d7b832f942ed829f");
            return;
        }

        int count = getChildCount();
        int maxWidth = 0;

        // The maximum is taken over every child, GONE ones included.
        for (int i = 0; i < count; i++) {
            maxWidth = Math.max(getChildAt(i).getMeasuredWidth(), maxWidth);
        }

        int totalWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Weighted children are re-measured to exactly maxWidth at their current height, while
            // others keep their measured width. Example: widths 40 (weight 1), 60 (no weight), 100
            // (weight 1), no margins, padding 8 on each side: max 100, total 100 + 60 + 100 + 16 =
            // 276.
            if (lp.weight > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                totalWidth += maxWidth;
            } else {
                totalWidth += child.getMeasuredWidth();
            }
            totalWidth += lp.leftMargin + lp.rightMargin;
        }

        totalWidth += getPaddingLeft() + getPaddingRight();
        // Only the width changes; the height from the first pass is kept.
        setMeasuredDimension(totalWidth, getMeasuredHeight());
    }

    private void measureVerticalWithLargestChild() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eadecf177a6c672f7cb34eadf41e7ba6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eadecf177a6c672f7cb34eadf41e7ba6");
            return;
        }

        int count = getChildCount();
        int maxHeight = 0;

        for (int i = 0; i < count; i++) {
            // Vertical mirror of the horizontal case: the tallest child over all children, GONE
            // ones included.
            maxHeight = Math.max(getChildAt(i).getMeasuredHeight(), maxHeight);
        }

        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Weighted children are re-measured to exactly maxHeight at their current width; for
            // example, heights 30 (weight 1) and 50 (weight 1) with no margins or padding give a
            // total of 100.
            if (lp.weight > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
                totalHeight += maxHeight;
            } else {
                totalHeight += child.getMeasuredHeight();
            }
            totalHeight += lp.topMargin + lp.bottomMargin;
        }

        totalHeight += getPaddingTop() + getPaddingBottom();
        // Only the height changes; the width from the first pass is kept.
        setMeasuredDimension(getMeasuredWidth(), totalHeight);
    }
}
