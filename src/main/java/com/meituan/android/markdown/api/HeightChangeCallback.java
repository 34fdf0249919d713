package com.meituan.android.markdown.api;

/**
 * 高度变化回调
 */
public interface HeightChangeCallback {
    /**
     * 渲染高度变化回调
     * @param height 当前渲染高度
     */
    void onHeightChanged(int height);
}
