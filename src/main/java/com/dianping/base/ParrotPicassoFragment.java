/*
 * Hosts a Picasso page inside a hybrid fragment: on view creation it either renders a bundled
 * debug script at once, or shows a loading overlay and asks JsFileCacheManager to fetch the script
 * named by the "url" parameter, which comes back through the LoadCallback methods. Both callbacks
 * move onto the main thread. Success builds a PicassoViewCell in the container; failure swaps the
 * overlay for an error view whose click runs loadPage again. Lifecycle and activity-result events
 * go to the controller once it exists. A decor-view layout listener, added in onCreate and removed
 * in onDestroy, works out the keyboard height and publishes resize events through
 * JsHandlerFactory.
 */
package com.dianping.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.dianping.bridge.fragment.HybridFragment;
import com.dianping.cache.CacheManager;
import com.dianping.codelog.NovaCodeLog;
import com.dianping.communication.utils.DensityUtils;
import com.dianping.jsfilecache.JsFileCacheManager;
import com.dianping.jsfilecache.callback.LoadCallback;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picassocontroller.debug.DebugToast;
import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ParrotPicassoFragment extends HybridFragment implements LoadCallback {

    /**
     * Every method, including those of the anonymous inner classes, starts with a guard that
     * passes this field and a per-method key to PatchProxy.isSupport; when that accepts, the call
     * goes to PatchProxy.accessDispatch, its result (if any) is returned, and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only by addOverlay on the non-debug path, so it stays null when a debug URL is
     * present; every overlay method null-checks it before use.
     */
    public FrameLayout overlay;//loading loaded error..

    /**
     * Taken from getJsContainer in onViewCreated; when it is null no page is loaded at all.
     */
    public FrameLayout container;

    /**
     * Filled by loadPage from the "url" parameter and read again by getUrlParams and the error
     * logs, so loadPage must run before either of them.
     */
    public String pageUrl;

    /**
     * Null until the first createPicassoView call; each lifecycle forwarder checks it, so events
     * before loading are dropped.
     */
    public PicassoViewCell picassoController;

    public String logTag;
    //register Resume Pause with Picosso.
    public Boolean loaded;

    /**
     * Last keyboard height published, in pixels; publishResize reads it as the starting height
     * when the keyboard hides.
     */
    private int keyboardHeight;
    private boolean keyboardShown;
    /**
     * Kept together with the listener so onDestroy can unregister exactly what listenKeyboard
     * registered.
     */
    private View keyboardDecorView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    public ParrotPicassoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "712b6d8f28b9eaf4be5e50eca0a2041a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "712b6d8f28b9eaf4be5e50eca0a2041a");
            return;
        }
        // Defaults: nothing loaded, keyboard assumed hidden with height 0, so the first layout
        // pass with a visible keyboard counts as a change.
        logTag = "ParrotPicassoFragment";
        loaded = false;
        keyboardHeight = 0;
        keyboardShown = false;
    }

    /**
     * The keyboard listener is registered here, before any view exists; it copes by returning
     * early while picasso_view cannot be found.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "38531590b21de73484da9780edc13451", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "38531590b21de73484da9780edc13451");
            return;
        }
        super.onCreate(savedInstanceState);
        listenKeyboard(getActivity());

    }

    @Override
    public int getLayoutResId() {
        return R.layout.parrot_layout_picasso;
    }

    /**
     * Id of the view this fragment reports as its script container; onViewCreated reads that view
     * back through getJsContainer and casts it to FrameLayout.
     */
    @Override
    public int getJsContainerId() {
        return R.id.picasso_container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f01b12f74a2cf74945350f95d6c92189", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f01b12f74a2cf74945350f95d6c92189");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        container = (FrameLayout) getJsContainer();
        if (container != null) {
            // Debug path: the bundled asset is rendered straight away with the container size in
            // raw pixels and no URL parameters, and no overlay is created.
            if (hasDebugUrl()) {
                if (getActivity() != null) {
                    String picassoBundle = PicassoUtils.getFromAssets(getActivity(), "picassoBridgeCheck-bundle.js");
                    createPicassoView(new Point(container.getMeasuredWidth(), container.getMeasuredHeight()), picassoBundle, null);
                }
            } else {
                // addOverlay must come first, because showLoadingView inside loadPage does nothing
                // while overlay is null.
                addOverlay();
                loadPage();
            }
        }
        // Hides the title bar only when the argument is exactly the string "1"; any other value,
        // or a missing one, keeps it.
        if (getArguments() != null && "1".equals(getArguments().getString("notitlebar"))) {
            titleBar.showTitleBar(false);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fa1f08f8541662675e1e1cc60d93832", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fa1f08f8541662675e1e1cc60d93832");
            return;
        }
        super.onResume();
        // With no controller yet, loaded is reset so the next createPicassoView sends the first
        // resume itself; once a controller exists the resume goes straight to it.
        if (picassoController == null) {
            loaded = false;
        } else {
            picassoController.resume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f998c1b678c622e7923ab078a34ee72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f998c1b678c622e7923ab078a34ee72b");
            return;
        }
        super.onPause();
        if (picassoController != null) {
            picassoController.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4cbc24a85122b50da51d99299ac124b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4cbc24a85122b50da51d99299ac124b3");
            return;
        }
        super.onDestroy();
        // Removing the layout listener stops later layout passes from calling back into this
        // destroyed fragment and its activity.
        if (keyboardDecorView != null && keyboardLayoutListener != null) {
            keyboardDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            keyboardDecorView = null;
            keyboardLayoutListener = null;
        }
        if (picassoController != null) {
            picassoController.onDestroy();
        }
        // Any exception from the cache manager here is swallowed, so teardown cannot fail at this
        // step.
        try {
            JsFileCacheManager.getInstance().loadKeys(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(final String js) {
        if (PatchProxy.isSupport(new Object[]{js}, this, changeQuickRedirect, false, "6bab3424fb88d8e51c01e5c0d4f06138", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{js}, this, changeQuickRedirect, false, "6bab3424fb88d8e51c01e5c0d4f06138");
            return;
        }
        // The callback thread is not assumed; posting to the main looper keeps all view changes on
        // the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46f16641eed2ee44b480f185673efbcc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46f16641eed2ee44b480f185673efbcc");
                    return;
                }
                // An empty or null script counts as a failed download: it is logged and the
                // retryable error view is shown.
                if (TextUtils.isEmpty(js)) {
                    Log.d(logTag, "Picasso Client get JS:$picassoUrl null");
                    NovaCodeLog.e(ParrotPicassoFragment.class, "Picasso JS File DownLoad Error", "PageUrl:" + pageUrl);
                    showError();
                } else {
                    try {
                        if (getActivity() != null) {
                            // Unlike the debug path, the measured container size is converted to
                            // dp and the query parameters of pageUrl are passed along; nothing is
                            // created if the fragment has lost its activity.
                            createPicassoView(new Point(DensityUtils.pxToDp(getActivity(), container.getMeasuredWidth()),
                                    DensityUtils.pxToDp(getActivity(), container.getMeasuredHeight())), js, getUrlParams());
                        }
                    } catch (Exception e) {
                        // Any exception while building the view falls back to the same error view,
                        // so the user can still retry.
                        e.printStackTrace();
                        showError();
                    }
                }
            }
        });

    }

    @Override
    public void onError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "66d68de4cf0c0270d35beb795cca917b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "66d68de4cf0c0270d35beb795cca917b");
            return;
        }
        // Like onSuccess, the failure is handled on the main thread; the message itself is not
        // used, only pageUrl is logged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec2800eae0b36b949c4dc418d3d62583", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec2800eae0b36b949c4dc418d3d62583");
                    return;
                }
                NovaCodeLog.e(ParrotPicassoFragment.class, "Picasso JS File DownLoad Error", "PageUrl:" + pageUrl);
                showError();
            }
        });

    }

    // MVC Controller
    public void loadPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f65f1cb26d2f3c192c118e48ae362eb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f65f1cb26d2f3c192c118e48ae362eb4");
            return;
        }
        // The loading view replaces whatever the overlay held, so a retry from the error view
        // shows the spinner again. With an empty url, or no activity, the spinner stays and no
        // fetch starts.
        showLoadingView();
        pageUrl = getParam("url");

        if (!TextUtils.isEmpty(pageUrl) && getActivity() != null) {
            // The cache manager is a shared singleton, so its context is set again before every
            // fetch; this fragment is the callback.
            JsFileCacheManager.getInstance().setContext(getActivity());
            JsFileCacheManager.getInstance().fetch(Uri.parse(pageUrl), this);
        }
    }

    // MVC View methods
    public void addOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "716b244443078cacb20cce54bc267c43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "716b244443078cacb20cce54bc267c43");
            return;
        }
        // The overlay is added last, on top of the container's other children, with an opaque
        // background so the page beneath stays hidden while loading.
        if (getActivity() != null) {
            overlay = new FrameLayout(getActivity());
            overlay.setBackgroundColor(0xfff0f0f0);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            container.addView(overlay, params);
        }
    }

    /**
     * Shared by the loading and error views: it makes the overlay visible again after hideOverlay
     * and clears the previous child, so only one mask shows at a time.
     */
    public void resetOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca1acbf09e429c766d73fd45be02e0f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca1acbf09e429c766d73fd45be02e0f9");
            return;
        }
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
            overlay.removeAllViews();
        }
    }

    public void showLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a57b6f12fd68a9d89fc7c799d803394f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a57b6f12fd68a9d89fc7c799d803394f");
            return;
        }
        if (getActivity() != null && overlay != null) {
            resetOverlay();
            overlay.addView(PicassoMaskFactory.createLoadingView(getActivity()));
        }
    }

    public void showErrorView(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "0120d890ad6a945bac516573a7005b72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "0120d890ad6a945bac516573a7005b72");
            return;
        }
        // The error view is centred at its natural size, unlike the loading view, which is added
        // with default layout parameters.
        if (getActivity() != null && overlay != null) {
            resetOverlay();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            overlay.addView(PicassoMaskFactory.createErrorView(getActivity(), listener), params);
        }
    }

    public void hideOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb598600b3e0acd7af0e66b59d2edafb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb598600b3e0acd7af0e66b59d2edafb");
            return;
        }
        // The overlay is hidden, not removed, so a later showLoadingView or showErrorView can
        // reuse it.
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44f8dd06cb413d9adf3d7cd310f7a214", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44f8dd06cb413d9adf3d7cd310f7a214");
            return;
        }
        Log.e(logTag, "fetch JS id:$picassoId error");

        // The retry action is a full loadPage: it shows the spinner again and starts a new fetch
        // of the same url.
        showErrorView(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fbf8de2480a4c923dbc248276884cb63", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fbf8de2480a4c923dbc248276884cb63");
                    return;
                }
                loadPage();
            }
        });
    }

    public void createPicassoView(Point size, String picassoSource, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{size, picassoSource, params}, this, changeQuickRedirect, false, "fc6afc027d877323688895f8151a1ae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{size, picassoSource, params}, this, changeQuickRedirect, false, "fc6afc027d877323688895f8151a1ae0");
            return;
        }
        // The overlay is hidden before the page is built, so on success the loading mask
        // disappears even if view creation later throws.
        hideOverlay();
        if (getActivity() != null) {
            // A new cell is built on every call and stored in picassoController, so later
            // lifecycle calls reach only the newest one.
            picassoController = new PicassoViewCell(getActivity(), picassoSource, size, params, getJsHost());
            picassoController.picassoUrl = getParam("picassourl");
            picassoController.createView(container);
            picassoController.onLoad();
            //debug:
            if (hasDebugUrl()) {
                String serverIp = getDebugUrl();
                if (!TextUtils.isEmpty(serverIp)) {
                    picassoController.picassoUrl = "__for_playground_only__";
                    DebugToast.getInstance().setUrl(serverIp);
                    DebugToast.getInstance().show();
                }
            }

            // 控制层：页面主动触发Resume
            if (!loaded) {
                picassoController.resume();
                loaded = true;
            }
            // The hidden overlay is put above the newly added Picasso view, so a later showError
            // or showLoadingView appears on top of the page.
            if (overlay != null) {
                overlay.bringToFront();
            }
        }
    }


    public Boolean hasDebugUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0af85c9ad57933b46af4617e1ead8036", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0af85c9ad57933b46af4617e1ead8036");
        }
        // True when either a "token" or a "serverip" parameter is non-empty. It calls getDebugUrl,
        // so it also writes the cache entry.
        return !TextUtils.isEmpty(getDebugUrl());
    }

    public String getDebugUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c057cd0f343663908d340a904730ba8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c057cd0f343663908d340a904730ba8");
        }
        String token = getParam("token");
        String serverIp = getParam("serverip");
        // The serverip value is written to the cache on every call, whether or not it is empty,
        // before either is checked.
        CacheManager.getInstance().put("picasso_ip", "DPPOS_Picasso", serverIp, 31539600000L, false);
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        if (!TextUtils.isEmpty(serverIp)) {
            return "http://" + serverIp;
        }
        return "";
    }

    // Data Util
    public String getParam(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "f41e926dd39e973cec88d062eacf73fb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "f41e926dd39e973cec88d062eacf73fb");
        }
        // Fragment arguments take priority; an empty or missing argument falls back to the intent.
        // Example: argument url="" and intent data "...?url=a" give "a".
        String argumentsValue = getArgumentParam(key);
        return TextUtils.isEmpty(argumentsValue) ? getIntentParam(key) : argumentsValue;
    }

    public JSONObject getUrlParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09e596aa1dfe9bb5d0d27d679396bfef", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09e596aa1dfe9bb5d0d27d679396bfef");
        }
        try {
            // Each query parameter becomes a string entry; for a repeated key, getQueryParameter
            // returns only the first value. Opaque URIs give an empty object, and a JSON error
            // gives null.
            Uri uri = Uri.parse(pageUrl);
            JSONObject jso = new JSONObject();
            if (uri.isHierarchical()) {
                for (String val : uri.getQueryParameterNames()) {
                    jso.put(val, uri.getQueryParameter(val));
                }
            }
            return jso;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    private String getIntentParam(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "a3046bb35fa37e1c68b2d2f3a931721a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "a3046bb35fa37e1c68b2d2f3a931721a");
        }
        // Returns "" when there is no activity, intent, data URI or hierarchical URI, or on any
        // exception; a key missing from a valid URI gives null from getQueryParameter.
        try {
            if (getActivity() != null) {
                Intent intent = getActivity().getIntent();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null && uri.isHierarchical()) {
                        return uri.getQueryParameter(key);
                    }
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getArgumentParam(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "3c82a3b356ef9b12ca4792fcb5de7322", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "3c82a3b356ef9b12ca4792fcb5de7322");
        }
        // Without arguments this returns ""; with arguments but no such key, getString returns
        // null. getParam treats both as empty.
        if (getArguments() != null) {
            return getArguments().getString(key);
        } else {
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "e5d208b6c49df4217d14994d8d8b83fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "e5d208b6c49df4217d14994d8d8b83fa");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the Picasso page only after it has been created; earlier results are
        // handled by the superclass alone.
        if (picassoController != null) {
            picassoController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 宿主页面的返回键:关闭页面
     */
    public void handleBackPressed() {
        // Only the hosting activity is finished; the Picasso controller is not told about the back
        // press.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 监听键盘的弹出,隐藏
     */
    public void listenKeyboard(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "9641e754bba650da57bbf7722e297cf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "9641e754bba650da57bbf7722e297cf2");
            return;
        }
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1859dceb8046306d2affbfb287359292", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1859dceb8046306d2affbfb287359292");
                    return;
                }
                // 当键盘弹出时，界面会自适应压缩，此时高度会发生变化，计算与初始高度的差值即可获取键盘高度
                if (Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode()) {
                    return;
                }
                Rect r = new Rect();
                // Measures the Picasso root view inside the window; the listener does nothing
                // until that view exists.
                View view = activity.getWindow().getDecorView().findViewById(R.id.picasso_view);
                if (view == null) return;
                int[] location = new int[2];
                view.getLocationInWindow(location);
                view.getWindowVisibleDisplayFrame(r);
                // Example: view top 200, height 1800. With no keyboard, the frame bottom is 2000:
                // height 1800, diff 0, ratio 1.0, not shown. With the keyboard up, the frame
                // bottom is 1200: height 1000, diff 800, ratio about 0.56, below 0.8, so shown.
                int height = r.bottom - location[1];
                int diff = location[1] + view.getHeight() - r.bottom;
                boolean change = ((float) height / view.getHeight()) < 0.8;
                // Both the shown state and the height must differ from the last published values,
                // so repeated layout passes with an unchanged keyboard publish nothing.
                if (change != keyboardShown && diff != keyboardHeight) {
                    if (change) {
                        // A state change must agree with its sign: showing needs a positive
                        // overlap and hiding needs none, otherwise the pass is ignored.
                        if (diff <= 0) return;
                    } else {
                        if (diff > 0) return;
                    }
                    // Published before keyboardHeight is updated, because the hide case reads the
                    // old height as its starting value.
                    publishResize(change, Math.max(0, diff));
                    keyboardHeight = Math.max(0, diff);
                    keyboardShown = change;
                }
            }
        };
        keyboardDecorView = activity.getWindow().getDecorView();
        // Attached to the decor view, which outlives the fragment's own views; the reference is
        // kept so onDestroy can detach it.
        keyboardDecorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    public void publishResize(boolean keyboardShown, int height) {
        if (PatchProxy.isSupport(new Object[]{new Byte(keyboardShown ? (byte) 1 : (byte) 0), new Integer(height)}, this, changeQuickRedirect, false, "7c52e2b310b9a012a2629164c933af70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(keyboardShown ? (byte) 1 : (byte) 0), new Integer(height)}, this, changeQuickRedirect, false, "7c52e2b310b9a012a2629164c933af70");
            return;
        }
        // Builds the payload {action: "resize", from, to}, where from and to are JSON strings of
        // width and height in dp, with the screen width on both sides.
        JSONObject params = new JSONObject();
        try {
            params.put("action", "resize");
            JSONObject fromObj = new JSONObject();
            JSONObject toObj = new JSONObject();

            // Showing animates the height from 0 up to the new keyboard height; hiding goes from
            // the stored keyboardHeight back down to 0.
            if (keyboardShown) {
                fromObj.put("width", PicassoUtils.px2dip(getActivity(), PicassoUtils.getScreenWidthPixels(getActivity())));
                fromObj.put("height", 0);

                toObj.put("width", PicassoUtils.px2dip(getActivity(), PicassoUtils.getScreenWidthPixels(getActivity())));
                toObj.put("height", DensityUtils.pxToDp(getActivity(), height));
            } else {
                fromObj.put("width", PicassoUtils.px2dip(getActivity(), PicassoUtils.getScreenWidthPixels(getActivity())));
                // Relies on keyboardHeight still holding the previously shown height, which
                // listenKeyboard ensures by updating it only after this call.
                fromObj.put("height", PicassoUtils.px2dip(getActivity(), keyboardHeight));

                toObj.put("width", PicassoUtils.px2dip(getActivity(), PicassoUtils.getScreenWidthPixels(getActivity())));
                toObj.put("height", 0);
            }

            // from and to are added as serialized strings, not as nested objects, so receivers
            // must parse them again.
            params.put("from", fromObj.toString());
            params.put("to", toObj.toString());

            // JsHandlerFactory publishes the event; a JSON failure is only printed and nothing is
            // published.
            JsHandlerFactory.publish(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
