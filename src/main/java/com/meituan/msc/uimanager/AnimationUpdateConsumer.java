/*
 * Captures a view's target frame and padding so that each tick of a layout animation can be
 * forwarded to NativeViewHierarchyManager.onLayoutAnimationUpdate together with the running
 * ValueAnimator. The geometry is fixed when the instance is built, and only the animator changes
 * from call to call. Instances are obtained through create, which PatchProxy may redirect.
 */
package com.meituan.msc.uimanager;

import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AnimationUpdateConsumer implements Consumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All ten fields are final and set once in the constructor, so one instance passes the same
     * target geometry and view on every animation tick.
     */
    private final NativeViewHierarchyManager manager;
    private final int paddingBottom;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final View view;
    private final int width;
    private final int x;
    private final int y;
    private final int height;

    public AnimationUpdateConsumer(NativeViewHierarchyManager manager, int x, int y, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, View view) {
        this.manager = manager;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.view = view;
    }

    /**
     * Builds a new consumer from the arguments unless PatchProxy.isSupport reports a replacement
     * for this static method, in which case the dispatched result is cast to Consumer. The ints
     * are boxed only to fit the argument array.
     */
    public static Consumer create(NativeViewHierarchyManager manager, int x, int y, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, View view) {
        Object[] args = {manager, new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom), view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "bf8e21c7295879f08a34296f9595751b", 4611686018427387904L) ? (Consumer) PatchProxy.accessDispatch(args, null, redirect, true, "bf8e21c7295879f08a34296f9595751b") : new AnimationUpdateConsumer(manager, x, y, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom, view);
    }

    @Override // com.meituan.msc.common.support.java.util.function.Consumer
    public void accept(Object animator) {
        Object[] args = {animator};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "94add1a132a14a25acaafcdf9d3552db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "94add1a132a14a25acaafcdf9d3552db");
        } else {
            // The cast assumes accept only receives ValueAnimator instances, and any other object
            // throws ClassCastException here.
            NativeViewHierarchyManager.onLayoutAnimationUpdate(this.manager, this.x, this.y, this.width, this.height, this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom, this.view, (ValueAnimator) animator);
        }
    }
}
