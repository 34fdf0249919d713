/*
 * Bridges named actions between three channels: in-process local broadcasts, the JS-bridge
 * publish/subscribe channel of JsHandlerFactory, and MCEventRouter. subscribe sets up at most one
 * broadcast receiver and one headless JsHost per action, and records subscriber names per action.
 * The unsubscribe methods tear both down once an action has no names left. publish sends on both
 * outbound channels at once, tagging each message with source "doraemon$publish" so that this
 * class's own listeners ignore the echo. All state sits in one lazily created singleton whose
 * map-changing methods are synchronized.
 */
package com.meituan.doraemon.api.router.outside;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OutsizeBizCommunication {
    public static final String CONTAINER_NAME = "doraemon";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * reference to a partly built object.
     */
    private static volatile OutsizeBizCommunication instance;
    /**
     * Subscriber names per action. A missing or empty set is what lets unsubscribe tear down that
     * action's receiver and host. The emptied set itself stays in the map.
     */
    private Map<String, Set<String>> actionsMap;
    /**
     * At most one LocalBroadcastManager receiver per action, kept so that unsubscribe can
     * unregister it.
     */
    private Map<String, BroadcastReceiver> broadcastReceivers;
    /**
     * At most one headless MCCommonJsHost per action, kept so that unsubscribe can call
     * unsubscribe on it.
     */
    private Map<String, JsHost> mJsHostMap;

    public OutsizeBizCommunication() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ea501e54af1b591c8336d43d595c63c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ea501e54af1b591c8336d43d595c63c");
            return;
        }
        // When the redirect hook dispatches, the method returns before this point and the maps
        // stay null.
        this.broadcastReceivers = new WeakHashMap(2);
        this.mJsHostMap = new WeakHashMap(2);
        this.actionsMap = new HashMap(2);
    }

    public static OutsizeBizCommunication getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "904f2656c8e89a642d14e06932ca0966", 4611686018427387904L)) {
            return (OutsizeBizCommunication) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "904f2656c8e89a642d14e06932ca0966");
        }
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (OutsizeBizCommunication.class) {
                if (instance == null) {
                    instance = new OutsizeBizCommunication();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing for an empty action. An empty subscriber still sets up the receiver and host
     * but records no name. A later unsubscribe(action, anything) then sees no set and tears the
     * action down.
     */
    public synchronized void subscribe(final String action, String subscriber) {
        Object[] objArr = {action, subscriber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0cf1782b1dc0848faedf4549dc6e0bbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0cf1782b1dc0848faedf4549dc6e0bbd");
            return;
        }
        if (!TextUtils.isEmpty(action)) {
            // Only the first subscribe for an action registers a receiver. Later calls reuse it
            // and just add their subscriber.
            if (this.broadcastReceivers.get(action) == null) {
                Context appContext = APIEnviroment.getInstance().getAppContext();
                // Without an app context nothing is stored, so a later subscribe for the same
                // action tries the registration again.
                if (appContext != null) {
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            Object[] objArr = {context, intent};
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "551f1f4bc35452be797ee7f6b569800e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "551f1f4bc35452be797ee7f6b569800e");
                            } else if (action.equals(intent.getAction()) && !"doraemon$publish".equals(intent.getStringExtra("source"))) {
                                MCEventRouter.getInstance().send(action, intent.getStringExtra("data"));
                                MCLog.logan("OutsizeBizCommunication", "BroadcastReceiver onReceive action = " + action);
                            }
                        }
                    };
                    // Local broadcasts stay inside the process. The filter matches only this
                    // action, and onReceive checks the action again.
                    LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter(action));
                    this.broadcastReceivers.put(action, receiver);
                } else {
                    MCLog.codeLog("OutsizeBizCommunication", "subscribe: appContext is null");
                }
            }
            // Runs even when the broadcast registration above failed, so the JS-bridge path can
            // still be set up without an app context.
            registerKNBSubscribeCallback(action);
            if (!TextUtils.isEmpty(subscriber)) {
                Set<String> moduleName = this.actionsMap.get(action);
                if (moduleName == null) {
                    moduleName = new HashSet<>(1);
                    this.actionsMap.put(action, moduleName);
                }
                // The set holds each name once. A name subscribed twice is removed by a single
                // unsubscribe.
                moduleName.add(subscriber);
            }
            MCLog.logan("OutsizeBizCommunication", "subscribe：" + action + " BRSize = " + this.broadcastReceivers.size());
        }
    }

    /**
     * Removes one subscriber from the action. Teardown happens only when no names remain. For
     * example, with {x, y} on "a", unsubscribe("a","x") leaves {y} and keeps the receiver.
     * unsubscribe("a","y") then empties the set, and the receiver is unregistered and the host
     * unsubscribed.
     */
    public synchronized void unsubscribe(String action, String subscriber) {
        Object[] objArr = {action, subscriber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88dc414eecddec2babf6db19d2f353cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88dc414eecddec2babf6db19d2f353cc");
            return;
        }
        if (!TextUtils.isEmpty(action)) {
            if (!TextUtils.isEmpty(subscriber)) {
                Set<String> moduleName = this.actionsMap.get(action);
                if (moduleName != null) {
                    moduleName.remove(subscriber);
                }
            }
            // Also true for an action whose subscribe calls never supplied a name, so such an
            // action is removed on its first unsubscribe.
            if (this.actionsMap.get(action) == null || this.actionsMap.get(action).isEmpty()) {
                BroadcastReceiver receiver = this.broadcastReceivers.remove(action);
                if (receiver != null) {
                    LocalBroadcastManager.getInstance(APIEnviroment.getInstance().getAppContext()).unregisterReceiver(receiver);
                }
                if (this.mJsHostMap != null) {
                    JsHost jsHost = this.mJsHostMap.remove(action);
                    if (jsHost != null) {
                        jsHost.unsubscribe(action);
                    }
                }
            }
            MCLog.logan("OutsizeBizCommunication", "unsubscribe：" + action + " BRSize = " + this.broadcastReceivers.size());
        }
    }

    /**
     * Removes the subscriber from every action by calling the two-argument unsubscribe on a
     * snapshot of the action keys. The nested synchronized call is allowed because Java monitors
     * are reentrant. For example, with a:{x} and b:{x,y}, unsubscribe("x") tears down a and leaves
     * b with {y}.
     */
    public synchronized void unsubscribe(String subscriber) {
        Object[] objArr = {subscriber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2055a03ecf58e7ff41c06824135cbe89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2055a03ecf58e7ff41c06824135cbe89");
            return;
        }
        if (!TextUtils.isEmpty(subscriber)) {
            Iterator<String> iterator = new HashSet<>(this.actionsMap.keySet()).iterator();
            while (iterator.hasNext()) {
                unsubscribe(iterator.next(), subscriber);
            }
            MCLog.logan("OutsizeBizCommunication", "unsubscribe：BRSize = " + this.broadcastReceivers.size());
        }
    }

    /**
     * Not synchronized: it reads no maps, only the app context. A message from here reaches
     * outside listeners on both channels but not this class's own subscribers, which filter out
     * its source tag.
     */
    public void publish(String action, String data) {
        Object[] objArr = {action, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "059520b327f297d534046972cb4d216b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "059520b327f297d534046972cb4d216b");
        } else if (!TextUtils.isEmpty(action)) {
            Context appContext = APIEnviroment.getInstance().getAppContext();
            if (appContext != null) {
                Intent intent = new Intent(action);
                // Restricts the broadcast intent to this app's package.
                intent.setPackage(appContext.getPackageName());
                intent.putExtra("data", data);
                // This tag is what the receiver in subscribe and the handler in
                // registerKNBSubscribeCallback check in order to drop this class's own messages.
                intent.putExtra("source", "doraemon$publish");
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            } else {
                MCLog.codeLog("OutsizeBizCommunication", "publish: appContext is null");
            }
            // Built even when the broadcast was skipped for lack of a context, so the JS-bridge
            // channel still gets the message. A failed put is ignored and leaves the object partly
            // filled.
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data", data);
                jsonObject.put("action", action);
                jsonObject.put("source", "doraemon$publish");
            } catch (JSONException e) {
            }
            // JsHandlerFactory.publishOnReceive is always called from the UI thread, whatever
            // thread calls publish.
            MCThreadUtil.executeOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "a58486f5e486cdb94a408ab243491740", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "a58486f5e486cdb94a408ab243491740");
                    } else {
                        JsHandlerFactory.publishOnReceive(jsonObject);
                    }
                }
            });
        }
    }

    /**
     * Creates one headless host per action, subscribes it to the action, and registers it with
     * JsHandlerFactory. Repeat calls for an action that already has a host do nothing.
     */
    public synchronized void registerKNBSubscribeCallback(final String action) {
        Object[] objArr = {action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d28e6572da3e0101c5c84ffc8090f6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d28e6572da3e0101c5c84ffc8090f6c");
        } else if (!TextUtils.isEmpty(action)) {
            if (this.mJsHostMap != null && this.mJsHostMap.get(action) == null) {
                // Built with no activity. Its overrides never use one, and getPackageName returns
                // an empty string.
                JsHost mcJsHost = new MCCommonJsHost(null);
                // exec has nothing to do because this handler only receives callbacks and never
                // runs a JS-bridge command.
                mcJsHost.subscribe(action, new BaseJsHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void exec() {
                    }

                    @Override
                    public void jsCallback(JSONObject obj) {
                        Object[] objArr = {obj};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "6de2de73e9ff30fe60502ddef9e26df1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "6de2de73e9ff30fe60502ddef9e26df1");
                        } else if (action.equals(obj.optString("action")) && !"doraemon$publish".equals(obj.optString("source"))) {
                            MCEventRouter.getInstance().send(action, obj != null ? obj.toString() : "");
                        }
                    }
                });
                JsHandlerFactory.addJsHost(mcJsHost);
                // Recorded after registration, so the next subscribe for this action skips
                // creating a host, and unsubscribe can find this one.
                this.mJsHostMap.put(action, mcJsHost);
            }
        }
    }
}
