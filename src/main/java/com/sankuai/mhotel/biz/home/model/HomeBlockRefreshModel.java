/*
 * Tracks which home-page blocks have finished a refresh by setting one flag per known Block class.
 * The page can then ask whether every block is done. Between rounds, clear must be called, or
 * flags from the previous refresh keep counting as complete.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.android.hplus.ripper.block.Block;
import com.sankuai.mhotel.biz.home.block.AppSettingBlock;
import com.sankuai.mhotel.biz.home.block.ExpandItemBlock;
import com.sankuai.mhotel.biz.home.block.GridBlock;
import com.sankuai.mhotel.biz.home.block.ModuleBlock;
import com.sankuai.mhotel.biz.home.block.ModuleSectionBlock;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class HomeBlockRefreshModel implements Serializable{
    private boolean isDataRefreshCompleted;
    private boolean isGridRefreshCompleted;
    private boolean isExpandRefreshCompleted;
    private boolean isNewsRefreshCompleted;
    private boolean isEmptyRefreshCompleted;

    /**
     * Compares the exact class by identity, so a subclass or any unlisted Block class changes
     * nothing. Repeated reports for the same class are harmless because the flag just stays true.
     */
    public void setRefreshCompleted(Class<? extends Block> clazz) {
        if (clazz == ModuleBlock.class) {
            isDataRefreshCompleted = true;
        }
        if (clazz == GridBlock.class) {
            isGridRefreshCompleted = true;
        }
        if (clazz == AppSettingBlock.class) {
            isNewsRefreshCompleted = true;
        }
        if (clazz == ExpandItemBlock.class) {
            isExpandRefreshCompleted = true;
        }
        if (clazz == ModuleSectionBlock.class) {
            isEmptyRefreshCompleted = true;
        }
    }

    /**
     * True only when all five classes have reported since the last clear. For example, if
     * GridBlock and ModuleBlock have reported but the other three have not, this returns false.
     */
    public boolean isRefreshCompleted() {
        return isDataRefreshCompleted && isGridRefreshCompleted && isNewsRefreshCompleted && isExpandRefreshCompleted && isEmptyRefreshCompleted;
    }

    /**
     * Resets all five flags so the next refresh round starts with nothing complete.
     */
    public void clear() {
        isDataRefreshCompleted = false;
        isGridRefreshCompleted = false;
        isNewsRefreshCompleted = false;
        isExpandRefreshCompleted = false;
        isEmptyRefreshCompleted = false;
    }
}
