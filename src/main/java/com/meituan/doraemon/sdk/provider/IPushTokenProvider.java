package com.meituan.doraemon.sdk.provider;

/**
 * Supplies the push token handed to mini apps through getPushToken.
 */
public interface IPushTokenProvider {
    String getPushToken();
}
