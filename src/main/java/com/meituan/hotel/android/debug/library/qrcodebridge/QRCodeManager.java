/*
 * Keeps one shared registry that maps channel names to weakly held ActionHandlers and to the
 * action names each channel accepts, and routes an incoming action to the matching handler.
 * Handlers are added through registerActionWithObject or registerActionWithFunc. config then finds
 * the channel for the action, gives the handler the stored activity if it has none, and calls
 * handleAction with the caller's callback. The activity is also held weakly and is set only once
 * until clear(). clear() drops the singleton too, so the next getInstance() builds a fresh, empty
 * manager.
 */
package com.meituan.hotel.android.debug.library.qrcodebridge;

import android.app.Activity;
import android.support.annotation.Keep;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.hotel.android.debug.common.qrcodebridge.ActionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@Keep
public final class QRCodeManager {
    /**
     * 注册的处理者
     */
    private HashMap<String, WeakReference<ActionHandler>> channelWithFunc;
    /**
     * 注册的所有channel能处理的action
     */
    private LinkedHashMap<String, String[]> channelWithAction;

    public Activity getActivity() {
        return activityWeakReference.get();
    }

    /**
     * Only the first activity is stored; later calls do nothing until clear() nulls the reference.
     */
    public void setActivity(Activity activity) {
        if (activityWeakReference == null) {
            activityWeakReference = new WeakReference<>(activity);
        }
    }

    private WeakReference<Activity> activityWeakReference;

    /**
     * Null maps count as empty, and a true result also resets the whole manager, singleton
     * included, so the caller must register again on a new instance.
     */
    public boolean registerHandlerIsEmpty() {
        if (channelWithAction == null || channelWithAction.isEmpty()
            || channelWithFunc == null || channelWithFunc.isEmpty()) {
            clear();
            return true;
        }
        return false;
    }

    public void clear() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }
        activityWeakReference = null;
        if (channelWithFunc != null) {
            channelWithFunc.clear();
        }
        if (channelWithAction != null) {
            channelWithAction.clear();
        }
        // Code still holding this object keeps working, but with emptied maps; the next
        // getInstance() creates a new manager.
        instance = null;
    }

    private static QRCodeManager instance;

    /**
     * Lazily creates the shared instance and checks again inside the lock, so two threads racing
     * on first use end up with one object.
     */
    public static QRCodeManager getInstance() {
        if (instance == null) {
            synchronized (QRCodeManager.class) {
                if (instance == null) {
                    instance = new QRCodeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册处理事件
     */
    public void registerActionWithObject(ActionHandler handler) {
        // Registers on the shared instance, which need not be this object if clear() has run.
        QRCodeManager.getInstance().registerActionWithFunc(handler.getChannel(), handler, handler.getActions());
    }

    /**
     * 注册业务的处理对象
     */
    public void registerActionWithFunc(String channel, ActionHandler handler, String[] action) {
        // Both maps are created together, so a non-null channelWithFunc implies a non-null
        // channelWithAction.
        if (channelWithFunc == null) {
            channelWithFunc = new HashMap<>();
            channelWithAction = new LinkedHashMap<>();
        }
        WeakReference<ActionHandler> weakListener = new WeakReference<>(handler);
        // Registering the same channel again replaces both its handler and its action list.
        channelWithFunc.put(channel, weakListener);
        channelWithAction.put(channel, action);
    }

    public ActionHandler getCommonActionHandler() {
        if (channelWithFunc == null || channelWithFunc.get("sdk_common") == null) {
            return null;
        }
        // Returns null when the "sdk_common" handler has been collected, as well as when it was
        // never registered.
        return channelWithFunc.get("sdk_common").get();
    }

    private String getChannel(String action) {
        final AtomicReference<String> atomicReference = new AtomicReference<>();
        // The scan does not stop at the first match, so if two channels list the same action the
        // later-registered one wins; e.g. A ["x"] then B ["x","y"] routes "x" to B. Returns null
        // when no channel lists the action.
        for (final Map.Entry<String, String[]> entry : channelWithAction.entrySet()) {
            if (Arrays.asList(entry.getValue()).contains(action)) {
                atomicReference.set(entry.getKey());
            }
        }
        return atomicReference.get();
    }

    /**
     * 二级分发处理事件,取不到handler的值时，需要考虑处理
     */
    public void config(String action, ReadableMap params, Callback callback) {
        try {
            String channel = getChannel(action);
            WeakReference<ActionHandler> handlerWeakReference = channelWithFunc.get(channel);
            ActionHandler handler = null;
            if (handlerWeakReference != null) {
                handler = handlerWeakReference.get();
                // A handler that already has an activity keeps it.
                if (handler != null && handler.getCurrentActivity() == null) {
                    handler.setActivity(getActivity());
                }
            }
            String handlerResult = null;
            if (handler != null) {
                // A non-String result fails the cast and is handled by the catch block below.
                handlerResult = (String) handler.handleAction(action, params, callback);
            } else {
                // Covers an unknown action and a collected handler alike, with the message as the
                // first argument and an empty second one.
                callback.invoke("未注册的key", "");
            }
            if (handlerResult != null) {
                Log.d("qrconfig->handleResult", handlerResult);
            }
        } catch (Exception e) {
            // Any failure is logged and answered through the callback, e.g. a call made before any
            // registration, when the maps are still null.
            Log.e("QRCodeManager", e.toString());
            callback.invoke("发生了某些错误\uD83D\uDE23", "");
        }
    }

}
