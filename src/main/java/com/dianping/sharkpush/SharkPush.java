package com.dianping.sharkpush;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 长连接推送的入口：按命令字订阅，返回订阅 id，用 id 取消。推送由长连接服务下发；没有连接时订阅只是登记在本地。
 * 不开长连接：推送服务那一端是 push()，把一条消息交给这条命令字的各个订阅。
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

    /**
     * 推送服务向本机下发一条命令字为 cmd 的消息：init 之后，这条命令字的每个订阅在主线程收到它。
     * 返回送到的订阅数（未 init 时为 0）。
     */
    public static int push(final String cmd, final byte[] data) {
        if (!ready || cmd == null) {
            return 0;
        }
        int sent = 0;
        for (final Subscription subscription : subscriptions.values()) {
            if (!cmd.equals(subscription.cmd)) {
                continue;
            }
            new Handler(Looper.getMainLooper()).post(() -> subscription.listener.onReceive(cmd, data));
            sent++;
        }
        return sent;
    }
}
