package com.meituan.android.paycommon.lib.WebView;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sankuai.mhotel.R;

/**
 * 支付用的网页Fragment：带JS桥，页面开始、结束和出错时通知调用方。
 */
public class WebViewFragment extends WebViewFragmentWithJsBridge {

    public interface WebViewCallback {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onError(WebView view, int errorCode, String description, String failingUrl);
    }

    private WebViewCallback callback;

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.paycommon__webview_fragment;
    }

    @Override
    public ProgressBar getProgressBar() {
        return getView() == null ? null : (ProgressBar) getView().findViewById(R.id.paycommon_webview_progress);
    }

    @Override
    public View getWebView() {
        return getView() == null ? null : getView().findViewById(R.id.paycommon_webview);
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
        super.onPageStart(view, url, favicon);
        if (callback != null) {
            callback.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
        super.onPageFinished2(view, url);
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public void onWebError(WebView view, int errorCode, String description, String failingUrl) {
        super.onWebError(view, errorCode, description, failingUrl);
        if (callback != null) {
            callback.onError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public String getToken() {
        return config == null ? null : config.getToken();
    }

    @Override
    public String getUserId() {
        return config == null ? null : config.getUserId();
    }

    @Override
    public Location getLocation() {
        return config == null ? null : config.getLocation();
    }

    /**
     * 支付页不带推送标识
     */
    @Override
    public String getPushToken() {
        return null;
    }

    /**
     * 地址已由UrlBuilder补全参数，不再另行处理
     */
    @Override
    public String processUrl(String url) {
        return url;
    }

    /**
     * 网页已无可返回的历史时，返回键关闭页面
     */
    public boolean finishActivity() {
        return webView == null || !webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }
}
