/*
 * Arranges visible children left to right and wraps each one onto a new row when it would pass the
 * right padding edge. onMeasure measures every child against the content width and walks the same
 * wrap rule to find the content height, storing the row height in rowHeight. onLayout relies on
 * that stored value, so a measure pass must come first. When one more row would not fit in the
 * measured height, onLayout drops the remaining children, can append a reused "+N" tail view that
 * counts them, and posts a FlowLayoutUpdater. Each child's gaps come from its own
 * FlowLayoutParams.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
/**
 * 一个类似 {@link android.widget.LinearLayout} 的控件，以流的形式进行布局
 */
public class FlowLayout extends ViewGroup {
    /**
     * Used by each PatchProxy check in this class; when PatchProxy reports support, the call goes
     * through accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 行高
     */
    private int rowHeight;

    /**
     * Created once in the constructors and re-added by onLayout when children overflow; its text
     * is rewritten each time to "+" plus the number of visible children that were dropped.
     */
    private FixedLineHeightTextView tailView;
    /**
     * 是否不展示+N
     */
    private boolean tailHidden;

    /**
     * @see android.view.ViewGroup#ViewGroup(Context)
     */
    public FlowLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e6e0471849fcc8d31175cc705568434d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e6e0471849fcc8d31175cc705568434d");
            return;
        }
        // The tail stays off until setNeedTail(true). onLayout also sets this back to true once it
        // has added the tail, so the tail is added at most once per setNeedTail(true) call.
        tailHidden = true;
        tailView = createTailView();
    }

    /**
     * @see android.view.ViewGroup#ViewGroup(Context, AttributeSet)
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6682c1b3dd60aa073ba109e7098b61ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6682c1b3dd60aa073ba109e7098b61ec");
            return;
        }
        // Same defaults as the one-argument constructor: no tail until setNeedTail(true), and a
        // single tail view built up front.
        tailHidden = true;
        tailView = createTailView();
    }

    public void setNeedTail(boolean needTail) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needTail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b1e5d1bb6734ebebdfb4a3fd8491037c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needTail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b1e5d1bb6734ebebdfb4a3fd8491037c");
            return;
        }
        // Only changes the flag that the next overflow in onLayout reads; it neither adds the tail
        // now nor requests a layout.
        this.tailHidden = !needTail;
    }

    /**
     * 覆写onMeasure估算所有控件的宽带，但仅此而已，真正的布局在onLayout里进行
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "9a7a8c890aa43a6a7865b2a4cf17d248", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "9a7a8c890aa43a6a7865b2a4cf17d248");
            return;
        }
        // The width must be bounded, because its size becomes the wrap limit for every child
        // below.
        assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height =
                MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                        - getPaddingBottom();

        final int count = getChildCount();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        int childHeightMeasureSpec;
        // Children may be as tall as the content height only under an AT_MOST limit; under EXACTLY
        // or UNSPECIFIED they are measured with no height limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        // A running maximum over all children seen so far, not reset per row, so each wrap
        // advances ypos by the tallest child-plus-verticalSpacing met up to that point.
        int maxRowHeigt = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            // Each child is capped at the full content width, so no single child can be wider than
            // a row.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    childHeightMeasureSpec);

            int childw = child.getMeasuredWidth();

            maxRowHeigt = Math.max(maxRowHeigt, params.verticalSpacing + child.getMeasuredHeight());
            // Example: paddingLeft 10, content width 100, children 40px wide with
            // horizontalSpacing 3: xpos goes 10, 53, 96, then 96+40=136 > 110, so the third child
            // wraps to xpos 10 and xpos ends at 53.
            if (xpos + childw > width + getPaddingLeft()) {
                xpos = getPaddingLeft();
                ypos += maxRowHeigt;
            }
            xpos += childw + params.horizontalSpacing;
        }
        // onLayout reads this both to step between rows and to test whether one more row fits.
        rowHeight = maxRowHeigt;
        int resultHeight;
        // ypos is the top of the last row, so adding one row height and the bottom padding gives
        // the full height; with no visible children this is just the vertical padding.
        int contentHeight = ypos + maxRowHeigt + getPaddingBottom();
        // Example: a content height of 80 under AT_MOST 60 gives 60, under UNSPECIFIED it gives
        // 80, and under EXACTLY it gives the spec size whatever the content.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            resultHeight = contentHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            resultHeight = Math.min(contentHeight, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            resultHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        // The width reports the full spec size, not the widest row.
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), resultHeight);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "17e8dd9294f2f9f5a3bf4ad94cba72e9", 4611686018427387904L)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "17e8dd9294f2f9f5a3bf4ad94cba72e9");
        }
        // Both arguments are the horizontal and vertical gaps in pixels; the base width and height
        // are set to 0 by the FlowLayoutParams constructor.
        return new FlowLayoutParams(1, 1);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get the same 1px spacing as the default params.
        return new FlowLayoutParams(1, 1);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        // onMeasure and onLayout cast every child's params to FlowLayoutParams, so only that type
        // passes.
        if (p instanceof FlowLayoutParams) {
            return true;
        }

        return false;
    }

    private FixedLineHeightTextView createTailView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a3e46af3d61aeb734d32a4e8d7e530e3", 4611686018427387904L)) {
            return (FixedLineHeightTextView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a3e46af3d61aeb734d32a4e8d7e530e3");
        }
        // Built once and reused across overflows; its text is set later by onLayout.
        FixedLineHeightTextView textView = new FixedLineHeightTextView(getContext());
        textView.setFixedLineHeight(AppInfo2.dpToPx(12));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The WRAP_CONTENT values land in the spacing fields and are replaced by 3dp just below.
        FlowLayoutParams params = new FlowLayout.FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.horizontalSpacing = AppInfo2.dpToPx(3);
        params.verticalSpacing = AppInfo2.dpToPx(3);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.parseColor("#666666"));
        return textView;
    }

    /**
     * 这里的左右位置直接规定，
     * 元素右边界不能超过指定的right
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, "a7a61ff95ea6a9e8fa13274ba6b54151", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, changeQuickRedirect, false, "a7a61ff95ea6a9e8fa13274ba6b54151");
            return;
        }
        final int count = getChildCount();
        // width includes padding, so the wrap test below matches onMeasure's width + paddingLeft
        // limit when the view gets its measured width.
        final int width = right - left;

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();


        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            final FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            if (xpos + childw > width - getPaddingRight()) {
                // The child needs a new row; if that row's bottom plus the bottom padding would
                // pass the measured height, this child and all later ones are dropped. Example:
                // measured height 100, padding 0, rowHeight 40, ypos 40, childh 37: 40+40+37 = 117
                // > 100, so they overflow.
                if (ypos + rowHeight + childh + getPaddingBottom() > getMeasuredHeight()) {
                    // removeCount includes GONE children, while hiddenCount counts only visible
                    // ones; for example, six children overflowing at i = 4 with child 5 GONE
                    // remove 2 views and show "+1".
                    int removeCount = count - i;
                    int hiddenCount = 0;
                    for (int j = i; j < count; j++) {
                        if (getChildAt(j).getVisibility() != GONE) {
                            hiddenCount++;
                        }
                    }
                    // This class keeps no reference to the removed children, so a later relayout
                    // cannot bring them back.
                    removeViews(i, removeCount);
                    if (!tailHidden) {
                        tailHidden = true;
                        tailView.setText("+" + hiddenCount);
                        // addView and the posted FlowLayoutUpdater both take effect after this
                        // pass; layout stops here, so children before index i keep the positions
                        // just set.
                        addView(tailView);
                    }
                    post(new FlowLayoutUpdater(this));
                    return;
                } else {
                    xpos = getPaddingLeft();
                    // Uses the single rowHeight from onMeasure, so every row has the same pitch.
                    ypos += rowHeight;
                }
            }

            // Children are placed at their measured size; their own verticalSpacing matters only
            // through rowHeight.
            child.layout(xpos, ypos, xpos + childw, ypos + childh);
            // horizontalSpacing is the gap after this child, taken from its own params.
            xpos += childw + params.horizontalSpacing;
        }

    }

    public final void relayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0675adeb0c95b0bfe7831aec2ccc53a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0675adeb0c95b0bfe7831aec2ccc53a7");
            return;
        }
        // The new measure pass refreshes rowHeight before onLayout uses it again.
        requestLayout();
    }

    /**
     * 类似{@link android.widget.LinearLayout.LayoutParams}，
     * 控制子控件的水平距离和垂直距离
     */
    public static class FlowLayoutParams extends ViewGroup.LayoutParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int horizontalSpacing;
        public int verticalSpacing;

        /**
         * The two ints are gaps in pixels, not a width and height; the base size is fixed at 0 by
         * 0.
         */
        public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }
}
