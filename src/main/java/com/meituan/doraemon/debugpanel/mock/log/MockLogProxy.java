/*
 * Sends mock log messages to the JavaScript side of a React Native context and implements IMockLog
 * for MockLog.setProxy. The constructor keeps the context only through a weak reference. sendToJS
 * packs each message into JSON and hands it to a JS log module found by reflection.
 */
package com.meituan.doraemon.debugpanel.mock.log;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MockLogProxy implements IMockLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so this proxy does not keep the React context alive; it stays null when the
     * constructor got a non-React context.
     */
    private WeakReference<ReactContext> reactContext;

    public MockLogProxy(Context reactContext) {
        Object[] args = {reactContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "882e1c86b98672fcf6042350cba490d0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "882e1c86b98672fcf6042350cba490d0");
            return;
        }
        // Any other Context, or null, is ignored, and later sends only log a native error.
        if (reactContext instanceof ReactContext) {
            this.reactContext = new WeakReference<>((ReactContext) reactContext);
        }
    }

    @Override
    public void sendToJS(String level, String msg) {
        Object[] args = {level, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "383fe9aed1e832fac82885d38fd0887c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "383fe9aed1e832fac82885d38fd0887c");
            return;
        }
        // Covers both a reference that was never set and a context that has since been collected.
        if (reactContext == null || reactContext.get() == null) {
            MCLog.e("RNMockLog", "未设置reactContext");
            return;
        }
        try {
            // The JSON carries the fixed id, the send time in milliseconds, and the caller's level
            // and message; a level such as "error" appears only inside this object.
            JSONObject params = new JSONObject();
            params.put("id", "nobi-test");
            params.put("time", System.currentTimeMillis());
            params.put("level", level);
            params.put("msg", msg);

            Class jsModuleClass = Class.forName("com.meituan.android.mrn.utils.YellowBox$RCTLog");
            // The outer level passed to logIfNoNativeHook is always "info", with the JSON string
            // as its payload.
            jsModuleClass.getMethod("logIfNoNativeHook", String.class, Object.class).invoke(reactContext.get().getJSModule(jsModuleClass), "info", params.toString());
        } catch (Throwable t) {
            Log.e("RNMockLog", "发送JS失败", t);
        }
    }
}
