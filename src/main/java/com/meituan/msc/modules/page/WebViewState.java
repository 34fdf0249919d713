/*
 * Reports a web view's load status and gives access to that web view.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.api.msi.webview.WebViewProvider;

public interface WebViewState {
    boolean isLoaded();

    boolean isLoading();

    WebViewProvider getWebView();
}
