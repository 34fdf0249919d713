/*
 * Supplies the content of the CompetingTabType.FLOW tab as a CompetingTabFragment: createBlocks
 * returns a new two-item list, an overview block followed by a flow block, each built from its own
 * getModel() call, and getTabType reports FLOW.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;

import com.meituan.android.hplus.ripper.block.Block;

import java.util.ArrayList;
import java.util.List;


public class CompetingFlowFragment extends CompetingTabFragment {
    /**
     * Static hook read by the PatchProxy guards in this class; when it holds a replacement for a
     * method, accessDispatch runs that replacement and the method's own body after the guard is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CompetingFlowFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e8bbce534cecc147c4cae5531dd9461", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e8bbce534cecc147c4cae5531dd9461", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d65ede1912cfcc88cf99f6457ab65d7", 4611686018427387904L, new Class[0], List.class)) {
            return (List<Block>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d65ede1912cfcc88cf99f6457ab65d7", new Class[0], List.class);
        }
        List<Block> tabItems = new ArrayList<>();
        tabItems.add(new CompetingOverviewTab(getModel()));
        tabItems.add(new CompetingFlowTab(getModel()));
        return tabItems;
    }

    @Override
    public final CompetingTabType getTabType() {
        return CompetingTabType.FLOW;
    }
}
