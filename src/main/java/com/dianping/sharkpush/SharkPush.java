package com.dianping.sharkpush;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 长连接推送的入口：按命令字订阅，返回订阅 id，用 id 取消。推送由长连接服务下发；没有连接时订阅只是登记在本地。
 */
public class SharkPush {
    private static volatile boolean ready;
    private static volatile String deviceId;
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, Subscription> subscriptions = new ConcurrentHashMap<>();

    private static final class Subscription {
        final String cmd;
        final SharkPushClient.MessageListener listener;

        Subscription(String cmd, SharkPushClient.MessageListener listener) {
            this.cmd = cmd;
            this.listener = listener;
        }
    }

    public static synchronized void init() {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * 以设备标识登记推送通道。
     */
    public static void register(String uuid) {
        deviceId = uuid;
    }

    public static int register(String cmd, SharkPushClient.MessageListener listener) {
        int id = nextId.getAndIncrement();
        subscriptions.put(id, new Subscription(cmd, listener));
        return id;
    }

    public static void unregister(int id) {
        subscriptions.remove(id);
    }
}
