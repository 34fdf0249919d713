/*
 * Supplies the fragment's content as a list holding a single SearchResultBlock. That block is
 * built in the createBlocks override from the model returned by the base class's getModel().
 */
package com.sankuai.mhotel.biz.order.fragment;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.order.block.SearchResultBlock;

import java.util.ArrayList;
import java.util.List;

public class OrderConsumeGoodsSearchFragment extends BaseRipperFragment {

    /**
     * When PatchProxy.isSupport reports a redirect, createBlocks returns accessDispatch's result
     * instead of building the list.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f441951c18e80a64cc34028207237cec", 4611686018427387904L)) {
            return (List<Block>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f441951c18e80a64cc34028207237cec");
        }
        List<Block> sectionList = new ArrayList<>();
        SearchResultBlock block = new SearchResultBlock(getModel());
        sectionList.add(block);
        return sectionList;
    }
}
