package com.meituan.android.mrn.module.msi.msiviews;

/**
 * 嵌在 RN 布局里的原生组件：内容尺寸变化后需要自己重新布局（RN 不会替它 requestLayout）。
 */
public interface IMRNComponentReLayoutUpdater {
}
