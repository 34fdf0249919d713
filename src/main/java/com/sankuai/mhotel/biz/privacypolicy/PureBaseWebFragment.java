/*
 * Hosts a single page in a plain WebView. The URL comes from the "url" argument; the view is
 * inflated in onCreateView, then configured and loaded in onViewCreated. Navigations stay inside
 * the same WebView, a crash of its renderer finishes the host activity, and an inner chrome client
 * mirrors load progress onto the progress bar. Arguments must be set through newInstance or
 * setArguments before onCreate for a page to load.
 */
package com.sankuai.mhotel.biz.privacypolicy;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sankuai.mhotel.R;

import java.io.File;

/**
 * H5页面，只支持原生webview
 */
public class PureBaseWebFragment extends Fragment {

    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Stays empty when no arguments are set. If arguments exist without a "url" key, onCreate
     * replaces it with null, because Bundle.getString returns null for a missing key.
     */
    private String url = "";

    public PureBaseWebFragment() {
    }

    public static PureBaseWebFragment newInstance(Bundle bundle) {
        PureBaseWebFragment fragment = new PureBaseWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mh_fragment_web_base, container, false);
        progressBar = view.findViewById(R.id.pb_progress);
        webView = view.findViewById(R.id.wb);
        // onProgressChanged reports values from 0 to 100, so a max of 100 maps them directly onto
        // the bar.
        progressBar.setMax(100);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup waits for onViewCreated, so webView and progressBar, found in onCreateView, are
        // already assigned.
        setupWebView(webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        //防止scale改变
        webSettings.setTextZoom(100);
        webSettings.setDefaultFontSize(16);

        // 缩放控制
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setSaveFormData(false);
        // iOS: <meta name="viewport" content="width=device-width, initial-scale=1.0, user- scalable=0">
        // Android设置如下可以使meta-viewport标签生效
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);

        // 使用Javascript
        webSettings.setJavaScriptEnabled(true);
        //允许Javascript自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 打开HTML5的本地存储。
        webSettings.setDomStorageEnabled(true);
        // 打开HTML5的数据库。
        webSettings.setDatabaseEnabled(true);

        // 设置缓存路径为可写路径。
        // 使用应用缓存机制，并设置了缓存路径。
        try {
            webSettings.setAppCacheEnabled(true);
            // Cache files go under a "webview" folder in the app cache directory. Any error these
            // calls raise is swallowed, so the remaining settings still apply.
            webSettings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "webview");
        } catch (Throwable e) {
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //允许定位
        webSettings.setGeolocationEnabled(true);

        // H5混合情况下，https能加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 设置是否需要手势触发
        try {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        } catch (Exception e) {
        }
        webSettings.setLoadWithOverviewMode(true);

        // Loading starts here, before the WebViewClient and WebChromeClient below are attached.
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The requested URL is loaded in this same view and true is returned, so links are
                // not handed to another app.
                view.loadUrl(String.valueOf(request.getUrl()));
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Returning true tells the WebView that the lost renderer was handled, so the app
                // process is not killed. The page cannot continue, so the host activity closes.
                getActivity().finish();
                return true;
            }

        });

        WebChromeClient webChromeClient = new ProgressChromeClient();
        ((ProgressChromeClient) webChromeClient).setProgressBar(progressBar);
        webView.setWebChromeClient(webChromeClient);
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Non-static inner class. setProgressBar must be called before any progress arrives, because
     * onProgressChanged uses the bar without a null check.
     */
    public class ProgressChromeClient extends WebChromeClient {

        private ProgressBar progressBar;

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // For example, 40 shows the bar at 40 of 100. Reaching 100 hides it, and a later load
            // that starts below 100 shows it again.
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
    }
}
