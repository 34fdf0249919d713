package com.meituan.msc.modules.api.appLifecycle;

import java.util.List;

/**
 * Implementations are found via ServiceLoader. Only the first one per app ID receives events.
 */
public interface MSCAppLifecycleObserver {

    /**
     * 监听小程序生命周期
     * @param lifecycle 生命周期枚举值
     * @param params 参数
     */
    void onLifecycle(MSCAppLifecycle lifecycle, MSCAppLifecycleParams params);

    /**
     * 返回小程序appID
     * @return appID
     */
    String getAppId();

    /**
     * 期望监听的小程序生命周期列表
     * @return 列表
     */
    List<MSCAppLifecycle> getLifecycles();

}
