/*
 * Routes JavaScript bridge actions to handlers through one shared instance. dispatch picks a path
 * by action name: listed actions are stored in the pending-request fields and open CNBActivity,
 * subscribe and unsubscribe keep a per-page DefaultJsHost, capture first checks write-storage
 * permission, and everything else goes straight to executeHandler. The pending-request fields hold
 * only one request, so each new listed or capture dispatch overwrites the previous one.
 * executeHandler is the common end point: it builds a handler through JsHandlerFactory, registers
 * the callback on the host and runs it.
 */
package com.dianping.bridge.helper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dianping.bridge.activity.CNBActivity;
import com.dianping.bridge.callback.BridgeCallback;
import com.dianping.bridge.jshost.DefaultJsHost;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.util.PermissionCheckHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsBridgeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static JsBridgeHelper instance;

    public DefaultJsHost currentHost;

    public DefaultJsHost getCurrentHost() {
        return currentHost;
    }

    /**
     * currentCallback, action, args and callbackId, together with currentHost, describe the last
     * stored request; executeCapture reads them back.
     */
    public BridgeCallback currentCallback;
    public String action;
    public JSONObject args;
    public String callbackId;
    /**
     * Matched in the permission callback so results of other permission requests are ignored.
     */
    private int permissionRequestCode = 328;

    /**
     * Actions in this list are not run in place; dispatch stores them and starts CNBActivity.
     */
    public List<String> supportedActions = Arrays.asList(new String[]{
        "chooseImage",
        "cropImage",
        "chooseMedia",
        "share",
        "shareImage",
        "shareMiniProgram",
        "scanQRCode",
        "pickContact",
        "pickCity",
    });

    /**
     * Keyed by subscriber page id; an entry exists from subscribe until unsubscribe for that id.
     */
    public Map<String, DefaultJsHost> subscribers = new HashMap<>();

    public static JsBridgeHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ba891c5fa5d4a149d09b44269cc5fe68", 4611686018427387904L)) {
            return (JsBridgeHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ba891c5fa5d4a149d09b44269cc5fe68");
        }
        if (instance == null) {
            instance = new JsBridgeHelper();
        }
        return instance;
    }

    public void dispatch(DefaultJsHost host, String action, JSONObject args, BridgeCallback callback, String callbackId, String subcriberPageId) {
        if (PatchProxy.isSupport(new Object[]{host, action, args, callback, callbackId, subcriberPageId}, this, changeQuickRedirect, false, "de6425181c21ccc808a293a9aeaf1805", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, action, args, callback, callbackId, subcriberPageId}, this, changeQuickRedirect, false, "de6425181c21ccc808a293a9aeaf1805");
            return;
        }
        // Example: action "share" stores host, callback, args and callbackId, then starts
        // CNBActivity from the host's context; no handler runs here.
        if (supportedActions.contains(action)) {
            currentHost = host;
            currentCallback = callback;
            this.action = action;
            this.args = args;
            this.callbackId = callbackId;
            host.startActivity(new Intent(host.getContext(), CNBActivity.class));
        } else if ("subscribe".equals(action)) {
            // A repeat subscribe for the same page id reuses the stored host and calls register on
            // it again.
            DefaultJsHost subscriber = subscribers.get(subcriberPageId);
            if (subscriber == null) {
                subscriber = new DefaultJsHost();
            }
            subscriber.register();
            dispatchToSubscriber(subscriber, host, action, args, callback, callbackId);
            // Put again even when the host was reused, which leaves the map unchanged in that
            // case.
            subscribers.put(subcriberPageId, subscriber);
        } else if ("unsubscribe".equals(action)) {
            DefaultJsHost subscriber = subscribers.get(subcriberPageId);
            if (subscriber != null) {
                subscriber.unregister();
                dispatchToSubscriber(subscriber, host, action, args, callback, callbackId);
                subscribers.remove(subcriberPageId);
            } else {
                // Unsubscribe for an unknown page id reports an error and changes nothing.
                callback.onError("no subscribe");
            }
        } else if ("capture".equals(action)) {
            // Stored before the permission check because both branches end in executeCapture,
            // which reads these fields rather than taking parameters.
            currentHost = host;
            currentCallback = callback;
            this.action = action;
            this.args = args;
            this.callbackId = callbackId;

            // If permission is already granted, capture runs at once; otherwise it waits for the
            // permission result.
            if (PermissionCheckHelper.isPermissionGranted(currentHost.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                executeCapture();
            } else {
                PermissionCheckHelper.instance().requestPermissions(
                        currentHost.getContext(),
                        permissionRequestCode,
                        new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        new PermissionCheckHelper.PermissionCallbackListener() {
                            @Override
                            public void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "1a1e07670c44ffc8f44f7bf06b7b0750", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "1a1e07670c44ffc8f44f7bf06b7b0750");
                                    return ;
                                }
                                // On denial or an empty result array the callback gets an error.
                                if (requestCode == permissionRequestCode) {
                                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                        executeCapture();
                                    } else {
                                        currentCallback.onError("no permission");
                                    }
                                }
                            }
                        }
                );
            }
        } else {
            // global is true, so the handler is not stored on the host.
            executeHandler(host, action, args, callback, callbackId, true);
        }
    }

    public void dispatchToSubscriber(DefaultJsHost subscriber, DefaultJsHost publisher, String action, JSONObject args, BridgeCallback callback, String callbackId) {
        if (PatchProxy.isSupport(new Object[]{subscriber, publisher, action, args, callback, callbackId}, this, changeQuickRedirect, false, "4914d9f446cee75315dfa4b5662eb779", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subscriber, publisher, action, args, callback, callbackId}, this, changeQuickRedirect, false, "4914d9f446cee75315dfa4b5662eb779");
            return;
        }
        subscriber.setContext(publisher.getContext()); // 刷新context
        executeHandler(subscriber, action, args, callback, callbackId, true);
        // Cleared afterwards so the stored subscriber does not keep the publisher's context
        // between calls.
        subscriber.setContext(null);
    }

    /**
     * Same as the default dispatch path except that global is false, so the host keeps the
     * handler.
     */
    public void executeAndStore(DefaultJsHost host, String action, JSONObject args, BridgeCallback callback, String callbackId) {
        if (PatchProxy.isSupport(new Object[]{host, action, args, callback, callbackId}, this, changeQuickRedirect, false, "60dabc7c2b120d5ee0497cc754fd8a06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, action, args, callback, callbackId}, this, changeQuickRedirect, false, "60dabc7c2b120d5ee0497cc754fd8a06");
            return;
        }
        executeHandler(host, action, args, callback, callbackId, false);
    }

    /**
     * Must follow a capture dispatch; it replays the stored request with global false so the host
     * keeps the handler.
     */
    public void executeCapture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f61669265ede1aa0c5d7394ea988f2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f61669265ede1aa0c5d7394ea988f2a");
            return;
        }
        executeHandler(currentHost, this.action, this.args, currentCallback, callbackId, false);
    }

    /**
     * global decides only whether the handler is stored on the host; args must not be null since
     * its string form is taken.
     */
    public void executeHandler(DefaultJsHost host, String action, JSONObject args, BridgeCallback callback, String callbackId, Boolean global) {
        if (PatchProxy.isSupport(new Object[]{host, action, args, callback, callbackId, global}, this, changeQuickRedirect, false, "7684c1089ea3575b8f2558c39ca82595", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, action, args, callback, callbackId, global}, this, changeQuickRedirect, false, "7684c1089ea3575b8f2558c39ca82595");
            return;
        }
        BaseJsHandler jsHandler = (BaseJsHandler) JsHandlerFactory.createJsHandler(host, action, args.toString(), callbackId);
        if (jsHandler != null) {
            try {
                // Sets both the string and parsed forms of args on the handler's bean; any
                // exception here is swallowed and the handler still runs.
                jsHandler.jsBean().args = args.toString();
                jsHandler.jsBean().argsJson = args;
            } catch (Exception e) {}
            // Registered before exec so the callback is in place when the handler runs.
            host.putCallback(callbackId, callback);
            // only non-global handlers are kept by the host
            if (!global) {
                host.putJsHandler(jsHandler);
            }
            jsHandler.exec();
        } else {
            // For an unknown action, only the callback hears of it, and nothing is stored on the
            // host.
            callback.onError("no jsHandler");
        }
    }
}
