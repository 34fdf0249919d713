/*
 * Holds the settings for UDP network probing in a shared, lazily created instance. It starts from
 * the constructor defaults, and loadFromJson overwrites every field. Times are in milliseconds:
 * 30000 is 30 s and 3600*24*1000 is 24 hours.
 */
package com.meituan.mquic.base.probe;

import org.json.JSONObject;

public class ProbeConfig {
    // 是否开启探测
    public boolean enableUdpProbe;
    // 是否通过 Tunnel 进行 UDP 探测
    public boolean enableTunnel;
    // 两次探测之间的时间间隔 30s
    public long loopTimeInterval;
    // 一次探测最大等待时间
    public long taskTimeout;
    // 一次探测采样包个数 5
    public int taskCount;
    // 探测包发送间隔
    public long taskTimeInterval;
    // 探测结果存储过期时间 24 小时
    public long storeExpiryTime;
    // 相邻两次探测最大 loss rate 跳变幅值
    public double maxLossDiff;

    private JSONObject json;
    /**
     * Double-checked locking relies on volatile, so other threads never see a partly built
     * instance.
     */
    private volatile static ProbeConfig instance;
    public static ProbeConfig getInstance() {
        if (instance == null) {
            synchronized (ProbeConfig.class) {
                if (instance == null) {
                    instance = new ProbeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so separate instances can exist apart from the one getInstance
     * returns.
     */
    public ProbeConfig() {
        enableUdpProbe = false;
        enableTunnel = false;
        loopTimeInterval = 30000;
        taskTimeout = 700;
        taskCount = 5;
        taskTimeInterval = 5;
        storeExpiryTime = 3600 * 24 * 1000;
        maxLossDiff = 0.4;
        json = new JSONObject();
    }

    public void loadFromJson(JSONObject config) {
        // A null config leaves every current value untouched.
        if (config == null) {
            return;
        }
        json = config;
        enableUdpProbe = json.optBoolean("probe.enableUDPProbe", false);
        enableTunnel = json.optBoolean("probe.enableTunnel", false);
        loopTimeInterval = json.optLong("probe.loopTimeInterval", 30000);
        // A missing key falls back to these values, not to the constructor's: taskTimeout becomes
        // 750 instead of 700, and taskTimeInterval becomes 1 instead of 5.
        taskTimeout = json.optLong("probe.taskTimeout", 750);
        taskCount = json.optInt("probe.taskCount", 5);
        taskTimeInterval = json.optLong("probe.taskTimeInterval", 1);
        storeExpiryTime = json.optLong("probe.storeExpiryTime", 3600 * 24 * 1000);
        maxLossDiff = json.optDouble("probe.maxLossDiff", 0.4);
    }
}
