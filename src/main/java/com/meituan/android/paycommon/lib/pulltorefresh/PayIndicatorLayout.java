/*
 * Builds the edge indicator for pull-to-refresh: a framed arrow image that slides in and out at
 * the pull mode's edge and can flip by 180 degrees. show and hide run slide animations on the
 * whole layout, and the layout listens to them itself, becoming visible when a slide starts and
 * gone when the hide slide ends. rotateUp and rotateDown run on the inner image only and keep
 * their end angle; show and the end of hide clear that angle. isShowing checks the running slide
 * first and looks at visibility only when no slide is running.
 */
package com.meituan.android.paycommon.lib.pulltorefresh;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PayIndicatorLayout extends FrameLayout implements Animation.AnimationListener {
    /**
     * This static hook is shared by all instances. Each method below first asks PatchProxy whether
     * it redirects the call, and if so returns the dispatched result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The show and hide animations slide the whole layout. The two rotations act only on
     * indicatorImage.
     */
    private Animation hideAnimation;
    private ImageView indicatorImage;
    private Animation rotateDownAnimation;
    private Animation rotateUpAnimation;
    private Animation showAnimation;

    public PayIndicatorLayout(Context context, PayPullToRefreshBase.PullMode mode) {
        super(context);
        Object[] objArr = {context, mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is present, the constructor returns before any view or animation is
        // built, so the fields below stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "224799da85395574bd2a878b33afe2d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "224799da85395574bd2a878b33afe2d5");
            return;
        }
        this.indicatorImage = new ImageView(context);
        // -2 is WRAP_CONTENT for width and height, and 17 is Gravity.CENTER, so the arrow sits
        // centered with the same dimension-sized margin on all four edges.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 17);
        int margins = getResources().getDimensionPixelSize(R.dimen.paycommon__indicator_internal_padding);
        params.rightMargin = margins;
        params.leftMargin = margins;
        params.bottomMargin = margins;
        params.topMargin = margins;
        addView(this.indicatorImage, params);
        int inAnimResId;
        int outAnimResId;
        // Only PULL_UP_TO_REFRESH gets the bottom-edge animations, background and an upward arrow.
        // Every other mode falls back to the top-edge set with a downward arrow. A null mode throws
        // here, because the switch reads the enum.
        switch (mode) {
            case PULL_UP_TO_REFRESH:
                inAnimResId = R.anim.paycommon__slide_in_from_bottom;
                outAnimResId = R.anim.paycommon__slide_out_to_bottom;
                setBackgroundResource(R.drawable.paycommon__indicator_bg_bottom);
                this.indicatorImage.setImageResource(android.R.drawable.arrow_up_float);
                break;
            default:
                inAnimResId = R.anim.paycommon__slide_in_from_top;
                outAnimResId = R.anim.paycommon__slide_out_to_top;
                setBackgroundResource(R.drawable.paycommon__indicator_bg_top);
                this.indicatorImage.setImageResource(android.R.drawable.arrow_down_float);
                break;
        }
        this.showAnimation = AnimationUtils.loadAnimation(context, inAnimResId);
        // The layout listens to both slides, so onAnimationStart and onAnimationEnd run for every
        // show and hide. The rotations get no listener, so they never trigger those callbacks.
        this.showAnimation.setAnimationListener(this);
        this.hideAnimation = AnimationUtils.loadAnimation(context, outAnimResId);
        this.hideAnimation.setAnimationListener(this);
        LinearInterpolator interpolator = new LinearInterpolator();
        // Rotations pivot around the center of the image itself
        this.rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
        this.rotateUpAnimation.setInterpolator(interpolator);
        this.rotateUpAnimation.setDuration(150);
        // setFillAfter keeps the arrow at -180 degrees after the 150 ms turn, instead of snapping
        // back to 0.
        this.rotateUpAnimation.setFillAfter(true);
        // This starts at -180, the angle rotateUpAnimation leaves behind, so rotateUp followed by
        // rotateDown turns the arrow back smoothly. Called without a prior rotateUp, it first
        // jumps to -180.
        this.rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.rotateDownAnimation.setInterpolator(interpolator);
        this.rotateDownAnimation.setDuration(150);
        this.rotateDownAnimation.setFillAfter(true);
    }

    public final boolean isShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b3904f461fef2130b148b7a4994fc14", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b3904f461fef2130b148b7a4994fc14")).booleanValue();
        }
        // While a slide runs, the result is whether that slide is the show slide. Midway through
        // hide the layout is still VISIBLE, yet this returns false. With no slide running, only
        // VISIBLE (0) counts as showing.
        Animation currentAnimation = getAnimation();
        if (null != currentAnimation) {
            return this.showAnimation == currentAnimation;
        }
        return getVisibility() == 0;
    }

    public void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7f1838b53be488f0027b79ff260e6e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7f1838b53be488f0027b79ff260e6e5");
            return;
        }
        // The layout stays visible during this slide, and onAnimationEnd sets it GONE afterwards.
        startAnimation(this.hideAnimation);
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00601a50c4cf168013930826723efd69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00601a50c4cf168013930826723efd69");
            return;
        }
        // Clears any flipped angle left by rotateUp, so the arrow reappears in its original
        // direction.
        this.indicatorImage.clearAnimation();
        startAnimation(this.showAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9af88c1b30c8ec51668d8674863e101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9af88c1b30c8ec51668d8674863e101");
            return;
        }
        // When hide ends, the arrow's kept rotation is dropped and the layout becomes GONE (8).
        // When show ends, the layout is set VISIBLE (0).
        if (animation == this.hideAnimation) {
            this.indicatorImage.clearAnimation();
            setVisibility(8);
        } else if (animation == this.showAnimation) {
            setVisibility(0);
        }
        // Detaching the finished slide makes getAnimation return null, so isShowing falls back to
        // checking visibility.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b87245a1de5b9c11257a87d7d466fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b87245a1de5b9c11257a87d7d466fe3");
            return;
        }
        // Both slides set VISIBLE as they start, so a layout that is GONE can be seen sliding in,
        // and one that is hiding stays visible until the hide ends.
        setVisibility(0);
    }

    public void rotateUp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b58ff9d99f0ef72ef2fa6f11020f2db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b58ff9d99f0ef72ef2fa6f11020f2db");
            return;
        }
        // This runs on the image rather than the layout, so it leaves getAnimation on the layout,
        // and therefore isShowing, untouched.
        this.indicatorImage.startAnimation(this.rotateUpAnimation);
    }

    public void rotateDown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ccda32211f9719a14419c0f346a7422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ccda32211f9719a14419c0f346a7422");
            return;
        }
        this.indicatorImage.startAnimation(this.rotateDownAnimation);
    }
}
