/*
 * Receives debugging calls from the JavaScript side of React Native and passes their data to the
 * debugger tooling. logNativeCalls turns each entry into a module id, a method id and a timestamp,
 * and records them through MRTUtil. logJSFunctionCallInfos puts the whole array on the shared
 * WebsocketMessage.blockingQueue to be consumed elsewhere. Both methods do nothing when
 * Environments reports the online environment or the array is null or empty, and logNativeCalls
 * also requires the debugger panel switch to be on.
 */
package com.meituan.android.mrn.debug.websocket;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.websocket.message.MRTUtil;
import com.meituan.android.mrn.debug.websocket.model.WebsocketMessage;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

import java.util.HashMap;
import java.util.Iterator;

public class MRNDebuggerBridgeModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy reports a registered replacement for this constructor, the call is
     * dispatched to it after the superclass setup; otherwise the constructor adds nothing beyond
     * the superclass.
     */
    public MRNDebuggerBridgeModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Object[] objArr = {reactApplicationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f304005e88057e903a5fdfa44e48a43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f304005e88057e903a5fdfa44e48a43");
        }
    }

    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this name, so renaming it breaks
        // every JS caller that looks it up.
        return "MRNDebuggerBridge";
    }

    @ReactMethod
    public void logNativeCalls(String str, ReadableArray readableArray) {
        Object[] objArr = {str, readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ab231620aeae4c29e0b9ac78c63caf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ab231620aeae4c29e0b9ac78c63caf6");
            return;
        }
        if (Environments.isOnline(getReactApplicationContext()) || !MRNDebuggerPanelManager.isRNDebuggerEnabled() || readableArray == null || readableArray.size() <= 0) {
            return;
        }
        Iterator<Object> it = ConversionUtil.toList(readableArray).iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next != null) {
                Gson gson = new Gson();
                // Each entry is serialized to JSON and read back as a map of strings, so numeric
                // fields arrive as text: a moduleID of 3.0 becomes "3.0", which is parsed to 3.0
                // and cast to 3. The value -1.0 is passed as the parser's default for each field.
                HashMap hashMap = (HashMap) gson.fromJson(gson.toJson(next), new TypeToken<HashMap<String, String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                }.getType());
                MRTUtil.appendCallStartTime((int) NumberParser.parseDouble((String) hashMap.get("moduleID"), -1.0d), (int) NumberParser.parseDouble((String) hashMap.get("methodID"), -1.0d), (long) NumberParser.parseDouble((String) hashMap.get("timestamp"), -1.0d));
            }
        }
    }

    @ReactMethod
    public void logJSFunctionCallInfos(ReadableArray readableArray) {
        Object[] objArr = {readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75d39b465203d6e6ea200ee246bd2db5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75d39b465203d6e6ea200ee246bd2db5");
        } else if (Environments.isOnline(getReactApplicationContext()) || readableArray == null || readableArray.size() <= 0) {
        } else {
            // Unlike logNativeCalls, this path does not check the debugger panel switch, and it
            // queues the ReadableArray itself rather than a converted copy.
            WebsocketMessage.blockingQueue.add(readableArray);
        }
    }
}
