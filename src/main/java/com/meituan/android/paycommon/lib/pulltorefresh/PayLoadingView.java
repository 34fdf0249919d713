/*
 * Defines the abstract base for pull-to-refresh loading views as a FrameLayout. Subclasses must
 * implement the pull-state callbacks and the frame-image setters. Every label, text-color and
 * image setter does nothing here, so callers can use them on any subclass and a subclass overrides
 * only those it displays. The three constructors match FrameLayout's, so a subclass can be built
 * in code or inflated from XML.
 */
package com.meituan.android.paycommon.lib.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PayLoadingView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike the state callbacks below, which take no arguments, this one receives a float from
     * the caller on each pull step.
     */
    public abstract void onPull(float f);

    public abstract void pullToRefresh();

    public abstract void refreshing();

    public abstract void releaseToRefresh();

    public abstract void reset();

    public abstract void setFrameImageBackground(Drawable drawable);

    public abstract void setFrameImageVisibility(int i);

    public PayLoadingView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0db2ca074cf72380d552908ad7479e8", 4611686018427387904L)) {
            // There is no early return here after dispatch, but nothing follows it, so the
            // constructor ends either way.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0db2ca074cf72380d552908ad7479e8");
        }
    }

    public PayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88bc9345545c70b1963e9ebd4b781e7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88bc9345545c70b1963e9ebd4b781e7f");
        }
    }

    public PayLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "224440ccec3cd2f3f3e8889c3220940d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "224440ccec3cd2f3f3e8889c3220940d");
        }
    }

    /**
     * From here to the end, each setter is empty. A subclass that does not override one simply
     * drops the value passed to it.
     */
    public void setHeaderTextVisibility(int visibility) {
    }

    public void setLoadingDrawable(Drawable imageDrawable) {
    }

    public void setLoadingVisibility(int visibility) {
    }

    public void setPullImageDrawable(Drawable imageDrawable) {
    }

    public void setPullImageVisibility(int visibility) {
    }

    public void setPullLabel(String pullLabel) {
    }

    public void setRefreshingLabel(String refreshingLabel) {
    }

    public void setReleaseLabel(String releaseLabel) {
    }

    public void setSubHeaderText(CharSequence label) {
    }

    /**
     * The int and ColorStateList overloads are separate no-ops, so a subclass must override both
     * to honor either form.
     */
    public void setSubTextColor(int color) {
    }

    public void setSubTextColor(ColorStateList color) {
    }

    public void setTextColor(int color) {
    }

    public void setTextColor(ColorStateList color) {
    }
}
