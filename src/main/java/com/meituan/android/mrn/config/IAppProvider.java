package com.meituan.android.mrn.config;

import java.util.List;

/**
 * 宿主 App 提供给 MRN 的信息与开关。
 */
public interface IAppProvider {
    String getAppName();

    int getAppId();

    String getChannel();

    String getDeviceId();

    String getVersionName();

    int getVersionCode();

    String getBuildNumber();

    /**
     * App 自己的 scheme 前缀，例如 imhotel://mhotel.meituan.com
     */
    String getPrefix();

    String getUUID();

    String getNetworkStatus();

    String getKnbWebUrl();

    String getMRNVersion();

    String getPerfAppToken();

    String getPerfAppName();

    String getPerfDebugAppToken();

    String getPerfDebugAppName();

    boolean isInternalApp();

    boolean disableDefaultInitialize();

    boolean useTag();

    boolean enableFmpMonitor(String bundleName);

    List<String> getFmpPageBlackList();

    boolean enableAddCustomTag();

    /**
     * 两次预建引擎之间的间隔（毫秒），0 表示不预建。
     */
    int createInstanceInterval();

    /**
     * 检查 bundle 更新的最小间隔（秒），0 表示用默认值。
     */
    int updateTimeInterval();

    boolean needToCreateCodeCacheWhenBundleInstall(String bundleName);
}
