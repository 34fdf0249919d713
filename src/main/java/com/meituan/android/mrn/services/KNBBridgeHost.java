/*
 * Runs KNB JS-bridge methods on behalf of React Native and returns their results to JS. Each
 * invokeMethod call builds a BridgeManager over one shared CommonJsHost. Its JsCallback either
 * emits an "MRNKNBEvent" device event, which can fire repeatedly, or invokes the one-shot RN
 * Callback once with the callbackId and a JSON string. Every BridgeManager is kept in mCalls, so
 * the activity's permission results and activity results are forwarded to all of them. destroy
 * tears them down and empties the list. The "setResult" method is traced with timing markers at
 * each stage.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.monitor.MRNBridgeTimingTrackerManager;
import com.meituan.android.mrn.utils.AppUtil;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class KNBBridgeHost {

    private static final String TAG = "KNBBridgeHost";
    /**
     * Shared by every method's PatchProxy check in this class; when a call is redirected, the
     * method returns right after PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommonJsHost mCommonJsHost;
    /**
     * Grows by one entry per invokeMethod call until destroy. CopyOnWriteArrayList lets the
     * forwarding loops iterate over a snapshot while invokeMethod adds entries, without a
     * ConcurrentModificationException.
     */
    private List<BridgeManager> mCalls;

    private static final String MRN_KNB_INVOKE_TAG = "mrnKnb_invoke";

    public KNBBridgeHost(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false,
                "bb8f5e5f80995e150a45d28d6e679d80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                    "bb8f5e5f80995e150a45d28d6e679d80");
            return;
        }
        mCalls = new CopyOnWriteArrayList<BridgeManager>();
        // The one host instance is shared by every BridgeManager, and publish also goes through
        // it.
        mCommonJsHost = new CommonJsHost(activity) {

            @Override
            public void getCapture(String str, CaptureJsHandler.BitmapCallbackListener bitmapCallbackListener) {
                try {
                    // Screenshots always come from AppUtil.getCaptureScreen of the constructing
                    // activity and are handed back as JPEG. An OutOfMemoryError during capture is
                    // reported through onOOM instead of propagating.
                    bitmapCallbackListener.onGetBitmap(AppUtil.getCaptureScreen(activity), Bitmap.CompressFormat.JPEG);
                } catch (OutOfMemoryError oom) {
                    bitmapCallbackListener.onOOM();
                    FLog.i("[KNBBridgeHost@getCapture]",
                            String.format("method:getCapture captureType:%s", str));
                }
            }
        };
    }

    public void invokeMethod(final ReactContext reactContext, final String method, final String invokeParams,
        final String callbackId, final Callback callback, final boolean isUseContinuousCallback) {
        // The boolean is boxed as Byte 1 or 0 so that all arguments fit the Object array
        // PatchProxy takes.
        Object[] args = {reactContext, method, invokeParams, callbackId, callback,
                Byte.valueOf(isUseContinuousCallback ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
                "861c652116b3a5cc7d0f52de14fc3ae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "861c652116b3a5cc7d0f52de14fc3ae8");
            return;
        }
        // Read now so that timing events raised later, inside the callback, are attributed to this
        // call's bundle.
        String bundleName = MRNBridgeTimingTrackerManager.getBundleName(reactContext);
        BridgeManager invokeBridgeManager = new BridgeManager(mCommonJsHost, new JsCallback() {
            @Override
            public void jsCallback(final JSONObject result) {

                // For setResult, "jsCallback" is recorded on every callback. The one-shot path
                // then adds "invoke" and "success" around callback.invoke, or a "fail" smell when
                // nothing can be delivered.
                boolean setResult = TextUtils.equals(method, "setResult");
                if (setResult) {
                    // mrn bridge timing
                    MRNBridgeTimingTrackerManager.normal(bundleName, "mrn_bridge_setResult", "jsCallback");
                }

                String logMsg = String.format(
                        "method:%s invokeParams:%s callbackId:%s jsCallbackResult:%s",
                    method,
                    invokeParams,
                    callbackId,
                    result == null ? "" : result.toString());

                // In continuous mode each callback becomes a device event carrying callbackId and
                // the converted result, so JS can receive several results for one call, and the RN
                // Callback is never used. If conversion throws, the event is still emitted without
                // a "result" entry.
                if (isUseContinuousCallback) {
                    if (reactContext != null) {
                        WritableNativeMap callbackArgs = new WritableNativeMap();
                        callbackArgs.putString("callbackId", callbackId);
                        try {
                            callbackArgs.putMap("result", ConversionUtil.jsonToReact(result));
                        } catch (Throwable e) {
                            FLog.e("[KNBBridgeHost@jsCallback]", "KNBBridgeHost", e);
                        }

                        boolean r = MRNInstanceManager.emitDeviceEventMessage(reactContext, "MRNKNBEvent", callbackArgs);

                        LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "emitDeviceEventMessage :" + r + " & method : " + method);
                    } else {
                        LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "reactContext is null& method is " + method);
                    }
                } else if (callback == null || result == null) {
                    if (setResult) {
                        MRNBridgeTimingTrackerManager.smell(bundleName, "mrn_bridge_setResult", "fail", "callback or result null", logMsg);
                    }

                    if (callback == null) {
                        LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "callback is null, " + logMsg);
                    }
                    if (result == null) {
                        LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "result is null, " + logMsg);
                    }
                } else {
                    LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "callback success, " + logMsg);

                    if (setResult) {
                        MRNBridgeTimingTrackerManager.normal(bundleName, "mrn_bridge_setResult", "invoke");
                    }

                    // JS receives two arguments: the callbackId and the result serialized as a
                    // JSON string.
                    callback.invoke(callbackId, result.toString());

                    if (setResult) {
                        MRNBridgeTimingTrackerManager.normal(bundleName, "mrn_bridge_setResult", "success");
                    }
                }
            }
        });

        // The manager is registered before invoke, so a handler that waits for an activity or
        // permission result receives it through the forwarding methods below.
        mCalls.add(invokeBridgeManager);

        // Only one-shot setResult calls get this marker.
        if (TextUtils.equals(method, "setResult") && !isUseContinuousCallback) {
            // mrn bridge timing
            MRNBridgeTimingTrackerManager.normal(bundleName, "mrn_bridge_setResult", "bridgeManager_invoke");
        }
        // JsBridge由KNB提供，到这里就进入了KNB的逻辑
        invokeBridgeManager.invoke(method, invokeParams, callbackId, JsHandler.Source.MRN);
    }

    public void publish(String topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect, false,
                "a7140443d0453e7b0b8081f66c82dbd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect, false,
                    "a7140443d0453e7b0b8081f66c82dbd9");
            return;
        }
        // The topic is handed to the shared host; it does nothing if the host was never created.
        if (mCommonJsHost != null) {
            mCommonJsHost.publish(topic);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
            @NonNull int[] grantResults) {
        Object[] args = {Integer.valueOf(requestCode), permissions, grantResults};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
                "7da54b718f2d27a6874dc368a2f66f3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7da54b718f2d27a6874dc368a2f66f3d");
            return;
        }
        // Forwarded to every BridgeManager created since the last destroy, whichever call it
        // belongs to.
        for (BridgeManager bridge : mCalls) {
            bridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] args = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
                "85d7d416aa6f7866c783457087a9d706", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "85d7d416aa6f7866c783457087a9d706");
            return;
        }
        for (BridgeManager bridge : mCalls) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
                "3c769bca0fa92a03e43ea53c84358b90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3c769bca0fa92a03e43ea53c84358b90");
            return;
        }
        // Each manager is torn down before the list is cleared, so later lifecycle events reach
        // none of them. The shared CommonJsHost is not released here.
        for (BridgeManager bridgeManager : mCalls) {
            bridgeManager.destory();
        }
        mCalls.clear();
    }
}
