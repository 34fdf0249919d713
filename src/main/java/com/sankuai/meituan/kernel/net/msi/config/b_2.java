package com.sankuai.meituan.kernel.net.msi.config;

/**
 * Holds the MSI network layer's settings (a_2) for the process. The host sets them once at MSI
 * init; a later call replaces them.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private volatile a_2 config;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(a_2 config) {
        this.config = config;
    }
}
