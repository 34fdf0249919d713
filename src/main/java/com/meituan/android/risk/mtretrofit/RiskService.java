package com.meituan.android.risk.mtretrofit;

import android.content.Context;

import com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager;

/**
 * 风控组件入口：宿主按网络通道询问是否接入风控拦截器
 */
public class RiskService {

    public enum ServiceType {
        MT,
        MAPI
    }

    /**
     * 配置未下发或没有可用性配置时视为可用
     */
    public static boolean isServiceAvailable(Context context, ServiceType type) {
        return RiskStrategyManager.getInstance().isServiceAvailable(context, type);
    }
}
