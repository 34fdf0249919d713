/*
 * Makes a RecyclerView measure its height as if it were unbounded, so it grows to the height of
 * its content instead of a fixed viewport. Only measurement changes. The constructors pass
 * straight to RecyclerView, each after the same PatchProxy check used for onMeasure.
 */
package com.sankuai.mhotel.biz.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect patchRedirect;

    public OrderRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "86f4ad75daf19ee4aff8c71470045155", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "86f4ad75daf19ee4aff8c71470045155");
        }
    }

    public OrderRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "abb919c84d583bf9460430a0a9af3fa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "abb919c84d583bf9460430a0a9af3fa8");
        }
    }

    public OrderRecyclerView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyle)}, this, patchRedirect, false, "3f59beb886ccd975789f53672bd725ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyle)}, this, patchRedirect, false, "3f59beb886ccd975789f53672bd725ef");
        }
    }

    /**
     * The incoming height spec is discarded, even an EXACTLY one, while the width spec passes
     * through unchanged. Integer.MAX_VALUE >> 2 is used because MeasureSpec keeps the mode in the
     * top two bits and the size in the lower 30, and this size fits in those 30 bits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "e2728cd88776d4dde118c23bff24c6e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "e2728cd88776d4dde118c23bff24c6e8");
            return;
        }
        // measure the height with AT_MOST the largest possible size so all items are laid out
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
