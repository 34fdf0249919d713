/*
 * Shows a loading icon that turns in discrete 45-degree steps while it is visible. The constructor
 * loads the frame drawable, optionally tinted white, and builds a looping animator. Visibility
 * changes and detachment from the window then drive the private show and hide pair. The showing
 * flag makes repeated calls no-ops, so the animation is not restarted or paused twice. Every
 * method first asks PatchProxy whether a replacement is registered; if so, it hands the call over
 * and skips its own body.
 */
package com.meituan.msc.modules.page.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class FlowerLoadingIndicator extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 30 dp converted to pixels once, when the class loads, using ScreenUtils.
     */
    public static int defaultSize = ScreenUtils.dpToPx(30.0f);
    private String tag;

    /**
     * True between a show() that started the animator and the next hide(); this guard keeps both
     * methods idempotent.
     */
    private boolean showing;

    private ValueAnimator animator;

    public FlowerLoadingIndicator(Context context, boolean isTint) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, Byte.valueOf(isTint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fde6ec0e710e79a8a3e1a3366569f71e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(isTint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fde6ec0e710e79a8a3e1a3366569f71e");
        } else {
            tag = "FlowerLoadingIndicator";
            // initialize() runs only on this branch, so animator stays null when the constructor
            // call is dispatched to a patch.
            initialize(context, isTint);
        }
    }

    private void initialize(Context context, boolean isTint) {
        if (PatchProxy.isSupport(new Object[]{context, Byte.valueOf(isTint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68de43be066f2dcca66bd4a24eb9d971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(isTint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68de43be066f2dcca66bd4a24eb9d971");
            return;
        }
        // mutate() gives this drawable its own state, so the opaque white tint does not leak to
        // other users of the same resource.
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_loading_frame_0);
        if (isTint)
            drawable.mutate().setTint(0xffffffff);

        setImageDrawable(drawable);

        // Values 0 to 8 map to rotations of 0 to 360 degrees in 45-degree steps; for example,
        // value 3 gives 135 degrees, and 8 looks the same as 0.
        animator = ValueAnimator.ofInt(0, 8);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "28fb329090aa599fdac4c102719e18f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "28fb329090aa599fdac4c102719e18f9");
                    return;
                }

                int progress = (int) animation.getAnimatedValue();
                // Using int values keeps the icon on whole 45-degree steps instead of turning it
                // smoothly.
                setRotation(progress * 45);
            }
        });
        // 设置变化速度为匀速
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // One full turn of 8 steps takes 496 ms, which is 62 ms per step.
        animator.setDuration(496);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, Integer.valueOf(visibility)}, this, changeQuickRedirect, false, "cd0db89011b188434484b503f5c62ebb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{changedView, Integer.valueOf(visibility)}, this, changeQuickRedirect, false, "cd0db89011b188434484b503f5c62ebb");
            return;
        }

        // Acts on the visibility value alone, whichever view reported the change; INVISIBLE and
        // GONE both stop the animation.
        if (visibility == View.VISIBLE) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fc8d8f0760e5f7c7b03a1342beb9e31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fc8d8f0760e5f7c7b03a1342beb9e31");
            return;
        }

        super.onDetachedFromWindow();
        // Stopping here lets show() start the rotation again when the view is reattached.
        hide();
    }

    private void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6481695c115a91c78967a484c3693555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6481695c115a91c78967a484c3693555");
            return;
        }

        if (showing)
            return;

        ErrorReporter.d("FlowerLoadingIndicator", "FlowerLoadingIndicator["+ hashCode() + "]: FlowerLoadingView show");

        // The null check covers an animator that was never built because the initialize() body was
        // skipped.
        if (animator != null)
            animator.start();

        showing = true;
    }

    private void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eeefa234951337d3ee4068ea1976670d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eeefa234951337d3ee4068ea1976670d");
            return;
        }

        if (!showing)
            return;

        ErrorReporter.d("FlowerLoadingIndicator", "FlowerLoadingIndicator["+ hashCode() + "]: FlowerLoadingView hide");

        // pause() halts the turning at its current step; the showing flag is cleared so the next
        // show() reaches start() again.
        if (animator != null)
            animator.pause();

        showing = false;
    }
}
