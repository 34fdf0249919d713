/*
 * Supply tab of the competing screen: createBlocks returns an overview block followed by a supply
 * block, each built from getModel() of CompetingTabFragment, and getTabType reports SUPPLY.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;

import com.meituan.android.hplus.ripper.block.Block;

import java.util.ArrayList;
import java.util.List;


public class CompetingSupplyFragment extends CompetingTabFragment {
    public static ChangeQuickRedirect changeRedirect;

    public CompetingSupplyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "316d823d20cd09976b794b6162c7aff6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "316d823d20cd09976b794b6162c7aff6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final List<Block> createBlocks() {
        // A PatchProxy redirect for this method returns its dispatched list instead, and neither
        // default block is created.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3aca10fd41c9ed3519b0be13121a814c", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3aca10fd41c9ed3519b0be13121a814c", new Class[0], List.class);
        }
        ArrayList arrayList = new ArrayList();
        // Same overview block as CompetingRankFragment uses, paired here with CompetingSupplyTab
        // instead of the two rank blocks.
        arrayList.add(new CompetingOverviewTab(getModel()));
        arrayList.add(new CompetingSupplyTab(getModel()));
        return arrayList;
    }

    @Override
    public final CompetingTabType getTabType() {
        return CompetingTabType.SUPPLY;
    }
}
