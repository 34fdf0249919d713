/*
 * Declares scrollable page content: refresh, a scroll-change listener, vertical scrolling, and
 * queries for content height and scroll offset.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.modules.page.render.webview.OnContentScrollChangeListener;

public interface PageContent {

    void refresh();

    void setOnContentScrollChangeListener(OnContentScrollChangeListener listener);

    void scrollTo(int y);

    int getContentHeight();

    int getContentScrollY();
}
