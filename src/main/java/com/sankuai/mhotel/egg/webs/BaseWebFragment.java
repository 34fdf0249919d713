/*
 * Hosts a WebView page inside a toolbar activity: it reads "url" and "title" from its arguments,
 * sets up the WebView and its client handlers, builds the JavaScript bridges, rewrites the start
 * url and loads it. Bridge callbacks come back through onSetTitle, onSetHtmlTitle and onSetIcon,
 * which write the host activity's toolbar title and up to two toolbar buttons. Picking images is a
 * two-step exchange: the static chooser methods store a ValueCallback and start a chooser with
 * request code 1 or 2, and onActivityResult or onResume answers that callback and clears it.
 * Public static accessors let the helper classes reach private state. Most methods first check
 * changeQuickRedirect and, when PatchProxy reports support for the method's id, dispatch through
 * PatchProxy instead of running their own body.
 */
package com.sankuai.mhotel.egg.webs;

import android.content.ClipData;
import com.sankuai.mhotel.egg.global.AppInfo2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.webview.SetIconCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.BaseFragment;
import com.sankuai.mhotel.egg.basic.BaseToolbarActivity;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import roboguice.RoboGuice;

import com.meituan.android.mtnb.IconInfo;
import com.meituan.android.mtnb.JsViewListener;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class BaseWebFragment extends BaseFragment implements SetIconCommand.SetIconListener, JsViewListener {

    /**
     * Static and shared by every instance; when it is null, each guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final List<String> APP_SCHEMES = Arrays.asList("tel", "geo", "mailto", "imeituan", "meituanpayment");
    /**
     * Lower-cased schemes that appendCommonParams accepts before it adds any query parameter.
     */
    public static final List<String> HTTP_SCHEMES = Arrays.asList("http", "https");
    /**
     * Domains matched by isTrustedHost, either exactly or as a parent of a subdomain.
     */
    public static final List<String> TRUSTED_HOSTS = Arrays.asList("meituan.com", "sankuai.com", "dianping.com", "maoyan.com");

    /**
     * Reset to false by clearChooserLaunched; the shown code never sets it to true.
     */
    private boolean chooserLaunched = false;

    @Inject
    protected UserCenter2 userCenter;

    protected ProgressBar progressBar;
    protected WebView webView;
    protected View errorLayout;
    protected String url;
    protected String title;

    private WebSessionManager cacheManager;
    /**
     * Written and read only through the static accessors setFileChooserPending and
     * isFileChooserPending.
     */
    private boolean fileChooserPending;
    /**
     * Single-file upload callback: set by openFileChooser, then answered and cleared by
     * onActivityResult for request 1 or by onResume.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Multi-file counterpart of uploadCallback, tied to request code 2.
     */
    private ValueCallback<Uri[]> multiUploadCallback;
    /**
     * Created in onActivityCreated, so it is null until then; registerHandlers relies on it being
     * set.
     */
    protected JsCallbackRegistry webBridge;
    /**
     * Starts at 0 and changes only through setLastAccessTime.
     */
    private long lastAccessTime = 0L;
    protected JsBridge jsBridge;

    // Accessors used by the helper classes of this page.
    public static long setLastAccessTime(BaseWebFragment fragment, long time) {
        // Returns the stored value, so a caller can assign and read it in one expression.
        fragment.lastAccessTime = time;
        return time;
    }

    public static String streamToString(BaseWebFragment fragment, InputStream stream) {
        return fragment.readStreamAsString(stream);
    }

    public static void finishActivity(BaseWebFragment fragment) {
        fragment.finishHostActivity();
    }

    public static void openFileChooser(BaseWebFragment fragment, ValueCallback callback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback}, fragment, changeQuickRedirect, false, 16686)) {
            PatchProxy.accessDispatchVoid(new Object[]{callback}, fragment, changeQuickRedirect, false, 16686);
        } else {
            // The callback must be stored before the chooser starts, because onActivityResult
            // looks it up by request code 1.
            fragment.uploadCallback = callback;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            // Request code 1 sends the result to the single-Uri branch of onActivityResult.
            fragment.startActivityForResult(Intent.createChooser(intent, "\u56fe\u7247\u9009\u62e9"), 1);
        }
    }

    public static void showTitle(BaseWebFragment fragment, CharSequence charSequence) {
        fragment.setToolbarTitle(charSequence);
    }

    public static boolean clearChooserLaunched(BaseWebFragment fragment, boolean value) {
        // The flag is set to false and false is returned, whatever value is passed in.
        fragment.chooserLaunched = false;
        return false;
    }

    public static void registerHandlers(BaseWebFragment fragment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, 16661)) {
            PatchProxy.accessDispatchVoid(new Object[0], fragment, changeQuickRedirect, false, 16661);
        } else {
            // Resets the registry before registering, so handlers, pending callbacks and the
            // callback id counter (back to 0) from an earlier page are dropped.
            JsCallbackRegistry registry = fragment.webBridge;
            if (JsCallbackRegistry.changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], registry, JsCallbackRegistry.changeQuickRedirect, false, 16732)) {
                PatchProxy.accessDispatchVoid(new Object[0], registry, JsCallbackRegistry.changeQuickRedirect, false, 16732);
            } else {
                registry.handlers.clear();
                registry.callbacks.clear();
                registry.callbackId = 0L;
            }
            // After the reset, "closeWebViewHandler" is the only handler in the registry, mapped
            // to a handler bound to this fragment.
            JsCallbackRegistry handlerRegistry = fragment.webBridge;
            CloseWebViewHandler closeHandler = new CloseWebViewHandler(fragment);
            if (JsCallbackRegistry.changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{"closeWebViewHandler", closeHandler}, handlerRegistry, JsCallbackRegistry.changeQuickRedirect, false, 16733)) {
                PatchProxy.accessDispatchVoid(new Object[]{"closeWebViewHandler", closeHandler}, handlerRegistry, JsCallbackRegistry.changeQuickRedirect, false, 16733);
            } else {
                handlerRegistry.handlers.put("closeWebViewHandler", closeHandler);
            }
        }
    }

    public static void openMultiFileChooser(BaseWebFragment fragment, ValueCallback callback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback}, fragment, changeQuickRedirect, false, 16687)) {
            PatchProxy.accessDispatchVoid(new Object[]{callback}, fragment, changeQuickRedirect, false, 16687);
        } else {
            // Uses request code 2, which onActivityResult answers with a Uri array rather than a
            // single Uri.
            fragment.multiUploadCallback = callback;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            // The chooser intent is built by hand with the target and title extras, which is what
            // Intent.createChooser does for the single-file path.
            Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
            chooserIntent.putExtra("android.intent.extra.INTENT", intent);
            chooserIntent.putExtra("android.intent.extra.TITLE", "\u56fe\u7247\u9009\u62e9");
            fragment.startActivityForResult(chooserIntent, 2);
        }
    }

    public static boolean setFileChooserPending(BaseWebFragment fragment, boolean pending) {
        fragment.fileChooserPending = pending;
        return pending;
    }

    public static WebSessionManager getCacheManager(BaseWebFragment fragment) {
        return fragment.cacheManager;
    }

    public static boolean isFileChooserPending(BaseWebFragment fragment) {
        return fragment.fileChooserPending;
    }

    public static long getLastAccessTime(BaseWebFragment fragment) {
        return fragment.lastAccessTime;
    }

    /**
     * Passes the bundle through as fragment arguments; onCreate reads its "url" and "title" keys.
     */
    public static BaseWebFragment newInstance(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, 16648)) {
            return (BaseWebFragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, 16648);
        }
        BaseWebFragment baseWebFragment = new BaseWebFragment();
        baseWebFragment.setArguments(bundle);
        return baseWebFragment;
    }

    @Override
    public void onAttach(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 16649)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 16649);
            return;
        }
        super.onAttach(context);
        // The application context is passed instead of the activity, so the session manager it
        // returns does not hold on to the activity; onDetach releases it.
        this.cacheManager = WebSessionManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 16650)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 16650);
            return;
        }
        super.onCreate(bundle);
        // Both fields stay null when the fragment was created without arguments.
        if (getArguments() != null) {
            this.url = getArguments().getString("url");
            this.title = getArguments().getString("title");
        }
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16651)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 16651);
            return;
        }
        // A callback still set here never got a chooser result, since Android delivers
        // onActivityResult before onResume. Answering null lets the page's file input finish, and
        // clearing it stops a second answer later.
        if (this.uploadCallback != null) {
            this.uploadCallback.onReceiveValue(null);
            this.uploadCallback = null;
        }
        if (this.multiUploadCallback != null) {
            this.multiUploadCallback.onReceiveValue(null);
            this.multiUploadCallback = null;
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 16652)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 16652);
        }
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the container.
        return layoutInflater.inflate(R.layout.fragment_base_webview, (ViewGroup) null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, 16653)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, bundle}, this, changeQuickRedirect, false, 16653);
            return;
        }
        super.onViewCreated(view, bundle);
        // These views are only available from this point on; loadUrl checks webView for null
        // because it may be called before they are set.
        this.progressBar = (ProgressBar) view.findViewById(R.id.top_progress);
        this.webView = (WebView) view.findViewById(R.id.webview);
        this.errorLayout = view.findViewById(R.id.error_layout);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 16654)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 16654);
            return;
        }
        super.onActivityCreated(bundle);
        // The views set in onViewCreated must already exist here, since the error layout and
        // webView are used directly.
        this.errorLayout.findViewById(R.id.error).setOnClickListener(new ErrorRetryListener(this));
        // WebView settings and clients are installed before the bridges are created and before any
        // url is loaded, so the first page already runs under them.
        init();

        // JsCallbackRegistry is built from the activity, the WebView and a BridgeListener bound to
        // this fragment.
        this.webBridge = new JsCallbackRegistry(getActivity(), this.webView, new BridgeListener(this, (byte) 0));

        MTNB.Builder builder = new MTNB.Builder();
        // The network call factory comes from the RoboGuice injector of the application context.
        builder.rawCallFactory(OkHttpCallFactory.create(RoboGuice.getInjector(getActivity().getApplicationContext()).getInstance(ClientProvider.class)));
        builder.convertFactory(GsonConverterFactory.create(new Gson()));
        builder.setIconListener(this);
        // The MTNB result is not kept; its icon listener is this fragment, which receives
        // onSetIcon(IconList).
        builder.build();

        this.jsBridge = new JsBridge();
        this.jsBridge.setActivity(getActivity());
        this.jsBridge.setWebView(this.webView);
        // This fragment is also the view listener, so bridge title calls arrive at onSetTitle and
        // onSetHtmlTitle.
        this.jsBridge.setJsViewListener(this);

        if (!TextUtils.isEmpty(this.url)) {
            try {
                // Any exception from resolveUrl is printed and the url loads unchanged. A url with
                // no scheme, for example, fails on getScheme().toLowerCase().
                this.url = resolveUrl(Uri.parse(this.url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a successful resolve, an imeituan link without mUrl becomes "" and loadUrl
            // then ignores it.
            loadUrl(this.url);
        } else if (bundle != null) {
            // With no argument url, the "url" entry of the saved-state bundle is loaded instead,
            // if present.
            loadUrl(bundle.getString("url"));
        }
        // setToolbarTitle ignores a null or empty title, so a missing argument leaves the
        // activity's title as it is.
        setToolbarTitle(this.title);
    }

    private void init() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16657)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 16657);
            return;
        }
        try {
            // A Throwable from enabling JavaScript is swallowed, and the other settings are still
            // applied.
            this.webView.getSettings().setJavaScriptEnabled(true);
        } catch (Throwable ignored) {
        }
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.setWebChromeClient(new WebChromeHandler(this, (byte) 0));
        this.webView.setWebViewClient(new WebClientHandler(this, (byte) 0));
        this.webView.setDownloadListener(new DownloadHandler(this, (byte) 0));
        // Mixed-content mode exists from API 21; on such devices http resources are refused on
        // https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Remote WebView debugging (API 19 and up) is turned on only when the global channel is
        // the literal "undefined".
        if (Build.VERSION.SDK_INT >= 19 && "undefined".equals(com.sankuai.mhotel.egg.global.AppInfo2.channel)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Appends " MTNB/1.1.0" to the WebView's existing user agent rather than replacing it.
        this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString() + " MTNB/1.1.0");
    }

    // Unwraps an imeituan:// link to its mUrl target, keeping the ieic and msid parameters.
    private String resolveUrl(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 16666)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 16666);
        }
        // A null uri gives "", which loadUrl treats as nothing to load.
        if (uri == null) {
            return "";
        }
        if (!TextUtils.equals("imeituan", uri.getScheme().toLowerCase())) {
            // Non-imeituan links are returned as rebuilt strings with no changes.
            return uri.buildUpon().toString();
        }
        // An imeituan link without an mUrl parameter resolves to "".
        if (TextUtils.isEmpty(uri.getQueryParameter("mUrl"))) {
            return "";
        }
        Uri.Builder builder = Uri.parse(uri.getQueryParameter("mUrl")).buildUpon();
        if (!TextUtils.isEmpty(uri.getQueryParameter("ieic"))) {
            builder.appendQueryParameter("ieic", uri.getQueryParameter("ieic"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("msid"))) {
            builder.appendQueryParameter("msid", uri.getQueryParameter("msid"));
        }
        return builder.toString();
    }

    @Override
    public void onDetach() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16655)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 16655);
            return;
        }
        // A static release, not one tied to this fragment's cacheManager instance.
        WebSessionManager.release();
        super.onDetach();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 16656)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 16656);
            return;
        }
        super.onActivityResult(i, i2, intent);
        // Request 1: resultCode -1 is Activity.RESULT_OK; a cancelled pick or missing intent
        // answers null, so the page still gets a reply.
        if (i == 1) {
            if (this.uploadCallback != null) {
                Uri uri;
                if (intent == null || i2 != -1) {
                    uri = null;
                } else {
                    uri = intent.getData();
                }
                this.uploadCallback.onReceiveValue(uri);
                // Cleared after answering, so onResume does not answer the same callback a second
                // time.
                this.uploadCallback = null;
            }
        } else if (i == 2 && this.multiUploadCallback != null) {
            // Request 2 looks only at the intent's contents; a null intent answers with a null
            // array.
            Uri[] uriArr = null;
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Several picked items arrive as ClipData; each item's Uri fills one slot, so
                // three images give a three-element array.
                if (clipData != null) {
                    Uri[] uriArr2 = new Uri[clipData.getItemCount()];
                    for (int i3 = 0; i3 < clipData.getItemCount(); i3++) {
                        uriArr2[i3] = clipData.getItemAt(i3).getUri();
                    }
                    uriArr = uriArr2;
                }
                // When the intent also carries a data string, it replaces the ClipData array with
                // a single-element array.
                if (dataString != null) {
                    uriArr = new Uri[]{Uri.parse(dataString)};
                }
            }
            this.multiUploadCallback.onReceiveValue(uriArr);
            this.multiUploadCallback = null;
        }
    }

    private void setToolbarTitle(CharSequence charSequence) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, 16658)) {
            PatchProxy.accessDispatchVoid(new Object[]{charSequence}, this, changeQuickRedirect, false, 16658);
        } else if (!TextUtils.isEmpty(charSequence) && getActivity() != null && (getActivity() instanceof BaseToolbarActivity)) {
            ((BaseToolbarActivity) getActivity()).setToolbarTitle(charSequence);
        }
    }

    /**
     * Index 0 fills toolbar_btn_second and index 1 fills toolbar_btn_first; other indices, or a
     * host that is not a BaseToolbarActivity, change nothing.
     */
    public final <T> void setToolbarButton(int i, T t, View.OnClickListener onClickListener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i), t, onClickListener}, this, changeQuickRedirect, false, 16659)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i), t, onClickListener}, this, changeQuickRedirect, false, 16659);
        } else if (getActivity() != null && (getActivity() instanceof BaseToolbarActivity)) {
            BaseToolbarActivity activity = (BaseToolbarActivity) getActivity();
            if (BaseToolbarActivity.changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i), t, onClickListener},
                    activity, BaseToolbarActivity.changeQuickRedirect, false, 17362)) {
                PatchProxy.accessDispatchVoid(new Object[]{new Integer(i), t, onClickListener}, activity,
                        BaseToolbarActivity.changeQuickRedirect, false, 17362);
            } else if (i < 2 && i >= 0) {
                if (i == 0) {
                    TextView button = (TextView) activity.findViewById(R.id.toolbar_btn_second);
                    // 0 is View.VISIBLE; the button is shown even when t is none of the three
                    // handled types, in which case its old text and drawable stay.
                    button.setVisibility(0);
                    if (t instanceof String) {
                        button.setText((String) t);
                        // Text content clears any drawable left from an earlier image icon on the
                        // same button.
                        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (t instanceof CharSequence) {
                        button.setText((CharSequence) t);
                        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (t instanceof Drawable) {
                        // Image content clears the text so only the left drawable shows.
                        button.setText("");
                        button.setCompoundDrawablesWithIntrinsicBounds((Drawable) t, null, null, null);
                    }
                    button.setOnClickListener(onClickListener);
                } else if (i == 1) {
                    TextView button = (TextView) activity.findViewById(R.id.toolbar_btn_first);
                    button.setVisibility(0);
                    if (t instanceof String) {
                        button.setText((String) t);
                        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (t instanceof CharSequence) {
                        button.setText((CharSequence) t);
                        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (t instanceof Drawable) {
                        button.setText("");
                        button.setCompoundDrawablesWithIntrinsicBounds((Drawable) t, null, null, null);
                    }
                    button.setOnClickListener(onClickListener);
                }
            }
        }
    }

    public final View.OnClickListener createIconClickListener(SetIconCommand.IconItem iconItem) {
        // Pairs each toolbar button with its icon item so a click can refer back to that item.
        return new IconClickListener(this, iconItem);
    }

    private void bindTitleClick(String str) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 16662)) {
            PatchProxy.accessDispatchVoid(new Object[]{str}, this, changeQuickRedirect, false, 16662);
        } else if (!TextUtils.isEmpty(str) && isAdded() && getActivity() != null && (getActivity() instanceof BaseToolbarActivity)) {
            ((LinearLayout) ((BaseToolbarActivity) getActivity()).findViewById(R.id.toolbar_title_container)).setOnClickListener(new TitleClickListener(this, str));
        }
    }

    private void finishHostActivity() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16663)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 16663);
        } else if (isAdded() && getActivity() != null) {
            getActivity().finish();
        }
    }

    private String readStreamAsString(InputStream inputStream) {
        // "" is both the result for an empty stream and the fallback on IOException.
        String str = "";
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, false, 16664)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, false, 16664);
        }
        try {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one UTF-8 token.
            Scanner useDelimiter = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            if (useDelimiter.hasNext()) {
                str = useDelimiter.next();
            }
            // The stream is closed here only on success; this method takes ownership of the
            // stream.
            inputStream.close();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            return str;
        }
    }

    protected final void loadUrl(String str) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 16665)) {
            PatchProxy.accessDispatchVoid(new Object[]{str}, this, changeQuickRedirect, false, 16665);
        } else if (!TextUtils.isEmpty(str) && this.webView != null) {
            // Loading is posted to the WebView's message queue rather than run at once; empty urls
            // and a WebView not yet set are ignored.
            this.webView.post(new LoadUrlRunnable(this, str));
        }
    }

    // Adds client parameters to http(s) links on trusted hosts, and login parameters to https ones.
    protected final String appendCommonParams(String str) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 16667)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 16667);
        }
        // Untrusted or .apk urls are returned exactly as given, with no parameters added.
        if (!isTrustedUrl(str)) {
            return str;
        }
        Uri uri = Uri.parse(str);
        Uri.Builder builder = uri.buildUpon();
        // A trusted url with another scheme is only rebuilt, not extended.
        if (uri.getScheme() != null && HTTP_SCHEMES.contains(uri.getScheme().toLowerCase())) {
            // Only an "f" value other than "android" triggers this; appendQueryParameter adds a
            // second "f" next to an existing one, for example ?f=ios becomes ?f=ios&f=android.
            if (!"android".equals(uri.getQueryParameter("f"))) {
                builder.appendQueryParameter("f", "android");
            }
            // Login details are added only for https and only when the user is logged in, so plain
            // http urls never carry them.
            if (this.userCenter.isLogin() && "https".equalsIgnoreCase(uri.getScheme())) {
                if (TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                    builder.appendQueryParameter("token", this.userCenter.getUser().getToken());
                }
                if (TextUtils.isEmpty(uri.getQueryParameter("userid"))) {
                    builder.appendQueryParameter("userid", String.valueOf(this.userCenter.getUser().getId()));
                }
            }
            // The remaining parameters are added only when missing or empty, so values already in
            // the url are kept.
            if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
                builder.appendQueryParameter("utm_source", com.sankuai.mhotel.egg.global.AppInfo2.channel);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
                builder.appendQueryParameter("utm_medium", "android");
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
                builder.appendQueryParameter("utm_term", String.valueOf(com.sankuai.mhotel.egg.global.AppInfo2.versionCode));
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
                builder.appendQueryParameter("version_name", com.sankuai.mhotel.egg.global.AppInfo2.versionName);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
                builder.appendQueryParameter("utm_content", com.sankuai.mhotel.egg.global.AppInfo2.utmContent);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
                builder.appendQueryParameter("uuid", com.sankuai.mhotel.egg.global.AppInfo2.uuid);
            }
        }
        return builder.toString();
    }

    // True for links on a trusted host that do not point to an .apk file.
    protected final boolean isTrustedUrl(String str) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 16668)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 16668);
        }
        // A url without a host, such as a relative path, is never trusted.
        Uri uri = Uri.parse(str);
        String host = uri.getHost();
        if (host != null && isTrustedHost(host)) {
            String lastPathSegment = uri.getLastPathSegment();
            return lastPathSegment == null || !lastPathSegment.toLowerCase().endsWith(".apk");
        }
        return false;
    }

    private boolean isTrustedHost(String host) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, 16669)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, 16669);
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Matching ignores case. For the domain example.com, host m.example.com matches through
        // the "." suffix, but badexample.com does not.
        String lowerHost = host.toLowerCase();
        for (String domain : TRUSTED_HOSTS) {
            if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    protected static boolean isUrlIntercepted() {
        // Always false in this class.
        return false;
    }

    // Closes the page for a /back path, otherwise opens the uri in another app.
    protected final void openUri(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 16671)) {
            PatchProxy.accessDispatchVoid(new Object[]{uri}, this, changeQuickRedirect, false, 16671);
        } else if (!"/back".equals(uri.getPath()) && !"/back/".equals(uri.getPath())) {
            startActivity(new Intent("android.intent.action.VIEW", uri));
        } else {
            finishHostActivity();
        }
    }

    protected static boolean isErrorIntercepted() {
        // Always false in this class.
        return false;
    }

    /**
     * Empty in this class; it can be overridden because it is an instance method.
     */
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected static void onPageFinishedHook() {
    }

    protected static void onReceivedErrorHook() {
    }

    protected static WebResourceResponse interceptRequest() {
        // Returning null leaves each request to the WebView's normal loading.
        return null;
    }

    @Override
    public void onSetHtmlTitle(String title, String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{title, url}, this, changeQuickRedirect, false, 16680)) {
            PatchProxy.accessDispatchVoid(new Object[]{title, url}, this, changeQuickRedirect, false, 16680);
        } else {
            // The title-click binding happens only for a non-empty title, and bindTitleClick also
            // needs a non-empty url.
            if (!TextUtils.isEmpty(title)) {
                bindTitleClick(url);
            }
            // The title is parsed as HTML, so entities and simple tags in it are rendered rather
            // than shown as text.
            setToolbarTitle(Html.fromHtml(title));
        }
    }

    @Override
    public void onSetTitle(String title, String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{title, url}, this, changeQuickRedirect, false, 16681)) {
            PatchProxy.accessDispatchVoid(new Object[]{title, url}, this, changeQuickRedirect, false, 16681);
        } else {
            if (!TextUtils.isEmpty(title)) {
                bindTitleClick(url);
            }
            setToolbarTitle(title);
        }
    }

    @Override
    public void onOpen(String title, String url) {

    }

    @Override
    public void onClose(String successCallback) {

    }

    @Override
    public void onSetIcon(List<IconInfo> icons) {

    }

    /**
     * Each listed item is checked, but only indices 0 and 1 can reach a toolbar button; the item's
     * position decides which button it fills.
     */
    @Override
    public void onSetIcon(SetIconCommand.IconList iconList) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{iconList}, this, changeQuickRedirect, false, 16683)) {
            PatchProxy.accessDispatchVoid(new Object[]{iconList}, this, changeQuickRedirect, false, 16683);
        } else if (iconList != null && !CollectionUtils.isEmpty(iconList.getData())) {
            for (int i = 0; i < iconList.getData().size(); i++) {
                SetIconCommand.IconItem iconItem = (SetIconCommand.IconItem) iconList.getData().get(i);
                // A null item or an empty type is skipped, and so is any item at index 2 or above.
                if (iconItem != null && !TextUtils.isEmpty(iconItem.getType()) && i < 2) {
                    switch (iconItem.getType()) {
                        case "text":
                            if (!TextUtils.isEmpty(iconItem.getText())) {
                                setToolbarButton(i, iconItem.getText(), createIconClickListener(iconItem));
                            }
                            break;
                        case "image":
                        case "base64":
                            if (!TextUtils.isEmpty(iconItem.getUrl())) {
                                // Only what follows "base64," is decoded, so
                                // "data:image/png;base64,<payload>" passes just the payload. A url
                                // that starts with "base64," has its marker at index 0, which
                                // fails the > 0 test, so it is passed whole.
                                new Base64IconTask(i, iconItem, this).execute(new String[]{iconItem.getUrl().indexOf("base64,") > 0 ? iconItem.getUrl().substring(iconItem.getUrl().indexOf("base64,") + 7) : iconItem.getUrl()});
                            }
                            break;
                        // Share items and unknown types are ignored.
                        case "share":
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Always returns true: it either steps back in the WebView history or, with no history or no
     * WebView, finishes the host activity.
     */
    public final boolean handleBackPress() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16685)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16685)).booleanValue();
        } else if (this.webView == null || !this.webView.canGoBack()) {
            finishHostActivity();
            return true;
        } else {
            this.webView.goBack();
            return true;
        }
    }

}
