/*
 * Mocks event subscription and publishing over three routes, chosen by the exact type string
 * "KNB", "Native" or "MC", and keeps the last payload received per route and action in one shared
 * map. mockRegisterReceiver installs a listener that writes into resultData under
 * getTypeAndAction(type, action), mockGetReceiverData reads that entry back, and mockPublisher
 * sends an event over the same route. mockUnregisterReceiver removes the listener and its stored
 * entry. The KNB host is created lazily by whichever of register or publish runs first and is then
 * shared; destroy releases the host, the Native receivers and the MC receivers.
 */
package com.meituan.doraemon.debugpanel.mock.router;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.meituan.doraemon.router.IMCEventReceiver;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.doraemon.debugpanel.mock.IMockService;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件订阅/发布Mock
 */
public class MockEventRouterService implements IMockService {
    /**
     * Checked at the start of each guarded method: when PatchProxy.isSupport reports support, the
     * call goes through PatchProxy.accessDispatch, its result is returned, and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //小程序事件路由，订阅是用该MiniAppName
    private static final String MOCK_OTHER_MINIAPP_NAME = "mock-test";

    /**
     * Held weakly, so get() can return null once the activity is collected, and that null is what
     * the lazily built CommonJsHost would receive.
     */
    private WeakReference<Activity> activity;
    private Map<String, Object> resultData;

    //Native事件监听
    private Map<String, BroadcastReceiver> broadcastReceiverMap;

    //MC事件监听中的action
    private final Set<String> mcActions = new HashSet<>();

    //KNB事件监听
    private CommonJsHost commonJsHost;

    public MockEventRouterService(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcb7acbe3a3ab77159eba7787a2d694d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcb7acbe3a3ab77159eba7787a2d694d");
            return;
        }
        this.activity = new WeakReference<>(activity);
        resultData = new HashMap<>(1);
        broadcastReceiverMap = new HashMap<>(1);
    }

    /**
     * 监听接收
     *
     * @return true：监听成功；false：不支持该类型的事件路由，监听失败；
     */
    public boolean mockRegisterReceiver(String type, String action) {
        Object[] objArr = {type, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "580681befdd06a6e0707e199c54eda51", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "580681befdd06a6e0707e199c54eda51");
        }
        // Matching is exact and case-sensitive, and a null type makes the String switch throw
        // NullPointerException.
        switch (type) {
            case "KNB":
                // The host is built and added to JsHandlerFactory only once; later calls reuse it
                // until destroy removes it and sets it to null. Its getCapture is an empty
                // override.
                if (commonJsHost == null) {
                    commonJsHost = new CommonJsHost(activity.get()) {
                        @Override
                        public void getCapture(String tag, CaptureJsHandler.BitmapCallbackListener bitmapCallbackListener) {

                        }
                    };
                    JsHandlerFactory.addJsHost(commonJsHost);
                }
                // Each call creates a handler bound to this type and action, so the callback lands
                // under the same key that mockGetReceiverData later reads.
                commonJsHost.subscribe(action, new CustomKNBJsHandler(resultData, type, action));
                break;

            case "Native":
                // Matches intents whose action equals this string, which is exactly what the
                // Native branch of mockPublisher sends.
                IntentFilter intentFilter = new IntentFilter(action);
                BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Object[] objArr2 = {context, intent};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "cf9ef6d5c75dfdab8a985aa52be78850", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "cf9ef6d5c75dfdab8a985aa52be78850");
                        } else {
                            // A broadcast without a "data" string extra stores null, which
                            // mockGetReceiverData cannot tell apart from no event at all.
                            resultData.put(getTypeAndAction(type, action), intent.getStringExtra("data"));
                        }
                    }
                };
                // Keeps one receiver per action: replacing the entry and unregistering the old
                // receiver means registering "foo" twice leaves a single receiver, so each
                // broadcast is recorded once.
                BroadcastReceiver previousReceiver = broadcastReceiverMap.put(action, broadcastReceiver);
                if (previousReceiver != null) {
                    LocalBroadcastManager.getInstance(MCEnviroment.getAppContext()).unregisterReceiver(previousReceiver);
                }
                // Registered on the application context's LocalBroadcastManager, so only
                // broadcasts sent through that same in-process manager reach it.
                LocalBroadcastManager.getInstance(MCEnviroment.getAppContext()).registerReceiver(broadcastReceiver, intentFilter);
                break;

            case "MC":
                // Every MC subscription registers under the same fixed miniapp name, and the router
                // keeps only the first receiver for it, so that receiver records every subscribed
                // action.
                mcActions.add(action);
                MCEventRouter.getInstance().registerReceiver("mc", MOCK_OTHER_MINIAPP_NAME, new IMCEventReceiver() {
                    @Override
                    public void onReceive(String event, String data) {
                        Object[] objArr2 = {event, data};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "155986539ab4e60dc0a0ab9a0f2ffb55", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "155986539ab4e60dc0a0ab9a0f2ffb55");
                            return;
                        }
                        // Events for actions not subscribed reach this receiver too and are ignored.
                        if (mcActions.contains(event)) {
                            resultData.put(getTypeAndAction(type, event), data);
                        }
                    }
                });
                break;

            default:
                // An unknown type registers nothing and is reported as false.
                MockLog.e("不支持该类型的事件路由Mock");
                return false;
        }
        return true;
    }

    /**
     * 移除监听
     *
     * @return true：移除监听成功；false：不支持该类型的事件路由，移除监听失败；
     */
    public boolean mockUnregisterReceiver(String type, String action) {
        Object[] objArr = {type, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f58e28ac846d49e4a26ed0893d18bc0b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f58e28ac846d49e4a26ed0893d18bc0b");
        }
        switch (type) {
            case "KNB":
                if (commonJsHost != null) {
                    // KNB listeners are removed by action alone; without a host there is nothing
                    // to remove.
                    commonJsHost.unsubscribe(action);
                }
                break;

            case "Native":
                // When no receiver was registered for the action, the Native branch does nothing.
                BroadcastReceiver broadcastReceiver = broadcastReceiverMap.get(action);
                if (broadcastReceiver != null) {
                    LocalBroadcastManager.getInstance(MCEnviroment.getAppContext()).unregisterReceiver(broadcastReceiver);
                }
                break;

            case "MC":
                // The receivers under the shared name are removed only once no MC action is
                // still subscribed.
                mcActions.remove(action);
                if (mcActions.isEmpty()) {
                    MCEventRouter.getInstance().unregisterReceiver("mc", MOCK_OTHER_MINIAPP_NAME);
                }
                break;

            default:
                MockLog.e("不支持该类型的事件路由Mock");
                return false;
        }
        // The stored payload is dropped only for supported types, so after this a read returns
        // null until the route is subscribed again and a new event arrives.
        resultData.remove(getTypeAndAction(type, action));
        return true;
    }

    /**
     * 获取数据
     *
     * @return 接收到广播的数据
     */
    public String mockGetReceiverData(String type, String action) {
        Object[] objArr = {type, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea9768debf24561f34ac3ff591d458ba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea9768debf24561f34ac3ff591d458ba");
        }
        // Returns null when nothing has been received for the key or after it was unregistered.
        // The value is cast to String.
        return (String) resultData.get(getTypeAndAction(type, action));
    }

    /**
     * 事件分发
     *
     * @return true: 分发成功；false：不支持该类型的事件路由，分发失败
     */
    public boolean mockPublisher(String type, String action, String data) {
        Object[] objArr = {type, action, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9acdaa2b75e09f1d75c22b3151676fc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9acdaa2b75e09f1d75c22b3151676fc");
        }
        switch (type) {
            case "KNB":
                // The same lazy setup as in registration, so publishing before any subscription
                // still creates the host and adds it to JsHandlerFactory.
                if (commonJsHost == null) {
                    commonJsHost = new CommonJsHost(activity.get()) {
                        @Override
                        public void getCapture(String tag, CaptureJsHandler.BitmapCallbackListener bitmapCallbackListener) {

                        }
                    };
                    JsHandlerFactory.addJsHost(commonJsHost);
                }
                // The published payload has the shape {"action": action, "data": data}. If a put
                // throws, the exception is swallowed and the object is published with only the
                // fields already set.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", action);
                    jsonObject.put("data", data);
                } catch (JSONException e) {
                }

                commonJsHost.publish(jsonObject);
                break;

            case "Native":
                // The intent's action and its "data" string extra match what the Native receiver
                // filters on and reads.
                Intent intent = new Intent(action);
                intent.putExtra("data", data);
                LocalBroadcastManager.getInstance(MCEnviroment.getAppContext()).sendBroadcast(intent);
                break;

            case "MC":
                // The receiver installed under the fixed miniapp name records this event only
                // while the action is present in mcActions.
                MCEventRouter.getInstance().send(action, data);
                break;

            default:
                MockLog.e("不支持该类型的事件路由Mock");
                return false;
        }
        return true;
    }

    public static String getTypeAndAction(String type, String action) {
        Object[] objArr = {type, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "446900d2cae33c50c85826b92dbc0469", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "446900d2cae33c50c85826b92dbc0469");
        }
        return new StringBuilder().append(type).append("://").append(action).toString();
    }

    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d7daf677b82b2acb8a853ec4183ee59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d7daf677b82b2acb8a853ec4183ee59");
            return;
        }
        // Setting the host to null makes a later register or publish build and add a fresh one.
        if (commonJsHost != null) {
            JsHandlerFactory.removeJsHost(commonJsHost);
            commonJsHost = null;
        }

        // Guarded because the map is set to null below, so a second destroy skips this block
        // instead of iterating a missing map.
        if (broadcastReceiverMap != null && broadcastReceiverMap.size() > 0) {
            for (BroadcastReceiver broadcastReceiver : broadcastReceiverMap.values()) {
                LocalBroadcastManager.getInstance(MCEnviroment.getAppContext()).unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiverMap.clear();
            broadcastReceiverMap = null;
        }

        // MC cleanup runs whether or not any action was subscribed; clearing the set first means a
        // stray event reaching a receiver in the meantime is ignored.
        mcActions.clear();
        MCEventRouter.getInstance().unregisterReceiver("mc", MOCK_OTHER_MINIAPP_NAME);
    }

    @Override
    public String getName() {
        // A fixed name returned for the IMockService contract, independent of any state.
        return "MockEventRouterService";
    }
}
