/*
 * Declares the contract for a view that takes Markdown text, either whole through setContent or
 * piece by piece through appendContent, and renders it. It reports link clicks, height changes and
 * render completion through the listener and callback interfaces of this package. It also offers
 * queries for streaming and rendering state, and settings for the stream animation type, batch
 * size, batch interval, custom theme and forced bottom padding.
 */
package com.meituan.android.markdown.api;

import com.meituan.android.markdown.internal.stream.StreamAnimationType;
import com.meituan.android.markdown.theme.MarkdownTheme;

public interface MarkdownView {
    // ---------------- 设置 markdown 内容 -------------
    void setContent(CharSequence markdown);
    boolean appendContent(CharSequence delta);
    /**
     * Kept apart from setContent and appendContent, so content can be supplied before rendering is
     * requested.
     */
    void render();

    // -------------------- markdown 点击事件 --------------------
    /**
     * 设置超链接点击事件回调
     */
    void setLinkClickListener(LinkClickListener listener);

    // -------------------- markdown 渲染状态回调 --------------------
    /**
     * 设置渲染完成回调
     */
    void setRenderFinishCallback(RenderFinishCallback callback);

    /**
     * 设置 markdown 高度变化回调
     */
    void setHeightChangeCallback(HeightChangeCallback callback);

    // ----------------- 强制 markdown 底部留白 ------------------
    void setBottomPaddingDp(int dp);

    // ----------------- markdown 主题设置 -----------------------
    /**
     * 设置自定义 markdown 主题
     */
    void setCustomMarkdownTheme(MarkdownTheme theme);

    // ----------------- markdown 流式渲染配置 -----------------

    boolean isStreaming();
    boolean isRendering();
    boolean isRenderFinished();

    /**
     * 设置流式渲染动画样式
     */
    void setStreamAnimationType(StreamAnimationType type);

    /**
     * 设置流式渲染批量大小
     */
    void setStreamRenderSingleBatchSize(int batchSize);

    /**
     * 设置流式渲染批量间隔
     */
    void setStreamRenderSingleBatchInterval(int interval);
}
