/*
 * Drives the set-price and join screen from the POI list in its arguments. That list comes from
 * the ".argu.pois" entry, which LiuLiuSetGoodsActivity copies from its Intent extras into these
 * arguments. createBlocks first publishes the list on the shared model under "poi_to_open". It
 * then builds a POI block and a join block on that same model.
 */
package com.sankuai.mhotel.biz.liuliu.fragment;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;

import java.util.ArrayList;
import java.util.List;

import com.meituan.android.hplus.ripper.block.Block;

/**
 * 设置价格-加入活动.
 */

public class LiuLiuSetGoodsFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiuLiuSetGoodsFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fb56e55f721dc6c0677aa5ea522ed40", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fb56e55f721dc6c0677aa5ea522ed40", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ce17542367dfcb98cdd2a71a0190bce", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ce17542367dfcb98cdd2a71a0190bce", new Class[0], List.class);
        }
        // Publishing happens before the blocks are built, so the value is already on the model
        // each block is given. When getToOpenList returns null, that null is what gets published.
        getModel().publish("poi_to_open", getToOpenList());

        List<Block> items = new ArrayList<>();
        items.add(new SetGoodsPoiItem(getModel()));
        items.add(new SetGoodsJoinItem(getModel()));

        return items;
    }

    private List<LiuLiuSimpleVpoiModel> getToOpenList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29e7b6f891b322ac4b098d32f78ea2bb", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29e7b6f891b322ac4b098d32f78ea2bb", new Class[0], List.class);
        }
        Bundle args = getArguments();
        // Returns null when there are no arguments or no ".argu.pois" entry. When the activity was
        // started through runActivityForResult, the value is the ArrayList that method put into
        // the Intent.
        return (List<LiuLiuSimpleVpoiModel>) (args != null ? args.getSerializable(".argu.pois") : null);
    }
}
