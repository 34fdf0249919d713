package com.sankuai.meituan.mtliveqos.common;

/**
 * Horn 配置变化回调：success 为 false 时 config 不可用。
 */
public interface HornListener {
    void onConfigChanged(boolean success, String config);
}
