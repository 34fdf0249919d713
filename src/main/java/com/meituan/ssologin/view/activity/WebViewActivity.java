/*
 * Shows a page inside a WebView for a login flow, using a URL, account and avatar passed in
 * through the launching Intent. start launches the screen for a result, onCreate reads the extras
 * and wires the views, initWebView sets up the settings and clients, and onAttachedToWindow
 * performs the actual load. Before each page starts, syncCookies writes the account, avatar and a
 * risk context into cookies, but only for URLs on the launch URL's host. Load errors swap the
 * WebView for an error layout that reloads on tap, and back navigation walks the WebView history
 * before finishing.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.sankuai.mhotel.R;

import org.json.JSONObject;

import java.util.Map;

public class WebViewActivity extends BaseActivity {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class, including those
     * in the anonymous listeners and clients.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View backButton;
    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private View errorLayout;
    /**
     * Also serves as the host reference for isLinkHost, so when it is null or empty no cookies are
     * ever written.
     */
    private String linkUrl;//获得的拼接好参数的url
    private String account;//账号
    private String avatar;//头像
    /**
     * Used only to dismiss its dialogs in onDestroy.
     */
    private DialogHelper helper;


    /**
     * The extra keys must match those read in onCreate, and the screen's result is delivered to
     * the caller under requestCode.
     */
    public static void start(Activity context, String url, int requestCode, String account, String avatar) {
        // When PatchProxy reports a patch for this method, the patched version runs instead and
        // the body is skipped. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{context, url, new Integer(requestCode), account, avatar}, null, changeQuickRedirect, true, "aa50e33b8a9ec83bc3bdf8ae3abc353e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url, new Integer(requestCode), account, avatar}, null, changeQuickRedirect, true, "aa50e33b8a9ec83bc3bdf8ae3abc353e");
            return;
        }
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("link_url", url);
        starter.putExtra("account", account);
        starter.putExtra("avatar", avatar);
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * 定义js交互方法类
     */
    public class JsBridge {
        /**
         * Registered under the name JsToNative in initWebView and removed again in onDestroy. The
         * class declares no callable methods of its own here.
         */
        public JsBridge() {
            if (PatchProxy.isSupport(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "ab4da841c5ee2226c4a12f0ba502caf1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{WebViewActivity.this}, this, changeQuickRedirect, false, "ab4da841c5ee2226c4a12f0ba502caf1");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6cc75ec359114e1a2b381bf5ab848741", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6cc75ec359114e1a2b381bf5ab848741");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Missing extras come back as null, and each field is used with that in mind: empty
        // account or avatar are left out of the cookie.
        linkUrl = getIntent().getStringExtra("link_url");
        account = getIntent().getStringExtra("account");
        avatar = getIntent().getStringExtra("avatar");

        helper = new DialogHelper(this);

        refreshLayout = findViewById(R.id.mRefreshLayout);
        webView = findViewById(R.id.mWebView);
        backButton = findViewById(R.id.mBackBtn);
        errorLayout = findViewById(R.id.mErrorLayout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d3510876e65786be6531f6489e2aa815", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d3510876e65786be6531f6489e2aa815");
                    return;
                }
                // Same behaviour as the hardware back key in onKeyDown: step back in page history
                // first, and close the screen only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
        });

        // The spinner is shown before anything loads and is turned off only by onProgressChanged
        // reaching 100.
        refreshLayout.setRefreshing(true);
        initWebView();
    }

    private void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3bacd64322a6be0c298051536a87339", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3bacd64322a6be0c298051536a87339");
            return;
        }
        refreshLayout.setColorSchemeResources(R.color.dx_sso_colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc7a7ce79d22c4c40c565957b5169ccd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc7a7ce79d22c4c40c565957b5169ccd");
                    return;
                }
                // Pull-to-refresh reloads the current page, and the spinner it shows is cleared
                // again when progress hits 100.
                webView.reload();
            }
        });
//		  使其 h5 页面内容不可被复制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Returning true consumes the long press so the default text selection never starts.
            // This applies only on Android N and later.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "33c01c697d0b62f8348474a607d8871f", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "33c01c697d0b62f8348474a607d8871f");
                    }
                    return true;
                }
            });
        }
        //webSetting属性的设置
        webView.getSettings().setJavaScriptEnabled(true);//支持JS运行
        webView.getSettings().setBlockNetworkImage(false);  //允许加载网络图片
        // Cache and history are cleared before the first load, so canGoBack starts out false and
        // the first back press closes the screen.
        webView.clearCache(true);//清楚缓存
        webView.clearHistory();//清空浏览历史记录

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ an HTTPS page may not load any HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//支持自动打开窗口(js)
        webSetting.setAppCacheEnabled(true);//应用缓存可用

        webSetting.setSupportZoom(true);//可缩放
        webSetting.setUseWideViewPort(true);//在WebView中viewport的meta tag
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //适应屏幕
        webSetting.setDisplayZoomControls(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadWithOverviewMode(true);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        // Must be registered before onAttachedToWindow loads linkUrl, or the first page would not
        // see the JsToNative object.
        webView.addJavascriptInterface(new JsBridge(), "JsToNative");
        //WebViewClient
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "4ea27a1b7fba32fb80d8d5f3b1092104", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "4ea27a1b7fba32fb80d8d5f3b1092104");
                        return;
                    }
                    // Cookies are refreshed on every page start. syncCookies itself ignores URLs
                    // whose host differs from linkUrl's.
                    syncCookies(url);
                    String brand = LogUtils2.getBrand();
                    // Only for the three listed spellings of one device brand are mail and phone
                    // links also handled here at page start, in addition to
                    // shouldOverrideUrlLoading.
                    if ("Meizu".equals(brand) || "meizu".equals(brand) || "MeiZu".equals(brand)) {
                        if (url.contains("mailto:service@helpdesk.example")) {
                            LogUtils2.sendEmail(WebViewActivity.this);
                        } else if (url.contains("tel:000-00000000")) {
                            LogUtils2.openDialer(WebViewActivity.this);
                        }
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (PatchProxy.isSupport(new Object[]{view, request}, this, changeQuickRedirect, false, "7c6c16c77f228c5ddd7cda93af51992b", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{view, request}, this, changeQuickRedirect, false, "7c6c16c77f228c5ddd7cda93af51992b");
                    }
                    // A request without a URL falls back to the default handling instead of being
                    // routed below.
                    if (request == null || request.getUrl() == null) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        // A URL containing the mail marker opens email and one containing the
                        // phone marker opens the dialer. Any other URL is loaded into this same
                        // WebView, so links never leave the screen. Returning true tells the
                        // WebView the request was handled here.
                        final String urlString = request.getUrl().toString();
                        if (urlString.contains("mailto:service@helpdesk.example")) {
                            LogUtils2.sendEmail(WebViewActivity.this);
                        } else if (urlString.contains("tel:000-00000000")) {
                            LogUtils2.openDialer(WebViewActivity.this);
                        } else {
                            view.loadUrl(request.getUrl().toString());
                        }
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, "b94d287cb0dee6ff9c8d8c8894d51597", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, "b94d287cb0dee6ff9c8d8c8894d51597");
                        return;
                    }
                    super.onReceivedError(view, request, error);
                    LogUtils2.logWithTag(this, "加载出错");
                    // The error view appears only when the failing request is the page currently
                    // shown. A failed image or script with a different URL leaves the page
                    // visible.
                    if (request != null && request.getUrl() != null && TextUtils.equals(request.getUrl().toString(), webView.getUrl())) {
                        showErrorView();
                    }
                    // On API 23+, error code -8 shows the error view whatever resource failed.
                    if (Build.VERSION.SDK_INT >= 23 && error != null && error.getErrorCode() == -8) {
                        showErrorView();
                    }
                }
            });
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "5ed93cb55f499d3ddbf2be2ed99586d8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "5ed93cb55f499d3ddbf2be2ed99586d8");
                        return;
                    }
                    // This branch guards against an empty url before syncing. isLinkHost would
                    // also return false for it.
                    if (!TextUtils.isEmpty(url)) {
                        syncCookies(url);
                    }

                    String brand = LogUtils2.getBrand();
                    if ("Meizu".equals(brand) || "meizu".equals(brand) || "MeiZu".equals(brand)) {
                        if (url.contains("mailto:service@helpdesk.example")) {
                            LogUtils2.sendEmail(WebViewActivity.this);
                        } else if (url.contains("tel:000-00000000")) {
                            LogUtils2.openDialer(WebViewActivity.this);
                        }
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "bd0b8c45be0cb5aab3d8a937f4885805", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "bd0b8c45be0cb5aab3d8a937f4885805");
                    }
                    // Same routing as the request-based client: mail marker, then phone marker,
                    // otherwise load in place and report the URL as handled.
                    if (url.toString().contains("mailto:service@helpdesk.example")) {
                        LogUtils2.sendEmail(WebViewActivity.this);
                    } else if (url.contains("tel:000-00000000")) {
                        LogUtils2.openDialer(WebViewActivity.this);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "cf531bbf04c75c5bafdb6512a1deb51c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "cf531bbf04c75c5bafdb6512a1deb51c");
                        return;
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    LogUtils2.logWithTag(this, "加载出错");
                    // Shows the error view when the main page URL failed or the code is -8, the
                    // same two conditions the newer client checks separately.
                    if (TextUtils.equals(failingUrl, webView.getUrl()) || errorCode == -8) {
                        showErrorView();
                    }
                }

            });
        }
        //WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, "603947131666e37e5461f38a5c28655b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, "603947131666e37e5461f38a5c28655b");
                    return;
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.isSupport(new Object[]{view, newProgress}, this, changeQuickRedirect, false, "9fdc6e3ef85ba5e4c9a9c6ec1e00a628", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, newProgress}, this, changeQuickRedirect, false, "9fdc6e3ef85ba5e4c9a9c6ec1e00a628");
                    return;
                }
                LogUtils2.logWithTag(this, "加载进度" + newProgress);
                // The spinner is cleared only at exactly 100, so a load that stops early leaves it
                // spinning.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4f734f015dd6b7d92898228c9285266b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4f734f015dd6b7d92898228c9285266b");
                    return;
                }
                // Retry restores the WebView before reloading. If the reload fails again, the
                // error handlers hide it once more.
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
    }

    /**
     * 把账号、头像和风控上下文写入该 url 的 cookie（仅限与 linkUrl 同一主机的 url）
     *
     * @param url
     */
    private void syncCookies(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "446afe5b713117488f320fbb499bf6b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "446afe5b713117488f320fbb499bf6b1");
            return;
        }
        if (!isLinkHost(url)) {
            return;
        }
        try {
            CookieManager CookieManager = android.webkit.CookieManager.getInstance();
            CookieManager.setAcceptCookie(true);
            JSONObject paramsJSON = new JSONObject();
            if (!TextUtils.isEmpty(avatar)) {
                paramsJSON.put("avatar", avatar);
            }
            if (!TextUtils.isEmpty(account)) {
                paramsJSON.put("account", account);
            }
            final Object riskContextMap = LogUtils2.buildRiskContext(this);
            String riskContext = new Gson().toJson(riskContextMap);
            // The Gson output is wrapped as a JSON object under the key context. If
            // buildRiskContext yields a map {"k":"v"}, the cookie becomes
            // native_sso_context={"context":{"k":"v"}};.
            riskContext = "native_sso_context={" + "\"" + "context" + "\":" + riskContext + "};";
            CookieManager.setCookie(url, riskContext);
            // Only non-empty fields are included, so with no account and no avatar the cookie is
            // native_sso_params={};.
            String params = "native_sso_params=" + paramsJSON.toString() + ";";
            CookieManager.setCookie(url, params);

            // On API 21+ flush writes the cookies out; older versions need CookieSyncManager.sync
            // for the same effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when both URLs are non-empty, both parse to a host, and the hosts match
     * ignoring case.
     */
    private boolean isLinkHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(linkUrl)) {
            return false;
        }
        // getHost returns null for URLs without an authority, such as mailto: or tel: links, so
        // those never get cookies.
        String host = Uri.parse(url).getHost();
        String linkHost = Uri.parse(linkUrl).getHost();
        return host != null && linkHost != null && host.equalsIgnoreCase(linkHost);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "246b63c89118ede0966487ac987c90f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "246b63c89118ede0966487ac987c90f2");
            return;
        }
        super.onAttachedToWindow();
        // The load happens here rather than in onCreate, after initWebView has already installed
        // the clients and the JavaScript interface. A null linkUrl is passed straight to loadUrl.
        webView.loadUrl(linkUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, "24dfca7d7edfa3ea0fbaf87b6c4655c8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, "24dfca7d7edfa3ea0fbaf87b6c4655c8");
        }
        // The back key is always consumed. It either steps back in page history or finishes, and
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a1ab083036736496f231e0e54f2f885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a1ab083036736496f231e0e54f2f885");
            return;
        }
        // Hides the WebView entirely. Only a tap on the error layout, which reloads, brings it
        // back.
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cfd890683c378f886593daf0aedf2bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cfd890683c378f886593daf0aedf2bc");
            return;
        }
        super.onDestroy();
        // Dialogs are dismissed and the interface removed before destroy, because the WebView
        // cannot be used once destroyed.
        helper.dismissDialogs();
        webView.removeJavascriptInterface("JsToNative");
        webView.destroy();
    }
}
