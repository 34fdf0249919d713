/*
 * Shows the goods and dates picked for one batch price change, lets the user delete entries, and
 * then validates and submits the batch or returns the trimmed selection to the caller. The
 * starting data comes in through fragment arguments. One request for the price calendar fills a
 * single-page list under a header that shows the hotel name and the date range. Deleting a row
 * also removes its goods id from the shared request parameters. The page's result intent and any
 * later submit both read those same parameters. Before submitting, the first invalid or abnormal
 * row is scrolled into view, and no submit happens while such a row exists. Each method first
 * offers the call to PatchProxy and runs its own body only when that check declines.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.hotel.shutter.CallbackLoader;
import com.meituan.hotel.shutter.HeaderFooterAdapter;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.PullToRefreshRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.adapter.PriceCalendarInfoAdapter;
import com.sankuai.mhotel.biz.price.model.Goods;
import com.sankuai.mhotel.biz.price.model.PriceCalendarDetail;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;
import com.sankuai.mhotel.biz.price.model.PriceCalendarParams;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeDetailHeaderView;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 查看修改详情
 * 页面职责
 * 1. 展示本次修改的商品/日期
 * 2. 删除列表中的条目
 */
public class PriceBatchChangeDetailFragment extends PullToRefreshRecyclerViewFragment<List<PriceCalendarInfo>, PriceCalendarInfo, Object> {

    /**
     * Each method passes this to PatchProxy.isSupport first. When that check succeeds,
     * PatchProxy.accessDispatch handles the call and the method's own body is skipped. The
     * anonymous classes below declare their own instance field with the same name, and their
     * methods read that field instead of this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PoiInfo poiInfo;
    /**
     * This is the request sent to the price-calendar API. Deleting a row changes its goods id set,
     * and that set is also copied into the result intent, so it is shared state across loading,
     * deleting and finishing.
     */
    private PriceCalendarParams calendarParams;
    private boolean baseMode;
    /**
     * This list is passed to BatchGoodsSync.syncGoods together with each freshly loaded calendar
     * list.
     */
    private ArrayList<Goods> goods;
    private String pageInfoKey;
    private long launchTime;

    /**
     * Packs every argument into the fragment's Bundle, so the values can be restored when the
     * fragment is recreated. onCreate reads them back under the same keys, so a key change has to
     * be made in both places.
     */
    public static PriceBatchChangeDetailFragment newInstance(PoiInfo poiInfo, PriceCalendarParams calendarParams, ArrayList<Goods> targetGoodsList, String pageInfoKey, long launchTime, boolean baseMode) {
        Object[] objArr = {poiInfo, calendarParams, targetGoodsList, pageInfoKey, Long.valueOf(launchTime), Byte.valueOf(baseMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2279fecbf1c5caee24e4aeac5a1ecb02", 4611686018427387904L)) {
            return (PriceBatchChangeDetailFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2279fecbf1c5caee24e4aeac5a1ecb02");
        }
        PriceBatchChangeDetailFragment priceBatchChangeDetailFragment = new PriceBatchChangeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("poiInfo", poiInfo);
        bundle.putSerializable("price_calendar_params", calendarParams);
        bundle.putSerializable("goods_list", targetGoodsList);
        bundle.putString("page_info_key", pageInfoKey);
        bundle.putLong("launch_time", launchTime);
        bundle.putBoolean("is_base_mode", baseMode);
        priceBatchChangeDetailFragment.setArguments(bundle);
        return priceBatchChangeDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ae5dc4ea2233aae29bce9c11f41134b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ae5dc4ea2233aae29bce9c11f41134b");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.poiInfo = (PoiInfo) arguments.getSerializable("poiInfo");
            this.calendarParams = (PriceCalendarParams) arguments.getSerializable("price_calendar_params");
            this.goods = (ArrayList) arguments.getSerializable("goods_list");
            this.pageInfoKey = arguments.getString("page_info_key");
            this.launchTime = arguments.getLong("launch_time", 0);
            // The defaults only apply when arguments exist but a key is missing. If there are no
            // arguments at all, every field keeps its Java default, which means baseMode is false
            // and calendarParams is null.
            this.baseMode = arguments.getBoolean("is_base_mode", true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e02cbdfb14082204b7181352df2d344b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e02cbdfb14082204b7181352df2d344b");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // This page loads once and offers no pull-to-refresh; setState keeps the layout
        // disabled afterwards as well.
        this.swipeRefreshLayout.setEnabled(false);
        RecyclerView recyclerView = getRecyclerView();
        // This line requires a LinearLayoutManager, and the scrolling code below depends on that
        // cast as well. The divider follows whatever orientation that manager has.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.mh_bg_price_batch_change_detail_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        PriceCalendarInfoAdapter priceCalendarInfoAdapter = new PriceCalendarInfoAdapter();
        priceCalendarInfoAdapter.setBaseMode(this.baseMode);
        // The delete listener captures this adapter instance, so removeItem always edits the list
        // it displays.
        priceCalendarInfoAdapter.setOnItemDeleteListener(calendarInfo -> removeItem(priceCalendarInfoAdapter, calendarInfo));
        setAdapter(priceCalendarInfoAdapter);
        // The header is added only after setAdapter. appendItems treats a null header adapter as a
        // sign that setAdapter must be called again.
        getHeaderAdapter().addHeaderView(createHeaderView());
        // Offset 0 goes through the override of setState below. That override returns super's
        // result and disables pull-to-refresh again.
        setState(0);
    }

    /**
     * Deletes one row from both the displayed list and the request parameters. A later
     * finishWithResult or submitChanges then no longer includes that row's goods.
     */
    private void removeItem(PriceCalendarInfoAdapter adapter, PriceCalendarInfo calendarInfo) {
        Object[] objArr = {adapter, calendarInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fab768b6556d7d6f456873426bd9068d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fab768b6556d7d6f456873426bd9068d");
            return;
        }
        List<PriceCalendarInfo> list = adapter.getItems();
        // Removal goes by equals on the adapter's own list, and setItems is then called with it to
        // refresh the view. If the item is not found, the list is left unchanged, but the goods id
        // removal below still runs.
        list.remove(calendarInfo);
        adapter.setItems(list);
        // The id is boxed to a Long so the call removes it by value from the goods id collection.
        this.calendarParams.getGoodsIds().remove(Long.valueOf(calendarInfo.getGoodsId()));
    }

    /**
     * Fills the list header from poiInfo and calendarParams. onCreate must have populated both
     * first, or this throws.
     */
    private PriceBatchChangeDetailHeaderView createHeaderView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb1cf4cc968bd234e53be23b83374933", 4611686018427387904L)) {
            return (PriceBatchChangeDetailHeaderView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb1cf4cc968bd234e53be23b83374933");
        }
        PriceBatchChangeDetailHeaderView inflate = PriceBatchChangeDetailHeaderView.inflate(getRecyclerView());
        // Authorized hotels get the "[授权]" prefix in front of their name. For all others the name
        // is shown as is.
        inflate.getPoiField().setText(this.poiInfo.isAuthorized() ? "[授权]" + this.poiInfo.getName() : this.poiInfo.getName());
        // A single day shows just the start date. Otherwise both dates are formatted through the
        // date-range string resource, for example a start date and a later end date become one
        // range string.
        inflate.getDateField().setText(TextUtils.equals(this.calendarParams.getStartDate(), this.calendarParams.getEndDate()) ? this.calendarParams.getStartDate() : ResourceUtils.getString(R.string.mh_str_price_batch_date_range, this.calendarParams.getStartDate(), this.calendarParams.getEndDate()));
        return inflate;
    }

    /**
     * Returns the list unchanged. It is the hook appendItems passes every loaded list through
     * before showing it.
     */
    @Nullable
    public List<PriceCalendarInfo> filterResult(List<PriceCalendarInfo> result) {
        return result;
    }

    @Override
    public boolean setState(int offset) {
        Object[] objArr = {Integer.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa9c57f799032e985cdea3ed1bc4e411", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa9c57f799032e985cdea3ed1bc4e411")).booleanValue();
        }
        boolean started = super.setState(offset);
        // Pull-to-refresh is switched off again after every start. This must come after
        // super.setState so the disabled state is what remains.
        this.swipeRefreshLayout.setEnabled(false);
        return started;
    }

    /**
     * Each loaded page is already the item list, so it is returned as is.
     */
    @Override
    public List<PriceCalendarInfo> getItems(List<PriceCalendarInfo> calendarInfos) {
        return calendarInfos;
    }

    /**
     * Replaces the whole adapter content with the loaded list, not appending to it, which matches
     * a page that loads once.
     */
    @Override
    public void appendItems(List<PriceCalendarInfo> calendarInfos) {
        Object[] objArr = {calendarInfos};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3f115477f7bec8b58bf2faeb4cf51fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3f115477f7bec8b58bf2faeb4cf51fc");
            return;
        }
        // This rebuilds the header wrapper if setAdapter has not yet produced one, so the items
        // are shown inside it.
        if (getHeaderAdapter() == null) {
            setAdapter(getAdapter());
        }
        // Here `adapter` is the base class's field. filterResult currently passes the list through
        // unchanged.
        adapter.setItems(filterResult(calendarInfos));
    }

    /**
     * Builds the single loader for this page. Every start sends calendarParams as it stands at
     * that moment, so rows deleted earlier are not requested again.
     */
    @Override
    public Loader<List<PriceCalendarInfo>> createDataSource() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf9d744186116aeec63a85c066cc9f5b", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf9d744186116aeec63a85c066cc9f5b");
        }
        return new CallbackLoader<List<PriceCalendarInfo>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void start() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "697d42351253e95f0aad6b3ccfcdba19", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "697d42351253e95f0aad6b3ccfcdba19");
                } else {
                    // The request runs on an IO thread and its results come back on the main
                    // thread. bindToLifecycle ties the subscription to the fragment's lifecycle,
                    // so callbacks stop once it is unsubscribed.
                    ApiClientHub.getInstance(PriceBatchChangeDetailFragment.this.getActivity()).getPrepayGoodsPriceCalendar(PriceBatchChangeDetailFragment.this.calendarParams).compose(PriceBatchChangeDetailFragment.this.bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDataReceived, this::onError);
                }
            }

            private void onDataReceived(List<PriceCalendarInfo> calendarInfos) {
                Object[] objArr = {calendarInfos};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "769523cc9db87add09f15b65652f2110", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "769523cc9db87add09f15b65652f2110");
                    return;
                }
                // Syncing with the passed-in goods list happens before the callback, so the list
                // the adapter receives has already been through syncGoods.
                BatchGoodsSync.syncGoods(calendarInfos, PriceBatchChangeDetailFragment.this.goods);
                // With no callback attached, the loaded list is dropped, although syncGoods has
                // already run on it.
                if (getCallback() != null) {
                    getCallback().onResult(calendarInfos, null);
                }
            }

            // Failures go to the same callback with a null result and the throwable.
            private void onError(Throwable ex) {
                Object[] objArr = {ex};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3f9c7f5dc69dd16c4f2c85c313897b2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3f9c7f5dc69dd16c4f2c85c313897b2");
                } else if (getCallback() != null) {
                    getCallback().onResult(null, ex);
                }
            }

            @Override
            public void cancel() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46deffc9066a02fe7ae84e38934c202f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46deffc9066a02fe7ae84e38934c202f");
                } else {
                    start();
                }
            }
        };
    }

    /**
     * Returns the remaining rows and goods ids to the caller, then closes the activity. With a
     * null activity it does nothing.
     */
    public void finishWithResult(FragmentActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4052a5c088c85fff9d7f2c6d55520754", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4052a5c088c85fff9d7f2c6d55520754");
            return;
        }
        if (activity != null) {
            Intent intent = new Intent();
            // The cast requires the adapter's backing list to be an ArrayList, because the list is
            // put into the intent as a Serializable extra.
            intent.putExtra("price_calendar_info_list", (ArrayList) getAdapter().getItems());
            // A new ArrayList is built from the goods id collection so it can go into the intent
            // as a Serializable extra.
            intent.putExtra("goods_id_list", new ArrayList(this.calendarParams.getGoodsIds()));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Checks run in this order. First, an invalid or abnormal row blocks submission and is
     * scrolled into view. Next, a price of 0 only shows a no-modification toast. Only after both
     * checks pass is the list handed to BatchValidateTask. If the adapter or its list is null,
     * nothing happens.
     */
    public void submitChanges() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a18f6beda64d080b858fddbe1a99b3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a18f6beda64d080b858fddbe1a99b3d");
        } else if (findChangedInfo() != null) {
            // 存在需要处理的条目时先定位到该条目，不提交
            scrollToTarget();
        } else if (this.calendarParams.getPrice() == 0) {
            ToastUtils.showToast(R.string.mh_str_price_batch_no_modification);
        } else {
            BaseListAdapter<PriceCalendarInfo> infoAdapter = getAdapter();
            if (infoAdapter != null) {
                List<PriceCalendarInfo> list = infoAdapter.getItems();
                if (list != null) {
                    // The host activity must be a PriceBatchChangeDetailActivity, or this cast
                    // fails.
                    BatchValidateTask validateTask = new BatchValidateTask((PriceBatchChangeDetailActivity) getActivity(), this.calendarParams.getPartnerId(), this.calendarParams.getPoiId(), this.pageInfoKey) {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean hasError, String toastMsg) {
                            Object[] objArr = {Byte.valueOf(hasError ? (byte) 1 : (byte) 0), toastMsg};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d90fc43669772fc30104a98b68ae7002", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d90fc43669772fc30104a98b68ae7002");
                                return;
                            }
                            // Every result, whatever hasError is, leads to the deal page, carrying
                            // the task's toast message along.
                            PriceBatchChangeDetailFragment.this.startDealWithToast(toastMsg);
                        }
                    };
                    Map<String, Object> externalData = new HashMap<>();
                    externalData.put("batch_mode", 0);
                    // The task gets the current rows, the calendarParams converted by
                    // toRequestParams, the batch_mode marker set to 0, and the launch time from
                    // the arguments.
                    validateTask.submit(list, true, BatchValidateTask.toRequestParams(this.calendarParams), externalData, this.launchTime);
                }
            }
        }
    }

    private void scrollToTarget() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b75d8c63fc7a3cd456a84d3529a71363", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b75d8c63fc7a3cd456a84d3529a71363");
        } else {
            // computeItemOffset supplies the extra distance from a row's top to its first invalid
            // or abnormal detail line.
            scrollToChangedItem(this::computeItemOffset);
        }
    }

    /**
     * Returns how far the flagged detail line sits below the top of its row. It returns 0 when no
     * detail is flagged or when the row is not currently attached.
     */
    private int computeItemOffset(RecyclerView recyclerView, PriceCalendarInfo calendarInfo, int index) {
        Object[] objArr = {recyclerView, calendarInfo, Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8cc515d731754ee5a340334c2b10951", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8cc515d731754ee5a340334c2b10951")).intValue();
        }
        int detailIndex = findChangedDetailIndex(calendarInfo);
        if (detailIndex < 0) {
            return 0;
        }
        // index is a position in the adapter that includes the header. Subtracting the first
        // visible position turns it into a child index. For example, index 5 with first visible 3
        // gives child 2.
        int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int childIndex = index - findFirstVisibleItemPosition;
        if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
            PriceCalendarInfoAdapter.ViewHolder viewHolder = (PriceCalendarInfoAdapter.ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(childIndex));
            if (viewHolder != null) {
                // The detail index is used directly as a child index of detailContainer, so those
                // children must be in calendarDetails order. For example, a container top of 40
                // plus a row top of 120 gives an offset of 160.
                return viewHolder.detailContainer.getTop() + viewHolder.detailContainer.getChildAt(detailIndex).getTop();
            }
        }
        return 0;
    }

    /**
     * Brings the first flagged row to the top of the list, plus the calculator's offset, using one
     * of three strategies depending on whether the row is above, inside or below the visible
     * range.
     */
    private void scrollToChangedItem(final ScrollOffsetCalculator calculator) {
        Object[] objArr = {calculator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "987cdd76232ff2aad1b25c7541b7b33c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "987cdd76232ff2aad1b25c7541b7b33c");
            return;
        }
        final PriceCalendarInfo findResult = findChangedInfo();
        if (findResult != null) {
            // indexOfInfo already adds the header count, so it can be compared directly with the
            // layout manager's positions.
            final int indexOfInfo = indexOfInfo(findResult);
            if (indexOfInfo >= 0) {
                RecyclerView recyclerView = getRecyclerView();
                if (recyclerView != null) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // For a target above the visible range, scrollToPosition aligns the row to the
                    // top edge. Only the detail offset is left to scroll once the layout has run.
                    if (indexOfInfo < findFirstVisibleItemPosition) {
                        RecyclerView.OnScrollListener upperScrollListener = new RecyclerView.OnScrollListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                Object[] objArr = {recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)};
                                int offset = 0;
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3da55472c7501c5263022a67c205efda", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3da55472c7501c5263022a67c205efda");
                                    return;
                                }
                                super.onScrolled(recyclerView, dx, dy);
                                // The listener removes itself on its first callback, so the
                                // correction runs only once. That callback can arrive with dx and
                                // dy both 0, which is how RecyclerView reports a layout pass that
                                // changed the visible range.
                                recyclerView.removeOnScrollListener(this);
                                // Logging is gated on AppInfo2.channel. The try/catch keeps a
                                // failure in building the log line from skipping the offset
                                // correction below.
                                try {
                                    if ("undefined".equals(AppInfo2.channel)) {
                                        Log.d("BatchChangeScroll", String.format("from upper onScrolled:(%d, %d)", new Object[]{Integer.valueOf(dx), Integer.valueOf(dy)}));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (calculator != null) {
                                    offset = calculator.computeOffset(recyclerView, findResult, indexOfInfo);
                                }
                                // An offset of 0 means either that no detail is flagged or that
                                // the row is not attached, so no extra scroll is made.
                                if (offset != 0) {
                                    recyclerView.scrollBy(0, offset);
                                }
                            }
                        };
                        recyclerView.addOnScrollListener(upperScrollListener);
                        // The listener is added before scrolling so that it sees the onScrolled
                        // call caused by this jump.
                        recyclerView.scrollToPosition(indexOfInfo);
                    } else if (indexOfInfo <= findLastVisibleItemPosition) {
                        // The row is already laid out, so its top plus the detail offset is the
                        // exact distance to scroll. For example, a top of 300 plus an offset of
                        // 160 scrolls by 460.
                        int top = recyclerView.getChildAt(indexOfInfo - findFirstVisibleItemPosition).getTop();
                        if (calculator != null) {
                            int computeOffset = calculator.computeOffset(recyclerView, findResult, indexOfInfo);
                            if (computeOffset != 0) {
                                top += computeOffset;
                            }
                        }
                        // A positive scroll is skipped when the list is already at its bottom.
                        if (top > 0 && !recyclerView.canScrollVertically(1)) {
                            return;
                        }
                        recyclerView.scrollBy(0, top);
                    } else {
                        // For a target below the visible range, scrollToPosition only brings the
                        // row onto the screen. After that layout pass, the listener measures the
                        // row's real top and scrolls it up.
                        RecyclerView.OnScrollListener lowerScrollListener = new RecyclerView.OnScrollListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                Object[] objArr = {recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "394910824cdbb0e6ab70be38e3e0f459", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "394910824cdbb0e6ab70be38e3e0f459");
                                    return;
                                }
                                super.onScrolled(recyclerView, dx, dy);
                                recyclerView.removeOnScrollListener(this);
                                try {
                                    if ("undefined".equals(AppInfo2.channel)) {
                                        Log.d("BatchChangeScroll", String.format("from lower onScrolled:(%d, %d)", new Object[]{Integer.valueOf(dx), Integer.valueOf(dy)}));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // This maps the target position to a child index again after the
                                // jump. If the row still is not attached, no correction is made.
                                int findFirstVisibleItemPosition = indexOfInfo - linearLayoutManager.findFirstVisibleItemPosition();
                                if (findFirstVisibleItemPosition >= 0 && findFirstVisibleItemPosition < recyclerView.getChildCount()) {
                                    int top = recyclerView.getChildAt(findFirstVisibleItemPosition).getTop();
                                    if (calculator != null) {
                                        int computeOffset = calculator.computeOffset(recyclerView, findResult, indexOfInfo);
                                        if (computeOffset != 0) {
                                            top += computeOffset;
                                        }
                                    }
                                    if (top > 0 && !recyclerView.canScrollVertically(1)) {
                                        return;
                                    }
                                    recyclerView.scrollBy(0, top);
                                }
                            }
                        };
                        recyclerView.addOnScrollListener(lowerScrollListener);
                        recyclerView.scrollToPosition(indexOfInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns the first row, in list order, that BatchGoodsSync reports as invalid or abnormal. It
     * returns null when there is no adapter, no list or no such row. submitChanges and
     * scrollToChangedItem both depend on this choice.
     */
    private PriceCalendarInfo findChangedInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf21b92450cac0e39d658c5e9f60c13b", 4611686018427387904L)) {
            return (PriceCalendarInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf21b92450cac0e39d658c5e9f60c13b");
        }
        BaseListAdapter<PriceCalendarInfo> infoAdapter = getAdapter();
        if (infoAdapter != null) {
            List<PriceCalendarInfo> list = infoAdapter.getItems();
            if (list != null) {
                for (PriceCalendarInfo priceCalendarInfo : list) {
                    if (BatchGoodsSync.isInvalidInfo(priceCalendarInfo) || BatchGoodsSync.isAbnormalInfo(priceCalendarInfo)) {
                        return priceCalendarInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns a row into its position in the wrapped adapter. The row is found with equals, and then
     * the number of headers is added. For example, with one header, the item at index 2 becomes
     * position 3. It returns -1 for null or for a row that is not present.
     */
    private int indexOfInfo(PriceCalendarInfo calendarInfo) {
        int indexOf;
        Object[] objArr = {calendarInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73c2827fbc5beaa3de266c7a9053fdfa", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73c2827fbc5beaa3de266c7a9053fdfa")).intValue();
        } else if (calendarInfo == null) {
            return -1;
        } else {
            BaseListAdapter<PriceCalendarInfo> infoAdapter = getAdapter();
            List<PriceCalendarInfo> list;
            if (infoAdapter == null || (list = infoAdapter.getItems()) == null) {
                indexOf = -1;
            } else {
                indexOf = list.indexOf(calendarInfo);
            }
            if (indexOf < 0) {
                return -1;
            }
            // 位置需计入列表头部的数量
            HeaderFooterAdapter headerAdapter = getHeaderAdapter();
            return headerAdapter != null ? indexOf + headerAdapter.getHeaderCount() : indexOf;
        }
    }

    /**
     * Returns the index of the first calendar detail that BatchGoodsSync reports as invalid or
     * abnormal. It returns -1 when the row is null, has no details or has no flagged detail.
     */
    private int findChangedDetailIndex(PriceCalendarInfo calendarInfo) {
        Object[] objArr = {calendarInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7694cf0eff24acec5488b8108bfb1ca", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7694cf0eff24acec5488b8108bfb1ca")).intValue();
        } else if (calendarInfo == null) {
            return -1;
        } else {
            List<PriceCalendarDetail> calendarDetails = calendarInfo.getCalendarDetails();
            if (calendarDetails != null) {
                for (int i = 0; i < calendarDetails.size(); i++) {
                    if (BatchGoodsSync.isInvalidDetail(calendarDetails.get(i)) || BatchGoodsSync.isAbnormalDetail(calendarDetails.get(i))) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Opens the deal page with a flag to refresh it and the toast text passed along in the intent.
     */
    private void startDealWithToast(String toastMsg) {
        Object[] objArr = {toastMsg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61e92404be3148da8b0dbeca2e18315d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61e92404be3148da8b0dbeca2e18315d");
            return;
        }
        Intent intent = new UriRoutes.ImhotelUriBuilder("manager/deal").toIntent();
        // CLEAR_TOP together with SINGLE_TOP reuses an existing deal page from the back stack,
        // closes everything above it and delivers this intent to that page instead of creating a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refreshMainPage", true);
        intent.putExtra("toast", toastMsg);
        startActivity(intent);
    }

    /**
     * 计算目标明细行相对列表项顶部的额外滚动距离
     */
    interface ScrollOffsetCalculator {
        /**
         * The int argument is the row's position in the adapter including the header. Callers
         * treat a returned 0 as meaning no extra scroll is needed.
         */
        int computeOffset(RecyclerView recyclerView, PriceCalendarInfo priceCalendarInfo, int i);
    }
}
