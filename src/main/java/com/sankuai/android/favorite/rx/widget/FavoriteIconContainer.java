/*
 * A LinearLayout that keeps only as many leading children as fit in its own width and removes the
 * rest while measuring. measureChildWithMargins lets each child take its natural width rather than
 * the space left over. onMeasure then adds those widths plus left and right margins in child
 * order, and cuts the list at the first child whose running total passes the container width.
 * Every override defers to PatchProxy first and skips its body when a patch handles the call.
 */
package com.sankuai.android.favorite.rx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FavoriteIconContainer extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FavoriteIconContainer(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d56a2b2021f07c39173c392704ac4fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d56a2b2021f07c39173c392704ac4fb5");
            return;
        }
    }

    public FavoriteIconContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2134905bbdb87ab3e9365f1f3911155e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2134905bbdb87ab3e9365f1f3911155e");
            return;
        }
    }

    public FavoriteIconContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c21652e3ff01226185fce523efcbf770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c21652e3ff01226185fce523efcbf770");
            return;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9589cde7cb1afa1fc85a1614e58c3bf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9589cde7cb1afa1fc85a1614e58c3bf0");
            return;
        }
        // The normal LinearLayout pass runs first, so each child has a measured width to sum and
        // the container has its own measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Find the first child that no longer fits in the measured width.
        int totalWidth = 0;
        int overflowIndex = 0;
        while (true) {
            if (overflowIndex >= getChildCount()) {
                // Reaching the end means every child fit, and -1 tells the next step to remove
                // nothing.
                overflowIndex = -1;
                break;
            }
            // Margins are read by casting to MarginLayoutParams, which LinearLayout's own child
            // params extend. Example: width 100 and three 40-wide children with no margins give
            // totals 40, 80 and 120, so the loop stops at index 2.
            totalWidth += getChildAt(overflowIndex).getMeasuredWidth() + ((ViewGroup.MarginLayoutParams) getChildAt(overflowIndex).getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams) getChildAt(overflowIndex).getLayoutParams()).rightMargin;
            if (totalWidth > measuredWidth) {
                break;
            }
            overflowIndex++;
        }
        // Drop that child and every one after it.
        if (overflowIndex >= 0) {
            // Removing from the last index down keeps the lower indices stable while views are
            // taken out. removeViewInLayout removes without requesting a new layout from inside
            // measurement. This class never re-adds removed views, so they stay gone if the
            // container later grows.
            for (int index = getChildCount() - 1; index >= overflowIndex; index--) {
                removeViewInLayout(getChildAt(index));
            }
        }
        // Reports the size measured before any removal, so dropping children does not shrink the
        // container.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        Object[] objArr = {child, new Integer(parentWidthMeasureSpec), new Integer(widthUsed), new Integer(parentHeightMeasureSpec), new Integer(heightUsed)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7c7985208e257f4b185e32a675b5b95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7c7985208e257f4b185e32a675b5b95");
            return;
        }
        // A spec built from size 0 and mode 0 is UNSPECIFIED, and widthUsed is passed as 0, so
        // each child measures at its natural width. The caller's parentWidthMeasureSpec and
        // widthUsed are ignored.
        super.measureChildWithMargins(child, View.MeasureSpec.makeMeasureSpec(0, 0), 0, parentHeightMeasureSpec, heightUsed);
    }
}
