package com.meituan.android.singleton;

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
}
