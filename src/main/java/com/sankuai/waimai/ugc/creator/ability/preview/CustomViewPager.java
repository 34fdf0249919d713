/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch handling
 * and touch interception return false without passing the event to ViewPager, so drags neither
 * change pages nor are taken away from child views. Both constructors start with paging enabled,
 * and setPagingEnabled can toggle it at any time.
 */
package com.sankuai.waimai.ugc.creator.ability.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When a redirect is installed and PatchProxy supports this call, the dispatched handler
        // replaces the body, so pagingEnabled is not set here and keeps its default of false.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "717e580a65d42283880b1d30d25dac8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "717e580a65d42283880b1d30d25dac8a");
            return;
        }
        this.pagingEnabled = true;
    }
    public CustomViewPager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "64880d83d4368bb5435a6b8b9252b18d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "64880d83d4368bb5435a6b8b9252b18d");
            return;
        }
        this.pagingEnabled = true;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "331fc21e39b473b9493d94b2b07a8186", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "331fc21e39b473b9493d94b2b07a8186");
        }
        // The check short-circuits: while disabled, super is never called, so ViewPager sees none
        // of the gesture and the event is reported as unconsumed.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "9a5846ce5e81e8bb1f04003997b17b7c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "9a5846ce5e81e8bb1f04003997b17b7c");
        }
        // Returning false while disabled leaves every event to the child views instead of claiming
        // it for a page drag.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Both touch methods read this flag on every event, so a change applies from the next event
     * on.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
