/*
 * Arranges child views left to right in rows, starting a new row when the next child would pass
 * the container width, with an optional row limit and optional centred rows. Subclasses turn each
 * data item into a label view through createLabelView, and setData rebuilds the children from a
 * list. onMeasure measures every child with no size limit, counts rows to get the height and
 * stores the width in containerWidth, which onLayout and layoutChildren then read, so layout
 * relies on a measure pass having run first. The spacing fields, maxLines and gravity are shared
 * by all three passes.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;

public abstract class WrapLabelLayout<T> extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int DEFAULT_HORIZONTAL_SPACING = AppInfo2.dpToPx(10);
    public static final int DEFAULT_VERTICAL_SPACING = AppInfo2.dpToPx(6);

    protected int horizontalSpacing;
    protected int verticalSpacing;
    private int gravity;
    /**
     * The constructor's -1 means no row limit, because the row counters start at 0 and only grow,
     * so they never equal it.
     */
    private int maxLines;
    protected Context context;
    protected LayoutInflater inflater;
    private int containerWidth;

    public WrapLabelLayout(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = WrapLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "601af4456d4de08885ba2829020db643", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "601af4456d4de08885ba2829020db643");
            return;
        }
        horizontalSpacing = DEFAULT_HORIZONTAL_SPACING;
        verticalSpacing = DEFAULT_VERTICAL_SPACING;
        maxLines = -1;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect = WrapLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b133243b52ffa551b42af5eaac79a18c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b133243b52ffa551b42af5eaac79a18c");
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        containerWidth = width;
        // Children are measured with no constraint, so each label keeps its natural size and is
        // never squeezed to fit a row.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightTotal = 0;
        int widthTotal = 0;
        int linesCount = 0;
        int childSize = getChildCount();
        for (int temp = 0; temp < childSize; temp++) {
            View child = getChildAt(temp);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // widthTotal includes a spacing after every child, so the test is the earlier children
            // and gaps plus this child's width. Example: width 300, spacing 10, widths 100, 100,
            // 100: the third child gives 220 + 100 = 320 > 300 and starts row two.
            if (temp == 0 || widthTotal + child.getMeasuredWidth() > width) {
                // With maxLines 0 the loop stops at the first child and the height stays 0.
                if (linesCount == maxLines) {
                    break;
                }
                // Each row adds the height of the child that starts it plus verticalSpacing, so a
                // taller child later in the row does not add height.
                heightTotal += child.getMeasuredHeight() + verticalSpacing;
                widthTotal = 0;
                linesCount++;
            }
            widthTotal += (child.getMeasuredWidth() + horizontalSpacing);
        }
        setMeasuredDimension(width, heightTotal);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Object[] objArr = {new Byte(changed ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)};
        ChangeQuickRedirect changeQuickRedirect = WrapLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7421514001239a00be5ac5cd2008ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7421514001239a00be5ac5cd2008ddb");
            return;
        }
        // Only an exact match with Gravity.CENTER selects centred rows; CENTER combined with other
        // flags takes the left-aligned path.
        if (gravity == Gravity.CENTER) {
            layoutChildren();
        } else {
            int childTop = 0;
            int childLeft = 0;
            int childSize = getChildCount();
            int linesCount = 0;
            for (int temp = 0; temp < childSize; temp++) {
                View child = getChildAt(temp);
                // Here linesCount counts wraps, not rows, so linesCount + 1 is the number of the
                // row about to start; with maxLines 2 the second wrap breaks and two rows are
                // shown.
                if (childLeft + child.getMeasuredWidth() > containerWidth) {
                    if (linesCount + 1 == maxLines) {
                        break;
                    }
                    childLeft = 0;
                    childTop += child.getMeasuredHeight() + verticalSpacing;
                    linesCount++;
                    child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                } else {
                    if (temp == 0) {
                        childTop += verticalSpacing;
                    }
                    child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                }
                childLeft += (child.getMeasuredWidth() + horizontalSpacing);
            }
        }
    }

    // Lays out the children row by row, centring each row horizontally.
    private void layoutChildren() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WrapLabelLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "457f29322e3c29148018c5077f25dfd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "457f29322e3c29148018c5077f25dfd8");
            return;
        }
        // A row is placed only once an overflowing child shows where it ends; the row still open
        // when the loop finishes is placed after it.
        int childTop = verticalSpacing;
        int childSize = getChildCount();
        int linesCount = 0;
        int startContainerIndex = 0;
        int childLeft = 0;
        for (int temp = 0; temp < childSize; temp++) {
            View child = getChildAt(temp);
            if (childLeft + child.getMeasuredWidth() > containerWidth) {
                if (linesCount == maxLines) {
                    break;
                }
                // childLeft holds the row's widths plus one spacing too many, so subtracting one
                // spacing gives the row width. Example: container 300, spacing 10, two children of
                // 100 give childLeft 220, row width 210 and start (300 - 210) / 2 = 45, leaving 45
                // on each side.
                childLeft = (containerWidth - (childLeft - horizontalSpacing)) / 2;
                for (int index = startContainerIndex; index < temp; index++) {
                    View child1 = getChildAt(index);
                    child1.layout(childLeft, childTop, childLeft + child1.getMeasuredWidth(), childTop + child1.getMeasuredHeight());
                    childLeft += (child1.getMeasuredWidth() + horizontalSpacing);
                }
                childTop += (child.getMeasuredHeight() + verticalSpacing);
                childLeft = 0;
                linesCount++;
                startContainerIndex = temp;
            }
            childLeft += (child.getMeasuredWidth() + horizontalSpacing);
        }
        int leftOffset;
        // Once maxLines rows are placed, the remaining children are not laid out; with the default
        // -1 the last row is placed too. Example: one child of 100 in a container of 300 starts at
        // (300 - 100) / 2 = 100.
        if (linesCount != maxLines) {
            int tempWidth = 0;
            for (int index = startContainerIndex; index < getChildCount(); index++) {
                View view = getChildAt(index);
                tempWidth += (view.getMeasuredWidth() + horizontalSpacing);
            }
            tempWidth -= horizontalSpacing;
            leftOffset = (containerWidth - tempWidth) / 2;
            for (int index = startContainerIndex; index < getChildCount(); index++) {
                View view = getChildAt(index);
                view.layout(leftOffset, childTop, leftOffset + view.getMeasuredWidth(), childTop + view.getMeasuredHeight());
                leftOffset += (view.getMeasuredWidth() + horizontalSpacing);
            }
        }
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Neither this setter nor setGravity requests a new layout, so a change shows at the next
     * layout pass.
     */
    public void setMaxLine(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * 为一条数据生成标签 view
     */
    public abstract View createLabelView(T data, ViewGroup parent);

    /**
     * 换掉全部标签：每条数据生成一个标签 view，按顺序排列；null 或空列表时清空
     */
    public void setData(java.util.List<T> data) {
        removeAllViews();
        if (data == null) {
            return;
        }
        for (T item : data) {
            View label = createLabelView(item, this);
            // Null labels are skipped, so a child's index can differ from its item's position in
            // data.
            if (label != null) {
                addView(label);
            }
        }
    }
}
