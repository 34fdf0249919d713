package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * SingletonUtils.getCallFactory under the short name some callers use.
 */
public class k {

    public static RawCallFactoryContainer.RawCallFactory a(String name) {
        return SingletonUtils.getCallFactory(name);
    }
}
