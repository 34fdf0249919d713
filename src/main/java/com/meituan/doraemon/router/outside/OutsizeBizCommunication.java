/*
 * Carries messages between this module and other code in the same app through
 * LocalBroadcastManager and the JS bridge. subscribe registers one local BroadcastReceiver per
 * action, which forwards the incoming "data" extra to MCEventRouter, and records which appId asked
 * for which action. Both unsubscribe overloads drop the appId mapping and unregister the receiver
 * once no appId maps to that action any more. publish sends a local broadcast tagged with a source
 * marker, which these receivers skip so the module's own messages do not come back to it, and also
 * hands the same action and data to the JS handlers on the UI thread.
 */
package com.meituan.doraemon.router.outside;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外界业务通信处理类，通过本地广播和JS桥与外界业务收发消息
 */
public class OutsizeBizCommunication {
    private static volatile OutsizeBizCommunication instance = null;
    private Map<String, BroadcastReceiver> broadcastReceivers;  // 每个action对应一个BR
    /**
     * Each appId holds a single action, so subscribing the same appId to a second action
     * overwrites its first mapping.
     */
    private Map<String, String> appIdMap;    // 存放appId与action的关系

    public OutsizeBizCommunication() {
        broadcastReceivers = new WeakHashMap<>(2);
        appIdMap = new HashMap<>(2);
    }

    public static OutsizeBizCommunication getInstance() {
        if (instance == null) {
            synchronized (OutsizeBizCommunication.class) {
                if (instance == null) {
                    // Because instance is volatile, the double-checked lock hands other threads a
                    // fully built object.
                    instance = new OutsizeBizCommunication();
                }
            }
        }
        return instance;
    }

    //订阅外界消息
    public synchronized void subscribe(final String action, String appId) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        BroadcastReceiver br = broadcastReceivers.get(action);
        // Only the first subscribe for an action registers a receiver; later calls reuse it and
        // only add appId mappings.
        if (br == null) {
            br = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts from publish carry source "doraemon$publish" and are skipped
                    // here, so a publish does not loop back into MCEventRouter.
                    if (action.equals(intent.getAction()) && !"doraemon$publish".equals(intent.getStringExtra("source"))) {
                        String data = intent.getStringExtra("data");
                        MCEventRouter.getInstance().send(action, data);
                        MCLog.logan("OutsizeBizCommunication", "BroadcastReceiver onReceive action = " + action);
                    }
                }
            };
            LocalBroadcastManager.getInstance(MCEnviroment.getAppContext()).registerReceiver(br, new IntentFilter(action));
            broadcastReceivers.put(action, br);
        }

        // A subscribe without an appId registers the receiver but adds no mapping, so it stays
        // registered only while some appId maps to the action.
        if (!TextUtils.isEmpty(appId)) {
            appIdMap.put(appId, action);
        }

        MCLog.logan("OutsizeBizCommunication", "subscribe：" + action + " BRSize = " + broadcastReceivers.size());
    }

    //取消订阅外界消息
    public synchronized void unsubscribe(final String action, String appId) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (!TextUtils.isEmpty(appId)) {
            appIdMap.remove(appId);
        }
        // The receiver stays while another appId still maps to this action: if appIds a and b both
        // subscribed to "x", unsubscribing a leaves the receiver until b is unsubscribed too.
        boolean isContainAction = appIdMap.values().contains(action);
        if (!isContainAction) {
            BroadcastReceiver br = broadcastReceivers.remove(action);
            if (br != null) {
                LocalBroadcastManager.getInstance(MCEnviroment.getAppContext()).unregisterReceiver(br);
            }
        }

        MCLog.logan("OutsizeBizCommunication", "unsubscribe：" + action + " BRSize = " + broadcastReceivers.size());
    }

    //取消订阅外界消息
    public synchronized void unsubscribe(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // An unknown appId yields null, so nothing is unregistered and the log shows a null
        // action.
        String action = appIdMap.remove(appId);
        if (!TextUtils.isEmpty(action)) {
            boolean isContainAction = appIdMap.values().contains(action);
            if (!isContainAction) {
                BroadcastReceiver br = broadcastReceivers.remove(action);
                if (br != null) {
                    LocalBroadcastManager.getInstance(MCEnviroment.getAppContext()).unregisterReceiver(br);
                }
            }
        }

        MCLog.logan("OutsizeBizCommunication", "unsubscribe：" + action + " BRSize = " + broadcastReceivers.size());
    }

    /**
     * Not synchronized, because it reads neither map.
     */
    public void publish(String action, String data) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Context appContext = MCEnviroment.getAppContext();
        if (appContext != null) {
            Intent intent = new Intent(action);
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("data", data);
            intent.putExtra("source", "doraemon$publish");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        } else {
            MCLog.codeLog("OutsizeBizCommunication", "publish: appContext is null");
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            jsonObject.put("action", action);
        } catch (JSONException e) {
            //no op
        }
        // The JS bridge call is posted to the UI thread and happens even when no app context was
        // available for the broadcast.
        MCThreadUtil.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsHandlerFactory.publishOnReceive(jsonObject);
            }
        });


    }
}
