package com.meituan.android.mrn.config;

/**
 * 取宿主注册的策略（MRNStrategyManager.setStrategyProvider），未注册时用默认策略。
 */
public class MRNStrategyProvider {
    private static final IMRNStrategyProvider DEFAULT = new AbstractMRNStrategyProvider();

    public static IMRNStrategyProvider instance() {
        IMRNStrategyProvider provider = MRNStrategyManager.sharedInstance().getStrategyProvider();
        return provider != null ? provider : DEFAULT;
    }
}
