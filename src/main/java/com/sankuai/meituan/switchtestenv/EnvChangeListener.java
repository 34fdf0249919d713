package com.sankuai.meituan.switchtestenv;

/**
 * 环境切换监听器
 */
public interface EnvChangeListener {
    /**
     * @param isReset true 表示清除了环境（回到线上），false 表示切到了某个测试环境
     */
    void onEnvChanged(boolean isReset);
}
