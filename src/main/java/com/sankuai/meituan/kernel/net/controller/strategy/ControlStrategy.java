/*
 * Contract for page-event handlers that StrategyManager selects by their getStrategyType bit.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

public interface ControlStrategy {
    public void onPageEvent(int flags, int changedFlags, StrategyManager.PageInfo2 pageInfo2);

    public int getStrategyType();
}
