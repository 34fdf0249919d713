/*
 * Adds a switch to ViewPager that, when on, makes the pager ignore touch input so users cannot
 * swipe between pages. Both touch entry points read the same noScroll flag, which starts false.
 * The pager therefore behaves like a plain ViewPager until setNoScroll(true) is called.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoScrollViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, both touch hooks return false; page changes made in code do not pass through
     * these overrides.
     */
    private boolean noScroll;

    public NoScrollViewPager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "695bc7749a87765f28a5f134f485ca71", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "695bc7749a87765f28a5f134f485ca71", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.noScroll = false;
        }
    }

    public NoScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d9442ae64b5e7f01c3e5f8f9cecf7a22", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d9442ae64b5e7f01c3e5f8f9cecf7a22", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            this.noScroll = false;
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "37399652dc7fbebc5fd27624e669ea19", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "37399652dc7fbebc5fd27624e669ea19", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(motionEvent);
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "a70e6d93b81670a406702a51b176d53d", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "a70e6d93b81670a406702a51b176d53d", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.noScroll) {
            return false;
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Can be changed at any time; the next touch event reads the new value.
     */
    public void setNoScroll(boolean z) {
        this.noScroll = z;
    }
}
