/*
 * Holds one process-wide listener for each of three kinds of event: view creation and update,
 * calls to a BaseJavaModule method, and function calls made through a CatalystInstance. Each
 * setter keeps its listener in a static field and ignores null, so a registered listener can be
 * replaced but never removed. Each on* method passes its arguments unchanged to the matching
 * listener and does nothing while none is set. The three slots are independent.
 */
package com.facebook.react.log;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;

public class BridgeInvokeManager {

    private static UIManagerListener sUiManagerListener;
    private static BridgeInvokeListener sBridgeInvokeListener;
    private static OnCallFunctionListener sOnCallFunctionListener;

    /**
     * A later non-null call overwrites the earlier listener, so only the most recent one gets both
     * view callbacks.
     */
    public static void setUiManagerCreateViewListener(UIManagerListener listener) {
        if (listener != null) {
            sUiManagerListener = listener;
        }
    }

    public static void setBridgeInvokeListener(BridgeInvokeListener listener) {
        if (listener != null) {
            sBridgeInvokeListener = listener;
        }
    }

    public static void setOnCallFunctionListener(OnCallFunctionListener listener) {
        if (listener != null) {
            sOnCallFunctionListener = listener;
        }
    }

    public static void onCreateView(ReactApplicationContext context, String classNme, int tag) {
        if (sUiManagerListener != null) {
            sUiManagerListener.onCreateView(context, classNme, tag);
        }
    }

    public static void onUpdateView(ReactApplicationContext context, String classNme, int tag) {
        if (sUiManagerListener != null) {
            sUiManagerListener.onUpdateView(context, classNme, tag);
        }
    }

    /**
     * Runs on the caller's thread; the listener gets the same args array, not a copy made here.
     */
    public static void onBridgeInvoke(BaseJavaModule baseJavaModule, String methodName, Object[] args) {
        if (sBridgeInvokeListener != null) {
            sBridgeInvokeListener.onInvoke(baseJavaModule, methodName, args);
        }
    }

    public static void onCallFunction(CatalystInstance mReactInstance, String module, String method, Object[] arguments) {
        if (sOnCallFunctionListener != null) {
            sOnCallFunctionListener.onCallFunction(mReactInstance, module, method, arguments);
        }
    }

    public interface UIManagerListener {
        void onCreateView(ReactApplicationContext context, String classNme, int tag);
        void onUpdateView(ReactApplicationContext func, String classNme, int tag);
    }

    public interface BridgeInvokeListener {
        void onInvoke(BaseJavaModule baseJavaModule, String methodName, Object[] args);
    }

    public interface OnCallFunctionListener {
        void onCallFunction(CatalystInstance mReactInstance, String module, String method, Object[] arguments);
    }
}
