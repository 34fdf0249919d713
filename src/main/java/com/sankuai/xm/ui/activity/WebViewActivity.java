/*
 * Shows a web page in a WebView under a title bar, with a bottom bar of back, forward and refresh
 * buttons. onCreate reads a title and link from the Intent, builds the title bar, configures the
 * WebView in initView, then passes the link to CmsHelper.checkUrl. checkUrl either fires an
 * implicit Intent for non-web schemes or posts a loadUrl, sometimes after writing login cookies
 * and rewriting the link to an auth page. PageClient and ChromeClient feed page events back: a
 * page start disables the controls and applies URL visibility flags, a page finish re-enables them
 * from history, and progress drives the progress bar. Every method first runs a PatchProxy check;
 * when isSupport reports true, accessDispatch handles the call instead of the body.
 */
package com.sankuai.xm.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.SafeWebView;
import com.meituan.android.common.performance.WebViewClientAnalyser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.HashUtils;
import com.sankuai.xm.base.util.ReflectUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.ui.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import com.sankuai.xm.ui.ChatLogger;
import com.sankuai.xm.imui.calendar.TitleBar;

/**
 * H5页面
 */

public class WebViewActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    /**
     * Static field passed to every PatchProxy check in this class; each nested and anonymous class
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * KEY_TITLE 标题
     */
    public static final String KEY_TITLE = "title";

    /**
     * KEY_LINK 链接
     */
    public static final String KEY_LINK = "link_url";

    /**
     * KEY_ID 消息ID
     */
    public static final String KEY_ID = "message_id";

    /**
     * KEY_BODY_TYPE 消息类型
     */
    public static final String KEY_BODY_TYPE = "body_type";

    /**
     * 标题
     */
    private String title;

    /**
     * Hidden in onCreate, then shown and updated by ChromeClient while progress is below 100.
     */
    private ProgressBar progressBar;

    /**
     * HOST_URL 域名
     */
    public static final String HOST_URL = "www.portal.example";

    /**
     * 客户端标识的请求头名称
     */
    public static final String HEADER_KEY_CLIENT_AGENT = "Client-Agent";

    /**
     * 客户端标识前缀
     */
    public static final String HEADER_CLIENT_AGENT_PREFIX = "XM/";

    /**
     * 当前WebView的URL
     */
    public String currentUrl;

    /**
     * 头部按钮控制栏
     */
    protected TitleBar titleBar;

    /**
     * 顶部标题栏的根View
     */
    private View titlebarRootView;

    /**
     * webView控件
     */
    private SafeWebView webView;

    /**
     * cms协议类
     */
    private CmsHelper mPCMSHelper;

    /**
     * Only the PatchProxy check runs here; all view and WebView setup happens in onCreate.
     */
    public WebViewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58145392541e65dfd9380903dee9d047", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58145392541e65dfd9380903dee9d047", new Class[0], Void.TYPE);
        }
    }

    /**
     * Order matters: setContentView must come before any findViewById, and initView must assign
     * webView before CmsHelper is built. Otherwise CmsHelper holds a null WebView, and its posted
     * loader returns without loading anything.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5e2acdf7b00fa62d80a250ecc5ca6558", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5e2acdf7b00fa62d80a250ecc5ca6558", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Kept in a field so ChromeClient.onReceivedTitle can fall back to it when the page
        // reports an empty title.
        title = getIntent().getStringExtra(KEY_TITLE);
        String url = getIntent().getStringExtra(KEY_LINK);
        setContentView(R.layout.chat_activity_webview);
        // The same view serves as the container TitleBar builds into and as titlebarRootView,
        // which showTitleBarAndToolBar hides or shows as a whole.
        ViewGroup root = (ViewGroup) findViewById(R.id.fragment_toolbar);
        titlebarRootView = findViewById(R.id.fragment_toolbar);
        titleBar = new TitleBar(this, root);
        titleBar.setTitle(title);
        titleBar.setBackIcon(R.drawable.webview_ic_title_back);
        titleBar.setTitleColor(R.color.black);
        titleBar.setBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "971cadb3bb5de295016959a2768b7cfe", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "971cadb3bb5de295016959a2768b7cfe", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The title bar arrow closes the activity rather than stepping back through web
                // history; the go_back button handles history.
                finish();
            }
        });

        // The bar stays hidden until ChromeClient reports a progress value below 100.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        initView();
        mPCMSHelper = new CmsHelper(this, webView);
        // This is the initial load, and its return value is ignored. A null or empty link only
        // gets logged by checkUrl, so the WebView stays blank.
        mPCMSHelper.checkUrl(url);
    }

    /**
     * 释放WebView分配的资源
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1577d940379f737e973e5ca8d6ae555d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1577d940379f737e973e5ca8d6ae555d", new Class[0], Void.TYPE);
            return;
        }
        // The WebView is looked up by id, not through the field. If the lookup yields null,
        // cleanup is skipped, but super.onDestroy still runs last in either case.
        SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
        if (webView != null) {
            // 先从父容器移除，然后再销毁
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Forwards the resume to the WebView by calling its no-argument onResume by name through
     * ReflectUtils. This undoes the pause applied in onPause.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a21665f67cfa16746f69c1c4c92dc28", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a21665f67cfa16746f69c1c4c92dc28", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
        if (webView != null) {
            ReflectUtils.invokeMethod(webView, "onResume", null, null);
        }
    }

    /**
     * Mirrors onResume: pauses the WebView through a reflective onPause call after the activity
     * pauses.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "865b56869e6c0db6b06ffc5f75e42d17", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "865b56869e6c0db6b06ffc5f75e42d17", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
        if (webView != null) {
            ReflectUtils.invokeMethod(webView, "onPause", null, null);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String
            mimetype, long contentLength) {
        if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, "b2bf39b3db6790718cb4a39216b01ebd", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, "b2bf39b3db6790718cb4a39216b01ebd", new Class[]{String.class, String.class, String.class, String.class, long.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(url) && (!url.endsWith("m3u8") || !url.startsWith("http"))) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When no activity resolves the Intent, a toast is shown instead of calling
            // startActivity, which would otherwise throw ActivityNotFoundException.
            if (!com.sankuai.xm.base.util.IntentUtils.isIntentAvailable(getBaseContext(), intent)) {
                ToastUtils.showToast(getBaseContext(), R.string.xmui_open_download_fail);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Assigns the webView field and configures it; onCreate relies on this running before
     * CmsHelper is created. Back and forward start disabled until enableOperations sets them from
     * history after the first page finishes.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "297c7fda18967c94028cc6b3ba81fba2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "297c7fda18967c94028cc6b3ba81fba2", new Class[0], Void.TYPE);
            return;
        }

        ImageView refreshButton = (ImageView) findViewById(R.id.refresh);
        ImageView backButton = (ImageView) findViewById(R.id.go_back);
        ImageView forwardButton = (ImageView) findViewById(R.id.go_forward);
        WebSettings settings;
        webView = (SafeWebView) findViewById(R.id.webview);

        settings = webView.getSettings();
        /**
         *  支持js
         */
        settings.setJavaScriptEnabled(true);
        // Used for pages that declare no charset of their own.
        settings.setDefaultTextEncodingName("utf-8");
        /**
         *  支持缩放变焦
         */
        settings.setSupportZoom(true);
        /**
         *  启用内置缩放控件
         */
        settings.setBuiltInZoomControls(true);
        /**
         *  支持viewport宽度
         */
        settings.setUseWideViewPort(true);
        /**
         *  缩小内容以适应屏幕宽度
         */
        settings.setLoadWithOverviewMode(true);
        /**
         *  支持本地缓存
         */
        settings.setDomStorageEnabled(true);
        // Routes downloads to onDownloadStart, navigation and load events to PageClient, and
        // progress and title events to ChromeClient.
        webView.setDownloadListener(this);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
    }

    /**
     * Inner class reading the activity's progressBar, titleBar and Intent title, so it only works
     * while those fields are set.
     */
    private final class ChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ChromeClient() {
            if (PatchProxy.isSupport(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "62d9d05f27786b6b1264f4edbe9fb242", 4611686018427387904L, new Class[]{WebViewActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "62d9d05f27786b6b1264f4edbe9fb242", new Class[]{WebViewActivity.class}, Void.TYPE);
            }
        }

        @Override
        public final void onProgressChanged(WebView view, int progress) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(progress)}, this, changeQuickRedirect, false, "b0c92c394411eb615d8663cea66d236c", 4611686018427387904L, new Class[]{WebView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(progress)}, this, changeQuickRedirect, false, "b0c92c394411eb615d8663cea66d236c", new Class[]{WebView.class, int.class}, Void.TYPE);
                return;
            }
            // A value of 100 means the load is complete, so the bar is hidden. Any other value
            // shows the bar if it was gone and sets its progress. Example: 30 makes the bar
            // visible at 30, and a later 100 hides it again.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, "d0c51e70a37c7471f1180113a1d0fa15", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, "d0c51e70a37c7471f1180113a1d0fa15", new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            // A page with no title, reported as null or empty, falls back to the title from the
            // launching Intent, which may itself be null.
            if (TextUtils.isEmpty(title)) {
                titleBar.setTitle(WebViewActivity.this.title);
            } else {
                titleBar.setTitle(title);
            }
        }
    }

    /**
     * Tracks whether a page is loading, from onPageStarted until onPageFinished. It reports page
     * starts, finishes and errors to an analyser held in a static field, so every PageClient
     * shares the same one.
     */
    private final class PageClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * True between a page start and its finish. shouldInterceptRequest launches an m3u8 player
         * only while this is false.
         */
        private boolean loading;
        /**
         * Created once in the static initializer, unless the PatchProxy check takes over that
         * initializer.
         */
        private static WebViewClientAnalyser analyser;

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "43201a23825c5608f1eccf2d8bc730fa", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "43201a23825c5608f1eccf2d8bc730fa", new Class[0], Void.TYPE);
            } else {
                analyser = new WebViewClientAnalyser();
            }
        }

        private PageClient() {
            if (PatchProxy.isSupport(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "58fe26ece8eaab3e3c82ad40d1813c80", 4611686018427387904L, new Class[]{WebViewActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "58fe26ece8eaab3e3c82ad40d1813c80", new Class[]{WebViewActivity.class}, Void.TYPE);
                return;
            }
            loading = false;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "ea1efc3bb147945e270887e5afa70b6b", 4611686018427387904L, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "ea1efc3bb147945e270887e5afa70b6b", new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            // Records the navigation with the analyser before routing it. A true result stops the
            // WebView from loading the URL itself; handleUrl then loads it through openUrl or
            // hands it to another app.
            analyser.onPageStarted(url);
            return handleUrl(url);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "7389523a44719d9f170a81347fa86420", 4611686018427387904L, new Class[]{WebView.class, String.class}, WebResourceResponse.class)) {
                return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "7389523a44719d9f170a81347fa86420", new Class[]{WebView.class, String.class}, WebResourceResponse.class);
            }

            if (!loading && !TextUtils.isEmpty(url) && url.endsWith("m3u8") && url.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "audio/x-mpegurl");
                if (!com.sankuai.xm.base.util.IntentUtils.isIntentAvailable(getBaseContext(), intent)) {
                    ToastUtils.showToast(getBaseContext(), R.string.xmui_open_download_fail);
                } else {
                    startActivity(intent);
                }
            }
            // Launching the player is only a side effect; the default result is still returned, so
            // the request itself goes ahead as usual.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "fc2c4e8b5127e78c71f634150ab794e3", 4611686018427387904L, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "fc2c4e8b5127e78c71f634150ab794e3", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            // Marks the load as started before the controls are disabled, then applies the
            // titlebarVisible and toolbarVisible flags of the new URL.
            analyser.onPageStarted(url);
            loading = true;
            super.onPageStarted(view, url, favicon);
            disableOperations();
            showTitleBarAndToolBar(url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "6118537967ca52f5700693a20e16fecb", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "6118537967ca52f5700693a20e16fecb", new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            // currentUrl is updated only when a page finishes, and loading is cleared last so the
            // m3u8 check works again afterwards.
            analyser.onPageFinished(url);
            super.onPageFinished(view, url);
            enableOperations();
            currentUrl = url;
            loading = false;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String errorDesc, String
                requestUrl) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), errorDesc, requestUrl}, this, changeQuickRedirect, false, "283f9805a410e1dcccdabd77060e7a17", 4611686018427387904L, new Class[]{WebView.class, int.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), errorDesc, requestUrl}, this, changeQuickRedirect, false, "283f9805a410e1dcccdabd77060e7a17", new Class[]{WebView.class, int.class, String.class, String.class}, Void.TYPE);
                return;
            }
            // Errors are only reported to the analyser; the default error handling still runs.
            analyser.onReceivedError(requestUrl, errorCode);
            super.onReceivedError(view, errorCode, errorDesc, requestUrl);
        }
    }

    /**
     * The schemes tel:, mailto: and geo:0,0?q= go to an ACTION_VIEW Intent. The method returns
     * true once that Intent is started, or false with a toast when no app handles it, which lets
     * the WebView try the URL itself. Every other URL goes to checkUrl, which always returns true.
     */
    private boolean handleUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "a23ee6ee9eea9be8d59a513d469c9d7b", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "a23ee6ee9eea9be8d59a513d469c9d7b", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (url.startsWith("tel:") ||
                url.startsWith("mailto:") ||
                url.startsWith("geo:0,0?q=")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!com.sankuai.xm.base.util.IntentUtils.isIntentAvailable(getBaseContext(), intent)) {
                ToastUtils.showToast(getBaseContext(), R.string.xmui_open_app_fail);
            } else {
                startActivity(intent);
                return true;
            }
            return false;
        }
        return mPCMSHelper.checkUrl(url);
    }

    /**
     * Dispatches by view id among the three bottom-bar buttons; any other id does nothing. Whether
     * back and forward are clickable is set by disableOperations and enableOperations.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c79797dd9e627f04888d4cad57d3973e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c79797dd9e627f04888d4cad57d3973e", new Class[]{View.class}, Void.TYPE);
            return;
        }
        SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
        int id = v.getId();
        if (R.id.go_back == id) {
            webView.goBack();
        } else if (R.id.go_forward == id) {
            webView.goForward();
        } else if (R.id.refresh == id) {
            webView.reload();
        }
    }

    /**
     * Decides how a URL is opened: as an Intent, as a direct load, or as a load through the auth
     * page with cookies written first. It holds the activity and the WebView handed in by
     * onCreate.
     */
    static final class CmsHelper {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WebViewActivity activity;
        private SafeWebView webView;

        public CmsHelper(WebViewActivity webViewActivity, SafeWebView webView) {
            if (PatchProxy.isSupport(new Object[]{webViewActivity, webView}, this, changeQuickRedirect, false, "ed00f04f01bf9bf9455d4e373dfc9735", 4611686018427387904L, new Class[]{WebViewActivity.class, SafeWebView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webViewActivity, webView}, this, changeQuickRedirect, false, "ed00f04f01bf9bf9455d4e373dfc9735", new Class[]{WebViewActivity.class, SafeWebView.class}, Void.TYPE);
                return;
            }

            this.activity = webViewActivity;
            this.webView = webView;
        }

        /**
         * Always returns true, even for a null or empty URL, which is only logged. URLs starting
         * with the cms base get cookies for that base and load directly. Other URLs not starting
         * with http or ftp are tried as Intent URIs. The rest load directly, unless they carry the
         * auth flag on a matching host.
         */
        public boolean checkUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "42c96caf089b4ea37f14c4c010995e47", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "42c96caf089b4ea37f14c4c010995e47", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            }

            ChatLogger.info("WebViewActivity.checkUrl, " + url);
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http://pub.example/cms")) {
                    ChatLogger.info("WebViewActivity.checkUrl,pub platform's page, open directly");
                    writeCookie("http://pub.example/cms");
                    openUrl(url);
                } else {
                    if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                        try {
                            Intent intent = Intent.parseUri(url, 0);
                            // 只允许隐式跳转，避免网页指定应用内部组件
                            intent.setComponent(null);
                            // The selector is cleared as well, since it could otherwise name a
                            // component. Adding BROWSABLE limits matches to activities that accept
                            // links from a browser.
                            intent.setSelector(null);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            activity.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            ChatLogger.error("webview : " + e.toString());
                        }
                    }
                    if (!url.contains("&__SAit=1") || !isTrustedHost(url)) {
                        ChatLogger.info("WebViewActivity.checkUrl,do not need auth, open page directly");
                        openUrl(url);
                    } else {//请求授权
                        String cmsUrl = String.format("%s/content/auth?url=%s", "http://pub.example/cms", URLEncoder.encode(url));
                        // Cookies go to the target's origin, not to the auth page. When the URL
                        // cannot be parsed, getHostAndPort returns null and writeCookie does
                        // nothing.
                        writeCookie(getHostAndPort(url));
                        openUrl(cmsUrl);
                    }
                }
            }
            return true;
        }

        private String getHostAndPort(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "cd2fd28c198ad39500bdcc8d11f781a5", 4611686018427387904L, new Class[]{String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "cd2fd28c198ad39500bdcc8d11f781a5", new Class[]{String.class}, String.class);
            }

            URL urlInfo = null;
            try {
                urlInfo = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (urlInfo != null) {
                int port = urlInfo.getPort();
                return urlInfo.getProtocol() + "://" + urlInfo.getHost() + (port == -1 ? "" : ":" + port);
            }
            return null;
        }

        private boolean isTrustedHost(String url) {
            try {
                String host = new URL(url).getHost();
                return host != null && (host.equalsIgnoreCase(HOST_URL) || host.toLowerCase().endsWith("." + HOST_URL));
            } catch (MalformedURLException e) {
                return false;
            }
        }

        /**
         * Posts the load to the WebView's message queue, so it runs later on the UI thread after
         * the caller returns. The runnable checks again for a null WebView or an empty URL. Title
         * bar and toolbar visibility is applied before loadUrl and again in onPageStarted.
         */
        private void openUrl(final String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "01ffb95b48b94592a71ffde525830b49", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "01ffb95b48b94592a71ffde525830b49", new Class[]{String.class}, Void.TYPE);
                return;
            }

            ChatLogger.info("WebViewActivity.openUr,url= " + url);
            webView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b3cc6ad1121c25589a1167d97b4fcdd", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b3cc6ad1121c25589a1167d97b4fcdd", new Class[0], Void.TYPE);
                        return;
                    }
                    if (webView == null || TextUtils.isEmpty(url)) {
                        return;
                    }
                    activity.showTitleBarAndToolBar(url);
                    webView.loadUrl(url);
                }
            });
        }

        /**
         * A null or empty URL writes nothing. Cookie acceptance is switched on before the auth
         * cookies are set, and the log lines record only whether a cookie existed for the URL
         * before and after.
         */
        private void writeCookie(final String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "364bb0abbc90db2b1dc50661e6feebe9", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "364bb0abbc90db2b1dc50661e6feebe9", new Class[]{String.class}, Void.TYPE);
                return;
            }

            if (!TextUtils.isEmpty(url)) {
                CookieManager cookieManager = CookieManager.getInstance();
                ChatLogger.info("WebViewActivity.writeCookie before,hasCookie: " + (cookieManager.getCookie(url) != null));
                cookieManager.setAcceptCookie(true);
                setAuthCookies(cookieManager, url);
                ChatLogger.info("WebViewActivity.writeCookie after,hasCookie: " + (cookieManager.getCookie(url) != null));

            }
        }

        /**
         * Reads uid, appId and token from LoginManager and sets five cookies on the given URL. The
         * token cookie holds a digest of uid, token and the current time concatenated as a string,
         * not the raw token. Example: uid 42, token "t" and time 1000 give a digest of "42t1000",
         * stored alongside uid=42, date=1000 and deviceType=1.
         */
        private void setAuthCookies(final CookieManager cookieManager, final String str) {
            if (PatchProxy.isSupport(new Object[]{cookieManager, str}, this, changeQuickRedirect, false, "c653dc4af25888d64f416b7c3ea5ce15", 4611686018427387904L, new Class[]{CookieManager.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cookieManager, str}, this, changeQuickRedirect, false, "c653dc4af25888d64f416b7c3ea5ce15", new Class[]{CookieManager.class, String.class}, Void.TYPE);
                return;
            }
            if (cookieManager == null || TextUtils.isEmpty(str)) {
                return;
            }
            LoginManager loginManager = LoginManager.getInstance();
            long uid = loginManager.getUid();
            short appId = loginManager.getAppId();
            String token = loginManager.getToken();

            final long currentTimeMillis = System.currentTimeMillis();
            String signature = HashUtils.digest(uid + token + currentTimeMillis);
            cookieManager.setCookie(str, String.format("uid=%d", uid));
            cookieManager.setCookie(str, String.format("appId=%d", appId));
            cookieManager.setCookie(str, String.format("deviceType=%d", 1));
            cookieManager.setCookie(str, String.format("date=%d", currentTimeMillis));
            cookieManager.setCookie(str, String.format("token=%s", signature));

        }
    }

    /**
     * Runs at each page start. Refresh is made INVISIBLE, so it keeps its space in the layout;
     * back, forward and the title bar operations are disabled until enableOperations runs.
     */
    private void disableOperations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b0b8145a98676f366d6f2af121b5a20", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b0b8145a98676f366d6f2af121b5a20", new Class[0], Void.TYPE);
            return;
        }
        /**
         * 禁用相应的控制
         */
        findViewById(R.id.refresh).setVisibility(View.INVISIBLE);
        findViewById(R.id.go_back).setEnabled(false);
        findViewById(R.id.go_forward).setEnabled(false);
        titleBar.setOperationsEnabled(false);
    }

    /**
     * Runs at each page finish. Refresh is shown again, back and forward follow the WebView's
     * canGoBack and canGoForward, and the title bar operations are enabled.
     */
    private void enableOperations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d47fc2fa7d4fc261f407540e5bfc7c0a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d47fc2fa7d4fc261f407540e5bfc7c0a", new Class[0], Void.TYPE);
            return;
        }
        /**
         * 启用相应的控制
         */
        findViewById(R.id.refresh).setVisibility(View.VISIBLE);
        SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
        if (webView.canGoBack()) {
            findViewById(R.id.go_back).setEnabled(true);
        } else {
            findViewById(R.id.go_back).setEnabled(false);
        }

        if (webView.canGoForward()) {
            findViewById(R.id.go_forward).setEnabled(true);
        } else {
            findViewById(R.id.go_forward).setEnabled(false);
        }
        titleBar.setOperationsEnabled(true);
    }

    /**
     * Maps the screen's densityDpi to a zoom density: high gives FAR, medium gives MEDIUM and low
     * gives CLOSE. Any other density, such as 320 dpi, keeps the MEDIUM default.
     */
    private WebSettings.ZoomDensity getZoomDensity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e16682ce846b13c44657f54ee2ab55c1", 4611686018427387904L, new Class[0], WebSettings.ZoomDensity.class)) {
            return (WebSettings.ZoomDensity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e16682ce846b13c44657f54ee2ab55c1", new Class[0], WebSettings.ZoomDensity.class);
        }
        int density = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        return zoomDensity;
    }

    /**
     * The toolbar is the bottom_tab view. GONE, not INVISIBLE, is used so the page can take its
     * space.
     */
    private void setToolBarShowing(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "28dfc68837f56effae65583f8e9a1ede", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "28dfc68837f56effae65583f8e9a1ede", new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (show) {
            findViewById(R.id.bottom_tab).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom_tab).setVisibility(View.GONE);
        }
    }

    /**
     * Reads the titlebarVisible and toolbarVisible query parameters and shows or hides each bar.
     * Example: "...?titlebarVisible=0" hides the title bar and keeps the toolbar. A null URL, or
     * an opaque one such as "mailto:x" where getQueryParameter throws, has its exception caught
     * and printed, and both bars keep their current visibility.
     */
    private void showTitleBarAndToolBar(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "a7b3af0f1d83eba2b8651992b1cc29b4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "a7b3af0f1d83eba2b8651992b1cc29b4", new Class[]{String.class}, Void.TYPE);
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            String titleBarVisible = uri.getQueryParameter("titlebarVisible");
            String toolBarVisible = uri.getQueryParameter("toolbarVisible");
            if (getTitleBarVisible(titleBarVisible)) {
                titlebarRootView.setVisibility(View.VISIBLE);
            } else {
                titlebarRootView.setVisibility(View.GONE);
            }

            if (getToolbarVisible(toolBarVisible)) {
                setToolBarShowing(true);
            } else {
                setToolBarShowing(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing parameter or exactly "1" means visible; any other value, such as "0" or "true",
     * hides the title bar.
     */
    private boolean getTitleBarVisible(String titleBarVisible) {
        if (PatchProxy.isSupport(new Object[]{titleBarVisible}, this, changeQuickRedirect, false, "6e4ca3730fdbb1a843857897f663f769", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{titleBarVisible}, this, changeQuickRedirect, false, "6e4ca3730fdbb1a843857897f663f769", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return titleBarVisible == null || titleBarVisible.equals("1");
    }

    /**
     * Same rule as getTitleBarVisible: missing or "1" shows the toolbar, anything else hides it.
     */
    private boolean getToolbarVisible(String toolbarVisible) {
        if (PatchProxy.isSupport(new Object[]{toolbarVisible}, this, changeQuickRedirect, false, "d9fae05eb342011d72a178f59eb93615", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{toolbarVisible}, this, changeQuickRedirect, false, "d9fae05eb342011d72a178f59eb93615", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return toolbarVisible == null || toolbarVisible.equals("1");
    }
}
