/*
 * Defines the routing contract that MRNPageRouter delegates to once an implementation is installed
 * with setPageRouter. Its methods mirror the bridge methods but take no Activity or context.
 * Because it extends ActivityEventListener and LifecycleEventListener, an implementation must also
 * handle activity results and host lifecycle events.
 */
package com.sankuai.mhotel.egg.mrn.module.tools;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

@Deprecated
public interface MRNPageRouterInterface extends ActivityEventListener, LifecycleEventListener {

    /**
     * Action names matching the router methods, plus scheme strings, shared by implementations.
     */
    String MRN_ACTION_BACK_PRESSED = "backPressed";
    String MRN_ACTION_CLOSE_WITH_ROOTTAG = "closeWithRootTag";
    String MRN_ACTION_SET_RESULT = "setResult";
    String PROTOCOL_HTTP = "http";
    String PROTOCOL_HTTPS = "https";
    String MRN_I = "web";
    /**
     * 用于跳转到另外一个业务（即打开一个新的 MRN 页面）。
     */
    void openUrl(String moduleName, ReadableMap params, ReadableMap paramsFromJS);

    /**
     * The implementation owns this promise and must resolve or reject it, because MRNPageRouter
     * passes it through directly.
     */
    void openUrlWithResultCustom(String moduleName, ReadableMap params, ReadableMap paramsFromJS, final Promise promise);

    /**
     * native 页面路由
     */
    void startActivity(String moduleName, String params);

    /**
     * 用于Native跳转页面获取执行结果
     */
    void startActivityForResult(String moduleName, String params, int requestCode);

    /**
     * 当前页面返回数据给上一页
     */
    void setResult(String param);

    /**
     * 用于等待上一页返回执行（即关闭当前窗口）
     */
    void backPressed();

    /**
     * 用于跳转到指定页面
     */
    void go(String param);

    /**
     * MRNPageRouter forwards the JavaScript string unchanged.
     */
    void sendMail(String param);
}
