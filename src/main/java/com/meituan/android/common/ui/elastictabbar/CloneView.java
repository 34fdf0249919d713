/*
 * Mirrors another view: after a view is passed to attach, this view takes that view's measured
 * size and paints it onto its own canvas on each draw pass. Each override first asks PatchProxy
 * whether a redirect applies and, if so, dispatches to it and skips its own body.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloneView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CloneView(Context context) {
        super(context);
        // The superclass constructor has already run, so a dispatched redirect can only add work
        // after it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bec1e298e8c7011bded9f47b8a58056f", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bec1e298e8c7011bded9f47b8a58056f", new Class[]{Context.class}, Void.TYPE);
        }
    }

    private View clonedView;

    /**
     * Null is ignored, so an attached view can be replaced but never cleared here.
     */
    public void attach(View clonedView) {
        if (clonedView != null) {
            this.clonedView = clonedView;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "54ee31c121fd2eeab38242c42eb8939b", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "54ee31c121fd2eeab38242c42eb8939b", new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.onDraw(canvas);
            if (clonedView != null) {
                // The attached view paints at this canvas's origin, i.e. this view's top-left, not
                // at its own position.
                clonedView.draw(canvas);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "5053ce14f6a26ccf53ae42732f6514c5", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "5053ce14f6a26ccf53ae42732f6514c5", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (clonedView != null) {
                // Replaces the size the superclass just set with the attached view's last measured
                // size, which stays zero until that view is measured itself.
                setMeasuredDimension(clonedView.getMeasuredWidth(), clonedView.getMeasuredHeight());
            }
        }
    }
}
