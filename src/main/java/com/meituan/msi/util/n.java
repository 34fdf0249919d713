package com.meituan.msi.util;

import com.meituan.msi.api.network.a_2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * 宿主为 MSI 的网络接口注册请求通道（CallFactory）与网络适配
 */
public class n {

    private static volatile RawCallFactoryContainer.RawCallFactory callFactory;
    private static volatile a_2 networkAdapter;

    public static void a(RawCallFactoryContainer.RawCallFactory factory, a_2 adapter) {
        callFactory = factory;
        networkAdapter = adapter;
    }

    public static RawCallFactoryContainer.RawCallFactory getCallFactory() {
        return callFactory;
    }

    public static a_2 getNetworkAdapter() {
        return networkAdapter;
    }
}
