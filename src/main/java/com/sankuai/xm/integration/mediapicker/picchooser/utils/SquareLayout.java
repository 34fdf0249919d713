/*
 * A RelativeLayout whose height is always forced to equal its measured width, for example to keep
 * cells in a grid square. The height offered by the parent is ignored when the children are
 * measured and when the final size is chosen.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SquareLayout(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2091c460b1acec7028c4e0bf3d59de86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2091c460b1acec7028c4e0bf3d59de86");
        }
    }

    public SquareLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5588b53cfade1bd28693f97e3c63ff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5588b53cfade1bd28693f97e3c63ff6");
        }
    }

    @Override // android.widget.RelativeLayout, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92d18443a01a866ba1343b8d713bc9f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92d18443a01a866ba1343b8d713bc9f1");
            return;
        }
        // With 0 as the fallback, getDefaultSize returns the spec's size for EXACTLY and AT_MOST
        // specs and 0 for UNSPECIFIED. This provisional size exists only so getMeasuredWidth() can
        // be read next. super.onMeasure overwrites it.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // use the measured width for both dimensions to keep the layout square
        int measuredWidth = getMeasuredWidth();
        // 1073741824 is MeasureSpec.EXACTLY. For example, a width spec of EXACTLY 300 with a
        // height of AT_MOST 800 ends up measuring the layout and its children at 300 by 300. An
        // UNSPECIFIED width gives 0 by 0.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824);
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }
}
