/*
 * Base screen for in-app web pages: onCreate finds the WebView and progress bar, registers URL
 * handlers and a URL processor, enables JavaScript, installs the clients and download listener,
 * then loads the URL a subclass pulls from the intent. Link clicks reach shouldOverrideUrlLoading,
 * which offers the URI to the handlers in the order they were added, while processUrl passes a URL
 * through every processor in turn. currentUrl is saved with the instance state and loaded again on
 * restore, and the back key walks the WebView history before leaving. Each method first defers to
 * the patch redirect when one is set and supports it.
 */
package com.sankuai.mhotel.egg.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;


public abstract class BaseWebActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect patchRedirect;
    protected WebView webView;

    protected ProgressBar progressBar;

    /**
     * Created lazily by addUrlHandler and null until the first add; order matters because the
     * first handler that accepts a URI stops the search.
     */
    private List<UrlHandler> urlHandlers;

    protected abstract void initData();

    protected abstract void initViews();

    /**
     * Set in onCreate from the intent and saved under "url"; loadUrl does not update it.
     */
    protected String currentUrl;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_web;
    }

    protected abstract String getUrlFromIntent(Intent intent);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState},  this, patchRedirect, false, 15050)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 15050);
        } else {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.base_progress);
        // JsBridge2 is added before WebActivityBinder, so it is asked first about every URI.
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15066)) {
            addUrlHandler(new JsBridge2());
            addUrlProcessor(new WebContextHelper(getApplicationContext()));
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 15066);
        }
        // Added whether or not the patch took the block above, so it is always the last handler in
        // the default setup.
        addUrlHandler(new WebActivityBinder(this));
        if (patchRedirect == null
                || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15056)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new WebViewClientImpl(this));
            webView.setDownloadListener(new DownloadListenerImpl(this));
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 15056);
        }
        // Runs after the WebView is configured so the first load already uses the clients above; a
        // null or empty URL leaves the page blank.
        currentUrl = getUrlFromIntent(getIntent());
        if (!TextUtils.isEmpty(currentUrl)) {
            loadUrl(currentUrl);
        }
        setToolbarTitle(getDefaultTitle());
        }
    }

    protected String getDefaultTitle() {
        return "打开网页";
    }

    /**
     * Posts a LoadUrlTask to the WebView's queue instead of loading at once; after onDestroy
     * webView is null, and the resulting NullPointerException is caught and only printed.
     */
    protected void loadUrl(String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url},  this, patchRedirect, false, 15052)) {
            PatchProxy.accessDispatchVoid(new Object[]{url}, this, patchRedirect, false, 15052);
        } else {
        final String target = url;
        try {
            webView.post(new LoadUrlTask(this, target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    @Override
    public void onDestroy() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0],  this, patchRedirect, false, 15055)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 15055);
        } else {
        // The view is destroyed and both fields are nulled, which is why onKeyDown checks webView
        // for null.
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        progressBar = null;
        super.onDestroy();
        }
    }

    /**
     * Without a patch this returns true on every path, so the WebView never loads a URL by itself:
     * an empty URL is dropped, a URL a handler accepts is consumed, and any other URL is loaded
     * explicitly through view.loadUrl. For example, with JsBridge2 then WebActivityBinder
     * registered, WebActivityBinder is not asked when JsBridge2 returns true.
     */
    protected final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean z
                ;
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, url},  this, patchRedirect, false, 15057)) {
            z = ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, patchRedirect, false, 15057)).booleanValue();
        } else {
            boolean processed = false;
            if (TextUtils.isEmpty(url)) {
                z = true;
            } else {
                Uri uri = Uri.parse(url);
                // The first handler that accepts the uri consumes it; otherwise the view loads it itself.
                if (!CollectionUtils.isEmpty(urlHandlers)) {
                    for (UrlHandler handler : urlHandlers) {
                        if (handler.handleUrl(view, uri)) {
                            processed = true;
                            break;
                        }
                    }
                }
                if (processed) {
                    z = true;
                } else {
                    // The URL is loaded as given; it does not pass through processUrl here.
                    view.loadUrl(url);
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Synchronized so the lazy list creation and add happen together; duplicates are not filtered,
     * so a handler added twice is asked twice.
     */
    protected final synchronized void addUrlHandler(UrlHandler handler) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{handler},  this, patchRedirect, false, 15067)) {
            PatchProxy.accessDispatchVoid(new Object[]{handler}, this, patchRedirect, false, 15067);
        } else {
        if (urlHandlers == null) {
            urlHandlers = new ArrayList<>();
        }
        urlHandlers.add(handler);
        }
    }

    private List<UrlProcessor> urlProcessors;

    /**
     * Same lazy, synchronized pattern as addUrlHandler; private, so only onCreate registers
     * processors.
     */
    private synchronized void addUrlProcessor(UrlProcessor urlProcessor) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{urlProcessor},  this, patchRedirect, false, 15069)) {
            PatchProxy.accessDispatchVoid(new Object[]{urlProcessor}, this, patchRedirect, false, 15069);
        } else {
        if (urlProcessors == null) {
            urlProcessors = new ArrayList<>();
        }
        urlProcessors.add(urlProcessor);
        }
    }


    /**
     * Processors are chained: each gets the previous one's output, so with processors A then B the
     * result is B(A(url)). With no processors the input, null included, is returned unchanged.
     */
    protected final String processUrl(String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url},  this, patchRedirect, false, 15060)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, 15060);
        }
        if (!CollectionUtils.isEmpty(urlProcessors)) {
            for (UrlProcessor urlProcessor : urlProcessors) {
                url = urlProcessor.process(url);
            }
        }
        return url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(keyCode), event},  this, patchRedirect, false, 15061)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, 15061)).booleanValue();
        }
        // Back moves through the page history while there is one; otherwise the default handling
        // runs and the screen can close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // Without a patch, onStart and onStop only call through to the superclass.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0],  this, patchRedirect, false, 15062)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 15062);
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0],  this, patchRedirect, false, 15063)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 15063);
            return;
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState},  this, patchRedirect, false, 15064)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 15064);
        } else {
        // currentUrl may be null here, in which case a null string is stored under "url".
        savedInstanceState.putString("url", this.currentUrl);
        super.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState},  this, patchRedirect, false, 15065)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 15065);
        } else {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has already loaded the intent URL, so a restored screen calls
        // loadUrl twice.
        loadUrl(savedInstanceState.getString("url"));
        }
    }
}
