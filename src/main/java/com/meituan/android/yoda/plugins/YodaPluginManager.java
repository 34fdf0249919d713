package com.meituan.android.yoda.plugins;

/**
 * 宿主注册的插件：设备指纹与网络环境。后注册的替换先注册的。
 */
public class YodaPluginManager {

    private static final YodaPluginManager INSTANCE = new YodaPluginManager();

    private volatile FingerprintPlugin fingerprintPlugin;
    private volatile YodaNetEnvPlugin netEnvPlugin;

    public static YodaPluginManager getInstance() {
        return INSTANCE;
    }

    public void registerFingerprintPlugin(FingerprintPlugin plugin) {
        this.fingerprintPlugin = plugin;
    }

    public void registerPlugin(FingerprintPlugin plugin) {
        registerFingerprintPlugin(plugin);
    }

    public void register(FingerprintPlugin plugin) {
        registerFingerprintPlugin(plugin);
    }

    public void setFingerprintPlugin(FingerprintPlugin plugin) {
        registerFingerprintPlugin(plugin);
    }

    public void registerNetEnvPlugin(YodaNetEnvPlugin plugin) {
        this.netEnvPlugin = plugin;
    }

    public void setNetEnvPlugin(YodaNetEnvPlugin plugin) {
        registerNetEnvPlugin(plugin);
    }

    public FingerprintPlugin getFingerprintPlugin() {
        return fingerprintPlugin;
    }

    /**
     * 没有注册时为线上环境（1）
     */
    public int getNetEnv() {
        YodaNetEnvPlugin plugin = netEnvPlugin;
        return plugin == null ? 1 : plugin.getNetEnv();
    }

    /**
     * 没有注册时为空串
     */
    public String getFingerprint() {
        FingerprintPlugin plugin = fingerprintPlugin;
        String fp = plugin == null ? null : plugin.requestfingerPrint();
        return fp == null ? "" : fp;
    }
}
