/*
 * A ViewPager that takes no part in touch handling. Both touch overrides return false, so swipes
 * never change the page, and paging is left to code that calls ViewPager methods such as
 * setCurrentItem.
 */
package com.meituan.virtualdoctor.display.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 禁止滑动的ViewPager
 */
public class VdNoScrollViewPager extends ViewPager {
    /**
     * Static PatchProxy hook shared by all instances. When PatchProxy.isSupport returns true for
     * it, each constructor also hands its arguments to accessDispatch.
     */
    public static ChangeQuickRedirect patchRedirect;

    public VdNoScrollViewPager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "8de5ce4cd9628802cb96f35bbf2ba29b", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "8de5ce4cd9628802cb96f35bbf2ba29b", new Class[]{Context.class}, void.class);
        }
    }

    public VdNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "635831758440188fbe033b8eea49eb8f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "635831758440188fbe033b8eea49eb8f", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    /**
     * Returning false means the pager never consumes a gesture, so its own drag-to-change-page
     * handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Returning false means the pager never intercepts, so touches reach the child views of the
     * current page instead of being taken as a swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
