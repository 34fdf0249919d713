/*
 * A TextView that reports a square size and draws its content centred in that square. onMeasure
 * lets TextView measure normally, widens the shorter side to match the longer one, and records how
 * much that side grew in extraWidth or extraHeight. draw then shifts the canvas by half of that
 * amount. draw relies on onMeasure having run; until then both offsets are 0.
 */
package com.sankuai.meituan.mapsdk.services.cluster.render.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 正方形的TextView，内容在正方形中居中绘制
 */

public class SquareTextView extends TextView {

    /**
     * When PatchProxy reports a replacement for a method, accessDispatch runs it and the rest of
     * that method is skipped, including the offset resets in the constructors.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixels by which the measured height fell short of the width; 0 when the content is at least
     * as tall as it is wide.
     */
    private int extraHeight;
    /**
     * Pixels by which the measured width fell short of the height; 0 when the content is at least
     * as wide as it is tall.
     */
    private int extraWidth;

    public SquareTextView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd1f2afacb7f35f7ffbafd13685b96b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd1f2afacb7f35f7ffbafd13685b96b4");
            return;
        }
        // There is no draw offset until the first measure pass sets one.
        this.extraHeight = 0;
        this.extraWidth = 0;
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3271cb8ad7fac24c1bbc9bd9b4e208e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3271cb8ad7fac24c1bbc9bd9b4e208e5");
            return;
        }
        this.extraHeight = 0;
        this.extraWidth = 0;
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e0e479871f6f89e31668ec64f02211c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e0e479871f6f89e31668ec64f02211c");
            return;
        }
        this.extraHeight = 0;
        this.extraWidth = 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82111eb2331b15ec7b87153df4855d41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82111eb2331b15ec7b87153df4855d41");
            return;
        }
        // The natural text size is measured first, and the square and both offsets are derived
        // from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int max = Math.max(width, height);
        // At most one offset is non-zero. 120 by 40 gives extraHeight 80, extraWidth 0 and a 120
        // by 120 square. Equal sides take the else branch and leave both offsets at 0.
        if (width > height) {
            this.extraHeight = width - height;
            this.extraWidth = 0;
        } else {
            this.extraHeight = 0;
            this.extraWidth = height - width;
        }
        setMeasuredDimension(max, max);
    }

    @Override
    public void draw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a2a42030881515dcc0bdec671635fea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a2a42030881515dcc0bdec671635fea");
            return;
        }
        // Everything drawn, background included, moves by half the growth of the short side.
        // extraHeight 80 moves it down 40, centring the 40-high content in the 120 square. An odd
        // amount such as 81 halves to 40.
        canvas.translate((float) (this.extraWidth / 2), (float) (this.extraHeight / 2));
        super.draw(canvas);
    }
}
