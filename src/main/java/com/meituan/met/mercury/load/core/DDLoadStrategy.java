package com.meituan.met.mercury.load.core;

/**
 * 动态资源的加载策略：只走网络 / 本地优先
 */
public enum DDLoadStrategy {
    NET_ONLY,
    LOCAL_FIRST
}
