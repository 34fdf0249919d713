/*
 * Shows a paged, pull-to-refresh list of rental orders in one of three modes (manager, filter or
 * search), chosen by a list type stored in the fragment arguments. newInstanceFull writes the
 * arguments, onCreate reads them back and registers the fragment, and onViewCreated loads the
 * first page only when the fetch-immediately flag is set. The filter and search listener callbacks
 * each act only when the list type matches their mode. They update the shared filter fields (shop,
 * date, status, search type and keyword, empty tip), which are exposed through getters, and then
 * reload the list. Every method first asks PatchProxy whether a replacement is registered and, if
 * so, runs that instead of its own body.
 */
package com.sankuai.mhotel.biz.rent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.lisper.list.BasePullRefreshPagedListFragment;
import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.hotel.shutter.LoadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataItemModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderDateType;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderManagerType;
import com.sankuai.mhotel.biz.rent.type.RentOrderSearchType;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;
import com.sankuai.mhotel.biz.rent.view.RentOrderListHeaderView;
import com.sankuai.mhotel.biz.rent.view.RentOrderListItemView;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import com.sankuai.mhotel.biz.rent.OrderListRefresher;

import java.util.List;

/**
 * Paged list fragment that receives shop, date, status and search changes through the two listener
 * interfaces. Its list type decides which of those callbacks it responds to.
 */
public class RentOrderListFragment extends BasePullRefreshPagedListFragment implements OrderFilterListener, OrderSearchListener {
    /**
     * Shared hook consulted by every PatchProxy.isSupport check in this class. When a check
     * succeeds, the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Date value from the last filterByDate call. It is zero before any date filter and after
     * resetFilter.
     */
    private long dateFilter;
    /**
     * Tip message from searchOrders. When it is non-empty, getEmptyText shows it ahead of the list
     * type's own messages.
     */
    private String emptyTip;
    /**
     * Decides three things: whether onViewCreated loads page 0, whether reloadList shows the
     * refresh spinner, and which empty-list message getEmptyText picks.
     */
    private boolean fetchImmediately;
    /**
     * Selects which of selectPoi, filterByDate, filterByStatus, searchOrders, resetFilter and
     * refreshList take effect. It also feeds the row view type and the row buttons.
     */
    private RentOrderListType listType;
    private RentPoiItemModel poiModel;
    private String searchKeyword;
    /**
     * Inflated once by showHeaderText and added to the header adapter. Later calls only change its
     * text.
     */
    private RentOrderListHeaderView headerView;

    private RentOrderManagerType managerType;
    private RentOrderDateType dateType;
    private RentOrderSearchType searchType;
    private RentOrderStatusType statusType;

    public RentOrderListFragment() {
        // If PatchProxy reports a replacement constructor body, it runs and none of the defaults
        // below are set.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "173af1ed6d9f0c5bf4929f55e0ce5cbc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "173af1ed6d9f0c5bf4929f55e0ce5cbc", new Class[0], Void.TYPE);
            return;
        }
        // These defaults apply when the fragment has no arguments. onCreate overwrites managerType
        // and listType from the arguments when they are present.
        this.managerType = RentOrderManagerType.ALL;
        this.listType = RentOrderListType.ORDER_MANAGER;
        this.dateType = RentOrderDateType.ALL;
        this.searchType = RentOrderSearchType.PHONE;
        this.statusType = RentOrderStatusType.ALL;
    }

    /**
     * Shortcut for newInstanceFull with manager type ALL and fetchImmediately false. A fragment
     * created this way does not load its first page in onViewCreated.
     */
    public static RentOrderListFragment newInstance(RentOrderListType listType, RentPoiItemModel poiModel) {
        return (PatchProxy.isSupport(new Object[]{listType, poiModel}, null, patchRedirect, true, "3e5d1a925e89f1ca7e79c61817733643", 4611686018427387904L, new Class[]{RentOrderListType.class, RentPoiItemModel.class}, RentOrderListFragment.class)) ?
                (RentOrderListFragment) PatchProxy.accessDispatch(new Object[]{listType, poiModel}, null, patchRedirect, true, "3e5d1a925e89f1ca7e79c61817733643", new Class[]{RentOrderListType.class, RentPoiItemModel.class}, RentOrderListFragment.class) :
                (PatchProxy.isSupport(new Object[]{listType, poiModel, new Byte((byte) 0)}, null, patchRedirect, true, "5a1de7824d6d7f6192262e4d09f8f71b", 4611686018427387904L, new Class[]{RentOrderListType.class, RentPoiItemModel.class, Boolean.TYPE}, RentOrderListFragment.class)) ?
                (RentOrderListFragment) PatchProxy.accessDispatch(new Object[]{listType, poiModel, new Byte((byte) 0)}, null, patchRedirect, true, "5a1de7824d6d7f6192262e4d09f8f71b", new Class[]{RentOrderListType.class, RentPoiItemModel.class, Boolean.TYPE}, RentOrderListFragment.class) :
                newInstanceFull(listType, RentOrderManagerType.ALL, poiModel, false);
    }

    /**
     * Builds the fragment and stores its setup in the arguments under the same keys that onCreate
     * reads. Enums are stored as ordinals, and a null list or manager type falls back to
     * ORDER_MANAGER or ALL. For example, newInstanceFull(null, null, poi, true) stores the
     * ORDER_MANAGER and ALL ordinals with fetch flag true.
     */
    public static RentOrderListFragment newInstanceFull(RentOrderListType listType, RentOrderManagerType managerType, RentPoiItemModel poiModel, boolean fetchImmediately) {
        if (PatchProxy.isSupport(new Object[]{listType, managerType, poiModel, new Byte(fetchImmediately ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "920a400eef03ee037826a5c848f1ff61", 4611686018427387904L, new Class[]{RentOrderListType.class, RentOrderManagerType.class, RentPoiItemModel.class, Boolean.TYPE}, RentOrderListFragment.class)) {
            return (RentOrderListFragment) PatchProxy.accessDispatch(new Object[]{listType, managerType, poiModel, new Byte(fetchImmediately ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "920a400eef03ee037826a5c848f1ff61", new Class[]{RentOrderListType.class, RentOrderManagerType.class, RentPoiItemModel.class, Boolean.TYPE}, RentOrderListFragment.class);
        }
        RentOrderListFragment fragment = new RentOrderListFragment();
        Bundle args = new Bundle();
        args.putBoolean("fetch_net_data_immediate", fetchImmediately);
        args.putSerializable("selected_poi_item", poiModel);
        // Storing ordinals ties the arguments to the declaration order of the enum constants.
        // onCreate indexes values() with the same numbers.
        args.putInt("list_type", listType != null ? listType.ordinal() : RentOrderListType.ORDER_MANAGER.ordinal());
        args.putInt("order_type", managerType != null ? managerType.ordinal() : RentOrderManagerType.ALL.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessor for the list type, used by the row click listener to pass the type along
     * with the order id.
     */
    public static RentOrderListType getListTypeOf(RentOrderListFragment fragment) {
        return fragment.listType;
    }

    /**
     * Does nothing unless the fragment is attached. A true showLoading goes through
     * reloadList(false), which may show the spinner but keeps the scroll position; false calls
     * refreshData with no spinner.
     */
    public static void refreshFragment(RentOrderListFragment fragment, boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, fragment, patchRedirect, false, "29d9444d4c844fa7474fb2239e1bc8bb", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, fragment, patchRedirect, false, "29d9444d4c844fa7474fb2239e1bc8bb", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (fragment.isAdded()) {
            if (showLoading) {
                if (PatchProxy.isSupport(new Object[0], fragment, patchRedirect, false, "e20e870aefabc455a529a8c91db9fa64", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], fragment, patchRedirect, false, "e20e870aefabc455a529a8c91db9fa64", new Class[0], Void.TYPE);
                } else {
                    fragment.reloadList(false);
                }
            } else {
                fragment.refreshData();
            }
        }
    }

    /**
     * Shared reload path for the filter and search callbacks, which pass true so the list also
     * jumps back to the top.
     */
    private void reloadList(boolean forceReload) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forceReload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c457b8ab6ced773c464d586f53f78f32", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(forceReload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c457b8ab6ced773c464d586f53f78f32", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The spinner is only shown when a fetch is expected. A list still waiting for its
            // first filter keeps its idle state.
            if (this.swipeRefreshLayout != null && this.fetchImmediately) {
                this.swipeRefreshLayout.setRefreshing(true);
            }
            if (forceReload) {
                // Scrolling happens before refreshData, so new results for a changed filter start
                // at the first row.
                scrollPosition0();
            }
            refreshData();
        }
    }

    /**
     * Scrolls to the first row only while the fragment is visible and the layout manager already
     * has children. Layout managers other than LinearLayoutManager are left as they are.
     */
    private void scrollPosition0() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3c4f28ea5c4ef0839224ce089f0b9854", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3c4f28ea5c4ef0839224ce089f0b9854", new Class[0], Void.TYPE);
        } else if (recyclerView != null && getUserVisibleHint()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null && layoutManager.getChildCount() > 0 && (layoutManager instanceof LinearLayoutManager)) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Presenter used by the row click handlers to open order details and place phone calls.
     */
    public final RentOrderListPresenter getPresenter() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2412b80af61b184095074db6b15f5ffa", 4611686018427387904L, new Class[0], RentOrderListPresenter.class) ?
                (RentOrderListPresenter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2412b80af61b184095074db6b15f5ffa", new Class[0], RentOrderListPresenter.class) :
                (RentOrderListPresenter) createEmptyLayout();
    }

    /**
     * Gives every row in a list the same type. Manager lists get 100 plus the manager type
     * ordinal, so ordinal 2 yields 102; every other list type gets 200.
     */
    @Override
    public final int getItemViewType(int position) {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7f4613473be2705631570b65623a5296", 4611686018427387904L, new Class[0], Integer.TYPE) ?
                ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7f4613473be2705631570b65623a5296", new Class[0], Integer.TYPE)).intValue() :
                this.listType == RentOrderListType.ORDER_MANAGER ?
                        100 + this.managerType.ordinal() :
                        200;
    }

    public final RentOrderManagerType getManagerType() {
        return managerType;
    }

    public final RentOrderListType getListType() {
        return listType;
    }

    public final RentOrderDateType getDateType() {
        return dateType;
    }

    public final RentOrderSearchType getSearchType() {
        return searchType;
    }

    public final RentOrderStatusType getStatusType() {
        return statusType;
    }

    /**
     * Never returns null. Without a selected shop, each call builds a new model titled with the
     * all-apartments string resource.
     */
    public final RentPoiItemModel getPoiModel() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a2279698824a6458acb584ba57d801a6", 4611686018427387904L, new Class[0], RentPoiItemModel.class) ?
                (RentPoiItemModel) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a2279698824a6458acb584ba57d801a6", new Class[0], RentPoiItemModel.class) :
                poiModel == null ? new RentPoiItemModel(ResourceUtils.getString(R.string.mh_str_title_all_apartment)) : poiModel;
    }

    public final boolean isFetchImmediately() {
        return fetchImmediately;
    }

    public final long getDateFilter() {
        return dateFilter;
    }

    public final String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * A null load result yields a null item list rather than an empty one.
     */
    @Override
    public final List getItems(Object data) {
        return data == null ? null : ((RentOrderListDataModel) data).getOrderList();
    }

    /**
     * Inflates the same row view whatever the view type, so the type value only separates rows and
     * does not change their layout.
     */
    @Override
    public final View createItemView(ViewGroup parent, int viewType) {
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "2bba2831aa0036622a7573ab3a99e185", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, View.class) ?
                (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "2bba2831aa0036622a7573ab3a99e185", new Class[]{ViewGroup.class, Integer.TYPE}, View.class) :
                RentOrderListItemView.inflate(parent);
    }

    /**
     * Fills a row from its order model and lets the list type choose the row buttons. A fresh
     * click listener is set on each bind, so a reused row view always acts on the order it
     * currently shows.
     */
    @Override
    public final void bindItemView(ItemViewHolder manager, Object data, int position) {
        // The model is final so the anonymous listener below captures the order bound at this
        // moment.
        final RentOrderListDataItemModel model = (RentOrderListDataItemModel) data;
        if (PatchProxy.isSupport(new Object[]{manager, model, new Integer(position)}, this, patchRedirect, false, "87878f3bb67a763df47d35b11e1a22ab", 4611686018427387904L, new Class[]{ItemViewHolder.class, RentOrderListDataItemModel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager, model, new Integer(position)}, this, patchRedirect, false, "87878f3bb67a763df47d35b11e1a22ab", new Class[]{ItemViewHolder.class, RentOrderListDataItemModel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        RentOrderListItemView itemView = (RentOrderListItemView) manager.getItemView();
        itemView.setAddress(model.getAddressDesc());
        itemView.setOrderStatus(model.getOrderStatusMsg());
        itemView.setContractTime(model.getContractTime());
        itemView.setRentPrice(model.getRentPrice());
        itemView.setContacts(model.getContact());
        itemView.setBtnContainerData(this.listType, model);
        itemView.setOnItemClickListener(new RentOrderListItemView.OnItemClickListener() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void onDetailClick() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0debed9bddb4738380822c5662cc98bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0debed9bddb4738380822c5662cc98bb", new Class[0], Void.TYPE);
                } else {
                    // Passes the list type along with the order id, so the detail request knows
                    // which list it came from.
                    RentOrderListFragment.this.getPresenter().getOrderDetail(model.getOrderId(), RentOrderListFragment.getListTypeOf(RentOrderListFragment.this));
                }
            }

            @Override
            public void onContactsClick() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3563964a71901597eec13cd58fb21a19", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3563964a71901597eec13cd58fb21a19", new Class[0], Void.TYPE);
                } else {
                    RentOrderListFragment.this.getPresenter().callPhone(model.getPhone());
                }
            }
        });
    }

    /**
     * Only manager lists react. The fetch flag is left unchanged, so the spinner and empty text
     * behave as they did before the shop change.
     */
    @Override
    public final void selectPoi(RentPoiItemModel poiModel) {
        if (PatchProxy.isSupport(new Object[]{poiModel}, this, patchRedirect, false, "e05948a8480c65e736b355f9573699ab", 4611686018427387904L, new Class[]{RentPoiItemModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiModel}, this, patchRedirect, false, "e05948a8480c65e736b355f9573699ab", new Class[]{RentPoiItemModel.class}, Void.TYPE);
        } else if (this.listType == RentOrderListType.ORDER_MANAGER) {
            this.poiModel = poiModel;
            reloadList(true);
        }
    }

    /**
     * Only filter lists react. Setting fetchImmediately to true makes reloadList show the spinner
     * and switches the empty text to the no-results message.
     */
    @Override
    public final void filterByDate(RentPoiItemModel poiModel, RentOrderDateType dateType, long date) {
        if (PatchProxy.isSupport(new Object[]{poiModel, dateType, new Long(date)}, this, patchRedirect, false, "a87bcde557f801ae18823bc0ff63adeb", 4611686018427387904L, new Class[]{RentPoiItemModel.class, RentOrderDateType.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiModel, dateType, new Long(date)}, this, patchRedirect, false, "a87bcde557f801ae18823bc0ff63adeb", new Class[]{RentPoiItemModel.class, RentOrderDateType.class, Long.TYPE}, Void.TYPE);
        } else if (this.listType == RentOrderListType.ORDER_FILTER) {
            this.poiModel = poiModel;
            this.fetchImmediately = true;
            this.dateType = dateType;
            this.dateFilter = date;
            reloadList(true);
        }
    }

    @Override
    public final void searchOrders(RentPoiItemModel poiModel, RentOrderSearchType searchType, String searchKeyword, String tipMsg) {
        if (PatchProxy.isSupport(new Object[]{poiModel, searchType, searchKeyword, tipMsg}, this, patchRedirect, false, "0661d7ba253042cfb9d2c5204f760cfc", 4611686018427387904L, new Class[]{RentPoiItemModel.class, RentOrderSearchType.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiModel, searchType, searchKeyword, tipMsg}, this, patchRedirect, false, "0661d7ba253042cfb9d2c5204f760cfc", new Class[]{RentPoiItemModel.class, RentOrderSearchType.class, String.class, String.class}, Void.TYPE);
        } else if (this.listType == RentOrderListType.ORDER_SEARCH) {
            this.poiModel = poiModel;
            // Fetches only with a keyword and no tip. For example, keyword "abc" with a null tip
            // gives true; an empty keyword gives false; a non-empty tip gives false and is then
            // shown as the empty text.
            this.fetchImmediately = !TextUtils.isEmpty(searchKeyword) && TextUtils.isEmpty(tipMsg);
            this.searchType = searchType;
            this.emptyTip = tipMsg;
            this.searchKeyword = searchKeyword;
            reloadList(true);
        }
    }

    /**
     * Only filter lists react. The current date filter is kept, so status and date filters
     * combine.
     */
    @Override
    public final void filterByStatus(RentPoiItemModel poiModel, RentOrderStatusType type) {
        if (PatchProxy.isSupport(new Object[]{poiModel, type}, this, patchRedirect, false, "10efffdc1a90a068511806790bc7ac49", 4611686018427387904L, new Class[]{RentPoiItemModel.class, RentOrderStatusType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiModel, type}, this, patchRedirect, false, "10efffdc1a90a068511806790bc7ac49", new Class[]{RentPoiItemModel.class, RentOrderStatusType.class}, Void.TYPE);
        } else if (this.listType == RentOrderListType.ORDER_FILTER) {
            this.poiModel = poiModel;
            this.statusType = type;
            this.fetchImmediately = true;
            reloadList(true);
        }
    }

    /**
     * Acts only on the matching list type and only while the fragment is visible. The refresh is
     * posted to the main thread after 800 ms when delayed, otherwise with no delay.
     */
    @Override
    public final void refreshList(RentOrderListType targetType, boolean showLoading, boolean delayed) {
        if (PatchProxy.isSupport(new Object[]{targetType, new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(delayed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5399dd42035685b83da63307e733e2f3", 4611686018427387904L, new Class[]{RentOrderListType.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetType, new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(delayed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5399dd42035685b83da63307e733e2f3", new Class[]{RentOrderListType.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (targetType == this.listType && getUserVisibleHint()) {
            // The lambda captures showLoading, and refreshFragment re-checks isAdded when it runs,
            // so a fragment detached during the delay is skipped.
            MainThreadPostUtils.postDelayed(() -> refreshFragment(this, showLoading), delayed ? 800L : 0L);
        }
    }

    /**
     * Only filter lists react. Status, date and date value return to their defaults, and clearing
     * the fetch flag brings back the initial tip as the empty text.
     */
    @Override
    public final void resetFilter(RentPoiItemModel poiModel) {
        if (PatchProxy.isSupport(new Object[]{poiModel}, this, patchRedirect, false, "f37d0e97aa41e6c9c74806e0aa08452a", 4611686018427387904L, new Class[]{RentPoiItemModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiModel}, this, patchRedirect, false, "f37d0e97aa41e6c9c74806e0aa08452a", new Class[]{RentPoiItemModel.class}, Void.TYPE);
        } else if (this.listType == RentOrderListType.ORDER_FILTER) {
            this.poiModel = poiModel;
            this.statusType = RentOrderStatusType.ALL;
            this.dateType = RentOrderDateType.ALL;
            this.dateFilter = 0L;
            this.fetchImmediately = false;
            // Unlike the other filter callbacks, this calls refreshData directly, so there is no
            // spinner and no scroll to the top.
            refreshData();
        }
    }

    /**
     * Returns a new presenter instance on each call.
     */
    @Override
    public final DataPresenter createPresenter() {
        return createDataPresenter();
    }

    /**
     * Does nothing until the list is ready. The header adapter and header view are each created at
     * most once, and every later call just replaces the header text.
     */
    public final void showHeaderText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, "7a6ef65c386db81e9b12408496616789", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, "7a6ef65c386db81e9b12408496616789", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isListReady()) {
            if (getHeaderAdapter() == null) {
                setHeaderAdapter(createHeaderAdapter());
            }
            if (this.headerView == null) {
                this.headerView = RentOrderListHeaderView.inflate(getHeaderContext());
                getHeaderAdapter().addHeaderView(this.headerView);
            }
            this.headerView.setItemText(resId);
        }
    }

    /**
     * After the base class handles the result, the empty view's text is reset from getEmptyText,
     * because the right message depends on the filter state at the moment the load finishes.
     */
    @Override
    public final void onDataLoaded(LoadResult data, Throwable error) {
        RentOrderListDataModel model = (RentOrderListDataModel) data;
        if (PatchProxy.isSupport(new Object[]{model}, this, patchRedirect, false, "c8031c8708beb1ec7b65ae4facdb90ba", 4611686018427387904L, new Class[]{RentOrderListDataModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, patchRedirect, false, "c8031c8708beb1ec7b65ae4facdb90ba", new Class[]{RentOrderListDataModel.class}, Void.TYPE);
            return;
        }
        // The base handling runs first so that the empty view it shows gets the text set below.
        super.onDataLoaded(model, error);
        View emptyView = getEmptyView();
        if (emptyView != null && (emptyView instanceof TextView)) {
            ((TextView) emptyView).setText(getEmptyText());
        }
    }

    public final boolean isEmptyViewEnabled() {
        return false;
    }

    public final DataPresenter<RentOrderListDataModel, RentOrderListDataItemModel> createDataPresenter() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "966a9ae4b26e2ebd6ed7ab8c181dfb2e", 4611686018427387904L, new Class[0], DataPresenter.class) ?
                (DataPresenter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "966a9ae4b26e2ebd6ed7ab8c181dfb2e", new Class[0], DataPresenter.class) :
                new RentOrderListPresenter();
    }

    /**
     * Restores the setup written by newInstanceFull. Any key that is absent falls back to the same
     * defaults the constructor uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "75e1f8f6354554b4b4f3f646dac27870", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "75e1f8f6354554b4b4f3f646dac27870", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            this.poiModel = (RentPoiItemModel) argument.getSerializable("selected_poi_item");
            this.fetchImmediately = argument.getBoolean("fetch_net_data_immediate", false);
            // An ordinal outside the enum's range makes this array lookup throw
            // ArrayIndexOutOfBoundsException.
            this.managerType = RentOrderManagerType.values()[argument.getInt("order_type", RentOrderManagerType.ALL.ordinal())];
            this.listType = RentOrderListType.values()[argument.getInt("list_type", RentOrderListType.ORDER_MANAGER.ordinal())];
        }
        // Registration comes after the arguments are read, so callbacks delivered through these
        // registries already see the list type from the arguments.
        EventRegistry.getInstance().register(this);
        OrderListRefresher.getInstance().register(this);
    }

    /**
     * After the base class starts its own refresh, a host activity that implements PullRefreshHost
     * is told a pull refresh began. Other activities are left alone.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b464fe5b88ed486591c6ba10f422a33e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b464fe5b88ed486591c6ba10f422a33e", new Class[0], Void.TYPE);
            return;
        }
        super.onRefresh();
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof PullRefreshHost)) {
            ((PullRefreshHost) activity).startPullRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "9dbf720a6956acec8fec5b77e1cfb3e1", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "9dbf720a6956acec8fec5b77e1cfb3e1", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Only fragments created with the fetch flag set, or whose flag was already set by a
        // callback, load page 0 here. Other fragments wait for a filter, a search or a visibility
        // change.
        if (this.fetchImmediately) {
            loadPage(0);
        }
    }

    /**
     * Picks the empty-list message in priority order: the search tip when set, then the list
     * type's initial tip while no fetch is expected, then its no-results message. For example, a
     * filter list after filterByStatus has no tip and fetchImmediately true, so it shows
     * getFetchEmptyDataTipMsg.
     */
    @Override
    public final CharSequence getEmptyText() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4ae9420eb8d13ef86a21937265bb63ac", 4611686018427387904L, new Class[0], CharSequence.class) ?
                (CharSequence) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4ae9420eb8d13ef86a21937265bb63ac", new Class[0], CharSequence.class) :
                !TextUtils.isEmpty(this.emptyTip) ?
                        this.emptyTip :
                        !this.fetchImmediately ?
                                this.listType.getInitTipMsg() :
                                this.listType.getFetchEmptyDataTipMsg();
    }

    /**
     * The base class records the hint first, so getUserVisibleHint is already true inside the
     * refresh. The data is refreshed each time the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f2156ba5b4bb8374f558b01c0ce2d3ec", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f2156ba5b4bb8374f558b01c0ce2d3ec", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshData();
        }
    }
}
