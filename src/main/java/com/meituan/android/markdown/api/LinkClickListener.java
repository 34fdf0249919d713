package com.meituan.android.markdown.api;

/**
 * Markdown 链接点击事件分发给宿主
 */
public interface LinkClickListener {
    /**
     * 点击链接后回调给宿主处理
     * @param url 点击链接
     */
    void onLinkClick(String url);
}
