package com.meituan.android.singleton;

import com.meituan.android.base.common.util.net.NetworkParamProvider;
import com.meituan.uuid.GetUUID;

/**
 * The provider of the device uuid that network parameters carry: the uuid kept on the device
 * (empty when none was made yet, or before the application context is set).
 */
public class UUIDProviderSingleton {

    private static final NetworkParamProvider UUID_PROVIDER = new NetworkParamProvider() {
        @Override
        public String getValue() {
            return GetUUID.getInstance().loadUUIDFromSelfCache(ContextHolder.getContext());
        }
    };

    public static NetworkParamProvider getInstance() {
        return UUID_PROVIDER;
    }
}
