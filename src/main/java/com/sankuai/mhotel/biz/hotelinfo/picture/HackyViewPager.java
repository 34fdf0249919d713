/*
 * A ViewPager that treats an IllegalArgumentException or ArrayIndexOutOfBoundsException from the
 * stock touch-interception logic as "do not intercept", and refreshes an adapter as soon as it is
 * attached. Each method first asks PatchProxy.isSupport whether a replacement is registered under
 * its key. If one is, PatchProxy.accessDispatch handles the call and the normal body is skipped.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HackyViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HackyViewPager(Context context) {
        super(context);

        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5584fdb99d2e7038e6fb76f3dfac0aa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5584fdb99d2e7038e6fb76f3dfac0aa7");
            return;
        }
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b830110eba0da1a223d53925cc91d2fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b830110eba0da1a223d53925cc91d2fc");
            return;
        }
    }

    /**
     * The adapter must not be null, because notifyDataSetChanged is called on it after the
     * superclass has stored it. That call makes the pager pick up the adapter's current contents
     * right away.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        Object[] objArr = {adapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dbd7e45a399e005d551d68a4bcfd12d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dbd7e45a399e005d551d68a4bcfd12d");
            return;
        }
        super.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        Object[] objArr = {ev};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "521a963b6c89a8c9378d2ec3d72ab479", 4611686018427387904L)) {
            // A dispatched replacement supplies the result, which is unboxed from the returned
            // Boolean.
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "521a963b6c89a8c9378d2ec3d72ab479");
        }
        // If the superclass throws either of these exceptions, this method returns false. The
        // pager then does not take the gesture, and the exception is not passed up the touch
        // dispatch.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (ArrayIndexOutOfBoundsException e1) {
            return false;
        }
    }

}
