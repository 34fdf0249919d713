/*
 * Renders a string as a row of individually rolling digit views, with a small label that fades in
 * above the row's right edge once the digits finish. setNumber schedules a rebuild after
 * numberBeginTime seconds: the runnable clears the row, turns each character into a digit value,
 * creates one ScrollNumber per character from the shared style fields, and hooks endListener onto
 * one chosen digit. When that digit reports its end, endListener clears pending and, after the
 * reported delay, plays the label's fade in, hold and fade out. Style setters store their value
 * and restyle digits already shown, while timing and flag fields are only read later, when
 * setNumber, its runnable or the label fade runs. onMeasure and onLayout stack the label above the
 * row and right-align it to a width 4sp wider than the row.
 */
package com.dianping.picassocommonmodules.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.richtext.RichTextConfig;
import com.dianping.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MultiScrollNumber extends RelativeLayout {
    /**
     * Consulted at the top of each outer-class method: when PatchProxy.isSupport reports a
     * redirect, the call goes to PatchProxy.accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    private LinearLayout container;
    /**
     * Label drawn above the digit row; it starts fully transparent and only becomes visible during
     * the fade played by endListener.
     */
    private TextView increasementView;
    /**
     * Rebuilt on each setNumber; a character that is not a digit is stored as 0.
     */
    private List<Integer> numbers;//number代表每一位
    /**
     * Holds one view per entry of numbers, at the same index, and is the list the style setters
     * walk to restyle the shown digits.
     */
    private List<ScrollNumber> numberViews;
    /**
     * Default 16, passed unchanged to each ScrollNumber; setTextSize only replaces it with a
     * positive value.
     */
    private int textSize;
    private int textColor;
    private Interpolator interpolator;
    /**
     * Only ever applied to the label; the digits get the font name through setTextFont instead.
     */
    private Typeface typeface;
    private int numberBeginTime;//单位s
    private int increasementBeginTime;
    /**
     * Global switch combined with numberFlags: a digit animates only when both allow it.
     */
    private boolean runAnimate;
    private int digitDuration;
    private String textFont;
    private String numberFlags;
    /**
     * Set by setNumber and cleared by endListener or by the runnable when no digits were built;
     * while true, further setNumber calls are ignored.
     */
    private boolean pending;
    /**
     * Receives the delay from the digit it is attached to and schedules the label's fade after
     * that many milliseconds.
     */
    private OnAnimatorEndListener endListener;

    /**
     * Delegates through the two-argument constructor to the three-argument one, so all field setup
     * happens there.
     */
    public MultiScrollNumber(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "579cd26890fc9f32362b63faa174e82c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "579cd26890fc9f32362b63faa174e82c");
            return;
        }
    }

    public MultiScrollNumber(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a6e6ed40994ddfb00db707ab7d86ed1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a6e6ed40994ddfb00db707ab7d86ed1");
            return;
        }
    }

    /**
     * Builds the two children once: a horizontal row for the digits and the label, both wrapping
     * their content.
     */
    public MultiScrollNumber(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e4d99ff23e4e8cebb9c6ee69e8edc1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e4d99ff23e4e8cebb9c6ee69e8edc1b");
            return;
        }
        this.numbers = new ArrayList();
        this.numberViews = new ArrayList();
        this.textSize = 16;
        this.textColor = Color.BLACK;
        this.interpolator = new LinearInterpolator();
        this.numberBeginTime = 0;
        this.increasementBeginTime = 0;
        this.runAnimate = true;
        this.digitDuration = 1;
        this.pending = false;
        this.endListener = new OnAnimatorEndListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.picassocommonmodules.views.MultiScrollNumber.OnAnimatorEndListener
            public void onAnimatorEnd(int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8539e8f4e5c43d844b5fcfa143f519f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8539e8f4e5c43d844b5fcfa143f519f9");
                    return;
                }
                // Resetting pending here lets the next setNumber call
                // through.
                MultiScrollNumber.this.pending = false;
                // The label fade lasts 1000 ms times digitDuration in total, split 220/500/280
                // into fade in, hold at full alpha and fade out.
                MultiScrollNumber.this.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c5b3e148ad6a26a3108c49ff168e456c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c5b3e148ad6a26a3108c49ff168e456c");
                            return;
                        }
                        // With digitDuration 2, the label fades in over 440 ms, stays visible for
                        // 1000 ms and fades out over 560 ms, played one after another.
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(MultiScrollNumber.this.increasementView, "alpha", 0.0f, 1.0f);
                        ofFloat.setDuration(MultiScrollNumber.this.digitDuration * 220);
                        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(MultiScrollNumber.this.increasementView, "alpha", 1.0f, 1.0f);
                        ofFloat2.setDuration(MultiScrollNumber.this.digitDuration * 500);
                        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(MultiScrollNumber.this.increasementView, "alpha", 1.0f, 0.0f);
                        ofFloat3.setDuration(MultiScrollNumber.this.digitDuration * 280);
                        animatorSet.playSequentially(ofFloat, ofFloat2, ofFloat3);
                        animatorSet.start();
                    }
                }, i);
            }
        };
        this.context = context;
        // Wrap-content in both directions, so the final size comes from onMeasure.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.container = new LinearLayout(getContext());
        this.increasementView = new TextView(getContext());
        this.container.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        this.container.setLayoutParams(layoutParams);
        // Orientation 0 lays the digits left to right and gravity 17 centres them within the row.
        this.container.setOrientation(0);
        this.container.setGravity(17);
        // The label is added after the row, so it is drawn on top wherever the two overlap.
        addView(this.container);
        this.increasementView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        // Hidden until the first fade; setting its text alone does not reveal it.
        this.increasementView.setAlpha(0.0f);
        addView(this.increasementView);
    }

    @Override
    public void onMeasure(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a916be3088c7da27aac89e1c35a39c5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a916be3088c7da27aac89e1c35a39c5b");
            return;
        }
        // Children are measured first so their sizes can be read for the custom dimensions below.
        super.onMeasure(i, i2);
        // Width adds 4sp of room for the label's overhang, height stacks label over row plus 1sp;
        // a 100px row under a 30px label at 2px per sp gives 108 by 132.
        setMeasuredDimension(this.container.getMeasuredWidth() + ((int) ViewUtils.sp2px(getContext(), 4.0f)), this.container.getMeasuredHeight() + this.increasementView.getMeasuredHeight() + ((int) ViewUtils.sp2px(getContext(), 1.0f)));
    }

    @Override // android.widget.RelativeLayout, android.view.ViewGroup, android.view.View
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc93c5f525413e4fecdbf91e40031733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc93c5f525413e4fecdbf91e40031733");
            return;
        }
        super.onLayout(z, i, i2, i3, i4);
        RelativeLayout.LayoutParams layoutParams = null;
        // Pushes the row down by the label's height so the label sits above it; the new margins
        // take effect on the following layout pass.
        if (this.container != null && (this.container.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            layoutParams = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
            layoutParams.topMargin = this.increasementView.getMeasuredHeight();
            this.container.setLayoutParams(layoutParams);
        }
        if (this.increasementView == null || !(this.increasementView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.increasementView.getLayoutParams();
        // Right-aligns the label to the measured width: a 100px row, 8px for 4sp and a 30px label
        // give a left margin of 78, ending the label at 108.
        layoutParams2.leftMargin = (this.container.getMeasuredWidth() + ((int) ViewUtils.sp2px(getContext(), 4.0f))) - this.increasementView.getMeasuredWidth();
        this.increasementView.setLayoutParams(layoutParams2);
    }

    /**
     * Shows str as one rolling digit per character. While an earlier call is still pending, the
     * new call is dropped rather than queued. pending is cleared by endListener, so a new
     * number is taken only after the last animated digit reports its end (the first digit when
     * none animates), or at once for an empty str.
     */
    public void setNumber(final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a29be8a3b056ae3e91e053e1951d200", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a29be8a3b056ae3e91e053e1951d200");
        } else if (this.pending) {
        } else {
            this.pending = true;
            // The delay is read now, so changing numberBeginTime afterwards does not move an
            // already scheduled rebuild.
            postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e9d3e3fdb0f0f66fb5efc1a06e35b507", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e9d3e3fdb0f0f66fb5efc1a06e35b507");
                        return;
                    }
                    // The previous digits stay on screen until this delayed rebuild runs, then are
                    // replaced all at once.
                    MultiScrollNumber.this.clearNumbers();
                    // str must be non-null; it is read only when the runnable runs, not when
                    // setNumber is called.
                    char[] charArray = str.toCharArray();
                    for (int i = 0; i < charArray.length; i++) {
                        if (Character.isDigit(charArray[i])) {
                            // Converts the character code to its value, for example '7' minus '0'
                            // gives 7.
                            MultiScrollNumber.this.numbers.add(Integer.valueOf(charArray[i] - '0'));
                        } else {
                            MultiScrollNumber.this.numbers.add(0);
                        }
                    }
                    int i2 = 0;
                    int i3 = 0;
                    for (int i4 = 0; i4 < MultiScrollNumber.this.numbers.size(); i4++) {
                        ScrollNumber scrollNumber = new ScrollNumber(MultiScrollNumber.this.context);
                        scrollNumber.setTextColor(MultiScrollNumber.this.textColor);
                        scrollNumber.setTextSize(MultiScrollNumber.this.textSize);
                        scrollNumber.setInterpolator(MultiScrollNumber.this.interpolator);
                        // Reads the label's measured height at rebuild time; before the label has
                        // been measured this is 0.
                        scrollNumber.setPopHeight(MultiScrollNumber.this.increasementView.getMeasuredHeight());
                        // Digit i animates only when character i of numberFlags is '1'. Positions
                        // past the end of the flags stay still, so "0011" on a four-digit number
                        // animates only the last two digits. numberFlags is read here; while it is
                        // unset, no digit animates.
                        boolean flagged = MultiScrollNumber.this.numberFlags != null && i4 < MultiScrollNumber.this.numberFlags.length() && MultiScrollNumber.this.numberFlags.charAt(i4) == '1';
                        boolean z = MultiScrollNumber.this.runAnimate && flagged;
                        scrollNumber.setIsNeedAnim(z);
                        scrollNumber.setDigitAnimationDuration(MultiScrollNumber.this.digitDuration);
                        if (!TextUtils.isEmpty(MultiScrollNumber.this.textFont)) {
                            scrollNumber.setTextFont(MultiScrollNumber.this.textFont);
                        }
                        // An animated digit starts five steps away from its target, so 7 starts at
                        // 2 and 8 at 3, and its delay grows by 80 per earlier animated digit: 0,
                        // 80, 160. A still digit starts and ends on its value with no delay. The
                        // raw character is passed as well as the value.
                        scrollNumber.setNumber(z ? (((Integer) MultiScrollNumber.this.numbers.get(i4)).intValue() + 5) % 10 : ((Integer) MultiScrollNumber.this.numbers.get(i4)).intValue(), ((Integer) MultiScrollNumber.this.numbers.get(i4)).intValue(), z ? i3 * 80 : 0L, charArray[i4]);
                        // i3 counts animated digits for the stagger, and i2 keeps the index of the
                        // latest one, staying 0 when none animates.
                        if (z) {
                            i3++;
                            i2 = i4;
                        }
                        MultiScrollNumber.this.numberViews.add(scrollNumber);
                        MultiScrollNumber.this.container.addView(scrollNumber);
                    }
                    // An empty str builds no views, so pending is released here because no
                    // listener will ever fire.
                    if (MultiScrollNumber.this.numberViews.isEmpty()) {
                        MultiScrollNumber.this.pending = false;
                        return;
                    }
                    ((ScrollNumber) MultiScrollNumber.this.numberViews.get(i2)).setIncreaseNumberAnimationDelay(MultiScrollNumber.this.increasementBeginTime * 1000);
                    ((ScrollNumber) MultiScrollNumber.this.numberViews.get(i2)).setOnAnimatorEndListener(MultiScrollNumber.this.endListener);
                }
            }, this.numberBeginTime * 1000);
        }
    }

    /**
     * Empties both parallel lists together so indexes in numbers and numberViews stay aligned,
     * then removes the digit views from the row.
     */
    private void clearNumbers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8cb1f64b21631f2d7c8503ed814eb2b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8cb1f64b21631f2d7c8503ed814eb2b9");
            return;
        }
        this.numbers.clear();
        this.numberViews.clear();
        LinearLayout linearLayout = this.container;
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
    }

    /**
     * Seconds; read when setNumber is next called, which then waits this long before rebuilding.
     */
    public void setNumberAnimationBeginTime(int i) {
        this.numberBeginTime = i;
    }

    /**
     * Scaled by 1000 and handed to the digit that carries the end listener on the next rebuild.
     */
    public void setIncreasementAnimationBeginTime(int i) {
        this.increasementBeginTime = i;
    }

    /**
     * Multiplier read both by each new ScrollNumber and by the label fade, so a change also
     * stretches a fade that has not started yet.
     */
    public void setDigitAnimationDuration(int i) {
        this.digitDuration = i;
    }

    public void setIsRunAnimate(boolean z) {
        this.runAnimate = z;
    }

    /**
     * Each character is replaced by its entry in RichTextConfig.CHARACTER_MAP when one exists and
     * kept as is otherwise; str must be non-null.
     */
    public void setIncreasementString(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e334368ee28ea191547e98dadb092bcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e334368ee28ea191547e98dadb092bcf");
        } else if (this.increasementView == null) {
        } else {
            char[] charArray = str.toCharArray();
            StringBuilder sb = new StringBuilder();
            for (char c2 : charArray) {
                if (RichTextConfig.CHARACTER_MAP.containsKey(String.valueOf(c2))) {
                    sb.append(RichTextConfig.CHARACTER_MAP.get(String.valueOf(c2)));
                } else {
                    sb.append(c2);
                }
            }
            this.increasementView.setText(sb.toString());
        }
    }

    /**
     * Read character by character on the next rebuild, see the rule inside setNumber.
     */
    public void setNumberAnimationFlags(String str) {
        this.numberFlags = str;
    }

    /**
     * Parses a colour string such as "#FF0000" and applies it to the shown digits and to digits
     * built later.
     */
    public void setNumberTextColor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "826d173b8679d3e274d9c5ab6e49d7ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "826d173b8679d3e274d9c5ab6e49d7ed");
            return;
        }
        try {
            this.textColor = Color.parseColor(str);
            for (ScrollNumber scrollNumber : this.numberViews) {
                scrollNumber.setTextColor(this.textColor);
            }
        } catch (Exception unused) {
            for (ScrollNumber scrollNumber2 : this.numberViews) {
                scrollNumber2.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Values of zero or below are ignored: -3 becomes 0 through Math.max and returns without
     * changing anything.
     */
    public void setTextSize(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64736470bbdb32ef37dde02e6b7b8981", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64736470bbdb32ef37dde02e6b7b8981");
            return;
        }
        int max = Math.max(i, 0);
        if (max == 0) {
            return;
        }
        this.textSize = max;
        for (ScrollNumber scrollNumber : this.numberViews) {
            scrollNumber.setTextSize(this.textSize);
        }
    }

    /**
     * Applies only to the label; unlike the digit colour, nothing is stored for later use.
     */
    public void setIncreasementTextColor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fc0abd5af1270904f6bcb7cbefed770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fc0abd5af1270904f6bcb7cbefed770");
            return;
        }
        try {
            int parseColor = Color.parseColor(str);
            TextView textView = this.increasementView;
            if (textView == null) {
                return;
            }
            textView.setTextColor(parseColor);
        } catch (Exception unused) {
            TextView textView2 = this.increasementView;
            if (textView2 == null) {
                return;
            }
            textView2.setTextColor(Color.BLACK);
        }
    }

    /**
     * TextView.setTextSize treats the value as scaled pixels.
     */
    public void setIncreasementTextSize(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c3b94fd949ccc71df98a30114c334c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c3b94fd949ccc71df98a30114c334c8");
            return;
        }
        TextView textView = this.increasementView;
        if (textView == null) {
            return;
        }
        textView.setTextSize(i);
    }

    /**
     * A null interpolator is ignored, keeping the current one; otherwise it is stored for new
     * digits and pushed to the shown ones.
     */
    public void setInterpolator(Interpolator interpolator) {
        Object[] objArr = {interpolator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "820d5f92b957bf8227b4479bb0e133c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "820d5f92b957bf8227b4479bb0e133c4");
        } else if (interpolator == null) {
        } else {
            this.interpolator = interpolator;
            for (ScrollNumber scrollNumber : this.numberViews) {
                scrollNumber.setInterpolator(interpolator);
            }
        }
    }

    /**
     * An empty or null name is ignored; otherwise the name is stored for new digits and passed to
     * the shown ones.
     */
    public void setTextFont(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb5e009f28c9f20812131ee149ef8011", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb5e009f28c9f20812131ee149ef8011");
        } else if (TextUtils.isEmpty(str)) {
        } else {
            this.textFont = str;
            for (ScrollNumber scrollNumber : this.numberViews) {
                scrollNumber.setTextFont(str);
            }
            // The name is also loaded as an asset path for the label; if loading fails, typeface
            // becomes null and the label keeps its current typeface.
            try {
                this.typeface = Typeface.createFromAsset(this.context.getAssets(), str);
            } catch (RuntimeException e) {
                this.typeface = null;
            }
            if (this.typeface == null) {
                return;
            }
            this.increasementView.setTypeface(this.typeface);
        }
    }

    /**
     * The int is the delay in milliseconds that endListener waits before starting the label fade.
     */
    public interface OnAnimatorEndListener {
        void onAnimatorEnd(int i);
    }
}
