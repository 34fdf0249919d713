/*
 * Single-method callback handed to a MarkdownView through setRenderFinishCallback.
 */
package com.meituan.android.markdown.api;

/**
 * 渲染完成回调
 */
public interface RenderFinishCallback {
    void onRenderFinished();
}
