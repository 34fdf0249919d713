/*
 * Animation update listener that holds one view and forwards it with the animator to
 * HomeMCoinActivity.applyPulseScale on every frame, unless a PatchProxy replacement handles the
 * frame first.
 */
package com.sankuai.mhotel.biz.mcoin;

import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewAnimatorUpdateListener
        implements ValueAnimator
        .AnimatorUpdateListener {

    public static ChangeQuickRedirect changeQuickRedirect; // 变更快速重定向字段
    // 声明 View 类型的成员 view
    private final View view;

    // 构造函数，接受 View 类型的参数 view
    public ViewAnimatorUpdateListener(final View view) {
        // The view is fixed at construction, so each listener instance drives exactly one view.
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // 判断是否支持快速重定向
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f258abdb688354882a82afe90363e0b", 4611686018427387904L)) {
            // 支持则调用 PatchProxy.accessDispatch 方法进行处理
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f258abdb688354882a82afe90363e0b");
            // A patched frame does not reach applyPulseScale.
            return;
        }
        // 交由 HomeMCoinActivity 根据动画进度更新视图
        HomeMCoinActivity.applyPulseScale(this.view, animation);
    }
}
