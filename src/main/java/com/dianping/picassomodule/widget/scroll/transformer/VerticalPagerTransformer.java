/*
 * BaseTransformer has already set translationX to -pageWidth × position, undoing the pager's
 * sideways shift, and transformContent then moves the page by position × height.
 */
package com.dianping.picassomodule.widget.scroll.transformer;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将水平翻页改为垂直翻页
 */
public class VerticalPagerTransformer extends BaseTransformer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void transformContent(View view, float position) {
        Object[] objArr = {view, Float.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1468cb6dd44374bf7633678568b42ffe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1468cb6dd44374bf7633678568b42ffe");
            return;
        }
        // Example: height 1000 and position -0.25 give translationY -250, so the page leaving
        // upward is a quarter off screen.
        view.setTranslationY(position * view.getHeight());
    }

    @Override
    public boolean isTranslationDisabled() {
        // Must stay false: the vertical motion relies on the base translationX cancelling the
        // horizontal scroll.
        return false;
    }
}
