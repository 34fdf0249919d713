/*
 * Connects a JavaScript engine to native modules on the main thread by exposing three callable
 * functions: a module invoker, a script importer and a synchronous hook. getFunctionNames and
 * getFunctions return parallel arrays, so the name at each index labels the callback at the same
 * index. Calls to the "WXS" module and the sync hook go to WxsModule, other module calls go to
 * MainThreadTimerModule through invokeModule, and script imports go to EngineServiceModule. The
 * constructor resolves all three modules once, and every callback reads them from the enclosing
 * instance afterwards.
 */
package com.meituan.msc.modules.mainthread;

import android.webkit.JavascriptInterface;

import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.jse.bridge.JavaCallback;
import com.meituan.msc.jse.bridge.JavaFunctionsInterface;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class MainThreadNativeBridge implements JavaFunctionsInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Identifies this instance by its hash code in hex. For example, a hashCode of 255 yields
     * "MainThreadNativeBridge@ff".
     */
    private String tag;

    private MainThreadTimerModule moduleInvoker;
    private WxsModule wxsHandler;
    private EngineServiceModule engine;

    public MainThreadNativeBridge(AppEngine engine) {
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, the constructor delegates to it and
        // returns early. In that case none of the fields below are set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e66dc4edaa235922cf42ba16ddfa556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e66dc4edaa235922cf42ba16ddfa556");
            return;
        }
        this.tag = "MainThreadNativeBridge@" + Integer.toHexString(hashCode());
        // Each module is looked up once and cached, so the callbacks share these references for
        // the bridge's lifetime.
        this.moduleInvoker = engine.getModule(MainThreadTimerModule.class);
        this.wxsHandler = engine.getModule(WxsModule.class);
        this.engine = engine.getModule(EngineServiceModule.class);
    }

    /**
     * Because of the annotation, a WebView can also call this method directly by this name, in
     * addition to the "invoke" callback path.
     */
    @JavascriptInterface
    public String invokeModule(String module, String method, String argumentsJSON) {
        Object[] objArr = {module, method, argumentsJSON};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in the constructor, a supported patch replaces the body and its result is returned
        // unchanged.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "147a373df8853dff0adb1c93e1b15f77", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "147a373df8853dff0adb1c93e1b15f77");
        }
        log("invoke, module:", module, ", method:", method);
        this.moduleInvoker.invoke(module, method, argumentsJSON);
        // Always returns null, so the JavaScript caller never receives a value from the module
        // call.
        return null;
    }

    private String importScripts(JSONArray files, String appPath) {
        Object[] objArr = {files, appPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07b062d26368e4f71565cfbdcd33dd45", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07b062d26368e4f71565cfbdcd33dd45");
        }
        log("importScripts, files:", files);
        // Returns whatever EngineServiceModule produces for the import; this bridge adds no
        // handling of its own.
        return this.engine.importScripts(files, appPath);
    }

    @Override
    public String[] getFunctionNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d07ead6050c6d8a298964f018a5aa9c", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d07ead6050c6d8a298964f018a5aa9c");
        }
        // The order must match the callbacks in getFunctions. Index 0 is invoke, 1 is
        // importScripts and 2 is nativeCallSyncHook, and reordering either array would bind names
        // to the wrong handlers.
        return new String[]{"invoke", "importScripts", "nativeCallSyncHook"};
    }

    @Override
    public JavaCallback[] getFunctions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e2ace4bb63c24e917a4970589fa38d5", 4611686018427387904L)) {
            return (JavaCallback[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e2ace4bb63c24e917a4970589fa38d5");
        }
        return new JavaCallback[]{new JavaCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.msc.jse.bridge.JavaCallback
            public String invoke(ReadableArray arguments) {
                Object[] objArr = {arguments};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5c05fb7a0ad1b6485cecd9660eab585", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5c05fb7a0ad1b6485cecd9660eab585");
                }
                // Accepts only exactly three string arguments (module, method, JSON arguments).
                // Any other shape returns null without calling a module.
                if (arguments.size() != 3 || arguments.getType(0) != ReadableType.String || arguments.getType(1) != ReadableType.String || arguments.getType(2) != ReadableType.String) {
                    return null;
                }
                String module = arguments.getString(0);
                // The WXS check runs before the method is read. WxsModule receives the whole
                // three-element array, module name included. For example, ["WXS","m","{}"] is
                // passed on intact.
                if ("WXS".equals(module)) {
                    return MainThreadNativeBridge.this.wxsHandler.invoke(arguments);
                }
                String method = arguments.getString(1);
                String argumentsJSON = arguments.getString(2);
                return invokeModule(module, method, argumentsJSON);
            }
        }, new JavaCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.msc.jse.bridge.JavaCallback
            public String invoke(ReadableArray arguments) {
                Object[] objArr = {arguments};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a197f1492002991caecdd5aa450e9cda", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a197f1492002991caecdd5aa450e9cda");
                } else if (arguments.size() != 1 || arguments.getType(0) != ReadableType.Array) {
                    return null;
                } else {
                    ReadableArray files = arguments.getArray(0);
                    if (files == null) {
                        return null;
                    }
                    JSONArray array = new JSONArray();
                    // Each element is read as a string and copied into a JSONArray. For example,
                    // ["a.js","b.js"] becomes the JSON array ["a.js","b.js"].
                    for (int i = 0; i < files.size(); i++) {
                        array.put(files.getString(i));
                    }
                    // No app path is passed from this route, so the engine receives null for it.
                    return importScripts(array, null);
                }
            }
        }, new JavaCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.msc.jse.bridge.JavaCallback
            public String invoke(ReadableArray arguments) {
                Object[] objArr = {arguments};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f616904159d00650de81816e57d63d77", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f616904159d00650de81816e57d63d77");
                }
                // The arguments are passed through unchecked, so WxsModule alone decides how to
                // handle their count and types.
                return MainThreadNativeBridge.this.wxsHandler.callSyncHook(arguments);
            }
        }};
    }

    private void log(Object... args) {
    }
}
