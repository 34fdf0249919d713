package com.meituan.android.mrn.module.msi.msiviews;

import android.view.View;

/**
 * 嵌在 RN 布局里的原生组件：内容尺寸变化后需要自己重新布局（RN 不会替它 requestLayout）。
 */
public interface IMRNComponentReLayoutUpdater {

    void reLayoutComponent(View viewToReLayout, int width, int height);
}
