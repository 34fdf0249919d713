package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/**
 * 直播/点播 SDK 的运行环境：应用 Context、调试开关，以及 Horn 配置的加载。
 */
public class ContextProvider2 {
    private static final ContextProvider2 INSTANCE = new ContextProvider2();

    private volatile boolean liveConfigLoaded;

    /** 引擎就绪回调 */
    public interface EngineCallback {
    }

    public static ContextProvider2 getInstance() {
        return INSTANCE;
    }

    /**
     * 记下应用 Context 并加载直播配置。
     */
    public void init(Context context) {
        if (context != null) {
            LiveConstants.appContext = context.getApplicationContext();
        }
        initLiveConfig();
    }

    /**
     * 读取 Horn 缓存中的直播配置并注册更新，只执行一次。
     */
    public void initLiveConfig() {
        if (liveConfigLoaded) {
            return;
        }
        synchronized (this) {
            if (liveConfigLoaded) {
                return;
            }
            liveConfigLoaded = true;
        }
        EngineHornSelector.getInstance().initCaches();
    }

    public Context getContext() {
        return LiveConstants.appContext;
    }

    /** 宿主初始化时设置的调试开关 */
    public boolean isDebug() {
        LiveSDKConfig config = LiveSDK.getInstance().getConfig();
        return config != null && config.debug;
    }

    public boolean isDebugMode() {
        return isDebug();
    }

    public boolean isDebugEnabled() {
        return isDebug();
    }

    /**
     * 是否走新的点播初始化流程，由本地播放配置中的开关决定，默认关闭。
     */
    public boolean isNewInitEnabled() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return CIPStorageCenter.instance(context, "mt_player_config").getBoolean("enableNewInit", false);
    }
}
