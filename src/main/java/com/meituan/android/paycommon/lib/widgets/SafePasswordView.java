package com.meituan.android.paycommon.lib.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * 6位支付密码显示框：圆点、输入和晃动动画都由应用里的同名控件实现，这里沿用支付库的包名。
 */
public class SafePasswordView extends com.sankuai.mhotel.egg.component.paycommon.SafePasswordView {

    public SafePasswordView(Context context) {
        super(context);
    }

    public SafePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 第index段晃动动画的一帧
     */
    public static void animatePosition(SafePasswordView view, int index, ValueAnimator animation) {
        view.updateDotTranslation(index, animation);
    }
}
