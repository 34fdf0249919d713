/*
 * A ViewPager whose swiping can be switched on and off; swiping starts switched off. While
 * scrollEnabled is false, both touch hooks return false, so the pager neither takes touches away
 * from its children nor consumes drags. Pages then change only from code, such as setCurrentItem.
 * Calling setCanScroll(true) hands both hooks back to the normal ViewPager handling.
 */
package com.sankuai.mhotel.egg.component.viewpagerIndicator.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可开关滑动的viewpager
 *
 */
public class SViewPager extends ViewPager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean scrollEnabled;

    public SViewPager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1dc197b61f7493a3a1562424d072f9fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1dc197b61f7493a3a1562424d072f9fd");
            return;
        }
        // Swiping stays off until setCanScroll(true) is called, whether the pager is built in code
        // or inflated from layout XML.
        scrollEnabled = false;
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "995fdc7239a38f308e9bd5ad54ded62a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "995fdc7239a38f308e9bd5ad54ded62a");
            return;
        }
        scrollEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "e2ef8792b34cb95cd4a537ab236af879", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "e2ef8792b34cb95cd4a537ab236af879");
        }
        // 父类处理触摸事件时可能抛出IllegalArgumentException，这里捕获后不拦截
        if (scrollEnabled) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Not intercepting lets the gesture carry on to the child views instead of ending
                // the touch dispatch with the exception.
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "3f57481a7440f99b37a57d08fbea1054", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "3f57481a7440f99b37a57d08fbea1054");
        }
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // Returning false leaves the event unconsumed, so it goes back up to the parent view.
        return false;
    }

    /**
     * Takes effect from the next touch event, and no other state is reset.
     */
    public void setCanScroll(boolean flag) {
        this.scrollEnabled = flag;
    }
}
