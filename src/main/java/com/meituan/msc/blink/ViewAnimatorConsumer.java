/*
 * Adapts a View to the Consumer interface: each accepted value is cast to ValueAnimator and passed
 * with the view to ViewAnimationHelper.applyAnimatedAlpha; create builds an instance unless
 * PatchProxy routes the call elsewhere.
 */
package com.meituan.msc.blink;

import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewAnimatorConsumer implements Consumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and used on every accept call.
     */
    private final View view;

    public ViewAnimatorConsumer(View view) {
        this.view = view;
    }

    public static Consumer create(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ViewAnimatorConsumer.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "79cecb822ba21d680356be6919939e01", 4611686018427387904L) ? (Consumer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "79cecb822ba21d680356be6919939e01") : new ViewAnimatorConsumer(view);
    }

    /**
     * obj must be a ValueAnimator; any other type fails with a ClassCastException before the
     * helper is called.
     */
    @Override
    public void accept(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = ViewAnimatorConsumer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "65616352bed16ec02c161e0f3e97817c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "65616352bed16ec02c161e0f3e97817c");
        } else {
            ViewAnimationHelper.applyAnimatedAlpha(this.view, (ValueAnimator) obj);
        }
    }
}
