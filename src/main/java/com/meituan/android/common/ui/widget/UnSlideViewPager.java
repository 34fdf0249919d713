/*
 * A ViewPager whose paging by touch can be switched off. When isSlidingEnabled is false, both
 * touch callbacks return false without reaching ViewPager, so it neither intercepts its children's
 * touches nor handles drags itself. Sliding starts enabled in both constructors. setSlidingEnabled
 * changes it at any time, and only touch handling is affected, so page changes made in code still
 * work.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：可禁止滑动的ViewPager
 */
public class UnSlideViewPager extends ViewPager {
    /**
     * Passed to every PatchProxy check in this class; being static, one value applies to all
     * instances.
     */
    public  static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts true; false blocks both touch callbacks.
     */
    private boolean isSlidingEnabled;

    public UnSlideViewPager(Context context) {
        super(context);
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4adb892d8092c1fbc7596566fbd6b84b", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4adb892d8092c1fbc7596566fbd6b84b", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Set after super, unless a PatchProxy redirect returns first.
        isSlidingEnabled = true;
    }

    public UnSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3ae2fd65fe29fa29ac916d4953c36fa7", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3ae2fd65fe29fa29ac916d4953c36fa7", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        isSlidingEnabled = true;
    }

    /**
     * && short-circuits: when disabled, super.onInterceptTouchEvent is never called, so ViewPager
     * never starts intercepting and children keep the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "2879ded0ec9bcab5ae4e4e1296696d5d", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "2879ded0ec9bcab5ae4e4e1296696d5d", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return isSlidingEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning false when disabled means the event is not consumed, so it passes back up to the
     * parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "33052c2dae0179736e4c9d7e5c8dc63f", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "33052c2dae0179736e4c9d7e5c8dc63f", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return isSlidingEnabled && super.onTouchEvent(ev);
    }

    /**
     * Has no PatchProxy check, unlike the other methods. The new value applies from the next
     * event, including later events of a gesture already under way.
     */
    public void setSlidingEnabled(boolean isSlidingEnabled){
        this.isSlidingEnabled = isSlidingEnabled;
    }

}
