/*
 * A TextView that changes its text with a fade: the view fades out, the new text is applied, and
 * the view fades back in. setText stores the latest text and buffer type in fields, and the
 * fade-out's end listener reads them. As a result, the text that arrived last is the one shown
 * when the fade-in starts.
 */
package com.meituan.android.cashier.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FadeTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fade-out followed by fade-in. It stays null while TextView's own constructor runs and when
     * PatchProxy handles this constructor, and then every setText is applied directly.
     */
    private AnimatorSet animatorSet;
    private TextView.BufferType bufferType;
    /**
     * Latest text passed to setText. The fade-out end listener applies it, and each later call
     * overwrites it.
     */
    private CharSequence text;

    public FadeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cdf28a84973da77109255808750a7db4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cdf28a84973da77109255808750a7db4");
        } else {
            // Runs after super, so any setText call made during TextView's construction finds
            // animatorSet null and is applied directly.
            initAnimations();
        }
    }

    private void initAnimations() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b1adcb6f0b6e2bd57492a36c7c818c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b1adcb6f0b6e2bd57492a36c7c818c3");
            return;
        }
        // Fades from opaque to transparent. The text swap happens at its end, between the two
        // halves of the set.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        ofFloat.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                Object[] objArr = {animator};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c421f939f14822a1285b07b2dfeccf3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c421f939f14822a1285b07b2dfeccf3");
                    return;
                }
                // Calls the overridden setText while the set is still running the fade-in, so it
                // takes the super.setText branch instead of starting another animation. It then
                // restores VISIBLE in case setText hid the view.
                FadeTextView.this.setText(FadeTextView.this.text, FadeTextView.this.bufferType);
                FadeTextView.this.setVisibility(0);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playSequentially(ofFloat, ofFloat2);
        // AnimatorSet gives this duration to each child, so one swap takes 200 ms out plus 200 ms
        // in.
        this.animatorSet.setDuration(200L);
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType2) {
        Object[] objArr = {charSequence, bufferType2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "863319c669cef61dedc5cee6b3a21a1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "863319c669cef61dedc5cee6b3a21a1f");
            return;
        }
        this.text = charSequence;
        this.bufferType = bufferType2;
        // Checks the text currently shown, not the new text. If it is empty, the view stays GONE
        // through the fade-out, and the end listener makes it visible again. Example: calling
        // setText("A") on an empty view hides it, sets "A" after 200 ms, then fades it in.
        if (TextUtils.isEmpty(getText())) {
            setVisibility(8);
        }
        AnimatorSet animatorSet2 = this.animatorSet;
        // While a swap is running, new text is applied at once with no second animation. If the
        // end listener has not run yet, it then applies the stored latest text again.
        if (animatorSet2 == null || animatorSet2.isRunning()) {
            super.setText(charSequence, bufferType2);
        } else {
            this.animatorSet.start();
        }
    }
}
