package com.meituan.msi.event;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.msi.log.MsiLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * EventCenter：按事件名发布/订阅，Native 与容器之间互通事件
 */
public class a_2 {

    private static volatile a_2 instance;

    /**
     * 事件名 -> 订阅
     */
    private final Map<String, List<Subscription>> subscriptions = new ConcurrentHashMap<>();

    public static a_2 a() {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }
        return instance;
    }

    /**
     * 订阅事件
     *
     * @param appId 只收该 appId 发布的事件，空为不限
     */
    public void a(String eventName, String appId, EventCenterListener listener) {
        if (TextUtils.isEmpty(eventName) || listener == null) {
            return;
        }
        List<Subscription> list = subscriptions.get(eventName);
        if (list == null) {
            synchronized (subscriptions) {
                list = subscriptions.get(eventName);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    subscriptions.put(eventName, list);
                }
            }
        }
        list.add(new Subscription(appId, listener));
    }

    /**
     * Native 发布事件（页面 id 为空）
     *
     * @param appId 发布方 appId
     */
    public void a(String eventName, String appId, JsonObject param) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        List<Subscription> list = subscriptions.get(eventName);
        if (list == null) {
            return;
        }
        for (Subscription subscription : list) {
            if (!TextUtils.isEmpty(subscription.appId) && !TextUtils.equals(subscription.appId, appId)) {
                continue;
            }
            try {
                subscription.listener.onEvent(eventName, "", param, appId);
            } catch (Exception e) {
                MsiLog.e("EventCenter dispatch " + eventName + " failed: " + MsiLog.getStackTraceString(e));
            }
        }
    }

    private static class Subscription {
        final String appId;
        final EventCenterListener listener;

        Subscription(String appId, EventCenterListener listener) {
            this.appId = appId;
            this.listener = listener;
        }
    }
}
