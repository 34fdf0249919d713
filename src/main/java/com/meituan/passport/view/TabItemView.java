/*
 * Draws a radio-button tab with a filled bar along its bottom edge while it is checked.
 * readAttributes, run by the constructors that receive an AttributeSet, loads the bar height and
 * colour from the TabItemView styleable, falling back to a dimension resource and the theme colour
 * from ClockErrorChecker, and builds a checked/unchecked text colour list. onDraw paints the
 * normal button and then the bar, and refreshDrawableState invalidates the bottom strip so a
 * change in checked state redraws it.
 */
package com.meituan.passport.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.meituan.passport.ClockErrorChecker;
import com.meituan.passport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单个选项卡，作为RadioButton的子类实现。
 * 仅添加了底部的小横线，配置了默认的文字颜色。
 */
public class TabItemView extends RadioButton {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * 背景小横线的颜色
     */
    private Paint indicatorPaint;
    /**
     * 小横线的高度
     */
    private int lineHeight;

    /**
     * Reads no attributes, so lineHeight stays 0 and indicatorPaint stays null; the lineHeight
     * check in drawIndicator then means no bar is drawn.
     */
    public TabItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "91d2ad04c9eaf41ab5ac1441a9d2c7bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "91d2ad04c9eaf41ab5ac1441a9d2c7bb");
            return;
        }
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "8ed7f2e3ec26994e0d13da75f800d7f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "8ed7f2e3ec26994e0d13da75f800d7f1");
            return;
        }
        // Runs after super, so the text colours built from attributes replace those RadioButton
        // set up.
        readAttributes(attrs);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "107a9e507066a1efbdafc3c7ce987acb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "107a9e507066a1efbdafc3c7ce987acb");
            return;
        }
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, quickRedirect, false, "7cbe1d81a023efd6a1aeef4d8b07c5f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, quickRedirect, false, "7cbe1d81a023efd6a1aeef4d8b07c5f7");
            return;
        }
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, quickRedirect, false, "50c12d7139a69018a19b61efbaad7cee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, quickRedirect, false, "50c12d7139a69018a19b61efbaad7cee");
            return;
        }
        // With null attrs nothing is loaded, leaving the same no-bar state as the one-argument
        // constructor.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabItemView);
            lineHeight = typedArray.getDimensionPixelSize(R.styleable.TabItemView_passportTabLineHeight, getResources().getDimensionPixelSize(R.dimen.passport_tab_line_height));
            // One colour serves both the bar and the checked text; the unchecked text colour
            // defaults to R.color.black2.
            final int color = typedArray.getColor(R.styleable.TabItemView_passportTabColor, ClockErrorChecker.getThemeColor(getContext()));
            ColorStateList colors = buildTextColorList(color, typedArray.getColor(R.styleable.TabItemView_PassportTabTextColor, getResources().getColor(R.color.black2)));
            setTextColor(colors);
            indicatorPaint = new Paint();
            indicatorPaint.setColor(color);
            indicatorPaint.setStyle(Paint.Style.FILL);
            // Recycled only after every read from the TypedArray.
            typedArray.recycle();
        }
    }

    private ColorStateList buildTextColorList(@ColorInt int selected, @ColorInt int normal) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selected), new Integer(normal)}, this, quickRedirect, false, "0e41ca023faea2e524eb7afd7b16c483", 4611686018427387904L)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Integer(selected), new Integer(normal)}, this, quickRedirect, false, "0e41ca023faea2e524eb7afd7b16c483");
        }
        // Entry i of colors pairs with states[i]: the first matches checked and the second matches
        // not checked, since a negated attribute id means the state is absent, so every state
        // falls into one of the two.
        int[] colors = new int[]{selected, normal};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_checked};
        return new ColorStateList(states, colors);
    }

    /**
     * 绘制小横线
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false, "6d39ef20f07771796c86253e90f4b425", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect, false, "6d39ef20f07771796c86253e90f4b425");
            return;
        }
        super.onDraw(canvas);
        // The bar is drawn after the button so it lies on top of its background and text.
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false, "0d4f68e52dd8a23d004bbb947aea55e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect, false, "0d4f68e52dd8a23d004bbb947aea55e7");
            return;
        }
        // Example: a 100 x 48 px tab with lineHeight 4 fills the rect (0, 44, 100, 48), the bottom
        // 4 px across the full width.
        if (lineHeight > 0 && isChecked()) {
            float left = 0;
            float top = getHeight() - lineHeight;
            float right = getWidth();
            float bottom = getHeight();
            canvas.drawRect(left, top, right, bottom, indicatorPaint);
        }
    }

    @Override
    public void refreshDrawableState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8197c9ce65c813c05e35fa5f8beb67ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8197c9ce65c813c05e35fa5f8beb67ea");
            return;
        }
        super.refreshDrawableState();
        // Only the bar strip is invalidated, e.g. rows 44 to 48 of a 48 px tab, which is enough
        // for the bar to appear or vanish when the checked state changes; with lineHeight 0 the
        // rect is empty.
        invalidate(new Rect(0, getHeight() - lineHeight, getWidth(), getHeight()));
    }
}
