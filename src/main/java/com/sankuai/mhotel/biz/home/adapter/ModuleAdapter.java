/*
 * Builds a mixed settings list from HomeModuleModel items, where each item's getLocalType picks
 * one of three cell kinds: 0 for a section view, 1 for a cell view, and any other value for an
 * interval view. createView and createBinder apply the same three-way split to i, so the view and
 * presenter chosen for a given value match. Only presenters for type 1 get a ModuleClickForwarder.
 * That forwarder sends each click, with its position, through notifyModuleClicked to the
 * ModuleListener set here.
 */
package com.sankuai.mhotel.biz.home.adapter;

import android.view.ViewGroup;

import com.meituan.hotel.lisper.detail.recycler.CellAdapter;
import com.meituan.hotel.lisper.detail.recycler.CellBinder;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.presenter.HomeAppSettingCellPresenter;
import com.sankuai.mhotel.biz.home.presenter.HomeAppSettingIntervalPresenter;
import com.sankuai.mhotel.biz.home.presenter.HomeAppSettingSectionPresenter;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingCellView;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingIntervalView;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingSectionView;

/**
 * 应用设置列表适配器
 */
public class ModuleAdapter extends CellAdapter<HomeModuleModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setListener is called. It is read when a click arrives, so it can be set after
     * the cells are built.
     */
    private ModuleListener listener;

    public interface ModuleListener{
        void onModuleClick(HomeModuleModel homeAppSettingModel,int position);
    }

    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    @Override
    public CellView createView(ViewGroup viewGroup, int i) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "19cb541389ee7d7be69de76991c394dd", 4611686018427387904L)) {
            return (CellView) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "19cb541389ee7d7be69de76991c394dd");
        } else {
            // Any value other than 0 or 1, negatives included, falls through to the interval view.
            if (0 == i) {
                return HomeAppSettingSectionView.inflate(viewGroup);
            } else if (1 == i) {
                return HomeAppSettingCellView.inflate(viewGroup);
            } else {
                return HomeAppSettingIntervalView.inflate(viewGroup);
            }
        }
    }

    @Override
    public CellBinder createBinder(int i) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "2b44034887089fc231d713d2b46a50bb", 4611686018427387904L)) {
            return (CellBinder) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "2b44034887089fc231d713d2b46a50bb");
        } else {
            if (0 == i) {
                return new HomeAppSettingSectionPresenter();
            } else if (1 == i) {
                // Only cell presenters are wired for clicks, and section and interval presenters
                // get no listener.
                HomeAppSettingCellPresenter presenter = new HomeAppSettingCellPresenter();
                presenter.setModuleClickListener(new ModuleClickForwarder(this));
                return presenter;
            } else {
                return new HomeAppSettingIntervalPresenter();
            }
        }
    }

    public final void notifyModuleClicked(HomeModuleModel model,int position){
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{model,new Integer(position)}, this, changeQuickRedirect, false, "5c0564850eba6b9208c91159d4cd8f9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model,new Integer(position)}, this, changeQuickRedirect, false, "5c0564850eba6b9208c91159d4cd8f9b");
        } else {
            // With no listener set, the click is dropped silently.
            if (null != listener) {
                listener.onModuleClick(model, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8e9d29751c166e059bc68a0248200062", 4611686018427387904L)) {
            // The dispatched result is unboxed with intValue, so a null return from accessDispatch
            // would throw NullPointerException.
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8e9d29751c166e059bc68a0248200062")).intValue();
        } else {
            // The bounds check keeps get() from throwing. A null items list, or a position outside
            // 0 to size minus 1, falls back to 1. For example, with 3 items, position 2 returns
            // items.get(2).getLocalType() and position 5 returns 1, so an out-of-range position
            // gets the cell kind.
            if(null != items && position >= 0 && position < items.size()){
                return items.get(position).getLocalType();
            }
            return 1;
        }
    }
}
