package com.sankuai.meituan.mtlive.core;

/**
 * 宿主提供给直播 SDK 的用户与应用信息。
 */
public interface HostInfoProvider {
    String getUserId();

    String getUUID();

    String getLocatedCityName();

    int getAppId();
}
