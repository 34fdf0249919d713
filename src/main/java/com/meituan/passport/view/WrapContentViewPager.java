/*
 * Makes a ViewPager take the height of its tallest child. onMeasure measures each child at the
 * pager's width spec with an unspecified height, keeps the largest measured height, and passes it
 * to ViewPager's onMeasure as an exact height spec.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ViewPager with dynamic heights
 */
public class WrapContentViewPager extends ViewPager {
    public static ChangeQuickRedirect quickRedirect;

    public WrapContentViewPager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "6cd3a7030ca214b1574a18c192234289", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "6cd3a7030ca214b1574a18c192234289");
            return;
        }
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "e5ed03d97f0a8419ecb82fbde6a6f480", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "e5ed03d97f0a8419ecb82fbde6a6f480");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, quickRedirect, false, "73881d1111e6d6d3ac11f9858c8bb5a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, quickRedirect, false, "73881d1111e6d6d3ac11f9858c8bb5a6");
            return;
        }
        // With no children h stays 0, so the pager measures 0 px tall; only pages currently
        // attached as children count.
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int hSpec;
            //wrap_content support
            hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, hSpec);
            int ht = child.getMeasuredHeight();
            // Example: children of 120, 300 and 180 px give h = 300.
            if (ht > h) h = ht;
        }
        // EXACTLY replaces the incoming height spec, so a fixed or match_parent height from the
        // layout gives way to the tallest child's height.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

}
