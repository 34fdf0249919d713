/*
 * Draws one character and, for digits, rolls it forward one digit at a time from a start digit to
 * a target digit, with an overshoot on the last step. setNumber classifies the character, then
 * after a delay shows the start digit and sets the target. The redraw that follows posts
 * animationRunnable, whose animator feeds scrollOffset through updateListener. When that animator
 * finishes, animatorListener advances currentDigit and redraws, which posts the next step. These
 * callbacks share currentDigit, scrollOffset and isAnimating, and isAnimating keeps one step
 * running at a time; reaching the target, or jumping to it when animation is off, notifies the end
 * listener.
 */
package com.dianping.picassocommonmodules.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dianping.richtext.RichTextConfig;
import com.dianping.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollNumber extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Digit shown at rest, kept in 0..9 by updateDigits. previousDigit and nextDigit are its
     * neighbours with wrap-around, so 9 has next 0 and 0 has previous 9.
     */
    private int currentDigit;
    private int previousDigit;
    private int nextDigit;
    /**
     * Fraction of the view height by which onDraw shifts the canvas down: 0 at rest, 1.0 once the
     * next digit fills the current slot, and up to 1.3 during the final overshoot.
     */
    private float scrollOffset;
    /**
     * Digit the stepping stops at; steps keep being posted until currentDigit equals it.
     */
    private int targetNumber;
    private Paint paint;
    /**
     * Horizontal anchor set in onMeasure; the paint is centre-aligned, so each glyph is drawn
     * centred on this x.
     */
    private float centerX;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private Rect textBounds = new Rect();
    /**
     * Field initializers run after View's constructor has finished, so getContext() is already set
     * here; 16sp is converted to pixels and truncated.
     */
    private int textSize = (int) ViewUtils.sp2px(getContext(), 16.0f);
    private int textColor = Color.BLACK;
    private int textHeight;
    private Typeface typeface;
    /**
     * Handed unchanged to the end listener when the target is reached.
     */
    private int increaseNumberAnimationDelay = 0;
    private MultiScrollNumber.OnAnimatorEndListener onAnimatorEndListener;
    /**
     * Read by setTargetNumber and onDraw, so it must be set before the target; when false,
     * setTargetNumber jumps straight to the target.
     */
    private boolean needAnim = true;
    /**
     * True from the start of a step's animator until its end callback; it blocks onDraw from
     * posting another step and makes setNumber return early.
     */
    private boolean isAnimating = false;
    /**
     * Multiplier for step lengths in milliseconds: a plain step lasts 111 times it and each half
     * of the last step 333 times it, so the default 1 gives 111 ms and 333 + 333 ms.
     */
    private int digitAnimationDuration = 1;
    private Context context;
    /**
     * Character given to setNumber; it drives width measuring and is drawn as-is when isNumeric is
     * false.
     */
    private char currentChar;
    /**
     * True for digits, '.' and '万'. For the last two, the matching flag makes all three slots draw
     * the same mapped glyph instead of digits.
     */
    private boolean isNumeric = true;
    private boolean isDecimalPoint = false;
    private boolean isWan = false;
    private int popHeight = 0;
    public ScrollNumber(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0c7c59cb59392708263a7b8636f34a39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0c7c59cb59392708263a7b8636f34a39");
            return;
        }
    }

    public ScrollNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4c50fa2ac900f04f60d601ed959a422e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4c50fa2ac900f04f60d601ed959a422e");
            return;
        }
    }

    /**
     * Shared constructor; the other two chain here, so the paint is built once.
     */
    public ScrollNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "914846e99d06db386f743cabc8d32529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "914846e99d06db386f743cabc8d32529");
            return;
        }
        // Kept for loading font assets in setTextFont.
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);  // 设置文本对齐方式为居中
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }

        // Measures the current digit, which is 0 at this point, with the new paint.
        updateTextMetrics();
    }

    public void setIncreaseNumberAnimationDelay(int delay) {
        increaseNumberAnimationDelay = delay;
    }

    public void setPopHeight(int height) {
        popHeight = height;
    }

    public void setIsNeedAnim(boolean isNeedAnim) {
        needAnim = isNeedAnim;
    }

    /**
     * Classifies targetChar at once but defers the digit change: after startDelay ms it shows
     * digit and sets target. Example: setNumber(3, 6, 200, '6') shows 3 after 200 ms, then rolls
     * 3→4→5 with plain steps and 5→6 with the overshoot step.
     */
    public void setNumber(int digit, int target, long startDelay,char targetChar) {
        if (PatchProxy.isSupport(new Object[]{digit,target, startDelay,targetChar}, this, changeQuickRedirect, false, "e2a9a2c72633bd5e912c381acb42cf35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{digit,target, startDelay,targetChar}, this, changeQuickRedirect, false, "e2a9a2c72633bd5e912c381acb42cf35");
            return;
        }
        // A call made while a step animates is dropped, not queued, so the running roll keeps its
        // target.
        if (isAnimating) {
            return;
        }
        currentChar = targetChar;
        // For any other character, such as a letter, isDecimalPoint and isWan keep their old
        // values; drawing checks isNumeric first, so they have no effect.
        if (Character.isDigit(targetChar) || targetChar == '.' || targetChar == '万') {
            if (targetChar == '.') {
                isDecimalPoint = true;
            } else {
                isDecimalPoint = false;
            }
            if (targetChar == '万') {
                isWan = true;
            } else {
                isWan = false;
            }
            isNumeric = true;
        } else {
            isNumeric = false;
        }
        // 延迟后重置当前数字并设置目标数字
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "344574d5bb3485e8d0f11db740a4dd87", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "344574d5bb3485e8d0f11db740a4dd87");
                    return;
                }
                // resetDigit ignores a digit outside 0..9, so in that case the roll starts from
                // whatever digit was already shown.
                resetDigit(digit);
                setTargetNumber(target);
            }
        }, startDelay);
    }

    /**
     * Takes a size in sp and stores it in pixels. It requests layout because the measured width
     * and height come from the paint's text bounds.
     */
    public void setTextSize(int sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, "24c4206dd9f2c27b4eece892a1a21412", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, "24c4206dd9f2c27b4eece892a1a21412");
            return;
        }
        textSize = (int) ViewUtils.sp2px(getContext(), sp);
        paint.setTextSize(textSize);
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    public void setOnAnimatorEndListener(MultiScrollNumber.OnAnimatorEndListener listener) {
        onAnimatorEndListener = listener;
    }

    public void setDigitAnimationDuration(int duration) {
        digitAnimationDuration = duration;
    }

    /**
     * Loads a typeface from the app assets by path and ignores an empty path. A load failure
     * clears the typeface field but leaves the paint's current typeface in use.
     */
    public void setTextFont(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "5c6340a4cad4c790e711198e0e2fd1b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "5c6340a4cad4c790e711198e0e2fd1b4");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            typeface = null;
        }
        if (typeface == null) {
            return;
        }
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "ebd10121e14492e0f87774bdde45b1db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "ebd10121e14492e0f87774bdde45b1db");
            return;
        }
        textColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Stores the pixel height of the current digit's text bounds in textHeight; called from the
     * constructor and after a text size change.
     */
    private void updateTextMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "204cfe021abebfcbd1398f8d77b0781b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "204cfe021abebfcbd1398f8d77b0781b");
            return;
        }
        paint.getTextBounds(currentDigit + "", 0, 1, textBounds);
        textHeight = textBounds.height();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "006dca8364e1fcebfa55e0e959319483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "006dca8364e1fcebfa55e0e959319483");
            return;
        }
        // Width and height are measured from the paint. centerX is then half the width inside the
        // padding, computed with integer division: width 41 with padding 4 on each side gives 33 /
        // 2 = 16.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // 计算文本中心X坐标
        centerX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    /**
     * For wrap or unbounded specs the height is the bounds height of "0", capped by the spec size
     * under AT_MOST; EXACTLY uses the spec size. Padding and 8sp converted to pixels are added
     * after the cap, whatever the mode.
     */
    private int measureHeight(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{measureSpec}, this, changeQuickRedirect, false, "3843c3ec41be2e669ae3d6eebe8a27ef", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{measureSpec}, this, changeQuickRedirect, false, "3843c3ec41be2e669ae3d6eebe8a27ef");
        }
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        // 计算内容高度
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Measures "0" whatever is shown, so every character gets the same height.
                paint.getTextBounds("0", 0, 1, textBounds);
                result = textBounds.height();
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }

        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result + getPaddingTop() + getPaddingBottom() + (int) ViewUtils.sp2px(getContext(), 8.0f);
    }

    /**
     * Same scheme as measureHeight but without the extra 8sp; padding is added after the AT_MOST
     * cap.
     */
    private int measureWidth(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{measureSpec}, this, changeQuickRedirect, false, "fd5c3f4bb6056cdfa97fcde4edfcbcf7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{measureSpec}, this, changeQuickRedirect, false, "fd5c3f4bb6056cdfa97fcde4edfcbcf7");
        }
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;

        // 计算内容宽度
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // All digits measure as "8", so the width stays fixed while the digit rolls; other
                // characters measure their own glyph.
                if (Character.isDigit(currentChar)) {
                    paint.getTextBounds("8", 0, 1, textBounds);
                } else {
                    paint.getTextBounds(String.valueOf(currentChar), 0, 1, textBounds);
                }
                result = textBounds.width();
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }

        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "018f55a2e8d780cbe251172c96951386", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "018f55a2e8d780cbe251172c96951386");
            return;
        }
        // Without animation the canvas is not shifted and no steps are posted. setTargetNumber has
        // already moved to the target digit and called the end listener.
        if (!needAnim) {
            // 如果不需要动画，直接绘制当前数字
            drawCurrentDigit(canvas);
        } else {
            // 平移画布
            canvas.translate(0, scrollOffset * getMeasuredHeight());

            // 绘制当前数字
            drawCurrentDigit(canvas);
            // 再绘制下一个数字
            drawNextDigit(canvas);

            // The previous digit sits one view height below the current slot, at 1.8 times the
            // height.
            drawPreviousDigit(canvas);
            // Each animator frame invalidates and lands here. The isAnimating check stops those
            // redraws from posting overlapping steps, while the redraw after a step ends posts the
            // next one. Posting runs the start later from the message queue rather than inside the
            // draw pass.
            if (currentDigit != targetNumber && !isAnimating) {
                postDelayed(animationRunnable, 0);
            }
        }
    }

    /**
     * Turns the animator's value into scrollOffset: 65 becomes 0.65, which shifts the canvas down
     * by 65% of the measured height.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "6f62558eb96f2cbe2a131d2272b51f14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "6f62558eb96f2cbe2a131d2272b51f14");
                return;
            }
            // 将动画值换算为滚动比例
            scrollOffset = (float) animation.getAnimatedValue() / 100;
            invalidate(); // 立即重绘以实现动画效果
        }
    };

    /**
     * Runs once per step when its animator ends. It clears isAnimating first so that the following
     * redraw can post the next step, then advances one digit, with 9 wrapping to 0.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "501a1b11dafd2fca0e2d888b16785ab6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "501a1b11dafd2fca0e2d888b16785ab6");
                return;
            }
            super.onAnimationEnd(animator);
            isAnimating = false;
            scrollOffset = 0.0f;
            updateDigits(currentDigit + 1);
            invalidate();
            // The end listener fires only on reaching the target, not after each intermediate
            // step.
            if (currentDigit == targetNumber && onAnimatorEndListener != null) {
                onAnimatorEndListener.onAnimatorEnd(increaseNumberAnimationDelay);
            }
        }
    };

    /**
     * Starts one step's animation, choosing the kind by whether this step lands on the target.
     * From 7 to 2, the steps 7→8, 8→9, 9→0 and 0→1 are plain and 1→2 overshoots.
     */
    private Runnable animationRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f01c148a0866b86e170ddb41e19e3427", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f01c148a0866b86e170ddb41e19e3427");
                return;
            }
            // Plain step: the value runs 0 to 100 over 111 times the duration setting.
            if (!isOneStepFromTarget()) {
                ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
                animator.setInterpolator(interpolator);
                animator.addUpdateListener(updateListener);
                animator.addListener(animatorListener);
                animator.setDuration(digitAnimationDuration * 111).start();
            } else {
                // 最后一步先越过目标位置再回弹
                AnimatorSet animatorSet = new AnimatorSet();
                // The last step goes to 130, moving the next digit 0.3 height past its rest spot
                // (to 1.1 instead of 0.8 times the height), then back to 100.
                // AnimatorSet.setDuration gives each child 333 times the setting, and the two run
                // one after the other.
                ValueAnimator animator_in = ValueAnimator.ofFloat(0, 130);
                animator_in.setInterpolator(interpolator);
                animator_in.addUpdateListener(updateListener);
                ValueAnimator animator_out = ValueAnimator.ofFloat(130, 100);
                animator_out.setInterpolator(interpolator);
                animator_out.addUpdateListener(updateListener);
                // Only the rebound animator carries the end listener, so the digit advances once,
                // after the overshoot settles.
                animator_out.addListener(animatorListener);
                animatorSet.setDuration(digitAnimationDuration * 333);
                animatorSet.playSequentially(animator_in, animator_out);
                animatorSet.start();
            }

            // Set right after start; the end callback comes on a later frame, so the flag is
            // already true when the next onDraw checks it.
            isAnimating = true;
        }
    };

    /**
     * Shows digit at rest; a value outside 0..9 is ignored and leaves both the digits and the
     * offset unchanged.
     */
    private void resetDigit(int digit) {
        if (PatchProxy.isSupport(new Object[]{digit}, this, changeQuickRedirect, false, "08dbb7e15ae9d530e9b3af6ae94ddc74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{digit}, this, changeQuickRedirect, false, "08dbb7e15ae9d530e9b3af6ae94ddc74");
            return;
        }
        if (digit < 0 || digit > 9) {
            return;
        }
        updateDigits(digit);
        scrollOffset = 0;
    }

    /**
     * Accepts -1 through 10 and wraps the two ends, so currentDigit + 1 from the end callback
     * turns 10 into 0; the neighbours wrap the same way.
     */
    private void updateDigits(int digit) {
        if (PatchProxy.isSupport(new Object[]{digit}, this, changeQuickRedirect, false, "7ce3c31506d66941adf332c33e1090bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{digit}, this, changeQuickRedirect, false, "7ce3c31506d66941adf332c33e1090bf");
            return;
        }
        if (digit == -1) {
            digit = 9;
        }
        if (digit == 10) {
            digit = 0;
        }
        currentDigit = digit;
        previousDigit = digit - 1 == -1 ? 9 : digit - 1;
        nextDigit = digit + 1 == 10 ? 0 : digit + 1;
    }

    /**
     * True when the next increment lands on the target; current 9 with target 0 counts, since (9 +
     * 1) % 10 is 0. It selects the overshoot animation.
     */
    private boolean isOneStepFromTarget() {
        return (currentDigit + 1) % 10 == targetNumber;
    }

    /**
     * The next digit sits one view height above the current one (at -0.2 against 0.8 times the
     * height), so shifting the canvas by one full height brings it into the current slot.
     */
    private void drawNextDigit(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "dc9d9fd46d0bd342d6a1a305daa1aa9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "dc9d9fd46d0bd342d6a1a305daa1aa9b");
            return;
        }
        float textY = (float) (getMeasuredHeight() * -0.2);
        if (isNumeric) {
            if (isDecimalPoint) {
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get("."), centerX, textY, paint);
            } else if (isWan) {
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get("万"), centerX, textY, paint);
            } else{
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get(nextDigit +""), centerX, textY, paint);
            }
        } else {
            canvas.drawText(String.valueOf(currentChar), centerX, textY, paint);
        }
    }

    private void drawPreviousDigit(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "c09db5e38b02300025628d90921ff985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "c09db5e38b02300025628d90921ff985");
            return;
        }
        float textY = (float) (getMeasuredHeight() * 1.8);
        if (isNumeric) {
            if (isDecimalPoint) {
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get("."), centerX, textY, paint);
            } else if (isWan) {
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get("万"), centerX, textY, paint);
            } else{
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get(previousDigit + ""), centerX, textY, paint);
            }
        } else {
            canvas.drawText(String.valueOf(currentChar), centerX, textY, paint);
        }
    }

    /**
     * Baseline at 0.8 of the measured height. Numeric slots draw the string that
     * RichTextConfig.CHARACTER_MAP holds for the key; non-numeric characters are drawn directly.
     */
    private void drawCurrentDigit(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "cf887755181cc348d0239bcb83c5693b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "cf887755181cc348d0239bcb83c5693b");
            return;
        }
        float textY = (float) (getMeasuredHeight() * 0.8);
        if (isNumeric) {
            if (isDecimalPoint) {
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get("."), centerX, textY, paint);
            } else if (isWan) {
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get("万"), centerX, textY, paint);
            } else{
                canvas.drawText(RichTextConfig.CHARACTER_MAP.get(currentDigit + ""), centerX, textY, paint);
            }
        } else {
            canvas.drawText(String.valueOf(currentChar), centerX, textY, paint);
        }
    }

    /**
     * Sets only the goal. With animation on it leaves the shown digit as it is, so the roll starts
     * from the current digit.
     */
    public void setTargetNumber(int targetNumber) {
        if (PatchProxy.isSupport(new Object[]{targetNumber}, this, changeQuickRedirect, false, "f4251382bd705ee21d5e6fe6a66b7eb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetNumber}, this, changeQuickRedirect, false, "f4251382bd705ee21d5e6fe6a66b7eb5");
            return;
        }
        this.targetNumber = targetNumber;
        // Without animation the target is shown at once and the end is reported here. Otherwise
        // the redraw starts the stepping.
        if (!needAnim) {
            resetDigit(targetNumber);
            if (onAnimatorEndListener != null) {
                onAnimatorEndListener.onAnimatorEnd(increaseNumberAnimationDelay);
            }
        }
        invalidate();
    }

}
