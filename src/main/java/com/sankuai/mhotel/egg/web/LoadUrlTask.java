package com.sankuai.mhotel.egg.web;

/**
 * 在 WebView 的线程上加载地址，并记为当前地址（页面重建时据此恢复）。
 */
public class LoadUrlTask implements Runnable {

    private final BaseWebActivity activity;
    private final String url;

    public LoadUrlTask(BaseWebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (activity.webView != null && url != null) {
            activity.currentUrl = url;
            activity.webView.loadUrl(url);
        }
    }
}
