/*
 * Serves two debug actions on the "testability" channel that switch KnbFlags settings from a
 * string parameter. getActions lists the action names, and handleAction reads "value" through
 * getStringParam, sets the matching flag on or off and reports a status text through the callback.
 * The handler keeps no Activity: getCurrentActivity returns null and setActivity ignores its
 * argument.
 */
package com.meituan.android.testability.debugconfig;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.testability.KnbFlags;
import com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugActionHandler implements CommonActionHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String tag;

    public DebugActionHandler() {
        // If PatchProxy reports support for this call, the call is dispatched through it and the
        // body below is skipped. The same guard opens every method here that carries it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02530defc49ad574ecd44a22deb4baa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02530defc49ad574ecd44a22deb4baa9");
            return;
        }
        tag = "DebugActionHandler";
    }

    @Override
    public String[] getActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0101a309cc0b173e97c68f5670226a8", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0101a309cc0b173e97c68f5670226a8");
        }
        // These strings must match the case labels in handleAction exactly, because the switch
        // compares them verbatim.
        return new String[]{
                "setstoragereport",
                "getstoragereport"
        };
    }

    @Override
    public Activity getCurrentActivity() {
        return null;
    }

    @Override
    public String getChannel() {
        return "testability";
    }

    @Override
    public void setActivity(Activity activity) {
    }

    public String getStringParam(ReadableMap params, String name) {
        if (PatchProxy.isSupport(new Object[]{params, name}, this, changeQuickRedirect, false, "249ac7879989ae5ae3726772b5e4ba8c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, name}, this, changeQuickRedirect, false, "249ac7879989ae5ae3726772b5e4ba8c");
        }
        // A missing key yields null, and handleAction treats that like any value other than "1".
        if (params.hasKey(name)) {
            return params.getString(name);
        } else {
            return null;
        }
    }

    @Override
    public <T> T handleAction(String action, ReadableMap params, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{action, params, callback}, this, changeQuickRedirect, false, "305492ba329a3739ecc0589653c622ae", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{action, params, callback}, this, changeQuickRedirect, false, "305492ba329a3739ecc0589653c622ae");
        }
        // An action that is not listed falls through without touching a flag or invoking the
        // callback, and every path returns null.
        switch (action) {
            case "setstoragereport":
                String value = getStringParam(params, "value");
                // Only the exact string "1" turns the flag on. "0", "true", an empty string or a
                // missing value (null) all turn it off. This case drives KnbFlags.setDebugMode.
                if ("1".equals(value)) {
                    KnbFlags.setDebugMode(true);
                    callback.invoke("", "【可测性】成功开启knb写缓存上报");
                } else {
                    KnbFlags.setDebugMode(false);
                    callback.invoke("", "【可测性】成功关闭knb写缓存上报");
                }
                break;
            case "getstoragereport":
                String v = getStringParam(params, "value");
                // This uses the same on/off rule as above, but it drives KnbFlags.setEnabled
                // instead of setDebugMode.
                if ("1".equals(v)) {
                    KnbFlags.setEnabled(true);
                    callback.invoke("", "【可测性】成功开启knb读缓存上报");
                } else {
                    KnbFlags.setEnabled(false);
                    callback.invoke("", "【可测性】成功关闭knb读缓存上报");
                }
                break;
        }
        return null;
    }
}
