package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class CallFactorySingleton {

    public static RawCallFactoryContainer.RawCallFactory getInstance(String name) {
        return SingletonUtils.getCallFactory(name);
    }
}
