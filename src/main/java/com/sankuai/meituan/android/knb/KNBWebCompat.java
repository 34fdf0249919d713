package com.sankuai.meituan.android.knb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.utils.CookieUtil;
import com.dianping.titans.widget.BaseTitleBar;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;
import com.sankuai.meituan.android.knb.listener.OnProgressChangeListener;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts one web page: a title bar, a progress bar and a WebView. The page calls bridge methods
 * through window.KNBTitansX.sendMessage("js://_?method=..&args=..&callbackId=.."); each call is served
 * by the handler registered in JsHandlerFactory and answered through window.DPApp.callback(callbackId,
 * result), or through window.NAME.callback when the callback id ends in "_NAME" (see
 * BaseJsHandler.callbackScript).
 */
public class KNBWebCompat implements JsHost {

    /** The page's controls for the app. */
    public interface WebHandler {
        void reload();

        void loadUrl(String url);

        WebView getWebView();

        /** The visible page drawn into a bitmap, or null before the page is laid out. */
        Bitmap getCaptureWebView();
    }

    /** Settings of the page host. */
    public class WebSettings {
        public void setUIManager(TitansUIManager manager) {
            uiManager = manager;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WebSettings webSettings = new WebSettings();
    private final Map<String, JsHandler> subscribers = new HashMap<>();
    private final List<JsHandler> handlers = new ArrayList<>();
    private Context context;
    private String url;
    private TitansUIManager uiManager;
    private WebView webView;
    private LinearLayout rootView;
    private BaseTitleBar titleBar;
    private ProgressBar progressBar;
    private OnProgressChangeListener onProgressChangeListener;
    private OnWebClientListener onWebClientListener;
    private OnFinishHandler onFinishHandler;
    private boolean allowUniversalAccessFromFileURLs;
    private boolean allowFileAccessFromFileURLs;
    private boolean resumed;
    private final KNBWebCompatDelegate mDelegate = new KNBWebCompatDelegate(this);

    private final WebHandler webHandler = new WebHandler() {
        @Override
        public void reload() {
            if (webView != null) {
                webView.reload();
            }
        }

        @Override
        public void loadUrl(String target) {
            KNBWebCompat.this.loadUrl(target);
        }

        @Override
        public WebView getWebView() {
            return webView;
        }

        @Override
        public Bitmap getCaptureWebView() {
            if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(bitmap));
            return bitmap;
        }
    };

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        this.allowUniversalAccessFromFileURLs = allow;
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        this.allowFileAccessFromFileURLs = allow;
    }

    /** The page address comes in the arguments under "url". */
    public void onCreate(Context hostContext, Bundle arguments) {
        this.context = hostContext;
        this.url = arguments == null ? null : arguments.getString("url");
        JsHandlerFactory.addJsHost(this);
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
    }

    /** Asked before the page closes its container; a handler that returns true keeps it open. */
    public void setOnFinishHandler(OnFinishHandler handler) {
        this.onFinishHandler = handler;
    }

    public void setOnWebViewClientListener(OnWebClientListener listener) {
        this.onWebClientListener = listener;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        Context viewContext = inflater.getContext();
        rootView = new LinearLayout(viewContext);
        rootView.setOrientation(LinearLayout.VERTICAL);
        titleBar = uiManager == null ? null : uiManager.getDefaultTitleBar();
        if (titleBar != null) {
            if (titleBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) titleBar.getParent()).removeView(titleBar);
            }
            rootView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Back goes through the page history; close leaves the page.
            titleBar.mButtonLL.setFallbackUi(null, uiManager.getBackIconId(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            }, true);
            titleBar.mButtonLR.setFallbackUi(null, uiManager.getCloseIconId(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, true);
        }
        progressBar = new ProgressBar(viewContext, null, android.R.attr.progressBarStyleHorizontal);
        if (uiManager != null && uiManager.getProgressDrawableResId() != 0) {
            progressBar.setProgressDrawable(viewContext.getResources().getDrawable(uiManager.getProgressDrawableResId()));
        }
        progressBar.setMax(100);
        rootView.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
        webView = new WebView(viewContext);
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccessFromFileURLs(allowFileAccessFromFileURLs);
        settings.setAllowUniversalAccessFromFileURLs(allowUniversalAccessFromFileURLs);
        webView.addJavascriptInterface(new KNBInterface(mDelegate), "KNBTitansX");
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        rootView.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return rootView;
    }

    public WebView getWebView() {
        return webView;
    }

    public WebHandler getWebHandler() {
        return webView == null ? null : webHandler;
    }

    public void loadUrl(String target) {
        if (webView == null || TextUtils.isEmpty(target)) {
            return;
        }
        url = target;
        CookieUtil.applyGlobalCookies(target);
        webView.loadUrl(target);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (webView != null) {
            loadUrl(url);
        }
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        resumed = false;
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        JsHandlerFactory.removeJsHost(this);
        List<JsHandler> live;
        synchronized (handlers) {
            live = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (JsHandler handler : live) {
            handler.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<JsHandler> live;
        synchronized (handlers) {
            live = new ArrayList<>(handlers);
        }
        for (JsHandler handler : live) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Goes back in the page history; closes the page when there is none. */
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    // JsHost

    @Override
    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    @Override
    public void post(Runnable command) {
        mainHandler.post(command);
    }

    @Override
    public void getCapture(String captureUrl, CaptureJsHandler.BitmapCallbackListener listener) {
        if (listener != null) {
            try {
                listener.onGetBitmap(webHandler.getCaptureWebView(), Bitmap.CompressFormat.JPEG);
            } catch (OutOfMemoryError e) {
                listener.onOOM();
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void finish() {
        if (onFinishHandler != null && onFinishHandler.onFinish()) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean isActivated() {
        return resumed;
    }

    @Override
    public synchronized void subscribe(String action, JsHandler handler) {
        subscribers.put(action, handler);
    }

    @Override
    public synchronized void unsubscribe(String action) {
        subscribers.remove(action);
    }

    @Override
    public void publish(JSONObject event) {
        if (event == null) {
            return;
        }
        try {
            // A subscriber's answers from the page's own calls say "success"; a published event says "action".
            event.put("status", "action");
        } catch (JSONException ignored) {
        }
        JsHandler handler;
        synchronized (this) {
            handler = subscribers.get(event == null ? null : event.optString("action"));
        }
        if (handler != null) {
            handler.jsCallback(event);
        }
    }

    @Override
    public void replaceTitleBar(BaseTitleBar newTitleBar) {
        if (rootView == null || newTitleBar == null) {
            return;
        }
        int index = 0;
        if (titleBar != null) {
            index = rootView.indexOfChild(titleBar);
            rootView.removeView(titleBar);
        }
        titleBar = newTitleBar;
        rootView.addView(newTitleBar, Math.max(index, 0), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Runs a script in the page; bridge answers come here as javascript:window.X.callback('id',{...}). */
    @Override
    public void loadJs(String js) {
        if (TextUtils.isEmpty(js)) {
            return;
        }
        final String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    void invoke(String method, String args, String callbackId) {
        final JsHandler handler = JsHandlerFactory.createJsHandler(this, method, args, callbackId);
        if (handler == null) {
            JSONObject error = new JSONObject();
            try {
                error.put("status", "fail");
                error.put("errorMsg", "method not found: " + method);
            } catch (JSONException ignored) {
            }
            loadJs(BaseJsHandler.callbackScript(callbackId, error));
            return;
        }
        synchronized (handlers) {
            handlers.add(handler);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.exec();
            }
        });
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String target) {
            return onWebClientListener != null && onWebClientListener.shouldOverrideUrlLoading(target);
        }

        @Override
        public void onPageStarted(WebView view, String target, Bitmap favicon) {
            if (onWebClientListener != null) {
                onWebClientListener.onPageStarted(target, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String target) {
            if (onWebClientListener != null) {
                onWebClientListener.onPageFinished(target);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (onWebClientListener != null) {
                onWebClientListener.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (onWebClientListener != null) {
                onWebClientListener.onReceivedSslError(handler, error);
            } else {
                handler.cancel();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            if (onProgressChangeListener != null) {
                onProgressChangeListener.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (titleBar != null) {
                titleBar.setTitleText(title);
            }
        }
    }
}
