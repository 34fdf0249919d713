/*
 * Bridges messages between the WXS layer, the service JS thread and each page's UI manager. The
 * enabled flag is read once from render config, and when it is off every entry point returns at
 * once. invoke forwards "transport" payloads to JS through sendToJSThread. callSyncHook parses a
 * JSON payload, finds the page's UIManagerModule by pageId through getUIManagerModule, and
 * dispatches by method name to that manager's WXS handler, returning a JSON string or null.
 * callWxsMethod finds the same manager and hands it the whole params; failures are reported or
 * printed rather than thrown.
 */
package com.meituan.msc.modules.mainthread;

import android.text.TextUtils;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleException;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.viewmanager.NativeViewManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.UIManagerModule;

import org.json.JSONObject;

@ModuleName(name = "WxsModule")
public class WxsModule extends ModuleBase {
    /**
     * Fixed at construction, so config changes made later do not affect an existing instance.
     */
    private boolean enabled;

    public WxsModule() {
        enabled = MSCRenderConfig.isEnableWxs();
    }

    public boolean isEnabled() {
        return enabled;
    }

    // 从WXS来的消息转发给Service
    public String invoke(ReadableArray params) {
        if (!enabled) {
            return null;
        }

        // Params must be exactly three strings; only index 1 (the operation) and index 2 (the
        // payload) are read, and index 0 is checked only for its type.
        if (params != null
                && params.size() == 3
                && params.getType(0) == ReadableType.String
                && params.getType(1) == ReadableType.String
                && params.getType(2) == ReadableType.String) {

            // Well-formed params with any other operation are ignored without a report; only
            // malformed params reach the error report below.
            if ("transport".equals(params.getString(1))) {
                sendToJSThread(params.getString(2));
            }

            return null;
        }

        ErrorReporter.reportError("WXS", "param is invalid in invoke " + (params == null ? "null" : params.toString()));
        return null;
    }

    // 从WXS来的同步消息
    public String callSyncHook(ReadableArray params) {
        if (!enabled) {
            return null;
        }

        // The same three-string shape check as in invoke, negated so that bad input returns early.
        if ((params == null)
                || params.size() != 3
                || params.getType(0) != ReadableType.String
                || params.getType(1) != ReadableType.String
                || params.getType(2) != ReadableType.String) {
            ErrorReporter.reportError("WXS", "param is invalid in nativeCallSyncHook " + (params == null ? "null" : params.toString()));
            return null;
        }
        String method = params.getString(1);
        try {
            // The payload must be a JSON object with an integer pageId; a parse or missing-key
            // JSONException goes to the catch below, is reported, and null is returned.
            JSONObject param = new JSONObject(params.getString(2));
            int pageId = param.getInt("pageId");
            // 找到当前的PageId，进而找到uiModule
            UIManagerModule uiManagerModule = getUIManagerModule(pageId);

            if (uiManagerModule == null) {
                ErrorReporter.reportError("WXS", "uiManagerModule is null in nativeCallSyncHook");
                return null;
            }
            if ("selectComponent".equals(method)) {
                String selector = param.getString("selector");
                int ownerViewId = param.getInt("ownerViewId");
                // 调用uiModule获取结果
                JSONObject result = uiManagerModule.getWxsHandler().selectComponent(uiManagerModule, selector, ownerViewId);
                // 返回结果给js
                return result.toString();
            } else if ("getDataset".equals(method)) {
                int viewId = param.getInt("viewId");
                JSONObject result = uiManagerModule.getWxsHandler().getDataset(uiManagerModule, viewId);
                // A null dataset is replaced by an empty object, so JS always receives "{}" rather
                // than null.
                if (result == null) {
                    result = new JSONObject();
                }
                return result.toString();
            } else if ("setStyle".equals(method)) {
                int viewId = param.getInt("viewId");
                // setStyle produces no result and falls through to the final return null.
                uiManagerModule.getWxsHandler().setStyle(uiManagerModule, viewId, param.getString("style"));
            } else if ("getBoundingClientRect".equals(method)) {
                int viewId = param.getInt("viewId");
                // The nested config object is wrapped in an MSCReadableMap before it reaches the
                // handler.
                MSCReadableMap config = new MSCReadableMap(param.getJSONObject("config"));
                JSONObject result = uiManagerModule.getWxsHandler().getBoundingClientRect(uiManagerModule, viewId, config);
                if (result == null) {
                    result = new JSONObject();
                }
                return result.toString();
            } else if ("triggerEvent".equals(method)) {
                int viewId = param.getInt("viewId");
                // ownerViewId is optional here and defaults to -1.
                int ownerViewId = param.has("ownerViewId") ? param.getInt("ownerViewId") : -1;
                // Without args no event is fired and nothing is sent to JS.
                if (!param.has("args")) {
                    return null;
                }
                JSONObject args = param.getJSONObject("args");
                String eventName = args.getString("eventName");
                // detail and options arrive as JSON strings nested in args; when absent or empty,
                // bubbles and composed stay false and detail stays null.
                String detailStr = args.has("detail") ? args.getString("detail") : "";
                String optionsStr = args.has("options") ? args.getString("options") : "";
                boolean bubbles = false;
                boolean composed = false;
                if (!TextUtils.isEmpty(optionsStr)) {
                    JSONObject options = new JSONObject(optionsStr);
                    if (options.has("bubbles")) {
                        // The raw JSON value is wrapped in DynamicFromObject and converted through
                        // DynamicUtils instead of being read with JSONObject.getBoolean.
                        bubbles = DynamicUtils.getBoolean(new DynamicFromObject(options.get("bubbles")));
                    }
                    if (options.has("composed")) {
                        composed = DynamicUtils.getBoolean(new DynamicFromObject(options.get("composed")));
                    }
                }
                JSONObject detail = null;
                if (!TextUtils.isEmpty(detailStr)) {
                    detail = new JSONObject(detailStr);
                }
                int ownerId = uiManagerModule.getWxsHandler().triggerEvent(viewId, ownerViewId, eventName, detail, bubbles, composed);
                // The owner id returned by the handler overwrites ownerViewId, and the whole param
                // is echoed to JS as {"type":"triggerEvent","data":param}; for example, -1 passed
                // in and 12 returned means the data carries 12.
                param.put("ownerViewId", ownerId);

                JSONObject callback = new JSONObject();
                callback.put("type", "triggerEvent");
                callback.put("data", param);

                sendToJSThread(callback.toString());
            }
        } catch (Exception e) {
            // Any exception from parsing or dispatch is reported, and the method then returns
            // null.
            ErrorReporter.reportError("WXS", e);
        }

        return null;
    }

    /**
     * Returns null when there is no runtime, when the lookup throws ModuleException, or when the
     * found module is not a NativeViewManager holding a UI manager.
     */
    private UIManagerModule getUIManagerModule(int pageId) {
        if (getRuntime() == null) {
            return null;
        }
        try {
            ModuleBase module;
            // A realtime config switch chooses between chained sub-module lookup (pageId as a
            // string, then "UIManager") and MainThreadTimerModule.findPageModule.
            if (MSCRenderRealtimeConfig.isRenderReportOptimizeDisabled()) {
                module = getRuntime().getModuleByName("PageManager").getSubModule(String.valueOf(pageId)).getSubModule("UIManager");
            } else {
                module = MainThreadTimerModule.findPageModule(getRuntime().getModuleByName("PageManager"), pageId, "UIManager");
            }
            // instanceof is also false for a null module, so a missing page yields null.
            if (module instanceof NativeViewManager && ((NativeViewManager) module).getUIManagerModule() != null) {
                return ((NativeViewManager) module).getUIManagerModule();
            }
        } catch (ModuleException e) {
            ErrorReporter.reportError("WXS", e);
            return null;
        }

        return null;
    }

    /**
     * When the runtime or JS instance is missing, the message is only logged and dropped; it is
     * not reported as an error.
     */
    private void sendToJSThread(String message) {
        if (getRuntime() == null) {
            ErrorReporter.log("WXS", "getRuntime is null in sendToJSThread");
            return;
        }
        JSInstance instance = getRuntime().getModuleByClass(ServiceEngineModule.class).getJSInstance();
        if (instance == null) {
            ErrorReporter.log("WXS", "instance is null in sendToJSThread");
            return;
        }
        // Delivers the message string to the transport method of the JSWxs JS module.
        instance.getJSModule(JSWxs.class).transport(message);
    }

    @MSCMethod
    public void callWxsMethod(JSONObject params) {
        if (!enabled) {
            return;
        }
        try {
            int pageId = params.getInt("pageId");
            UIManagerModule uiManagerModule = getUIManagerModule(pageId);
            if (uiManagerModule == null) {
                ErrorReporter.reportError("WXS", "uiManagerModule is null in callWxsMethod");
                return;
            }
            uiManagerModule.getWxsHandler().callWxsMethod(params);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
