/*
 * Shows HomeGridItemModel items in a grid where every cell has the same kind of view and
 * presenter. The int view type passed in is ignored, so all items are laid out alike.
 */
package com.sankuai.mhotel.biz.home.adapter;

import android.view.ViewGroup;

import com.meituan.hotel.lisper.detail.recycler.ItemPresenter;
import com.meituan.hotel.lisper.detail.recycler.ItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.presenter.HomeGridItemPresenter;
import com.sankuai.mhotel.biz.home.view.HomeGridItemView;

public class HomeGridAdapter extends com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter<HomeGridItemModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter
    public ItemView createView(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch supported by PatchProxy supplies the view instead, and the default inflation is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40bb3f690f3e48ec249fa8caddb046fe", 4611686018427387904L)) {
            return (ItemView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40bb3f690f3e48ec249fa8caddb046fe");
        }
        return HomeGridItemView.inflate(viewGroup);
    }

    @Override // com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter
    public ItemPresenter createPresenter(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the installed patch supports this call, its presenter is returned and the default
        // one below is not created.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b64de453bdd60a590d1482975747ef8", 4611686018427387904L)) {
            return (ItemPresenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b64de453bdd60a590d1482975747ef8");
        }
        return new HomeGridItemPresenter();
    }
}
