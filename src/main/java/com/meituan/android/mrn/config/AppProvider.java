package com.meituan.android.mrn.config;

/**
 * 取宿主注册的 IAppProvider（MRNStrategyManager.setAppProvider），未注册时为 null。
 */
public class AppProvider {

    public static IAppProvider instance() {
        return MRNStrategyManager.sharedInstance().getAppProvider();
    }
}
