package com.meituan.android.singleton;

import android.app.Application;

import com.sankuai.meituan.kernel.net.AppInfoProvider;
import com.sankuai.meituan.kernel.net.NetInitParams;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * Named network singletons: the call factories the network libraries register by name ("oknv",
 * "defaultokhttp", "nvnetwork", ...).
 */
public class SingletonUtils {

    public static RawCallFactoryContainer.RawCallFactory getCallFactory(String name) {
        return RawCallFactoryContainer.get(name);
    }

    public static RawCallFactoryContainer.RawCallFactory getInstance(String name) {
        return getCallFactory(name);
    }

    /** Starts the network library: the factory registers the named call factories for this app. */
    public static void initNetwork(Application application, INetFactoryImpl factory, AppInfoProvider appInfo) {
        factory.setInitParams(new NetInitParams().setApplication(application).setAppInfo(appInfo));
    }
}
