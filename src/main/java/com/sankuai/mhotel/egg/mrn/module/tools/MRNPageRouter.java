/*
 * Exposes a React Native bridge module, registered as MRNPageRouter, through which JavaScript
 * opens MRN pages and native activities, closes or backs out of the current page, returns a result
 * to the previous page, jumps to a page and sends mail. Each bridged method first lets PatchProxy
 * take over the call. Otherwise it delegates to an MRNPageRouterInterface if one was installed
 * through setPageRouter, and falls back to the MRNPageRouterImpl built in the constructor. The
 * fallback is handed the current Activity and the React context, while the installed interface
 * receives only the JavaScript arguments.
 */
package com.sankuai.mhotel.egg.mrn.module.tools;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.container.MRNBaseDelegate;
import com.meituan.android.mrn.module.utils.MRNModuleCallback;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.MRNUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation flag and the canOverrideExistingModule override together let this module replace
 * another native module already registered under the same name.
 */
@Deprecated
@ReactModule(name = MRNPageRouter.MODULE_NAME, canOverrideExistingModule = true)
public class MRNPageRouter extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNPageRouter";
    /**
     * When non-null, this router takes precedence in every routing method, so the default
     * implementation is bypassed entirely; it receives no Activity or context.
     */
    private MRNPageRouterInterface pageRouter;
    /**
     * This field stays null if PatchProxy takes over the constructor, which is why each method
     * checks it before use; if neither router is set, a call does nothing.
     */
    private MRNPageRouterImpl pageRouterImpl;
    public static ChangeQuickRedirect changeQuickRedirect;
    public MRNPageRouter(ReactApplicationContext reactContext) {
        super(reactContext);
        // The same guard opens every method: when PatchProxy.isSupport reports a replacement for
        // this method, the arguments go to PatchProxy.accessDispatch and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "f62174d54d606af65c1af15afd7c6c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "f62174d54d606af65c1af15afd7c6c34");
            return;
        }
        // Created only on the normal construction path, so the fallback router exists from the
        // first bridge call onward.
        pageRouterImpl = new MRNPageRouterImpl();
    }

    /**
     * 获取MRN的上下文
     */
    public ReactApplicationContext getReactContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "574301a147225d6ac9b0a60bb0b4e0c3", 4611686018427387904L)) {
            return (ReactApplicationContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "574301a147225d6ac9b0a60bb0b4e0c3");
        } else {
            return getReactApplicationContext();
        }
    }

    /**
     * 获取MRN的当前页面
     */
    public Activity getActivty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce82dab052bacd05b95b925592b9cd78", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce82dab052bacd05b95b925592b9cd78");
        } else {
            // Used when registering a promise with MRNBaseDelegate; the routing calls below read
            // getCurrentActivity directly.
            return getCurrentActivity();
        }
    }

    /**
     * 设置路由实现接口，设置后优先于默认实现。
     */
    @Deprecated
    public void setPageRouter(MRNPageRouterInterface pageRouter) {
        // Passing null restores the default implementation for all later calls.
        this.pageRouter = pageRouter;
    }

    /**
     * 用于跳转到另外一个业务（即打开一个新的 MRN 页面）。
     */
    @ReactMethod
    public void openUrl(String moduleName, ReadableMap params) {
        if (PatchProxy.isSupport(new Object[]{moduleName, params}, this, changeQuickRedirect, false, "960cdb81a0cc2fa691c6001a25f420b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, params}, this, changeQuickRedirect, false, "960cdb81a0cc2fa691c6001a25f420b2");
            return;
        }
        if (pageRouter != null) {
            // The third argument, paramsFromJS, is always null from this entry point.
            pageRouter.openUrl(moduleName, params, null);
        } else if (pageRouterImpl != null) {
            pageRouterImpl.openUrl(getCurrentActivity(), getReactContext(), moduleName, params, null);
        }
    }

    /**
     * 用于打开另外一个业务，并接收回调数据
     */
    @ReactMethod
    public void openUrlWithResult(String moduleName, ReadableMap params, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{moduleName, params, promise}, this, changeQuickRedirect, false, "4f6b0323cb0b918e7fc4567516ed0274", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, params, promise}, this, changeQuickRedirect, false, "4f6b0323cb0b918e7fc4567516ed0274");
        } else {
            // This is the custom variant with customParams set to null. The dispatch branch uses
            // else rather than return, with the same effect.
            openUrlWithResultCustom(moduleName, params, null, promise);
        }
    }

    /**
     * 用于打开另外一个业务，携带自定义参数，并接收回调数据
     */
    @ReactMethod
    public void openUrlWithResultCustom(String moduleName, ReadableMap params, ReadableMap customParams, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{moduleName, params, customParams, promise}, this, changeQuickRedirect, false, "9a5292717735727f80e08ccf954e0238", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, params, customParams, promise}, this, changeQuickRedirect, false, "9a5292717735727f80e08ccf954e0238");
            return;
        }
        if (pageRouter != null) {
            // On this path the installed router receives the promise itself and must settle it;
            // nothing is registered with MRNBaseDelegate.
            pageRouter.openUrlWithResultCustom(moduleName, params, customParams, promise);
        } else if (pageRouterImpl != null) {
            // ReadableMap arguments are converted through ConversionUtil.toMap into JSONObject. A
            // null map stays null rather than becoming an empty object, so {a: 1} becomes the JSON
            // object {"a":1} and null is passed through unchanged.
            JSONObject paramsJson = params == null ? null : new JSONObject(ConversionUtil.toMap(params));
            JSONObject customParamJson = customParams == null ? null : new JSONObject(ConversionUtil.toMap(customParams));
            // The promise is tied to the current activity before navigation starts; this callback
            // only settles it on failure.
            MRNBaseDelegate.addPromise(getActivty(), promise);
            pageRouterImpl.openUrlWithResultCustom(getCurrentActivity(), getReactContext(), moduleName, paramsJson, customParamJson, new MRNModuleCallback() {
                @Override
                public void onSuccessResult(JSONObject result) {
                }

                @Override
                public void onFailResult(String msg, Throwable error, JSONObject result) {
                    if (PatchProxy.isSupport(new Object[]{msg, error, result}, this, changeQuickRedirect, false, "93fc08b6c3023705c56326133c0d94aa", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{msg, error, result}, this, changeQuickRedirect, false, "93fc08b6c3023705c56326133c0d94aa");
                        return;
                    }
                    try {
                        // The failure result is converted back into a React map so JavaScript
                        // receives msg, error and result together. If that conversion throws
                        // JSONException, the stack trace is printed and reject is not called here.
                        promise.reject(msg, error, ConversionUtil.jsonToReact(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 启动native activity
     */
    @ReactMethod
    public void startActivity(String moduleName, String params) {
        if (PatchProxy.isSupport(new Object[]{moduleName, params}, this, changeQuickRedirect, false, "8153165899b7fac1d76589b4ee6fdd18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, params}, this, changeQuickRedirect, false, "8153165899b7fac1d76589b4ee6fdd18");
            return;
        }
        if (pageRouter != null) {
            pageRouter.startActivity(moduleName, params);
        } else if (pageRouterImpl != null) {
            // The params string is passed through unparsed, unlike the ReadableMap of openUrl.
            pageRouterImpl.startActivity(getCurrentActivity(), getReactContext(), moduleName, params);
        }
    }


    /**
     * 启动native activity 获取结果
     *
     * @param moduleName  页面
     * @param params      参数
     * @param requestCode 请求码
     */
    @ReactMethod
    public void startActivityForResult(String moduleName, String params, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{moduleName, params, new Integer(requestCode)}, this, changeQuickRedirect, false, "839ece4319e475aac8fd695fc4610930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, params, new Integer(requestCode)}, this, changeQuickRedirect, false, "839ece4319e475aac8fd695fc4610930");
            return;
        }
        if (pageRouter != null) {
            pageRouter.startActivityForResult(moduleName, params, requestCode);
        } else if (pageRouterImpl != null) {
            // requestCode goes unchanged to whichever router handles the call.
            pageRouterImpl.startActivityForResult(getCurrentActivity(), getReactContext(), moduleName, params, requestCode);
        }

    }

    /**
     * 用于等待上一页返回执行（即关闭当前窗口），携带参数
     */
    @ReactMethod
    public void closeWithParams(ReadableMap params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "f4f62d8c668aa56d25757f26a50f80e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "f4f62d8c668aa56d25757f26a50f80e0");
            return;
        }
        // A rootTag takes precedence over both routers. For example, closeWithRootTag(5) builds
        // {rootTag: 5}, finishActivityWithRootTag(5) runs, and the method returns without calling
        // backPressed.
        if (params != null && params.hasKey("rootTag")) {
            //如果传入rootTag值，退出指定页
            MRNUtils.finishActivityWithRootTag(params.getInt("rootTag"));
            return;
        }
        // With no rootTag, closing is the same back action that backPressed performs.
        if (pageRouter != null) {
            pageRouter.backPressed();
        } else if (pageRouterImpl != null) {
            pageRouterImpl.backPressed(getCurrentActivity());
        }
    }

    /**
     * 用于等待上一页返回执行（即关闭当前窗口）
     */
    @ReactMethod
    public void close() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "691eb41cd9a62696f531e10cdf1277db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "691eb41cd9a62696f531e10cdf1277db");
            return;
        }
        // A null map skips the rootTag branch and goes straight to the router's back action.
        closeWithParams(null);
    }

    /**
     * 用于等待上一页返回执行（即关闭当前窗口）,携带rootTag
     */
    @ReactMethod
    public void closeWithRootTag(int rootTag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rootTag)}, this, changeQuickRedirect, false, "645729813f19b5ad8a148b206159bcc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rootTag)}, this, changeQuickRedirect, false, "645729813f19b5ad8a148b206159bcc9");
            return;
        }
        // Wraps the int in a map so the rootTag branch of closeWithParams handles it.
        WritableMap params = Arguments.createMap();
        params.putInt("rootTag", rootTag);
        closeWithParams(params);
    }

    /**
     * 用于等待上一页返回执行（即关闭当前窗口）
     */
    @ReactMethod
    public void backPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4c7d969e12630f686301446991aadc87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4c7d969e12630f686301446991aadc87");
            return;
        }
        // Behaves like closeWithParams without a rootTag.
        if (pageRouter != null) {
            pageRouter.backPressed();
        } else if (pageRouterImpl != null) {
            pageRouterImpl.backPressed(getCurrentActivity());
        }
    }

    /**
     * 当前页面返回数据给上一页
     */
    @ReactMethod
    public void setResult(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "c1be947bde07312a3fadc9862e5405be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "c1be947bde07312a3fadc9862e5405be");
            return;
        }
        if (pageRouter != null) {
            pageRouter.setResult(param);
        } else if (pageRouterImpl != null) {
            // The result string goes to the default implementation together with the current
            // Activity, which it needs in order to deliver the result.
            pageRouterImpl.setResult(getCurrentActivity(), param);
        }
    }


    /**
     * 跳转到指定页面
     */
    @ReactMethod
    public void go(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "5817ff621c70dcebef58598690e18539", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "5817ff621c70dcebef58598690e18539");
            return;
        }
        if (pageRouter != null) {
            pageRouter.go(param);
        } else if (pageRouterImpl != null) {
            // Unlike setResult, both the Activity and the React context are passed to the default
            // implementation.
            pageRouterImpl.go(getCurrentActivity(), getReactContext(), param);
        }
    }

    @ReactMethod
    public void sendMail(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "2d595e736cb6c84d56201d04edecafe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "2d595e736cb6c84d56201d04edecafe8");
            return;
        }
        if (pageRouter != null) {
            pageRouter.sendMail(param);
        } else if (pageRouterImpl != null) {
            // Dispatched the same way as go, with the same arguments to the default
            // implementation.
            pageRouterImpl.sendMail(getCurrentActivity(), getReactContext(), param);
        }
    }

    @Override
    public boolean canOverrideExistingModule() {
        // This must agree with the annotation flag; returning true allows this module to replace
        // an existing module named MRNPageRouter.
        return true;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so changing it breaks every caller on the
        // JS side.
        return MODULE_NAME;
    }
}
