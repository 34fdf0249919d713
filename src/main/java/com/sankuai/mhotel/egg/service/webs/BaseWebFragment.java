/*
 * Hosts a KNB web container inside a fragment: it prepares the start URL from the fragment
 * arguments before the container is created, then forwards each lifecycle, result and permission
 * callback to it. In onCreate the URL goes through three stages: a developer host mapping,
 * placeholder expansion from WebUserCenter getters, and, for whitelisted hosts, the appending of
 * login token and account id query parameters. The result is written back into the same arguments
 * Bundle that KNBWebCompat.onCreate receives. A PayTask and H5PayCallback are built alongside the
 * container, and SslErrorDialogHelper reaches them through the static accessors, so an intercepted
 * payment ends by loading the returned URL or reloading the page. On API 26 and above the
 * WebView's existing client may be wrapped in a CachingWebViewClient when the ahead-request
 * delegate has a switch on.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titansadapter.TitansWebManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.listener.OnProgressChangeListener;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestDelegate;
import com.sankuai.mhotel.egg.service.net.ahead.H5ProxyHandler;
import com.sankuai.mhotel.egg.service.request.login.WebUserCenter;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;

public class BaseWebFragment extends BaseFragment {

    /**
     * Most methods here start with a PatchProxy.isSupport check on this field; when it reports
     * support, accessDispatch runs instead of the method body and its result, if any, is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Raw "url" argument as it was passed in, stored before any rewriting; the rewritten form goes
     * only into the arguments Bundle.
     */
    private String url;

    /**
     * Created in onCreate through createWebCompat; the lifecycle forwards below use it without a
     * null check, so they rely on onCreate having run.
     */
    protected KNBWebCompat webCompat;
    protected TitansUIManager uiManager;
    protected MHotelTitleBar titleBar;

    private PayTask payTask;
    private H5PayCallback payCallback;

    /**
     * Must exist before resolveUrlArguments runs, because the token lookups and the reflective
     * getters in expandTemplate both call into it.
     */
    private WebUserCenter userCenter;

    /**
     * These static accessors expose the private pay objects to SslErrorDialogHelper; both return
     * null until onCreate has built them.
     */
    public static PayTask getPayTask(BaseWebFragment baseWebFragment) {
        return baseWebFragment.payTask;
    }

    public static H5PayCallback getPayCallback(BaseWebFragment baseWebFragment) {
        return baseWebFragment.payCallback;
    }

    /**
     * The Bundle should carry the start page under the key "url"; without that key the container
     * receives the Bundle unchanged.
     */
    public static BaseWebFragment newInstance(Bundle args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "184869be682d8cc1014847dcf56e3d51", 4611686018427387904L)) {
            return (BaseWebFragment) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "184869be682d8cc1014847dcf56e3d51");
        }
        BaseWebFragment fragment = new BaseWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d77851c5102c2691d8988e6b27a07020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d77851c5102c2691d8988e6b27a07020");
            return;
        }
        super.onCreate(savedInstanceState);
        // Built first because resolveUrlArguments, called a few steps later, reads tokens and
        // getter values from it.
        userCenter = new WebUserCenter(getContext().getApplicationContext());
        // createWebCompat is public so a subclass can supply another container; the file-access
        // flags are set before the container's onCreate receives the URL.
        webCompat = createWebCompat();
        // 禁用 file: 协议 webview 资源跨域
        webCompat.setAllowUniversalAccessFromFileURLs(false);
        webCompat.setAllowFileAccessFromFileURLs(false);
        // resolveUrlArguments rewrites the "url" entry in place and returns null when the fragment
        // has no arguments.
        webCompat.onCreate((Context) getActivity(), resolveUrlArguments());
        // The title bar has to exist before initUiManager, which installs it as the default title
        // bar.
        titleBar = new MHotelTitleBar(getContext());
        initUiManager();
        webCompat.getWebSettings().setUIManager(uiManager);
        // Progress updates are accepted and ignored.
        webCompat.setOnProgressChangeListener(new OnProgressChangeListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(int newProgress) {
            }
        });
        payTask = new PayTask(getActivity());
        payCallback = new H5PayCallback() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f8bf5cc9de5ee491efdeee910fb4be07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f8bf5cc9de5ee491efdeee910fb4be07");
                    return;
                }
                // Only result code "9000" shows the success toast; every result, successful or
                // not, still leads to the navigation or reload below.
                if ("9000".equals(result.getResultCode())) {
                    ToastUtils.showToast("支付成功!");
                }
                // A non-empty return URL is loaded in the container; otherwise the current page is
                // reloaded through the web handler.
                if (!TextUtils.isEmpty(result.getReturnUrl())) {
                    MainThreadPostUtils.post4(new Runnable() {

                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da37ba4763331501b13ea099d42e3cce", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da37ba4763331501b13ea099d42e3cce");
                                return;
                            }
                            webCompat.loadUrl(result.getReturnUrl());
                        }
                    });
                } else {
                    MainThreadPostUtils.post4(new Runnable() {

                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21f66b09032eae0ab4169c27e012bfe5", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21f66b09032eae0ab4169c27e012bfe5");
                                return;
                            }
                            // Guarded because the runnable runs later, when the container or its
                            // handler may be absent.
                            if (webCompat != null && webCompat.getWebHandler() != null)
                                webCompat.getWebHandler().reload();
                        }
                    });

                }
            }
        };
        // Registered last, after payTask and payCallback exist, so the helper's payment
        // interception finds them set.
        webCompat.setOnWebViewClientListener(new SslErrorDialogHelper(this));
    }

    /**
     * Public so a subclass can call or override it; each call replaces uiManager, and onCreate
     * hands the result to the web settings right after.
     */
    public void initUiManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "870b66f93652850c65bfbbdd1d29b906", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "870b66f93652850c65bfbbdd1d29b906");
            return;
        }
        uiManager = new TitansUIManager();
        uiManager.setBackIconId(R.drawable.mh_ic_toolbar_back_black);
        uiManager.setCloseIconId(R.drawable.mh_titans_web_close);
        uiManager.setCustomBackIconId(R.drawable.mh_ic_toolbar_back_black);
        uiManager.setProgressDrawableResId(R.drawable.horizontal_progress);
        uiManager.setSearchIconId(R.drawable.mh_ic_action_search);
        uiManager.setShareIconId(R.drawable.mh_ic_action_share);
        uiManager.setDefaultTitleBar(titleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect, false, "0ebfdc13ae7956e6cf39a279e2752fad", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect, false, "0ebfdc13ae7956e6cf39a279e2752fad");
        }
        // The container builds its own view; the remaining steps only decide whether to wrap the
        // WebView's client.
        View view = webCompat.onCreateView(inflater, parent);
        WebView webView = webCompat.getWebView();
        // WebView.getWebViewClient exists only from API 26, so older devices, and a missing
        // WebView, get the view back unwrapped.
        if (webView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return view;
        }

        AheadRequestDelegate delegate = H5ProxyHandler.getInstance();
        // Wrapping happens only when H5ProxyHandler supplies a delegate and at least one of its
        // request or ahead switches is on; with both off the original client stays.
        if (delegate == null || (!delegate.isRequestSwitchOn() && !delegate.isAheadSwitchOn())) {
            return view;
        }


        WebViewClient webViewClient = webView.getWebViewClient();
        // The wrapper is given the client the container installed, so it has to be set after
        // onCreateView has built the WebView.
        if (webViewClient != null) {
            webView.setWebViewClient(new CachingWebViewClient(webViewClient) {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    if (PatchProxy.isSupport(new Object[]{view, detail}, this, changeQuickRedirect, false, "07c81469efbc75d2c8e50334c1e7d71c", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{view, detail}, this, changeQuickRedirect, false, "07c81469efbc75d2c8e50334c1e7d71c");
                    }
                    // Returning true tells the WebView that the loss of its render process was
                    // handled, which keeps the app process alive; that WebView can no longer be
                    // used, so the hosting activity is finished.
                    getActivity().finish();
                    return true;
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bb0657a487351142dbdad415aebcb1b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bb0657a487351142dbdad415aebcb1b8");
            return;
        }
        // Each lifecycle callback calls super first and then forwards the same event to the
        // container.
        super.onActivityCreated(savedInstanceState);
        webCompat.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ba258c384a57d133ac3c9af6b8bf126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ba258c384a57d133ac3c9af6b8bf126");
            return;
        }
        super.onStart();
        webCompat.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00878e313092d5ca7f57f8327cf8513d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00878e313092d5ca7f57f8327cf8513d");
            return;
        }
        super.onResume();
        webCompat.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f333cd3d813855561a633cba558a9a0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f333cd3d813855561a633cba558a9a0d");
            return;
        }
        super.onPause();
        webCompat.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2dd9d9cb5bc851c930f2e289b01b6824", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2dd9d9cb5bc851c930f2e289b01b6824");
            return;
        }
        super.onStop();
        webCompat.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "274c9a2ab5b08bb2feeab3c1016b556b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "274c9a2ab5b08bb2feeab3c1016b556b");
            return;
        }
        super.onDestroy();
        webCompat.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "5387eec22993be9e2b1a995947edbfe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "5387eec22993be9e2b1a995947edbfe8");
            return;
        }
        // Forwarded to the container only when it exists.
        if (webCompat != null) {
            webCompat.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    public KNBWebCompat.WebHandler getWebHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96ea8ff2b5405e719f7a850ff8057aa2", 4611686018427387904L)) {
            return (KNBWebCompat.WebHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96ea8ff2b5405e719f7a850ff8057aa2");
        }
        // Returns null before onCreate has created the container, or whenever the container has no
        // handler.
        return webCompat == null ? null : webCompat.getWebHandler();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "485309404ee11aeb157d0b062d8d0d0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "485309404ee11aeb157d0b062d8d0d0a");
            return;
        }
        if (webCompat != null) {
            webCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Overridable factory; onCreate calls it once, before any other container setup.
     */
    public KNBWebCompat createWebCompat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cac37c464516f4b46d3eeeabe3047d28", 4611686018427387904L)) {
            return (KNBWebCompat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cac37c464516f4b46d3eeeabe3047d28");
        }
        return KNBWebCompactFactory.getKNBCompact(1);
    }

    /**
     * Not a fragment callback: the host has to call it to route back presses into the container,
     * and it does nothing before onCreate.
     */
    public void handleBackPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00b4b3b9c078136feed87f52f2370119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00b4b3b9c078136feed87f52f2370119");
            return;
        }
        if (webCompat != null) {
            webCompat.onBackPressed();
        }
    }

    private Bundle resolveUrlArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7f058a8c80c79a7bef42e591f0847bd", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7f058a8c80c79a7bef42e591f0847bd");
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            // With no arguments the container is created with null.
            return null;
        }
        url = arguments.getString("url");
        if (url == null) {
            // Without a "url" entry nothing is rewritten.
            return arguments;
        }
        String targetUrl = rewriteDevHost(url);
        targetUrl = expandTemplate(targetUrl);
        Uri uri = Uri.parse(targetUrl);
        // Uri.getQueryParameter throws on opaque URIs such as mailto:, so hierarchical is checked
        // before every query lookup.
        boolean hierarchical = uri.isHierarchical();
        String host = uri.getHost();
        String path = uri.getPath();
        // Opaque URIs get an empty string here, which never equals "0", so they continue to the
        // host checks.
        String skipAuth = hierarchical ? uri.getQueryParameter("_mtcq") : "";
        // _mtcq=0 opts out: the Bundle keeps the raw URL, so even the host rewrite and expansion
        // computed above are discarded.
        if (TextUtils.equals(skipAuth, "0")) {
            return arguments;
        }
        // Two fixed addresses are left as given; host + path joins authority and path, so a null
        // host produces text beginning with "null" that matches neither.
        if (!TextUtils.equals(host, "t.meituan.com") && !TextUtils.equals(host + path, "m.dianping.com/synthesis/shortlink")) {
            if (shouldAppendAuthParams(targetUrl)) {
                Uri.Builder builder = uri.buildUpon();
                // Credentials are added only for schemes in the KNB scheme whitelist other than
                // plain http, so http URLs never receive them.
                if (uri.getScheme() != null && KNBWebManager.isInSchemeWhite(uri.getScheme().toLowerCase()) && !"http".equalsIgnoreCase(uri.getScheme())) {
                    String bizLoginToken = userCenter.getBizLoginToken();
                    String bizAcctId = userCenter.getBizAcctId();
                    // Each parameter is added only when the user has a value and the URL does not
                    // already carry one, so a value already in the link wins and no parameter is
                    // duplicated.
                    if (!TextUtils.isEmpty(bizLoginToken) && hierarchical && TextUtils.isEmpty(uri.getQueryParameter("bizLoginToken"))) {
                        builder.appendQueryParameter("bizLoginToken", bizLoginToken);
                    }
                    if (!TextUtils.isEmpty(bizAcctId) && hierarchical && TextUtils.isEmpty(uri.getQueryParameter("bizAcctId"))) {
                        builder.appendQueryParameter("bizAcctId", bizAcctId);
                    }
                }
                // Here targetUrl reflects the expansion plus any added parameters; when the scheme
                // check failed it is the expanded URL rebuilt unchanged.
                targetUrl = builder.toString();
            } else {
                targetUrl = rewriteDevHost(url);
            }
            // Non-whitelisted URLs still reach this point, so they keep the host rewrite but not
            // the template expansion.
            if (!TextUtils.isEmpty(targetUrl))
                arguments.putString("url", targetUrl);
            return arguments;
        } else {
            return arguments;
        }
    }

    /**
     * 渠道为 undefined 时，按 devmode 中配置的 WebHost 映射替换 h5 地址的域名。
     *
     * @param url 请求地址
     * @return 替换域名后的地址
     */
    private String rewriteDevHost(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "54cdc8f8c0f02d0c2a5fbd5302045120", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "54cdc8f8c0f02d0c2a5fbd5302045120");
        }
        // Only the "undefined" channel consults the mapping; any other channel returns the URL
        // unchanged.
        boolean devChannel = "undefined".equals(AppInfo2.channel);
        if (devChannel) {
            // WebHost holds a JSON object mapping original hosts to replacement authorities; an
            // empty or absent value turns the rewrite off.
            SharedPreferences ip = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            String webHost = ip.getString("WebHost", "");
            if (!"".equals(webHost)) {
                LinkedHashMap linkedHashMap = MHotelGsonProvider.getInstance().get().fromJson(webHost, LinkedHashMap.class);
                Uri uri = Uri.parse(url);
                String host = uri.getHost();

                if (linkedHashMap.containsKey(host)) {
                    url = uri.buildUpon().encodedAuthority((String) linkedHashMap.get(host)).toString();
                }
            }
        }
        return url;
    }

    private String expandTemplate(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "c9a8caac874ab6c665b045bddb181cd1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "c9a8caac874ab6c665b045bddb181cd1");
        }
        StringBuilder sb = new StringBuilder();
        // Turning "${" into "{" lets both placeholder styles share one scan.
        url = url.replace("${", "{");
        int s = 0, e;

        // A "{" with no later "}" ends the loop, and the rest, brace included, is copied verbatim.
        while ((s = url.indexOf("{", s)) != -1 && (e = url.indexOf("}", s + 1)) != -1 && s < e) {
            sb.append(url.substring(0, s));
            String key = url.substring(s + 1, e);
            try {
                // If the method is missing, inaccessible or throws, nothing replaces the
                // placeholder; the stack trace is printed and scanning continues.
                java.lang.reflect.Method getValueMethod = WebUserCenter.class.getDeclaredMethod("get" + StringUtils2.capitalize(key));
                @SuppressWarnings("ConstantConditions")
                String value = (String) getValueMethod.invoke(userCenter);
                sb.append(value);
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
            // The consumed prefix is dropped and the scan restarts at index 0 of the remainder, so
            // text already appended is never scanned again.
            url = url.substring(e + 1);
            s = e = 0;
        }
        sb.append(url);
        return sb.toString();
    }

    private boolean shouldAppendAuthParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "56fc813c24bcac2a64298a2d65001d04", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "56fc813c24bcac2a64298a2d65001d04");
        }
        Uri parsed = Uri.parse(url);
        //设置白名单的的Web URL才允许注入认证参数
        if (parsed.getHost() != null && TitansWebManager.isInWhiteList(url)) {
            String joinChar = parsed.getLastPathSegment();
            return joinChar == null || !joinChar.toLowerCase().endsWith(".apk");
        }

        return false;
    }
}
