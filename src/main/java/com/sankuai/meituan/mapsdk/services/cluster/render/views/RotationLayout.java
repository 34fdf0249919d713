/*
 * A FrameLayout that draws its children turned by a multiple of 90 degrees. setViewRotation
 * reduces a degree value to a quadrant from 0 to 3 and stores it in rotation. onMeasure and
 * dispatchDraw both read that field: for quadrants 1 and 3 the measured width and height are
 * swapped, and dispatchDraw transforms the canvas before the children draw. Setting the rotation
 * only stores the quadrant, so it takes effect on the next measure and draw pass.
 */
package com.sankuai.meituan.mapsdk.services.cluster.render.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可按90度的倍数旋转绘制子视图的FrameLayout
 */
public class RotationLayout extends FrameLayout {

    /**
     * Each method below checks this hook first. When PatchProxy reports a replacement for the
     * method, accessDispatch runs it and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 旋转的象限：0、1、2、3 分别对应 0、90、180、270 度
    private int rotation;

    public RotationLayout(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82601f239e34f4ef11694ae5796980d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82601f239e34f4ef11694ae5796980d2");
        }
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a517a046331c887736634616992f79bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a517a046331c887736634616992f79bb");
        }
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86c1e90b6db3e2c357ee329bdec60ac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86c1e90b6db3e2c357ee329bdec60ac0");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b23c601c117643b32ac59756c7d4897", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b23c601c117643b32ac59756c7d4897");
        } else if (this.rotation == 1 || this.rotation == 3) {
            // Quarter and three-quarter turns measure the children with the incoming specs as if
            // unrotated, then swap the two sides. Content measured at 100 by 40 is reported as 40
            // by 100, and dispatchDraw later reads these swapped sides back through getWidth and
            // getHeight.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setViewRotation(int degrees) {
        Object[] objArr = {Integer.valueOf(degrees)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6052b0d93204cd9ca9064bfb6e1980e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6052b0d93204cd9ca9064bfb6e1980e3");
            return;
        }
        // Any angle becomes a quadrant: 270 gives (630 % 360) / 90 = 3, and -90 gives 270 and so
        // 3. 45 gives 0 because the division truncates. For any degrees of -360 or more the result
        // is 0 to 3.
        this.rotation = ((degrees + 360) % 360) / 90;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3787258d58b712b33b9985aa5c2d5e16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3787258d58b712b33b9985aa5c2d5e16");
        } else if (this.rotation == 0) {
            // Quadrant 0 leaves the canvas untouched.
            super.dispatchDraw(canvas);
        } else {
            if (this.rotation == 1) {
                // For a quarter turn, the origin moves to the right edge and the canvas turns 90
                // degrees about the middle of the top edge. It is then shifted by half the height
                // and half the width. The halves use integer division, so an odd width such as 41
                // gives 20.
                canvas.translate((float) getWidth(), 0.0f);
                canvas.rotate(90.0f, (float) (getWidth() / 2), 0.0f);
                canvas.translate((float) (getHeight() / 2), (float) (getWidth() / 2));
            } else if (this.rotation == 2) {
                // A half turn rotates about the centre: in a 100 by 40 view the top-left corner
                // (0, 0) is drawn at (100, 40).
                canvas.rotate(180.0f, (float) (getWidth() / 2), (float) (getHeight() / 2));
            } else {
                // The three-quarter turn follows the quarter-turn steps. The origin moves to the
                // bottom edge, the canvas turns 270 degrees about the middle of the top edge, then
                // it shifts by half the height and minus half the width.
                canvas.translate(0.0f, (float) getHeight());
                canvas.rotate(270.0f, (float) (getWidth() / 2), 0.0f);
                canvas.translate((float) (getHeight() / 2), (float) (-(getWidth() / 2)));
            }
            // The children draw through whichever transform the branch above applied to the
            // canvas.
            super.dispatchDraw(canvas);
        }
    }
}
