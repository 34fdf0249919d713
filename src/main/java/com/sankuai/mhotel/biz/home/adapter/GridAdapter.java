/*
 * Turns a list of HomeGridItemModel items into cells by inflating a HomeGridItemView into the
 * given parent and binding it with a new HomeGridItemPresenter. Unlike the other adapters here, it
 * keeps no listener and does not override getItemViewType. In both methods, i is used only for the
 * PatchProxy check.
 */
package com.sankuai.mhotel.biz.home.adapter;

import android.view.ViewGroup;

import com.meituan.hotel.lisper.detail.recycler.CellAdapter;
import com.meituan.hotel.lisper.detail.recycler.CellBinder;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.presenter.HomeGridItemPresenter;
import com.sankuai.mhotel.biz.home.view.HomeGridItemView;

/**
 * 网格列表适配器
 */
public class GridAdapter extends CellAdapter<HomeGridItemModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CellView createView(ViewGroup viewGroup, int i) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "40bb3f690f3e48ec249fa8caddb046fe", 4611686018427387904L)) {
            return (CellView) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "40bb3f690f3e48ec249fa8caddb046fe");
        } else {
            // Every index gets the same view, because no item kinds are told apart here.
            return HomeGridItemView.inflate(viewGroup);
        }
    }

    /**
     * When PatchProxy.isSupport returns true, the result of accessDispatch is cast to CellBinder,
     * so a value of any other type throws ClassCastException.
     */
    @Override
    public CellBinder createBinder(int i) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1b64de453bdd60a590d1482975747ef8", 4611686018427387904L)) {
            return (CellBinder) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1b64de453bdd60a590d1482975747ef8");
        } else {
            // Creates a fresh presenter on each call, with no click callback attached, so grid
            // cells report nothing back through this adapter.
            return new HomeGridItemPresenter();
        }
    }
}
