/*
 * A ViewPager whose swipe paging can be switched off. While paging is disabled, the pager neither
 * intercepts nor consumes touch events, so swipes do not turn pages. setPagingEnabled toggles this
 * at any time, and paging starts enabled.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollEnableViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true in the constructor. Only the constructor taking an AttributeSet exists, so
     * instances are created with attributes, as when inflating from XML.
     */
    private boolean pagingEnabled;

    public ScrollEnableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a2782826b981ef706efac97bd1807539", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a2782826b981ef706efac97bd1807539", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "b23cfc344c8928976fd45f51e7102c15", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "b23cfc344c8928976fd45f51e7102c15", new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "f9cefe821b0360dfd505c314af4d1e70", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "f9cefe821b0360dfd505c314af4d1e70", new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (this.pagingEnabled) {
            return super.onTouchEvent(motionEvent);
        } else {
            return false;
        }
    }

    /**
     * Takes effect from the next touch event. A gesture already intercepted keeps its current
     * target.
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
