/*
 * Lists apartments in a pull-to-refresh list: a header row at position 0 shows the total count,
 * and one row follows for each apartment. getItems extracts the poi list from the loaded
 * RentPoiDataModel. createItemView and bindItemView pick the header or row view by view type and
 * mark the row whose id matches the selected poi. The selected poi is the "init_poi" argument read
 * in onCreate, or a lazily built all-apartments model. Row clicks go through the static
 * onPoiItemClicked to the RentPoiListPresenter. Paging is disabled, and onViewCreated loads page 0
 * once the view exists.
 */
package com.sankuai.mhotel.biz.rent.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.hotel.lisper.list.BasePullRefreshPagedListFragment;
import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.model.RentPoiDataModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.view.RentPoiListHeaderView;
import com.sankuai.mhotel.biz.rent.view.RentPoiListItemView;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;


/**
 * 商户列表
 */
public class RentPoiListFragment extends BasePullRefreshPagedListFragment{
    public static ChangeQuickRedirect quickRedirect;
    public static void onPoiItemClicked(RentPoiListFragment fragment, RentPoiListItemView itemView, RentPoiItemModel model, View v) {
        // The fragment is passed explicitly because the click lambda in bindItemView calls this
        // static method with this.
        if (PatchProxy.isSupport(new Object[]{itemView, model, v}, fragment, quickRedirect, false, "5506b37a3743bc52c8d4c1ad16b09860", 4611686018427387904L, new Class[]{RentPoiListItemView.class, RentPoiItemModel.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView, model, v}, fragment, quickRedirect, false, "5506b37a3743bc52c8d4c1ad16b09860", new Class[]{RentPoiListItemView.class, RentPoiItemModel.class, View.class}, Void.TYPE);
            return;
        }

        // The click handling is left entirely to the presenter; the clicked view and its model are
        // passed on, but v is not used.
        RentPoiListPresenter presenter = fragment.getPoiPresenter();
        presenter.onPoiItemClicked(itemView, model);
    }

    /**
     * 初始选中的poi
     */
    private RentPoiItemModel initPoi;
    /**
     * constructor
     */
    public RentPoiListFragment() {
        // The constructor does nothing beyond its PatchProxy check.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c022954266bbf02c92ee4600638e708c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c022954266bbf02c92ee4600638e708c", new Class[0], Void.TYPE);
        }
    }

    /**
     * 获得item类型
     *
     * @param position 位置
     * @return 类型
     */
    @Override
    public final int getItemViewType(int position) {
        // Position 0 is the header type and every other position is a row. For example, position 0
        // maps to 0 and position 3 maps to 1; createItemView relies on these same two values.
        return position == 0 ? 0 : 1;
    }

    /**
     * 创建item view
     *
     * @param parent   parent
     * @param viewType view type
     * @return item view
     */
    @Override
    public final List getItems(Object data) {
        // Null data gives a null item list; otherwise the data must be a RentPoiDataModel, or the
        // cast throws ClassCastException.
        return data == null ? null : ((RentPoiDataModel) data).getPoilist();
    }

    @Override
    public final View createItemView(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, "2f2770a5cdd466cc1b4d9edd82de733d", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, "2f2770a5cdd466cc1b4d9edd82de733d", new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
        }
        // Type 0 inflates the header view and any other value inflates a row view.
        if (viewType == 0) {
            return RentPoiListHeaderView.inflate(parent);
        } else {
            return RentPoiListItemView.inflate(parent);
        }
    }

    /**
     * 绑定数据到item view上
     *
     * @param holder item view holder
     * @param obj    数据
     */
    @Override
    public final void bindItemView(ItemViewHolder holder, Object obj, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, obj, new Integer(position)}, this, quickRedirect, false, "b87f26af4c9d995ac2b91b2107dbf0c7", 4611686018427387904L, new Class[]{ItemViewHolder.class, RentPoiItemModel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, obj, new Integer(position)}, this, quickRedirect, false, "b87f26af4c9d995ac2b91b2107dbf0c7", new Class[]{ItemViewHolder.class, RentPoiItemModel.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The object is cast to RentPoiItemModel for both kinds of row; the header takes only
        // getTotalCount from it.
        RentPoiItemModel poi = (RentPoiItemModel) obj;
        View view = holder.getItemView();

        if (view instanceof RentPoiListHeaderView) {
            RentPoiListHeaderView headerView = (RentPoiListHeaderView) view;
            // The count is boxed into an Object array and formatted into the header string
            // resource.
            headerView.setItemText(ResourceUtils.getString(R.string.mh_str_title_select_apartment_header, new Object[]{Integer.valueOf(poi.getTotalCount())}));
        } else if (view instanceof RentPoiListItemView) {
            final RentPoiListItemView listItemView = (RentPoiListItemView) view;
            listItemView.setItemText(poi.getPoiName());
            // The poi id is used both as the view's unique id and for the selection match below.
            listItemView.setUniqueId(poi.getPoiId());

            long poiId = poi.getPoiId();
            RentPoiItemModel selectedPoi;
            // A PatchProxy replacement may supply the selected poi; otherwise it is initPoi,
            // created as the all-apartments model when null and kept, so later binds reuse the
            // same instance.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6f5516043f869f6d6a2b18d06f8d4905", 4611686018427387904L, new Class[0], RentPoiItemModel.class)) {
                selectedPoi = (RentPoiItemModel) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6f5516043f869f6d6a2b18d06f8d4905", new Class[0], RentPoiItemModel.class);
            } else {
                // 未指定时默认为全部公寓
                if (initPoi == null) {
                    initPoi = new RentPoiItemModel(ResourceUtils.getString(R.string.mh_str_title_all_apartment));
                }
                selectedPoi = initPoi;
            }

            // The row whose id equals the selected poi's id gets setItemSelected(false), and every
            // other row gets setItemUnSelected. Recycled views therefore always get their state
            // reset on each bind.
            if (poiId == selectedPoi.getPoiId()) {
                listItemView.setItemSelected(false);
            } else {
                listItemView.setItemUnSelected();
            }

            // setOnClickListener replaces the previous listener, so a recycled view always reports
            // the poi it was bound to last.
            listItemView.setOnClickListener(v -> onPoiItemClicked(this, listItemView, poi, v));
        }
    }

    /**
     * 获得presenter
     *
     * @return presenter
     */
    public final PagedPresenter getPresenter() {
        // Exposes the apartment presenter through the base PagedPresenter type.
        return getPoiPresenter();
    }

    /**
     * Gives the click path typed access to the list presenter.
     */
    private RentPoiListPresenter getPoiPresenter(){
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4c13042b67e51088402fba9a71965e11", 4611686018427387904L, new Class[0], RentPoiListPresenter.class)){
            return(RentPoiListPresenter)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4c13042b67e51088402fba9a71965e11", new Class[0], RentPoiListPresenter.class);
        }
    // The cast holds when the presenter came from createPresenter's own body, which always builds
    // a RentPoiListPresenter.
    return (RentPoiListPresenter) createEmptyLayout();}

    /**
     * 是否支持分页
     *
     * @return true or false
     */
    public final boolean isPagingEnabled() {
        // Paging is off, so the list is expected to come as a single page.
        return false;
    }

    /**
     * 创建一个presenter
     *
     * @return presenter
     */
    @Override
    public final PagedPresenter<RentPoiDataModel, RentPoiItemModel> createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "75f273bf73700e220741678b31617fe5", 4611686018427387904L, new Class[0], PagedPresenter.class)) {
            return (PagedPresenter)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "75f273bf73700e220741678b31617fe5", new Class[0], PagedPresenter.class);
        }
        // Returns a new presenter instance on every call.
        return new RentPoiListPresenter();
    }

    /**
     * onCreate
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "1aae6bad1be7f494e87e74ddaa889594", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "1aae6bad1be7f494e87e74ddaa889594", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        if (arguments != null) {
            // Reading "init_poi" may leave null; in that case bindItemView builds the
            // all-apartments default on first use.
            initPoi = (RentPoiItemModel) arguments.getSerializable("init_poi");
        }
    }

    /**
     * onViewCreated
     *
     * @param view               view
     * @param savedInstanceState bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "7654e63bda824da6014b394a4889105f", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "7654e63bda824da6014b394a4889105f", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        // The first page is requested only once the view exists, so the list has views to bind
        // into.
        loadPage(0);
    }
}
