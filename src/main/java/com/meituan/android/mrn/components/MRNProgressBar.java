/*
 * Shows a frame animation taken from the view's background and runs it only while the view is
 * attached and not GONE. The constructor captures the drawable once, attaching starts it,
 * detaching stops it, and visibility changes stop or restart it.
 */
package com.meituan.android.mrn.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MRNProgressBar extends ImageView {

    private AnimationDrawable mAnimationDrawable;

    public MRNProgressBar(Context context) {
        this(context, null);
    }

    public MRNProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The background is read only here, so a background set after construction is never
        // animated by this view.
        Drawable drawable = getBackground();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            mAnimationDrawable = (AnimationDrawable) drawable;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mAnimationDrawable != null && getVisibility() != GONE) {
            mAnimationDrawable.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == GONE && mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        } else if (visibility == VISIBLE && mAnimationDrawable != null
                && getVisibility() != GONE && getWindowToken() != null) {
            mAnimationDrawable.start();
        }
    }

}
