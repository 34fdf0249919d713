/*
 * Wraps the support ViewPager so that an exception thrown while it handles or intercepts a touch
 * event is caught and reported as an unconsumed event instead of propagating. Each constructor and
 * override first asks PatchProxy whether a replacement is registered through the shared static
 * changeQuickRedirect field; when one is, its result is used and the normal logic is skipped.
 */
package com.sankuai.waimai.ugc.creator.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SafeViewPager extends ViewPager {
    /**
     * Shared by every instance; each member reads it into a local before passing it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeViewPager(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The superclass constructor has already run here, so a dispatched patch can only add to
        // construction, not replace it.
        if (PatchProxy.isSupport(args, this, redirect, false, "5e697ca73cc27a84d8ad5e80902fab01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5e697ca73cc27a84d8ad5e80902fab01");
        }
    }

    public SafeViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cb364c9ee1735f44817c9fb5aa8b59d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cb364c9ee1735f44817c9fb5aa8b59d1");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "89ea0edddabfc9fbe561fcb446668bb8", 4611686018427387904L)) {
            // The dispatched result is unboxed from Boolean, so a patch must return a non-null
            // Boolean or this line throws.
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "89ea0edddabfc9fbe561fcb446668bb8")).booleanValue();
        }
        // Swallow touch handling failures instead of crashing
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            // Returning false on a down event means the rest of that gesture is not delivered to
            // the pager.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1d1464584b4b0b58db691d05d42e03de", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "1d1464584b4b0b58db691d05d42e03de")).booleanValue();
        }
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (Exception e) {
            // Returning false leaves the event with the child views rather than letting the pager
            // take over the gesture.
            return false;
        }
    }
}
