/*
 * Hosts a web page in a WebView for the SSO login flow. Static launchers put a URL and an optional
 * title into the Intent. onCreate reads those extras, wires the header buttons and configures the
 * WebView, and onAttachedToWindow does the first load. The WebViewClient diverts two support
 * links, passes other URLs to a JsBridge, swaps the page for an error layout when the main page
 * fails, and sends popup windows into a new instance of this activity. When the Intent's data URI
 * carries type=assist, an AssistedRequestPresenter reports back through the AssistedAuthView
 * callbacks. Every method first offers its call to PatchProxy and skips its own body when a patch
 * takes it.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoConfig;
import com.meituan.ssologin.config.LoginConfig;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AssistedRequestPresenter;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.JsBridge;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.AssistedAuthView;
import com.sankuai.mhotel.R;

import org.json.JSONObject;

public class CommonWebViewActivity extends BaseActivity implements AssistedAuthView {
    /**
     * Patch hook passed to PatchProxy at the head of each static and instance method; each
     * anonymous listener below declares its own field of the same name, which its own methods
     * check instead of this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwipeRefreshLayout refreshLayout;
    private WebView webView;
    private View backButton;
    private View closeButton;
    private TextView titleView;
    private View errorLayout;
    /**
     * Page to load in onAttachedToWindow, taken from the "link_url" extra; when it is null or
     * empty no initial load happens, which is the case for the assist deep link until onAssistCode
     * supplies a URL.
     */
    private String linkUrl;
    private String title;
    private String avatar;
    private String account;
    private DialogHelper loadingDialog;
    private ProgressBar progressBar;
    private JsBridge bridge;
    /**
     * Created only in onCreate for an assist deep link and null otherwise; getAssociateResponse
     * and requestAssistCode both check it before use.
     */
    public AssistedRequestPresenter presenter;

    /**
     * Same as start but also sets the "title" extra, which onCreate shows in the header until the
     * page reports its own title.
     */
    public static void startWithTitle(Activity activity, String url, String title) {
        if (PatchProxy.isSupport(new Object[]{activity, url, title}, null, changeQuickRedirect, true, "10204c5da2d9f3561aec59654ff9d165", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, url, title}, null, changeQuickRedirect, true, "10204c5da2d9f3561aec59654ff9d165");
            return;
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("link_url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null, changeQuickRedirect, true, "abb6c83f44aced7b5cefba674b9a59e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect, true, "abb6c83f44aced7b5cefba674b9a59e8");
            return;
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("link_url", url);
        activity.startActivity(intent);
    }

    /**
     * Request code 101 is also the code used for popup windows opened from the page in
     * onCreateWindow, so a caller's onActivityResult sees both under one code.
     */
    public static void startForResult101(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null, changeQuickRedirect, true, "97d379cc98b1cbc001d88b35d8e7aeea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect, true, "97d379cc98b1cbc001d88b35d8e7aeea");
            return;
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("link_url", url);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Identical to startForResult101 except for request code 102, which lets the caller tell the
     * two result paths apart.
     */
    public static void startForResult102(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null, changeQuickRedirect, true, "715cb1c7034557201b5a65645648acd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect, true, "715cb1c7034557201b5a65645648acd8");
            return;
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("link_url", url);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Prefixes the path with the current SsoConfig base URL by plain concatenation, so no
     * separator is added: a base of B and a path "x" loads Bx.
     */
    public static void startWithBaseUrl(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null, changeQuickRedirect, true, "eb7b39f9ae3e5e478da1bb83b167713c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect, true, "eb7b39f9ae3e5e478da1bb83b167713c");
            return;
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("link_url", SsoConfig.getCurrent().getBaseUrl() + url);
        activity.startActivity(intent);
    }

    /**
     * Lays out the screen, reads the Intent extras, wires the buttons, configures the WebView and
     * only then creates the JsBridge; the bridge is used by shouldOverrideUrlLoading, which cannot
     * run before onAttachedToWindow starts the first load, so this order leaves it non-null by
     * then.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a patch for this method, the patch runs in place of the whole
        // body, including the super.onCreate call below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ece17270da864e8628bd188009a3f38a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ece17270da864e8628bd188009a3f38a");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        linkUrl = getIntent().getStringExtra("link_url");
        title = getIntent().getStringExtra("title");
        account = getIntent().getStringExtra("account");
        avatar = getIntent().getStringExtra("avatar");
        loadingDialog = new DialogHelper(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
        webView = (WebView) findViewById(R.id.mWebView);
        backButton = findViewById(R.id.mBackBtn);
        closeButton = findViewById(R.id.close_btn);
        titleView = (TextView) findViewById(R.id.tv_title);
        // A null or empty title extra leaves whatever text the layout defines; onReceivedTitle may
        // still replace it later.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        errorLayout = findViewById(R.id.mErrorLayout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        backButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "77db99eaa61a8d5d340ff726f427e5b9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "77db99eaa61a8d5d340ff726f427e5b9");
                    return;
                }
                // Header back arrow steps back through page history first and closes the activity
                // only once no history is left, matching the hardware back key in onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // The close button always finishes at once, whatever the page history;
        // doUpdateVisitedHistory shows it only while there is history to skip.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8b22a7b24555c6f1c6a1bce07639cb55", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8b22a7b24555c6f1c6a1bce07639cb55");
                } else {
                    finish();
                }
            }
        });
        // Shows the refresh indicator while disabling pull-to-refresh, so a user swipe cannot
        // trigger the onRefresh listener set in setupWebView.
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(false);
        setupWebView();
        bridge = new JsBridge(this, webView);
        // Deep-link entry: the Intent data URI, when present, can switch the screen into assisted
        // login, in which case the account query parameter replaces any "account" extra read
        // above.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // Comparing with the constant first means a URI without a type parameter simply
                // skips this branch.
                if ("assist".equals(uri.getQueryParameter("type"))) {
                    //assist import type
                    account = uri.getQueryParameter("account");
                    presenter = new AssistedRequestPresenter(this);
                    // Starts the assisted check; the presenter answers through onAssistCode,
                    // onAssistCodeFailure, onAssistFailure, onAuthSuccess or onAuthWarning below.
                    presenter.checkAssisted(account);
                }
            }
        }

    }

    /**
     * Configures the refresh layout, WebView settings, page and window clients and the
     * error-layout retry; it reads refreshLayout, webView, closeButton, titleView, progressBar and
     * errorLayout, so onCreate must call it after those views are found.
     */
    private void setupWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67dcf8b79f81c1669209a88c15e81438", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67dcf8b79f81c1669209a88c15e81438");
            return;
        }
        refreshLayout.setColorSchemeResources(R.color.dx_sso_colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c69b327490c6a060e9a2ae02181bfa6c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c69b327490c6a060e9a2ae02181bfa6c");
                } else {
                    webView.reload();
                }

            }
        });
        // The long-press block is installed only on API 24 and later; older devices keep the
        // WebView's default long-press handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "51504f2dbee6091753df2497fed21a8f", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "51504f2dbee6091753df2497fed21a8f");
                    } else {
                        // Returning true consumes the long press so the WebView's own long-press
                        // handling does not run.
                        return true;
                    }

                }
            });// 禁用webview的长按操作
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Clearing the cache, including disk files, and the history before any load means every
        // launch starts fresh and canGoBack starts out false, so the close button begins hidden.
        webView.clearCache(true);
        webView.clearHistory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, plain HTTP resources requested by an HTTPS page are blocked
            // rather than loaded.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        final WebSettings webSettings = webView.getSettings();
        // Together with setSupportMultipleWindows(true) below, this lets page scripts request new
        // windows, which then arrive at onCreateWindow in the chrome client.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);             //支持缩放
        webSettings.setSupportMultipleWindows(true);    //设置浏览器打开新窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        webView.setWebViewClient(new WebViewClient() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "c04107a77cd079740dc62c143284c73a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "c04107a77cd079740dc62c143284c73a");
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            // Runs whenever a navigation is recorded, so the close button tracks whether there is
            // history to go back through: visible once a second page is reached, hidden again
            // after returning to the first.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (PatchProxy.isSupport(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1203cea1651641b13d724672f4bde2a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1203cea1651641b13d724672f4bde2a");
                    return;
                }
                super.doUpdateVisitedHistory(view, url, isReload);
                // Refers to the activity field, not the callback's view parameter; the null check
                // skips the button update when the field is unset.
                if (webView == null) {
                    return;
                }
                if (webView.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, "66b3dec4fa26ed0a4b1662bdacea1f69", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, "66b3dec4fa26ed0a4b1662bdacea1f69");
                }
                // Links containing the support mail address open the mail flow through LogUtils2
                // and return true so the WebView does not try to load them itself.
                if (url.contains("mailto:helpdesk@support.example")) {
                    LogUtils2.sendEmail(CommonWebViewActivity.this);
                    return true;
                }
                // Links containing the support phone number open the dialer the same way and are
                // likewise consumed.
                if (url.contains("tel:000-00000000")) {
                    LogUtils2.openDialer(CommonWebViewActivity.this);
                    return true;
                }

                // Any other URL goes to the JsBridge; when the bridge does not claim it, the
                // default WebViewClient result lets the WebView load it normally.
                boolean isHandle = bridge.handleUrl(url);
                if (!isHandle) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                return isHandle;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, "847283c90f271fb9ad8a9482a3b476e4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, "847283c90f271fb9ad8a9482a3b476e4");
                    return;
                }
                super.onReceivedError(view, request, error);
                LogUtils2.logWithTag(this, "加载出错");
                // Shows the error layout only when the failed request is the page currently in the
                // WebView, so a broken image or script does not hide an otherwise loaded page.
                if (request != null && request.getUrl() != null && request.getUrl().toString().equals(webView.getUrl())) {
                    showErrorLayout();
                }
                // WebResourceError.getErrorCode exists only from API 23, so older devices stop
                // here after the URL check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                // On API 23 and later, a timeout on any request, subresources included, also swaps
                // in the error layout.
                if (error != null && error.getErrorCode() == ERROR_TIMEOUT) {
                    showErrorLayout();
                }
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, "40700bbd713fe751dcaaf39c35771521", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, "40700bbd713fe751dcaaf39c35771521");
                    return;
                }


                // The warning dialog is built only while the activity is not finishing, since a
                // dialog needs a live window to attach to.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommonWebViewActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setMessage("安全警告");
                    builder.setTitle("该网站的安全证书有问题。");
                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "18cabce9c9b28c13b8a266dc04f2be39", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "18cabce9c9b28c13b8a266dc04f2be39");
                                return;
                            }
                            handler.cancel();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "c764cb56f051256673d679b96f8d7054", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "c764cb56f051256673d679b96f8d7054");
                                return;
                            }
                            handler.cancel();
                        }
                    });
                    builder.show();
                }

            }

        });
        // Chrome client keeps the header title, the progress bar and popup windows in step with
        // the page.
        webView.setWebChromeClient(new WebChromeClient() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                if (PatchProxy.isSupport(new Object[]{view, titleStr}, this, changeQuickRedirect, false, "b50759434d47243f8a01da1b3c0a6f57", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, titleStr}, this, changeQuickRedirect, false, "b50759434d47243f8a01da1b3c0a6f57");
                } else {
                    super.onReceivedTitle(view, titleStr);
                    // Empty titles are ignored so the header keeps the previous text, either the
                    // launch title or an earlier page title.
                    if (!TextUtils.isEmpty(titleStr)) {
                        titleView.setText(titleStr);
                    }
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "7e51e747131cc0c45b5e037c9724a01a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "7e51e747131cc0c45b5e037c9724a01a");
                } else {
                    // The bar is hidden at 100 and shown again by any lower value; for example 30
                    // makes it visible at 30, 80 moves it to 80, and 100 hides it until the next
                    // load reports progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }

            }

            // Each window request gets a throwaway WebView that is handed back through the
            // WebViewTransport in resultMsg; returning true tells the WebView a window was
            // supplied.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                if (PatchProxy.isSupport(new Object[]{view, new Byte(isDialog ? (byte) 1 : (byte) 0), new Byte(isUserGesture ? (byte) 1 : (byte) 0), resultMsg}, this, changeQuickRedirect, false, "7cff7aebc1875c53277327716db5d052", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view, new Byte(isDialog ? (byte) 1 : (byte) 0), new Byte(isUserGesture ? (byte) 1 : (byte) 0), resultMsg}, this, changeQuickRedirect, false, "7cff7aebc1875c53277327716db5d052");
                }
                WebView newWebView = new WebView(CommonWebViewActivity.this);
                newWebView.setWebViewClient(new WebViewClient() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "735d5c4b69326112458f0746cdcbaabe", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "735d5c4b69326112458f0746cdcbaabe");
                        } else {
                            // Any navigation in the throwaway view opens that URL in a new
                            // CommonWebViewActivity under request code 101, and returning true
                            // keeps it from loading in the throwaway view.
                            startForResult101(CommonWebViewActivity.this, url);
                            return true;
                        }

                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                // The message must be sent after the transport holds the new view, or the page's
                // window request gets no view.
                resultMsg.sendToTarget();
                return true;
            }
        });
        // Tapping the error layout hides it, shows the WebView again and reloads the current page,
        // undoing showErrorLayout.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "be2ac3bfd49acec072694dc98e9de0db", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "be2ac3bfd49acec072694dc98e9de0db");
                    return;
                }
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });

    }

    /**
     * The first load waits until the window is attached, after onCreate has set up the WebView and
     * the JsBridge.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43d53966586c327cd0db6d6d33600af4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43d53966586c327cd0db6d6d33600af4");
            return;
        }
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(linkUrl)) {
            webView.loadUrl(linkUrl);
        }

    }

    /**
     * Back key walks back through page history and finishes only when there is none; it returns
     * true either way so the default back handling never runs on top of it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "4d736a67b850c357b5309b8507d07a96", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "4d736a67b850c357b5309b8507d07a96");
        }
        // 返回键：网页可后退则后退，否则关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Swaps the WebView for the error layout; the layout's click listener in setupWebView reverses
     * this and reloads.
     */
    private void showErrorLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21bd7945496524932a889c80e34c897f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21bd7945496524932a889c80e34c897f");
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Releases the loading dialogs, the WebView and the JsBridge after the superclass teardown;
     * all three were created in onCreate, which always runs first.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77710eb199451b8c4f98e4700285f95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77710eb199451b8c4f98e4700285f95a");
            return;
        }
        super.onDestroy();
        loadingDialog.dismissDialogs();
        webView.destroy();
        bridge.dispose();
    }

    /**
     * Shows the loading dialog with the please-wait text, but not once the activity is finishing,
     * since the dialog would have no live window to show in.
     */
    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ebf96b397999fe2bf831ffd6a077ab0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ebf96b397999fe2bf831ffd6a077ab0");
        } else if (!isFinishing()) {
            loadingDialog.showProgress(getString(R.string.pls_wait));
        }

    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e2e439ef59e30627fa1395a18d44e8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e2e439ef59e30627fa1395a18d44e8f");
        } else {
            loadingDialog.dismissProgress();
        }

    }

    /**
     * The presenter's assist code is loaded directly as a URL in the WebView; an empty or null
     * value is only logged and leaves the current page in place.
     */
    @Override
    public void onAssistCode(String assistCode) {
        if (PatchProxy.isSupport(new Object[]{assistCode}, this, changeQuickRedirect, false, "87cad9644f4da5caeab4f1d05d3e2798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{assistCode}, this, changeQuickRedirect, false, "87cad9644f4da5caeab4f1d05d3e2798");
            return;
        }
        LogUtils2.logWithTag("CommonWebViewActivity", "getAssistCode=" + assistCode);
        if (!TextUtils.isEmpty(assistCode)) {
            webView.loadUrl(assistCode);
        }
    }

    /**
     * Shows the presenter's message but leaves the activity open, unlike onAssistFailure.
     */
    @Override
    public void onAssistCodeFailure(int errorCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, "30f1f0ad7f13db7f69c739ca5ee57740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, "30f1f0ad7f13db7f69c739ca5ee57740");
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns null when no assisted flow was started, that is when onCreate found no assist deep
     * link and never created the presenter.
     */
    public AssociateAssistedRequestCodeResponseVO getAssociateResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72ee699a3a9013326d8664266c8a5900", 4611686018427387904L)) {
            return (AssociateAssistedRequestCodeResponseVO) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72ee699a3a9013326d8664266c8a5900");
        }
        if (presenter == null)
            return null;
        return presenter.getAssistedResponse();
    }

    /**
     * An assisted-check failure shows the message and then closes this screen.
     */
    @Override
    public void onAssistFailure(int errorCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, "73bb90ae990cf9e56ec750de2e5c9673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, "73bb90ae990cf9e56ec750de2e5c9673");
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Packs the login result fields into a JSON string and hands it to the next screen chosen by
     * LoginConfig's retry count: 1 opens JTLoginActivity, 2 opens VerifyAccountAndPhoneActivity,
     * and any other value opens nothing.
     */
    @Override
    public void onAuthSuccess(LoginResponse loginResponse) {
        if (PatchProxy.isSupport(new Object[]{loginResponse}, this, changeQuickRedirect, false, "f9105d140c771d2fe3fd90d58d6a67dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginResponse}, this, changeQuickRedirect, false, "f9105d140c771d2fe3fd90d58d6a67dc");
            return;
        }
        LogUtils2.hideSoftKeyboard(this);
        // Any exception while building the JSON, including a null getData() result, is caught here
        // and only printed, so no next screen opens in that case.
        try {
            JSONObject json = new JSONObject();
            json.put("ssoid", loginResponse.getData().getSsoid());
            json.put("tgc", loginResponse.getData().getTgc());
            json.put("tgcCookieExpireTime", loginResponse.getData().getTgcCookieExpireTime());
            json.put("tgcCookieName", loginResponse.getData().getTgcCookieName());
            //添加 account 参数
            json.put("account", loginResponse.getData().getAccount());
            json.put("firstLoginType", loginResponse.getData().getFirstLoginType());
            if (1 == LoginConfig.getRetryCount()) {
                JTLoginActivity.startLoginResult(CommonWebViewActivity.this, json.toString());
            } else if (2 == LoginConfig.getRetryCount()) {
                VerifyAccountAndPhoneActivity.launchWithLoginResult(CommonWebViewActivity.this, json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the code as a path under the SsoConfig base URL, opens it in a new instance through
     * startWithBaseUrl, and finishes this one.
     */
    @Override
    public void onAuthWarning(String errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, "47f4d9180c35c392aaf6306a538f3c99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, "47f4d9180c35c392aaf6306a538f3c99");
            return;
        }
        startWithBaseUrl(this, errorCode);
        finish();
    }

    /**
     * Sends the assist login for the account taken from the deep link, along with a risk context
     * built from this activity; without a presenter there is no assisted flow, so the screen just
     * closes.
     */
    public void requestAssistCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cd743e64248de1574ee54d23f3c3556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cd743e64248de1574ee54d23f3c3556");
            return;
        }
        if (presenter == null) {
            finish();
            return;
        }

        presenter.loginUser(account, LogUtils2.buildRiskContext(this));
    }

    /**
     * Required by AssistedAuthView; this screen takes no action when asked to degrade.
     */
    @Override
    public void needDegraded() {

    }

}
