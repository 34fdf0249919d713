/*
 * RecyclerView that measures its height against a huge AT_MOST limit, so it grows to the full
 * height of its content rather than to the parent's height; the width is measured with the
 * parent's spec as given. Each constructor runs the matching super constructor before the Robust
 * patch hook, so a patch there runs on an already built view and cannot skip construction.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeRecyclerView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0aec7812757a6316bba6ed1e9d811eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0aec7812757a6316bba6ed1e9d811eb");
        }
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0ef265747fe022b5e7a68de9936c5f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0ef265747fe022b5e7a68de9936c5f7");
        }
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18a1e7708b2d3c174eacddc7abeb698d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18a1e7708b2d3c174eacddc7abeb698d");
        }
    }

    @Override // android.support.v7.widget.RecyclerView, android.view.View
    public void onMeasure(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch that handles measuring returns before super.onMeasure, so it must set the
        // measured dimensions itself; Android throws IllegalStateException if onMeasure ends
        // without them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd9b25225117dac9322ebce7e6690419", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd9b25225117dac9322ebce7e6690419");
            return;
        }
        // Measure the height as AT_MOST with the largest spec size so every item is laid out
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
