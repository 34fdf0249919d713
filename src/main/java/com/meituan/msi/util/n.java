package com.meituan.msi.util;

import com.meituan.msi.api.network.NetworkAdapter;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * 宿主为 MSI 的网络接口注册请求通道（CallFactory）与网络适配
 */
public class n {

    private static volatile RawCallFactoryContainer.RawCallFactory callFactory;
    private static volatile NetworkAdapter networkAdapter;

    public static void a(RawCallFactoryContainer.RawCallFactory factory, NetworkAdapter adapter) {
        callFactory = factory;
        networkAdapter = adapter;
    }

    public static RawCallFactoryContainer.RawCallFactory getCallFactory() {
        return callFactory;
    }

    public static NetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }
}
