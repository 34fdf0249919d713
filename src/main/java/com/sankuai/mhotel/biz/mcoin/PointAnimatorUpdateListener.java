/*
 * Animation update listener that binds one view and one point, and on each frame hands them and
 * the animator to HomeMCoinActivity.applyFadeMove, unless a PatchProxy replacement handles the
 * frame first.
 */
package com.sankuai.mhotel.biz.mcoin;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PointAnimatorUpdateListener
        implements ValueAnimator
        .AnimatorUpdateListener {

    public static ChangeQuickRedirect changeQuickRedirect; // 变更快速重定向字段
    // 声明 View 类型的成员 view 和 PointF 类型的成员 point
    private final View view;
    /**
     * Holds the caller's PointF by reference, so changes the caller makes to it later are seen on
     * the next frame.
     */
    private final PointF point;

    // 构造函数，接受 View 类型的参数 v 和 PointF 类型的参数 p
    public PointAnimatorUpdateListener(final View v, final PointF p) {
        this.view = v;
        this.point = p;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // 判断是否支持快速重定向
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4ef9685efe9410d25c84dc240517f6c", 4611686018427387904L)) {
            // 支持则调用 PatchProxy.accessDispatch 方法进行处理
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d4ef9685efe9410d25c84dc240517f6c");
            // A patched frame skips applyFadeMove entirely.
            return;
        }
        // 交由 HomeMCoinActivity 根据动画进度和坐标点更新视图
        HomeMCoinActivity.applyFadeMove(this.view, this.point, animation);
    }
}
