/*
 * A CheckBox with two additions: it widens its own hit area, and it plays a scale bounce when the
 * user checks it. After each layout that moves its bounds, it installs a TouchDelegate on its
 * parent. That delegate routes touches from a rectangle padded by a few pixels on each side to
 * this view. toggle() flips the state through the superclass and starts the bounce only when the
 * new state is checked. setChecked() only delegates, so a state set from code changes without
 * animation. The cached bounds fields are shared between the constructors, which seed them, and
 * onLayout, which compares and updates them.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmoothCheckbox extends CheckBox {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last bounds seen in onLayout. The -1 start values make the first real layout count as a
     * change, so the delegate is installed the first time the view is laid out.
     */
    private int left;
    private int right;
    private int bottom;
    private int top;
    /**
     * Padding in raw pixels added to each side of the bounds: 6 on the left and right, 20 on the
     * top and bottom. It is not scaled by screen density.
     */
    private int horizontalPadding;
    private int verticalPadding;

    public SmoothCheckbox(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fedf4a443e1e2e91578339e04576b0b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fedf4a443e1e2e91578339e04576b0b5");
            // A dispatched call returns before the defaults below, so the bounds and padding keep
            // Java's zero defaults.
            return;
        }
        // The same six defaults are repeated in all three constructors. A new constructor has to
        // set them too, or the first-layout and padding behaviour changes.
        this.left = -1;
        this.right = -1;
        this.bottom = -1;
        this.top = -1;
        this.horizontalPadding = 6;
        this.verticalPadding = 20;
    }

    public SmoothCheckbox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54e2b4c6007568ce1a2143130d780a6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54e2b4c6007568ce1a2143130d780a6e");
            return;
        }
        this.left = -1;
        this.right = -1;
        this.bottom = -1;
        this.top = -1;
        this.horizontalPadding = 6;
        this.verticalPadding = 20;
    }

    public SmoothCheckbox(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dfa08e376f6dd9d33315607afb26e65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dfa08e376f6dd9d33315607afb26e65");
            return;
        }
        this.left = -1;
        this.right = -1;
        this.bottom = -1;
        this.top = -1;
        this.horizontalPadding = 6;
        this.verticalPadding = 20;
    }

    @Override // android.widget.Checkable, android.widget.CompoundButton
    public void setChecked(boolean checked) {
        // The boolean is boxed as a byte, 1 or 0, so it can travel in the Object array passed to
        // PatchProxy.
        Object[] objArr = {Byte.valueOf(checked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1e25f196d8631c70929a1026ff935a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1e25f196d8631c70929a1026ff935a0");
            return;
        }
        // There is no animation here. Only toggle(), which a user tap reaches through
        // performClick, plays the bounce.
        super.setChecked(checked);
    }

    @Override // android.view.View
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Object[] objArr = {Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f1f9731c57b109320b0e3e2059e2ce3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f1f9731c57b109320b0e3e2059e2ce3");
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // enlarge the parent's touch area for this checkbox whenever its bounds change
        if (l != this.left || t != this.top || r != this.right || b != this.bottom) {
            // Bounds are cached so the delegate is rebuilt only when they change. The parent must
            // be a View and holds a single TouchDelegate, so this replaces any delegate set there
            // before. Example: bounds (100, 50, 140, 90) give a touch rect of (94, 30, 146, 110).
            this.left = l;
            this.top = t;
            this.right = r;
            this.bottom = b;
            ((View) getParent()).setTouchDelegate(new TouchDelegate(new Rect(l - this.horizontalPadding, t - this.verticalPadding, this.horizontalPadding + r, this.verticalPadding + b), this));
        }
    }

    @Override // android.widget.Checkable, android.widget.CompoundButton
    public void toggle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57d58eccb5e8418064a8e9b33b353fef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57d58eccb5e8418064a8e9b33b353fef");
            return;
        }
        // The superclass flips the state first, so isChecked() below already reports the new
        // value.
        super.toggle();
        // The bounce plays only on an unchecked-to-checked change. Unchecking leaves the scale
        // untouched.
        if (isChecked()) {
            playBounceAnimation();
        }
    }

    public void playBounceAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73c364d546a5a4ae597fa6f03247e1bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73c364d546a5a4ae597fa6f03247e1bf");
            return;
        }
        // The four keyframes are spread evenly over the 500 ms linear run, about 167 ms per
        // segment. The scale grows from 0 to 1 by about 167 ms, dips to 0.8 by about 333 ms, and
        // returns to 1 at 500 ms. X and Y always move together.
        ValueAnimator ofPropertyValuesHolder = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f, 0.8f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f, 0.8f, 1.0f));
        // A ValueAnimator only computes values, so this listener copies each frame's values onto
        // the view's scale.
        ofPropertyValuesHolder.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object[] objArr2 = {valueAnimator};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e2b133a22a1a166140b2e4a4eafa4d15", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e2b133a22a1a166140b2e4a4eafa4d15");
                    return;
                }
                // Values are read by the same property names given to the two holders above.
                // Renaming one without the other breaks this lookup.
                float floatValue = ((Float) valueAnimator.getAnimatedValue("scaleX")).floatValue();
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue("scaleY")).floatValue();
                SmoothCheckbox.this.setScaleX(floatValue);
                SmoothCheckbox.this.setScaleY(floatValue2);
            }
        });
        ofPropertyValuesHolder.setInterpolator(new LinearInterpolator());
        ofPropertyValuesHolder.setDuration(500L);
        ofPropertyValuesHolder.setRepeatCount(0);
        ofPropertyValuesHolder.setRepeatMode(2);
        ofPropertyValuesHolder.setTarget(this);
        ofPropertyValuesHolder.start();
    }
}
