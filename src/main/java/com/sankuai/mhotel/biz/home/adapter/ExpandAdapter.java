/*
 * Turns a list of HomeExpandItemModel items into cells, inflating a HomeExpandItemView for each
 * and binding it with a HomeExpandItemPresenter. Each presenter gets its own ExpandClickForwarder
 * that points back at this adapter, so a click travels from the presenter to the forwarder, then
 * to notifyExpandClicked, then to the ExpandListener set here. The listener is read only when a
 * click arrives, so setListener may be called before or after the cells are built.
 */
package com.sankuai.mhotel.biz.home.adapter;

import android.view.ViewGroup;

import com.meituan.hotel.lisper.detail.recycler.CellAdapter;
import com.meituan.hotel.lisper.detail.recycler.CellBinder;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;
import com.sankuai.mhotel.biz.home.presenter.HomeExpandItemPresenter;
import com.sankuai.mhotel.biz.home.view.HomeExpandItemView;

/**
 * 展开项列表适配器
 */
public class ExpandAdapter extends CellAdapter<HomeExpandItemModel> {
    /**
     * Static and shared by every instance. Each method below passes it to PatchProxy.isSupport and
     * runs its own body only when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setListener is called, and while it is null clicks are dropped.
     */
    private ExpandListener listener;

    public interface ExpandListener{
        void onExpandClick(HomeExpandItemModel model);
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    @Override
    public CellView createView(ViewGroup viewGroup, int i) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "e2c15488f0b2d79396dc61a3d672a941", 4611686018427387904L)) {
            return (CellView) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "e2c15488f0b2d79396dc61a3d672a941");
        } else {
            return HomeExpandItemView.inflate(viewGroup);
        }
    }

    @Override
    public CellBinder createBinder(int i) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ad89d9c12ed89f4414184bd3dfaa298c", 4611686018427387904L)) {
            return (CellBinder) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ad89d9c12ed89f4414184bd3dfaa298c");
        } else {
            // The index i goes straight into the presenter, along with a new forwarder bound to
            // this adapter.
            HomeExpandItemPresenter presenter = new HomeExpandItemPresenter(i,new ExpandClickForwarder(this));
            return presenter;
        }
    }

    public final void notifyExpandClicked(HomeExpandItemModel model){
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "bce05ad04a8a2e00d65ed820d2187e47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "bce05ad04a8a2e00d65ed820d2187e47");
        } else {
            // Covers clicks that arrive before any listener is set, or after the listener was set
            // back to null.
            if (null != listener) {
                listener.onExpandClick(model);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a86fef16e32f3e049e0d946cb036c161", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a86fef16e32f3e049e0d946cb036c161")).intValue();
        } else {
            // Only the last position gets type 1. For example, with 4 items, position 3 returns 1
            // and positions 0 to 2 return 0. With an empty list the comparison is against -1, so
            // no position takes this branch.
            if(position == getItemCount() - 1){
                return 1;
            }else{
                return 0;
            }
        }
    }
}
