/*
 * Contract for the hosting mini program's identity, version, description, icon URL and debug flag.
 */
package com.meituan.msi.provider;

/**
 * 小程序基本信息
 */
public interface AppInfoProvider {
    String getAppId();
    String getAppName();
    String getAppVersion();
    String getAppDescription();
    String getAppIconUrl();
    boolean isDebug();
}
