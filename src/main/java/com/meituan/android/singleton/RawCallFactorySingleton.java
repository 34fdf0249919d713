package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * The app's shared call factory ("oknv"); null before the network library registers it.
 */
public class RawCallFactorySingleton {

    public static RawCallFactoryContainer.RawCallFactory getInstance() {
        return SingletonUtils.getCallFactory("oknv");
    }
}
