/*
 * Emits a named event with an arbitrary payload to JavaScript through the React context's
 * RCTDeviceEventEmitter module.
 */
package com.meituan.android.mrn.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReactUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ReactUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94772fa8dce0f83a5cb185a2d03af767", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0],  this, changeQuickRedirect, false, "94772fa8dce0f83a5cb185a2d03af767", new Class[0], Void.TYPE);
        }
    }
    /**
     * Does nothing when reactContext is null or eventName is null or empty, while params is passed
     * through as given and may be null. Any Throwable from looking up the JS module or emitting is
     * swallowed, so callers get no sign that delivery failed.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, Object params) {
        if (PatchProxy.isSupport(new Object[]{reactContext, eventName, params}, null, changeQuickRedirect, true, "b8b837c37fed882248f4e981763aa046", 4611686018427387904L, new Class[]{ReactContext.class, String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, eventName, params}, null, changeQuickRedirect, true, "b8b837c37fed882248f4e981763aa046", new Class[]{ReactContext.class, String.class, Object.class}, Void.TYPE);
            return;
        }
        if (reactContext == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Throwable ignored) {
            // ignored
        }
    }
}
