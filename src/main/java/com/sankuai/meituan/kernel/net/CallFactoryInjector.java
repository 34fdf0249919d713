package com.sankuai.meituan.kernel.net;

/**
 * What a caller hands the network kernel along with a Retrofit it builds on the kernel's call
 * factory (Retrofit.Builder.callFactoryWithInjector).
 */
public interface CallFactoryInjector {
    /**
     * Whether the app's mock tunnel may answer this Retrofit's calls.
     */
    boolean enableOkMock();
}
