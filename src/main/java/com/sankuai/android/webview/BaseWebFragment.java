/*
 * Hosts a web page in a WebView inside a support Fragment and wires page events back to native
 * code. Arguments supply the start URL and title; onActivityCreated configures the WebView,
 * installs ViewClient, ChromeClient and ExternalDownloadListener, builds the JsBridge, then
 * resolves and loads the start URL. Links whose scheme is in externalSchemes are turned into
 * Android intents, and the sign-in and share round trips return through onActivityResult to load a
 * redirect URL. Page progress, titles, JavaScript dialogs and errors are routed through the inner
 * clients into the progress bar, setTitle and overridable hooks. After each page finishes, a
 * bundled bridge script is injected and the JsBridge is rebuilt. Subclasses provide the layout,
 * the views, title display and their own bridge handlers.
 */
package com.sankuai.android.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserInfoProvider because processUrl2 passes this fragment to UrlBuilder as the source
 * of user data for rewritten URLs.
 */
public abstract class BaseWebFragment extends Fragment implements UserInfoProvider {

    /**
     * Every method here first calls PatchProxy.isSupport with its arguments and this field; when
     * that returns true, the call is handed to accessDispatch and the method's own body is
     * skipped. Each inner class declares its own instance field of the same name, which shadows
     * this static one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lower-case schemes that ViewClient sends to handleDeepLink instead of letting the WebView
     * load them. The scheme is lower-cased before lookup, so "TEL" matches "tel". The list is
     * mutable and is shared through getExternalSchemes.
     */
    private static final List<String> externalSchemes = new ArrayList<>(Arrays.asList("meituanmovie", "imeituan", "meituanpayment", "tel", "geo", "mailto"));
    protected ProgressBar progressBar;
    protected WebView webView;
    /**
     * Set by onPageStarted and again by onPageFinished. onSaveInstanceState stores it under "url",
     * and onActivityCreated reloads it only when no "url" argument was given.
     */
    protected String currentUrl;
    protected JsBridge jsBridge;
    /**
     * Taken from the "url" argument, then replaced by the resolveUrl result before the first load.
     */
    protected String initialUrl;
    protected String pageTitle;
    /**
     * Filled from the share deep link's "redirectURL" query parameter. The share result in
     * onActivityResult takes its redirect from the returned intent's data instead.
     */
    protected String redirectUrl;
    /**
     * Gates whether the "title" argument is pushed to setTitle in onActivityCreated.
     */
    private boolean shouldSetTitle;
    /**
     * Written after each page load from the page's reply to "getRegisteredJsHandler". It is true
     * only when that reply names "jsGoBackHandler".
     */
    private boolean goBackRequested;

    public BaseWebFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4d05cfb4e0d329a6f9f697a90ab5e60a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4d05cfb4e0d329a6f9f697a90ab5e60a");
            return;
        }
        // Title application is enabled and no page-driven back handling is assumed until a page
        // reports otherwise.
        this.shouldSetTitle = true;
        this.goBackRequested = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5085741e924725d0ef2db80822a57ee5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "5085741e924725d0ef2db80822a57ee5");
            return;
        }
        // Arguments are read here so they are ready before onActivityCreated decides what to load.
        // With no arguments, both fields stay null and the saved-state path is used.
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.initialUrl = getArguments().getString("url");
            this.pageTitle = getArguments().getString("title");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bf173e5c1b8e7599a8e880e530aa1d4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "bf173e5c1b8e7599a8e880e530aa1d4e");
            return;
        }
        super.onViewCreated(view, bundle);
        // getWebView must return a WebView, or this cast throws. These fields must be set before
        // onActivityCreated, which dereferences webView without a null check; the Fragment
        // lifecycle runs onViewCreated first.
        this.progressBar = getProgressBar();
        this.webView = (WebView) getWebView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6eac106383efc747d341e7f5ac31d50b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, redirect, false, "6eac106383efc747d341e7f5ac31d50b");
        }
        // Inflates the subclass layout without a parent, so the layout's root parameters are not
        // applied against the container.
        return layoutInflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5069df28c8602000aa199c1d5ffed139", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "5069df28c8602000aa199c1d5ffed139");
            return;
        }
        super.onActivityCreated(bundle);
        // JavaScript must be enabled for both the bridge script and the "javascript:" URLs that
        // onPageFinished loads. DOM storage and database settings let pages keep local data, and
        // the geolocation setting allows position requests.
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setGeolocationEnabled(true);
        // The clients are installed before any URL is loaded, so the first page's start, progress
        // and finish events already reach this fragment.
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setWebViewClient(new ViewClient());
        this.webView.setDownloadListener(new ExternalDownloadListener());
        // Order matters. initViews runs after the clients are set; the bridge exists before
        // loadUrl, because onPageFinished calls jsBridge unconditionally.
        initViews();
        setupJsBridge();
        // The argument URL wins over saved state; the saved "url" (currentUrl at save time) is
        // used only when no argument was given. If both are absent, nothing is loaded.
        if (!TextUtils.isEmpty(this.initialUrl)) {
            try {
                // If resolving throws, initialUrl keeps the raw argument, which is still loaded.
                // If resolving yields "", loadUrl ignores it.
                this.initialUrl = resolveUrl(Uri.parse(this.initialUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadUrl(this.initialUrl);
        } else if (bundle != null) {
            loadUrl(bundle.getString("url"));
        }
        // The argument title is shown immediately. Later page titles from onReceivedTitle and
        // doUpdateVisitedHistory overwrite it.
        if (!TextUtils.isEmpty(this.pageTitle) && this.shouldSetTitle) {
            setTitle(this.pageTitle);
        }
    }

    // An "imeituan" link carries the real page in its "url" parameter; the tracking parameters are passed on to it.
    private String resolveUrl(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f77d5179d606dcb19c08b05af0756618", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "f77d5179d606dcb19c08b05af0756618");
        } else if (uri == null) {
            return "";
        } else {
            // Any other scheme is returned unchanged as text. For example, an https page URI comes
            // back identical.
            if (!TextUtils.equals("imeituan", uri.getScheme().toLowerCase())) {
                return uri.buildUpon().toString();
            }
            // An "imeituan" link without a "url" parameter resolves to "", so no page is loaded.
            if (TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                return "";
            }
            // Example: a link whose "url" parameter is page P and which also carries msid=7
            // resolves to P with "msid=7" appended. Empty "ieic" or "msid" values are not copied,
            // and any other parameters of the outer link are dropped.
            Uri.Builder builder = Uri.parse(uri.getQueryParameter("url")).buildUpon();
            if (!TextUtils.isEmpty(uri.getQueryParameter("ieic"))) {
                builder.appendQueryParameter("ieic", uri.getQueryParameter("ieic"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("msid"))) {
                builder.appendQueryParameter("msid", uri.getQueryParameter("msid"));
            }
            return builder.toString();
        }
    }

    private void setupJsBridge() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "26cbe4eb43ffc9d585f3226e8dcd64e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "26cbe4eb43ffc9d585f3226e8dcd64e8");
            return;
        }
        // A fresh bridge is created on every call, with NoOpJsHandler as the fallback handler.
        // Subclass handlers are registered on it before the built-in close handler.
        this.jsBridge = new JsBridge(getActivity(), this.webView, new NoOpJsHandler());
        registerJsBridge(this.jsBridge);
        // When the page calls "closeWebViewHandler", the host activity finishes if the fragment is
        // still added. The payload is ignored and no response is sent back.
        this.jsBridge.registerHandler("closeWebViewHandler", new JsBridge.MessageHandler() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, JsBridge.ResponseCallback responseCallback) {
                Object[] objArr = {data, responseCallback};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "2198ade437592ff8eb8e5318cf831f9c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "2198ade437592ff8eb8e5318cf831f9c");
                    return;
                }
                BaseWebFragment.finishActivity(BaseWebFragment.this);
            }
        });
    }

    /**
     * Layout resource inflated by onCreateView; it must contain the views returned by
     * getProgressBar and getWebView.
     */
    public abstract int getLayoutId();

    /**
     * Called every time setupJsBridge runs: once from onActivityCreated and again after each
     * page's bridge script is injected. Registration must therefore work repeatedly, on a new
     * JsBridge each time.
     */
    public abstract void registerJsBridge(JsBridge bridge);

    /**
     * Fallback decision for URLs whose scheme is not external. Returning true, as this default
     * does, tells the WebView the host handled the URL, so the WebView does not navigate to it
     * itself. A subclass can return false to let the WebView load it.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        return true;
    }

    /**
     * Returning true here marks the prompt as handled. ChromeClient then confirms it with no
     * value, and JsBridge never sees the message.
     */
    public boolean onJsPromptIntercepted(WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return false;
    }

    /**
     * Hook run after currentUrl is updated and the progress bar hidden, and before the title
     * script and the bridge injection are scheduled.
     */
    public void onPageFinished2(WebView view, String url) {
    }

    /**
     * Hook run after currentUrl is updated and the progress bar made visible.
     */
    public void onPageStart(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Hook for load errors, run after the WebViewClient default handling.
     */
    public void onWebError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Runs after super.onReceivedSslError, whose WebViewClient default cancels the load, so by
     * then the handler has already been answered.
     */
    public void onSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
    }

    /**
     * Only a last path segment ending in ".apk" (any case) counts as not a web page. A segment
     * "Release.APK" gives false; a URL with no path segment gives null and counts as a page.
     */
    public boolean isWebPage(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "59f3edd21302a5e2cba8068a4e42c30f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "59f3edd21302a5e2cba8068a4e42c30f")).booleanValue();
        }
        String lastPathSegment = Uri.parse(url).getLastPathSegment();
        return lastPathSegment == null || !lastPathSegment.toLowerCase().endsWith(".apk");
    }

    /**
     * APK links are returned untouched. All other URLs are rebuilt by UrlBuilder with this
     * fragment as the user-info source before loading.
     */
    public String processUrl2(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "13732dbca2c164e424e17d97ac9d952d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "13732dbca2c164e424e17d97ac9d952d");
        } else if (!isWebPage(url)) {
            return url;
        } else {
            return new UrlBuilder(url, this).buildUrl();
        }
    }

    /**
     * Empty or null URLs are ignored. Otherwise the load is posted to the WebView's message queue,
     * so it runs on the UI thread after the current work finishes, even when called from a bridge
     * or result callback.
     */
    public void loadUrl(final String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6e24ecacbd0366254d65d8628d448b9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "6e24ecacbd0366254d65d8628d448b9f");
        } else if (!TextUtils.isEmpty(url)) {
            this.webView.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "d9f7e7569652a7f79a053939a5919938", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "d9f7e7569652a7f79a053939a5919938");
                        return;
                    }
                    // The field is checked again when the runnable runs. The URL goes through
                    // processUrl2 at that moment, not at posting time.
                    if (BaseWebFragment.this.webView != null) {
                        BaseWebFragment.this.webView.loadUrl(BaseWebFragment.this.processUrl2(url));
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4251bc7bf5b3c85078dfc266f1751389", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4251bc7bf5b3c85078dfc266f1751389");
            return;
        }
        super.onSaveInstanceState(bundle);
        // Stores the last started or finished page so onActivityCreated can reload it when no
        // argument URL exists.
        bundle.putString("url", this.currentUrl);
    }

    public void hideProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e1af10fe59615953073c3a158f22d70b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e1af10fe59615953073c3a158f22d70b");
        } else if (this.progressBar != null) {
            // 8 is View.GONE, so the bar also stops taking layout space.
            this.progressBar.setVisibility(8);
        }
    }

    public void handleDeepLink(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "83fa33fb5591c654c1071434b2042038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "83fa33fb5591c654c1071434b2042038");
        } else if ("/signin".equals(uri.getPath()) || "/signin/".equals(uri.getPath())) {
            startActivityForResult(new Intent("android.intent.action.VIEW", uri), 1);
        } else if ("/share".equals(uri.getPath()) || "/share/".equals(uri.getPath())) {
            // Share uses request code 2. The redirect URL is also kept in redirectUrl, although
            // the result handling reads it from the returned intent.
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.redirectUrl = uri.getQueryParameter("redirectURL");
            startActivityForResult(intent, 2);
        } else if ("/back".equals(uri.getPath()) || "/back/".equals(uri.getPath())) {
            // "/back" closes the host activity without starting anything.
            finishActivity();
        } else {
            // Any other path, including every "tel", "geo" or "mailto" link, is opened as a plain
            // VIEW intent with no result expected.
            startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "24f5edac829fa4185d9ada5d9d22b69d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "24f5edac829fa4185d9ada5d9d22b69d");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. A successful sign-in loads the "redirectURL" carried in the
        // returned data. A cancelled sign-in or missing data loads nothing.
        if (requestCode == 1 && resultCode == -1) {
            if (!(intent == null || intent.getData() == null || TextUtils.isEmpty(intent.getData().getQueryParameter("redirectURL")))) {
                loadUrl(intent.getData().getQueryParameter("redirectURL"));
            }
        } else if (requestCode == 2 && intent != null && intent.getData() != null && !TextUtils.isEmpty(intent.getData().getQueryParameter("redirectURL"))) {
            Uri.Builder builder = Uri.parse(intent.getData().getQueryParameter("redirectURL")).buildUpon();
            builder.appendQueryParameter("shareSuccessfully", resultCode == -1 ? "1" : "0");
            loadUrl(builder.toString());
        }
    }

    private String readStream(InputStream inputStream) {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "796ee7bc5d42d1d232d32f91215006fd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "796ee7bc5d42d1d232d32f91215006fd");
        }
        // Starts empty, so an empty stream or a failing close still yields a string, never null.
        String str = "";
        try {
            // The "\A" delimiter matches only at the start of input, so the first token is the
            // whole stream decoded as UTF-8.
            Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                str = scanner.next();
            }
            // Scanner reports no IOException itself; the catch covers this close. If close fails,
            // the text already read is still returned.
            inputStream.close();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            return str;
        }
    }

    private void finishActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0bd9a8f7f2946d2a79af231291f5d9fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0bd9a8f7f2946d2a79af231291f5d9fe");
        } else if (isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * Default bridge handler: it ignores every message and never invokes the response callback.
     */
    public class NoOpJsHandler implements JsBridge.MessageHandler {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handle(String data, JsBridge.ResponseCallback responseCallback) {
        }

        public NoOpJsHandler() {
            Object[] objArr = {BaseWebFragment.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "a53affb67833fe6e2116376c3a582186", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "a53affb67833fe6e2116376c3a582186");
            }
        }
    }

    /**
     * May return null; progress updates check for null before touching the bar.
     */
    public abstract ProgressBar getProgressBar();

    /**
     * Must return a WebView instance; onViewCreated casts the result.
     */
    public abstract View getWebView();

    /**
     * Called after the WebView clients are installed and before the bridge is built and the first
     * URL is loaded.
     */
    public abstract void initViews();

    /**
     * Receives the argument title, titles reported by ChromeClient, and history-update titles,
     * with the latest call winning.
     */
    public abstract void setTitle(String title);

    /**
     * Receives WebView navigation events, updates currentUrl and the progress bar, and forwards
     * each event to the fragment's hooks.
     */
    public class ViewClient extends WebViewClient {
        public ChangeQuickRedirect changeQuickRedirect;

        private ViewClient() {
            Object[] objArr = {BaseWebFragment.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "cb9c40821acc609a27082dd3bccbb011", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "cb9c40821acc609a27082dd3bccbb011");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Object[] objArr = {webView, url};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "d0b6968bfd5f1919a435106e242d05cc", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "d0b6968bfd5f1919a435106e242d05cc")).booleanValue();
            }
            // The superclass result is discarded; the decision comes only from the scheme check
            // and shouldOverrideUrl.
            super.shouldOverrideUrlLoading(webView, url);
            try {
                Uri uri = Uri.parse(url);
                // Example: "TEL:123" has scheme "TEL", lower-cased to "tel", which is listed, so
                // handleDeepLink opens it and the WebView does not navigate. A scheme-less URL
                // skips this branch.
                if (!TextUtils.isEmpty(uri.getScheme()) && BaseWebFragment.getExternalSchemes().contains(uri.getScheme().toLowerCase())) {
                    BaseWebFragment.this.handleDeepLink(uri);
                    return true;
                }
            } catch (Exception ignored) {
            }
            return BaseWebFragment.this.shouldOverrideUrl(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Object[] objArr = {webView, url, bitmap};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "a6db53d26bc00362ccdc9cf65759d7e1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "a6db53d26bc00362ccdc9cf65759d7e1");
                return;
            }
            super.onPageStarted(webView, url, bitmap);
            // Recorded at start, so state saved during a load keeps the page being loaded.
            BaseWebFragment.this.currentUrl = url;
            if (BaseWebFragment.this.progressBar != null) {
                BaseWebFragment.this.progressBar.setVisibility(0);
            }
            BaseWebFragment.this.onPageStart(webView, url, bitmap);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            Object[] objArr = {webView, url, new Byte(isReload ? (byte) 1 : 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "649b996cd8f20dcfdd62443c4888f59d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "649b996cd8f20dcfdd62443c4888f59d");
                return;
            }
            super.doUpdateVisitedHistory(webView, url, isReload);
            // History changes include in-page navigations, so the title is refreshed here too. It
            // is skipped when the fragment is detached, the field is cleared, or the page has no
            // title yet.
            if (BaseWebFragment.this.isAdded() && BaseWebFragment.this.webView != null && !TextUtils.isEmpty(webView.getTitle())) {
                BaseWebFragment.this.setTitle(webView.getTitle());
            }
        }

        @Override
        public void onPageFinished(final WebView webView, String url) {
            Object[] objArr = {webView, url};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "cf9384e312dafd04de95ddb890f29e76", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "cf9384e312dafd04de95ddb890f29e76");
                return;
            }
            super.onPageFinished(webView, url);
            // Finished URL may differ from the started one after redirects; the final one is kept
            // for state saving.
            BaseWebFragment.this.currentUrl = url;
            BaseWebFragment.this.hideProgress();
            BaseWebFragment.this.onPageFinished2(webView, url);
            // Runs in the page and passes the text of its first title element to
            // window.Android.showTitle. It fails inside the page if the page has no title element.
            webView.loadUrl("javascript:window.Android.showTitle(document.getElementsByTagName('title')[0].innerText);");
            // Inject the bridge script a little after the page has finished loading.
            new Handler().postDelayed(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "d5f0dc03c9c8152a7ecee2f2a31d4555", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "d5f0dc03c9c8152a7ecee2f2a31d4555");
                    } else if (BaseWebFragment.this.getActivity() != null && !BaseWebFragment.this.getActivity().isFinishing()) {
                        // The whole raw resource is read as one string, then executed as a
                        // "javascript:" URL.
                        String script = BaseWebFragment.this.readStream(BaseWebFragment.this.getActivity().getResources().openRawResource(R.raw.webview_javascript_bridge));
                        BaseWebFragment.this.webView.loadUrl("javascript:" + script);
                        // A new bridge is built after the script runs, and subclass handlers are
                        // registered again on it.
                        BaseWebFragment.setupJsBridge(BaseWebFragment.this);
                    }
                }
            }, 300);
            // This query is sent on the existing bridge right away, before the delayed injection
            // above has run.
            BaseWebFragment.this.jsBridge.callHandlerWithCallback("getRegisteredJsHandler", null, new JsBridge.ResponseCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(String response) {
                    Object[] objArr = {response};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "6a493633d317fecae92d075600c4ad71", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "6a493633d317fecae92d075600c4ad71");
                        return;
                    }
                    // Reset first, so a page that does not answer with a goback entry, or answers
                    // with bad JSON, leaves the flag false instead of keeping the previous page's
                    // value.
                    BaseWebFragment.setGoBackRequested(BaseWebFragment.this, false);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("goback")) {
                                // Example: a reply of {"goback":"jsGoBackHandler"} sets the flag
                                // true; any other goback value sets it false.
                                BaseWebFragment.setGoBackRequested(BaseWebFragment.this, "jsGoBackHandler".equals(jsonObject.getString("goback")));
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                }
            });
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Object[] objArr = {webView, new Integer(errorCode), description, failingUrl};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "4f3e6a5ab0b23eb2e69bcd7ac22feeef", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "4f3e6a5ab0b23eb2e69bcd7ac22feeef");
                return;
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Forwards the legacy error callback with its numeric code to the subclass.
            BaseWebFragment.this.onWebError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Object[] objArr = {webView, sslErrorHandler, sslError};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "af71123051fa1685f2a328892710f873", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "af71123051fa1685f2a328892710f873");
                return;
            }
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            BaseWebFragment.this.onSslError(webView, sslErrorHandler, sslError);
        }
    }

    /**
     * Turns page progress and titles into progress bar and setTitle updates, and shows JavaScript
     * alert, confirm and prompt as native dialogs.
     */
    public class ChromeClient extends WebChromeClient {
        public ChangeQuickRedirect changeQuickRedirect;

        private ChromeClient() {
            Object[] objArr = {BaseWebFragment.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "12037ee856d2052ee4ddd0710a3a631f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "12037ee856d2052ee4ddd0710a3a631f");
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            Object[] objArr = {webView, new Integer(progress)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "47f4312163b83d023e553c0a8ce218e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "47f4312163b83d023e553c0a8ce218e8");
                return;
            }
            // 100 hides the bar. Lower values update it only when a bar exists; visibility is
            // restored by onPageStarted, not here.
            if (progress == 100) {
                BaseWebFragment.this.hideProgress();
            } else if (BaseWebFragment.this.progressBar != null) {
                BaseWebFragment.this.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            Object[] objArr = {webView, title};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "c4ad54c8667b04136121941a54cf5469", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "c4ad54c8667b04136121941a54cf5469");
                return;
            }
            super.onReceivedTitle(webView, title);
            // Detached fragments and empty titles are ignored, so the current title stays.
            if (BaseWebFragment.this.isAdded() && !TextUtils.isEmpty(title)) {
                BaseWebFragment.this.setTitle(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
            Object[] objArr = {webView, url, message, jsResult};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "294a641bbe4ed61af24b4a524677ec5e", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "294a641bbe4ed61af24b4a524677ec5e")).booleanValue();
            }
            // Returning true below tells the WebView the alert is handled here. The page waits
            // until OK calls confirm.
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle(R.string.webview_dialog_title_tips);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Object[] objArr = {dialogInterface, new Integer(which)};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "817f863a535663aaddc11c905f50bf64", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "817f863a535663aaddc11c905f50bf64");
                        return;
                    }
                    jsResult.confirm();
                }
            });
            // A non-cancelable dialog can only be closed with a button, so jsResult is always
            // resolved by the user's choice and not by the back key.
            builder.setCancelable(false);
            builder.create();
            try {
                builder.show();
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
            Object[] objArr = {webView, url, message, jsResult};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "211a726d89d92545a66322719c7eba0f", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "211a726d89d92545a66322719c7eba0f")).booleanValue();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle(R.string.webview_dialog_title_tips);
            builder.setMessage(message);
            // OK makes the page's confirm() return true. The neutral Cancel button below makes it
            // return false.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Object[] objArr = {dialogInterface, new Integer(which)};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "e69b5a04209809a9a380b94e6c198f78", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "e69b5a04209809a9a380b94e6c198f78");
                        return;
                    }
                    jsResult.confirm();
                }
            });
            builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Object[] objArr = {dialogInterface, new Integer(which)};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "acc9ea25c1d762baebd0b8a2886f3e2e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "acc9ea25c1d762baebd0b8a2886f3e2e");
                        return;
                    }
                    jsResult.cancel();
                }
            });
            builder.setCancelable(false);
            builder.create();
            try {
                builder.show();
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, final JsPromptResult jsPromptResult) {
            Object[] objArr = {webView, url, message, defaultValue, jsPromptResult};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "aac8c240de1ce37fb49c8dc564898d24", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "aac8c240de1ce37fb49c8dc564898d24")).booleanValue();
            } else if (BaseWebFragment.this.onJsPromptIntercepted(webView, url, message, defaultValue, jsPromptResult) || (BaseWebFragment.this.jsBridge != null && BaseWebFragment.this.jsBridge.handleMessage(message))) {
                jsPromptResult.confirm();
                return true;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setTitle(R.string.webview_dialog_title_tips);
                builder.setMessage(message);
                // Pre-filled with the page's default value. OK returns the edited text to the
                // page, and Cancel returns null to prompt().
                final EditText editText = new EditText(webView.getContext());
                editText.setText(defaultValue);
                builder.setView(editText);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Object[] objArr = {dialogInterface, new Integer(which)};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, redirect, false, "4707c0a7c2df8ee05b04dd810b34d22c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, redirect, false, "4707c0a7c2df8ee05b04dd810b34d22c");
                            return;
                        }
                        // Text is read when the button is pressed, so it includes the user's
                        // edits.
                        jsPromptResult.confirm(editText.getText().toString());
                    }
                });
                builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Object[] objArr = {dialogInterface, new Integer(which)};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, redirect, false, "a5db3bbf0c94c45d4163bee8ab45c0ac", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, redirect, false, "a5db3bbf0c94c45d4163bee8ab45c0ac");
                            return;
                        }
                        jsPromptResult.cancel();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                try {
                    builder.show();
                } catch (Exception ignored) {
                }
                return true;
            }
        }
    }

    /**
     * Hands downloads to other apps by opening the URL as a VIEW intent, so nothing is downloaded
     * inside the WebView.
     */
    public class ExternalDownloadListener implements DownloadListener {
        public ChangeQuickRedirect changeQuickRedirect;

        private ExternalDownloadListener() {
            Object[] objArr = {BaseWebFragment.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "9ad0394a2649a192a236814cf8252f20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "9ad0394a2649a192a236814cf8252f20");
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Object[] objArr = {url, userAgent, contentDisposition, mimeType, new Long(contentLength)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "0a24b57d28774fdf2c98ceef2af5da03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "0a24b57d28774fdf2c98ceef2af5da03");
                return;
            }
            try {
                // If no app can open the URL, or the fragment is detached, the exception is
                // dropped and the download is simply not started.
                BaseWebFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Static route to the private readStream for code holding a fragment reference.
     */
    public static String readStream(BaseWebFragment baseWebFragment, InputStream inputStream) {
        return baseWebFragment.readStream(inputStream);
    }

    /**
     * Static route used by the close handler; it keeps the isAdded guard.
     */
    public static void finishActivity(BaseWebFragment baseWebFragment) {
        baseWebFragment.finishActivity();
    }

    /**
     * Returns the value it stores, so callers can use the assignment result.
     */
    public static boolean setGoBackRequested(BaseWebFragment baseWebFragment, boolean goBackRequested) {
        baseWebFragment.goBackRequested = goBackRequested;
        return goBackRequested;
    }

    /**
     * Static route used after script injection to rebuild the bridge on the given fragment.
     */
    public static void setupJsBridge(BaseWebFragment baseWebFragment) {
        baseWebFragment.setupJsBridge();
    }

    /**
     * Returns the shared list itself, not a copy, so changes made by a caller alter which schemes
     * ViewClient intercepts.
     */
    public static List getExternalSchemes() {
        return externalSchemes;
    }
}
