package com.dianping.picassocontroller.vc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存活宿主的登记表（按 id），视图把事件交回 JS 时据模型的 hostId 找宿主。
 */
public class PicassoHostManager {
    private static final Map<String, PicassoHost> hosts = new ConcurrentHashMap<>();

    public static void register(PicassoHost host) {
        if (host != null && host.getId() != null) {
            hosts.put(host.getId(), host);
        }
    }

    public static void unregister(PicassoHost host) {
        if (host != null && host.getId() != null) {
            hosts.remove(host.getId());
        }
    }

    public static PicassoHost getHost(String id) {
        return id == null ? null : hosts.get(id);
    }

    static Iterable<PicassoHost> all() {
        return hosts.values();
    }
}
