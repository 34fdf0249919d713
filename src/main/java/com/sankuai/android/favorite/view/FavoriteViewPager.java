/*
 * A ViewPager whose swiping can be switched off at runtime. When slidingEnabled is false, both
 * touch hooks return false without calling ViewPager, so the pager neither takes gestures from its
 * pages nor moves in response to drags. When it is true, they return whatever ViewPager returns.
 * Each method defers to PatchProxy first when a patch handles the call.
 */
package com.sankuai.android.favorite.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FavoriteViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true in both constructors. If PatchProxy takes a constructor, the assignment is
     * skipped and the field keeps Java's default of false.
     */
    private boolean slidingEnabled;

    public FavoriteViewPager(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "022bcec6e85bdd6997cb2fe2f04aa9b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "022bcec6e85bdd6997cb2fe2f04aa9b6");
            return;
        }
        this.slidingEnabled = true;
    }

    public FavoriteViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a12da0640f92fffb3bbe724fbd19f11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9a12da0640f92fffb3bbe724fbd19f11");
            return;
        }
        this.slidingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean result = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f8b8f2dfa288141eb0391775a27d90e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f8b8f2dfa288141eb0391775a27d90e")).booleanValue();
        }
        // The && short-circuits, so ViewPager's own drag handling does not run at all while
        // sliding is disabled.
        if (this.slidingEnabled && super.onTouchEvent(motionEvent)) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean result = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "064c0ed3b4fe83a5db762e225db275b8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "064c0ed3b4fe83a5db762e225db275b8")).booleanValue();
        }
        // Returning false here leaves touch events with the child pages, so taps and scrolls
        // inside them still work when paging is off.
        if (this.slidingEnabled && super.onInterceptTouchEvent(motionEvent)) {
            result = true;
        }
        return result;
    }

    /**
     * Takes effect from the next touch event and does not change the current page.
     */
    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }
}
