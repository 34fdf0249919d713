/*
 * Strategy of type 8 that drives ConnectionLimitManager's availability limit from page events.
 * Constructing it pushes the secondary limit table once. onPageEvent then enables the queue limit
 * when bit 8 goes from clear in oldMask to set in newMask, and disables it on the reverse change.
 * Masks in which bit 8 does not change cause no call.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.controller.BitMaskUtils;

/**
 * 弱网策略
 */
public class WeakNetworkStrategy implements ControlStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakNetworkStrategy() {
        // The secondary table is pushed at creation, before any page event arrives, and the
        // manager's state bits are not changed.
        ConnectionLimitManager.getInstance().enableSecondaryLimit();
    }

    @Override
    public void onPageEvent(int oldMask, int newMask, StrategyManager.PageInfo2 pageInfo) {
        Object[] objArr = {Integer.valueOf(oldMask), Integer.valueOf(newMask), pageInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58e76b5713f81c4ebd85f4a0bde08fa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58e76b5713f81c4ebd85f4a0bde08fa1");
            return;
        }
        // Any failure while switching limits is caught and printed, so it does not propagate to
        // whoever delivers the page event.
        try {
            // Only the edge of bit 8 matters: oldMask 0 to newMask 8 enters, 8 to 0 exits, and 8
            // to 8 or 0 to 0 does nothing.
            if (!BitMaskUtils.hasFlags(oldMask, 8) && BitMaskUtils.hasFlags(newMask, 8)) {
                onWeakNetworkEnter();
            }
            if (BitMaskUtils.hasFlags(oldMask, 8) && !BitMaskUtils.hasFlags(newMask, 8)) {
                onWeakNetworkExit();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 进入weak network时启用可用性限额
     */
    private void onWeakNetworkEnter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e749170caca73509941979ed7cd2b843", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e749170caca73509941979ed7cd2b843");
        } else {
            ConnectionLimitManager.getInstance().enableQueueLimit();
        }
    }

    /**
     * 退出weak network时关闭可用性限额
     */
    private void onWeakNetworkExit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68393174f340154338f5ccaf2a489306", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68393174f340154338f5ccaf2a489306");
        } else {
            ConnectionLimitManager.getInstance().disableQueueLimit();
        }
    }

    @Override
    public int getStrategyType() {
        // Matches the bit that onPageEvent tests in both masks.
        return 8;
    }
}
