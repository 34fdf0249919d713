/*
 * Rank tab of the competing screen: createBlocks returns an overview block, a price rank block and
 * a hotel rank block, each built from getModel() of CompetingTabFragment, and getTabType reports
 * RANK. The rank index and key are only stored here through their setters and handed back by their
 * getters.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;

import com.meituan.android.hplus.ripper.block.Block;

import java.util.ArrayList;
import java.util.List;


public class CompetingRankFragment extends CompetingTabFragment {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Defaults to 0, and rankKey to null, until the setters are called; this class never changes
     * either of them itself.
     */
    private int rankIndex;
    private String rankKey;

    public CompetingRankFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3a45219792e32e73df86616393b3e602", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3a45219792e32e73df86616393b3e602", new Class[0], Void.TYPE);
        }
    }

    public final void setRankIndex(int i) {
        this.rankIndex = i;
    }

    public final void setRankKey(String str) {
        this.rankKey = str;
    }

    @Override
    public final List<Block> createBlocks() {
        // When PatchProxy reports a redirect for this method, its dispatched list is returned and
        // the three default blocks are never built.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "6cfe6dea751102f00bf7d3c26f6e4b0d", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "6cfe6dea751102f00bf7d3c26f6e4b0d", new Class[0], List.class);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new CompetingOverviewTab(getModel()));
        arrayList.add(new CompetingPriceRankTab(getModel()));
        arrayList.add(new CompetingHotelRankTab(getModel()));
        return arrayList;
    }

    @Override
    public final CompetingTabType getTabType() {
        return CompetingTabType.RANK;
    }

    public final int getRankIndex() {
        return this.rankIndex;
    }

    public final String getRankKey() {
        return this.rankKey;
    }
}
