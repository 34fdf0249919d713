/*
 * Static view helpers that share no state beyond the static redirect field. animateThen and
 * dispatchAnimation work as a pair: the animator's update listener, built by
 * ConsumerAnimatorUpdateListener, calls dispatchAnimation on each frame, which forwards the
 * animator to the caller's consumer. Every method begins with the same PatchProxy check; when
 * isSupport reports a redirect, accessDispatch handles the call and the method's own body is
 * skipped.
 */
package com.meituan.msc.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils2 {
    /**
     * Read by each method's PatchProxy check and copied to a local first, so isSupport and
     * accessDispatch see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getStatusBarHeight(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "64308ca7ee730d72bb2cbb035ad3fa06", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "64308ca7ee730d72bb2cbb035ad3fa06")).intValue();
        }
        int dimensionPixelSize;
        // Looks the dimension up in the framework's own resources; getIdentifier returns 0 when no
        // such resource exists, and the branch below turns that into a height of 0.
        Resources resources = Resources.getSystem();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            dimensionPixelSize = resources.getDimensionPixelSize(identifier);
        } else {
            dimensionPixelSize = 0;
        }
        return dimensionPixelSize;
    }

    public static LayoutParent createViewHelper(View view) {
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "a7d1727278da91551ad2e4d36e91ef11", 4611686018427387904L)) {
            return (LayoutParent) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "a7d1727278da91551ad2e4d36e91ef11");
        }
        LayoutParent layoutParent = new LayoutParent();
        layoutParent.attach(view);
        return layoutParent;
    }

    public static <T> T findParentOfType(View view, Class<T> cls) {
        Object[] args = {view, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "5c83a9de6fbe815773fac9cb39e2af65", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "5c83a9de6fbe815773fac9cb39e2af65");
        }
        // The view itself is never tested against cls; a null view, or one whose parent is not a
        // View, yields null at once.
        if (view == null || !(view.getParent() instanceof View)) {
            return null;
        }
        // Climbs one level per pass and returns the first ancestor that is an instance of cls. For
        // example, for a button in a FrameLayout inside a LinearLayout, asking for LinearLayout
        // checks the FrameLayout and then returns the LinearLayout.
        for (View parent = (View) view.getParent(); parent != null; parent = (View) parent.getParent()) {
            if (cls.isInstance(parent)) {
                return (T) parent;
            }
            // Checking before the next cast stops the climb at a parent that is not a View, so
            // reaching the top without a match returns null.
            if (!(parent.getParent() instanceof View)) {
                return null;
            }
        }
        return null;
    }

    public static void animateThen(Runnable runnable, Consumer<ValueAnimator> consumer, float... values) {
        Object[] args = {runnable, consumer, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "717586f8db435df6257f5e11cd17d2de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "717586f8db435df6257f5e11cd17d2de");
            return;
        }
        // The values become keyframes; for example, 0f, 1f animates from 0 to 1 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(300);
        // Each frame goes through ConsumerAnimatorUpdateListener to dispatchAnimation, so the
        // consumer can read getAnimatedValue.
        animator.addUpdateListener(ConsumerAnimatorUpdateListener.createListener(consumer));
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator endedAnimator) {
                Object[] endArgs = {endedAnimator};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(endArgs, this, changeQuickRedirect2, false, "1f825d7ac1f905ed3ab09342d6c0454f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(endArgs, this, changeQuickRedirect2, false, "1f825d7ac1f905ed3ab09342d6c0454f");
                    return;
                }
                // Android also calls onAnimationEnd after a cancel, so the runnable runs in that
                // case too.
                runnable.run();
            }
        });
        animator.start();
    }

    public static void dispatchAnimation(Consumer consumer, ValueAnimator valueAnimator) {
        Object[] args = {consumer, valueAnimator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "ce7580a0a455f665e3cd280e617ed92d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "ce7580a0a455f665e3cd280e617ed92d");
            return;
        }
        // Called once per frame; a null consumer throws here.
        consumer.accept(valueAnimator);
    }

    public static void setTransitionVisible(View view, boolean visible) {
        // The boolean reaches PatchProxy boxed as a Byte: 1 for true, 0 for false.
        Object[] args = {view, new Byte(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "e417cd30270dcdf8bc96851c0219d59e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "e417cd30270dcdf8bc96851c0219d59e");
        } else if (view instanceof ViewGroup) {
            int visibility = view.getVisibility();
            // setTransitionVisibility is used from API 29 on, plain setVisibility before that
            if (!visible) {
                // 4 is View.INVISIBLE, so hiding keeps the group's layout space, and a GONE group
                // becomes INVISIBLE.
                if (visibility != 4) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        view.setTransitionVisibility(4);
                    } else {
                        view.setVisibility(4);
                    }
                }
            } else if (visibility != 0) {
                if (Build.VERSION.SDK_INT >= 29) {
                    view.setTransitionVisibility(0);
                } else {
                    view.setVisibility(0);
                }
            }
        }
    }
}
