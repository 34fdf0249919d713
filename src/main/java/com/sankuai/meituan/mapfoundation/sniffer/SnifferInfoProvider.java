package com.sankuai.meituan.mapfoundation.sniffer;

import android.support.annotation.NonNull;

/**
 * A null from any getter is turned into an empty string by SnifferUtils.
 */
public interface SnifferInfoProvider {
    /**
     * 获取用来上报数据的 userId, 若没有可以传空字符串
     */
    @NonNull
    String getUserId();

    /**
     * 获取用来上报数据的 cityId, 若没有可以传空字符串
     */
    String getCityId();

    /**
     * 获取用来上报信息的 apkHash, 无法获取可以传空字符串
     */
    String getApkHash();
}
