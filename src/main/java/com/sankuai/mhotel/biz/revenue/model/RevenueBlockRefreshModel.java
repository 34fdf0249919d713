/*
 * Tracks whether both the summary block and the footer block have finished a refresh. Each block
 * reports its own class, isRefreshCompleted is true only after both have done so, and clear resets
 * the pair for the next round.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.meituan.android.hplus.ripper.block.Block;
import com.sankuai.mhotel.biz.revenue.block.SummaryBlock;
import com.sankuai.mhotel.biz.revenue.block.FooterBlock;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

//此model用于判断summary block和strategy block是否刷新成功
@NoProguard
public class RevenueBlockRefreshModel implements Serializable {
    private boolean isFunctionRefreshCompleted;// 收益综合刷新是否完成
    private boolean isStrategyRefreshCompleted;// 收益策略刷新是否完成

    public void setRefreshCompleted(Class<? extends Block> blockClass) {
        // Compared by class identity, so a subclass of either block sets neither flag.
        if (blockClass == SummaryBlock.class) {
            isFunctionRefreshCompleted = true;
        }
        if (blockClass == FooterBlock.class) {
            isStrategyRefreshCompleted = true;
        }
    }

    public boolean isRefreshCompleted() {
        return isFunctionRefreshCompleted && isStrategyRefreshCompleted;
    }

    public void clear() {
        isFunctionRefreshCompleted = false;
        isStrategyRefreshCompleted = false;
    }
}
