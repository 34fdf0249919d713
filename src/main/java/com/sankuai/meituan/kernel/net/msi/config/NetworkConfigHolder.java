package com.sankuai.meituan.kernel.net.msi.config;

/**
 * Holds the MSI network layer's settings (NetworkConfig) for the process. The host sets them once at MSI
 * init; a later call replaces them.
 */
public class NetworkConfigHolder {
    private static final NetworkConfigHolder INSTANCE = new NetworkConfigHolder();

    private volatile NetworkConfig config;

    public static NetworkConfigHolder getInstance() {
        return INSTANCE;
    }

    public void setConfig(NetworkConfig config) {
        this.config = config;
    }
}
