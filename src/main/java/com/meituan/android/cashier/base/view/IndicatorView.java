/*
 * Shows a horizontal row of page dots. setPageCount rebuilds one ImageView per page, and
 * setPosition then gives one dot the selected drawable and the rest the normal one. setPosition
 * depends on setPageCount having run first, since it reads pageCount and the children that
 * setPageCount created.
 */
package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class IndicatorView extends LinearLayout {
    /**
     * Robust hook: when PatchProxy.isSupport reports a redirect for a method, the call goes to
     * PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so that setPosition can wrap any position onto a dot index with a modulo.
     */
    private int pageCount;

    public IndicatorView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "777aab03d8bd169b0dffcc4b6e77ab04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "777aab03d8bd169b0dffcc4b6e77ab04");
        }
    }

    public IndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd87799b6153a5333d3299d24639c8e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd87799b6153a5333d3299d24639c8e5");
        }
    }

    public void setPageCount(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The check is inverted here: the body runs only when no redirect applies, and otherwise
        // control falls through to accessDispatch at the end.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03906d814e53aa255d2be7d9b9cef627", 4611686018427387904L)) {
            this.pageCount = i;
            removeAllViews();
            int dimension = (int) getResources().getDimension(R.dimen.cashier__banner_indicator_left_right_size);
            int dimension2 = (int) getResources().getDimension(R.dimen.cashier__banner_indicator_below_size);
            int dimension3 = (int) getResources().getDimension(R.dimen.cashier__banner_indicator_width_size);
            // Wraps content in both directions with gravity 81, which is Gravity.BOTTOM |
            // Gravity.CENTER_HORIZONTAL, so inside a FrameLayout the row sits at the bottom
            // centre.
            setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 81));
            setOrientation(0);
            // With zero or one page no dots are added, so the row stays empty and the loop in
            // setPosition never runs.
            if (i > 1) {
                for (int i2 = 0; i2 < i; i2++) {
                    LayoutParams layoutParams = new LayoutParams(dimension3, dimension3);
                    // Half the spacing goes on each side, so two neighbours end up a full spacing
                    // apart: a spacing of 10 px gives 5 px per side and 10 px between dots.
                    int i3 = dimension / 2;
                    layoutParams.setMargins(i3, 0, i3, dimension2);
                    addView(new ImageView(getContext()), layoutParams);
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03906d814e53aa255d2be7d9b9cef627");
    }

    public void setPosition(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c18c4cc34d32be6b79a8c615adbd26f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c18c4cc34d32be6b79a8c615adbd26f");
            return;
        }
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            // The position wraps by page count: with 3 pages, position 4 gives 4 % 3 = 1 and
            // selects the second dot. A negative position gives a negative remainder and leaves
            // every dot normal.
            if (i3 == i % this.pageCount) {
                ((ImageView) getChildAt(i3)).setImageResource(R.drawable.cashier__selected_indicator);
            } else {
                ((ImageView) getChildAt(i3)).setImageResource(R.drawable.cashier__normal_indicator);
            }
        }
    }
}
