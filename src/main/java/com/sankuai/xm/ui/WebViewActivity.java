/*
 * Shows a web page in a SafeWebView. onCreate reads the "title" and "link_url" extras, sets up the
 * toolbar helper, configures the WebView with JavaScript, zoom and a wide viewport, wires the
 * refresh, back and forward buttons, and loads the link through a WebViewBridge. Its public static
 * methods let other classes enable or disable navigation, set title-bar and bottom-bar visibility
 * from a URL's query, and route URLs through handleUrl. handleUrl and onDownloadStart send phone,
 * mail, map and download links to other apps with ACTION_VIEW intents, while ordinary URLs go back
 * through the bridge. The WebView follows the activity lifecycle through reflective onResume and
 * onPause calls, and onDestroy detaches and destroys it.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.SafeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.util.ReflectUtils;


public class WebViewActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate before setContentView; the static navigation helpers use it to switch
     * toolbar actions on and off.
     */
    protected ActionBarHelper toolbarHelper;
    String url;
    private String title;
    private ProgressBar progressBar;
    private SafeWebView webView;
    private WebViewBridge jsBridge;

    /**
     * Locks navigation: refresh is made INVISIBLE (keeping its space), back and forward are
     * disabled and the helper's actions are turned off. enableNavigation undoes each step.
     */
    public static void disableNavigation(WebViewActivity webViewActivity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], webViewActivity, changeQuickRedirect, false, 8647)) {
            PatchProxy.accessDispatchVoid(new Object[0], webViewActivity, changeQuickRedirect, false, 8647);
        } else {
            webViewActivity.findViewById(IdRes.refresh).setVisibility(4);
            webViewActivity.findViewById(IdRes.go_back).setEnabled(false);
            webViewActivity.findViewById(IdRes.go_forward).setEnabled(false);
            webViewActivity.toolbarHelper.setActionsEnabled(false);
        }
    }

    /**
     * Reads titlebarVisible and toolbarVisible from the URL's query. A missing parameter or "1"
     * shows the bar and any other value hides it, so "?toolbarVisible=0" keeps the title bar and
     * removes the bottom bar.
     */
    public static void applyVisibilityParams(WebViewActivity webViewActivity, String str) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, webViewActivity, changeQuickRedirect, false, 8641)) {
            PatchProxy.accessDispatchVoid(new Object[]{str}, webViewActivity, changeQuickRedirect, false, 8641);
        } else {
            // Any exception, such as getQueryParameter throwing on a non-hierarchical URI like
            // mailto:, is only logged.
            try {
                Uri parse = Uri.parse(str);
                String queryParameter = parse.getQueryParameter("titlebarVisible");
                String queryParameter2 = parse.getQueryParameter("toolbarVisible");
                if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{queryParameter}, webViewActivity, changeQuickRedirect, false, 8649) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{queryParameter}, webViewActivity, changeQuickRedirect, false, 8649)).booleanValue() : queryParameter == null || queryParameter.equals("1"))) {
                    webViewActivity.toolbarHelper.setTitleBarVisible(false);
                } else {
                    webViewActivity.toolbarHelper.setTitleBarVisible(true);
                }
                if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{queryParameter2}, webViewActivity, changeQuickRedirect, false, 8650) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{queryParameter2}, webViewActivity, changeQuickRedirect, false, 8650)).booleanValue() : queryParameter2 == null || queryParameter2.equals("1"))) {
                    webViewActivity.setBottomBarVisible(false);
                } else {
                    webViewActivity.setBottomBarVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refresh reappears, back and forward follow the WebView's history, and toolbar actions come
     * back. The WebView is looked up by id rather than taken from the field.
     */
    public static void enableNavigation(WebViewActivity webViewActivity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], webViewActivity, changeQuickRedirect, false, 8651)) {
            PatchProxy.accessDispatchVoid(new Object[0], webViewActivity, changeQuickRedirect, false, 8651);
        } else {
            webViewActivity.findViewById(IdRes.refresh).setVisibility(0);
            SafeWebView safeWebView = (SafeWebView) webViewActivity.findViewById(IdRes.webview);
            if (safeWebView.canGoBack()) {
                webViewActivity.findViewById(IdRes.go_back).setEnabled(true);
            } else {
                webViewActivity.findViewById(IdRes.go_back).setEnabled(false);
            }
            if (safeWebView.canGoForward()) {
                webViewActivity.findViewById(IdRes.go_forward).setEnabled(true);
            } else {
                webViewActivity.findViewById(IdRes.go_forward).setEnabled(false);
            }
            webViewActivity.toolbarHelper.setActionsEnabled(true);
        }
    }

    /**
     * Static wrapper so other classes can run handleUrl.
     */
    public static boolean shouldOverrideUrl(WebViewActivity webViewActivity, String str) {
        return webViewActivity.handleUrl(str);
    }

    public static String getTitleText(WebViewActivity webViewActivity) {
        return webViewActivity.title;
    }

    public static ProgressBar getProgressBar(WebViewActivity webViewActivity) {
        return webViewActivity.progressBar;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 8639)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 8639);
        } else {
            super.onCreate(bundle);
            this.title = getIntent().getStringExtra("title");
            String linkUrl = getIntent().getStringExtra("link_url");
            this.toolbarHelper = new ActionBarHelper(this);
            // initWindow runs before setContentView, while initViews and setTitle run after it.
            this.toolbarHelper.initWindow();
            setContentView(LayoutRes.chat_activity_webview);
            this.toolbarHelper.initViews();
            this.toolbarHelper.setTitle(this.title);
            // The progress bar starts GONE (8); getProgressBar hands it to other classes.
            findViewById(IdRes.progress_bar).setVisibility(8);
            this.toolbarHelper.setOnActionListener(new ToolbarListener(this));
            this.progressBar = (ProgressBar) findViewById(IdRes.progress_bar);
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8640)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8640);
            } else {
                ImageView imageView = (ImageView) findViewById(IdRes.refresh);
                ImageView imageView2 = (ImageView) findViewById(IdRes.go_back);
                ImageView imageView3 = (ImageView) findViewById(IdRes.go_forward);
                this.webView = (SafeWebView) findViewById(IdRes.webview);
                WebSettings settings = this.webView.getSettings();
                // JavaScript on, UTF-8 default encoding, pinch zoom with built-in controls, and a
                // wide viewport with overview mode so wide pages first fit the screen width.
                settings.setJavaScriptEnabled(true);
                settings.setDefaultTextEncodingName("utf-8");
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                this.webView.setDownloadListener(this);
                this.webView.setWebViewClient(new WebViewClientImpl(this, (byte) 0));
                this.webView.setWebChromeClient(new WebChromeClientImpl(this, (byte) 0));
                imageView.setOnClickListener(this);
                imageView2.setOnClickListener(this);
                imageView3.setOnClickListener(this);
                // Back and forward start disabled, with no history yet; enableNavigation later
                // syncs them.
                imageView2.setEnabled(false);
                imageView3.setEnabled(false);
            }
            this.jsBridge = new WebViewBridge(this, this.webView);
            // The first page loads through the bridge, not straight on the WebView; later links
            // handled by handleUrl reach the same bridge call.
            WebViewBridge.loadUrl(this.jsBridge, linkUrl);
        }
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8643)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8643);
        } else {
            super.onResume();
            SafeWebView safeWebView = (SafeWebView) findViewById(IdRes.webview);
            if (safeWebView != null) {
                // Calls the WebView's no-argument onResume by name through ReflectUtils; this is
                // skipped when the view is missing.
                ReflectUtils.invoke(safeWebView, "onResume", null, null);
            }
        }
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8644)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8644);
        } else {
            super.onPause();
            SafeWebView safeWebView = (SafeWebView) findViewById(IdRes.webview);
            if (safeWebView != null) {
                // Same reflective call for onPause, made after super.onPause.
                ReflectUtils.invoke(safeWebView, "onPause", null, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8645)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8645);
            return;
        }
        // The WebView is detached from its parent, its child views are removed and it is
        // destroyed, all before super.onDestroy, since WebView.destroy expects the view to be out
        // of the hierarchy.
        SafeWebView safeWebView = (SafeWebView) findViewById(IdRes.webview);
        if (safeWebView != null) {
            ViewGroup viewGroup = (ViewGroup) safeWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(safeWebView);
            }
            safeWebView.removeAllViews();
            safeWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8646)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 8646);
            return;
        }
        // Buttons are told apart by view id; any other id does nothing.
        SafeWebView safeWebView = (SafeWebView) findViewById(IdRes.webview);
        int id = view.getId();
        if (IdRes.go_back == id) {
            safeWebView.goBack();
        } else if (IdRes.go_forward == id) {
            safeWebView.goForward();
        } else if (IdRes.refresh == id) {
            safeWebView.reload();
        }
    }

    /**
     * Shows the bottom tab bar or makes it GONE (8), which gives its space back to the page.
     */
    private void setBottomBarVisible(boolean z) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(z)}, this, changeQuickRedirect, false, 8648)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(z)}, this, changeQuickRedirect, false, 8648);
        } else if (z) {
            findViewById(IdRes.bottom_tab).setVisibility(0);
        } else {
            findViewById(IdRes.bottom_tab).setVisibility(8);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 8652)) {
            PatchProxy.accessDispatchVoid(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 8652);
        } else if (!TextUtils.isEmpty(url) && (!url.endsWith("m3u8") || !url.startsWith("http"))) {
            // Reached for non-empty URLs other than those that both start with http and end in
            // m3u8; an m3u8 URL not starting with http still goes to the ACTION_VIEW intent.
            Uri parse = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            // If no app can open the URL, startActivity throws and the exception is only logged.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean handleUrl(String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8653)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8653)).booleanValue();
        }
        // Only the prefixes tel:, mailto: and geo:0,0?q= leave the WebView; a geo link with other
        // coordinates is not matched. Every other URL returns the bridge's loadUrl result.
        if (!url.startsWith("tel:") && !url.startsWith("mailto:") && !url.startsWith("geo:0,0?q=")) {
            return WebViewBridge.loadUrl(this.jsBridge, url);
        }
        // Phone, mail and map links are handed to another app
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            // False when no activity could be started, true once the intent has gone out.
            return false;
        }
        return true;
    }
}
