/*
 * Shows the competitor price list for one poi and date key as a pager tab inside
 * CompetingPriceFragment, with pull-to-refresh kept disabled. onCreate reads the ids and tab
 * position from arguments. onViewCreated installs a CompetingPriceAdapter and enters state 0; the
 * error view's retry button uses the same state. The loader fetches on an io thread and passes
 * data or the error to the base class callback on the main thread. transform and
 * updateInterceptState tell the parent's scroll view whether to intercept touches, but only while
 * this tab is the indicator's current item. Lists longer than five rows are folded behind an
 * expand item that later shows every row.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.hotel.shutter.CallbackLoader;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.PullToRefreshRecyclerViewFragment;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.activity.CompetingPriceRecordActivity;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceListModel;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.biz.competing.StatisticsParams;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
/**
 * 竞店比价 - 列表
 */
public class CompetingPriceListFragment extends PullToRefreshRecyclerViewFragment<List<CompetingPriceModel>, CompetingPriceModel, Object> {
    /**
     * The ids and date key are read from arguments in onCreate and stay 0 when the arguments or
     * keys are absent.
     */
    private long poiId;
    private int dateKey;
    private long partnerId;
    /**
     * This tab's index in the parent's indicator. It is compared with the indicator's current item
     * before touching the parent's scroll view.
     */
    private int position;

    /**
     * The loaded data is already the item list, so it passes through unchanged, null included.
     */
    @Nullable
    @Override
    public final List<CompetingPriceModel> getItems(List<CompetingPriceModel> o) {
        return o;
    }

    @Override
    public final boolean onItemClick(RecyclerView recyclerView, View view, int position) {
        // Only CompetingPriceAdapter rows are handled. The fold row (isEmpty) is not a record, so
        // tapping it returns false without logging or navigating.
        BaseListAdapter<CompetingPriceModel> adapter = getAdapter();
        if (adapter instanceof CompetingPriceAdapter) {
            CompetingPriceModel model = adapter.getItem(position);
            if (model.isEmpty()) {
                return false;
            }
            StatisticsParams params = new StatisticsParams();
            params.putValue("poi_id", poiId);
            // ad_id is 1-based, so the first row logs 1.
            params.putValue("ad_id", position + 1);
            params.put("biz_id", getUserId());
            params.put("partner_id", partnerId);
            params.put("function_id", "hotel_app_6");
            Channel channel = Statistics.getChannel("hotel_pms");
            if (channel != null) {
                channel.writeModelClick(AppUtil.generatePageInfoKey(this), "b_qz4aylm5", params.toMap(), "c_klgoq7wv");
            }

            // peerPoiId and poiName come from the tapped row; poiId, partnerId and dateKey come
            // from this fragment's arguments.
            Intent intent = new Intent(getActivity(), CompetingPriceRecordActivity.class);
            intent.putExtra("poiId", poiId);
            intent.putExtra("partnerId", partnerId);
            intent.putExtra("peerPoiId", model.getPoiId());
            intent.putExtra("poiName", model.getPoiName());
            intent.putExtra("dateKey", dateKey);
            getActivity().startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public final boolean setState(int state) {
        boolean ret = super.setState(state);
        // Pull-to-refresh stays off after every state change. Loads come only from the view's
        // creation, the error view's button and reload.
        swipeRefreshLayout.setEnabled(false);
        return ret;
    }

    /**
     * Applies the same interception rule as transform, but reads the adapter's current items
     * instead of freshly loaded data.
     */
    public final void updateInterceptState() {
        //父fragment以及父fragment对应的view还没显示出来
        if (getParentFragment() == null || !(getParentFragment() instanceof CompetingPriceFragment)) {
            return;
        }
        CompetingPriceFragment parentFragment = (CompetingPriceFragment)getParentFragment();
        if (parentFragment.getScrollView() == null || parentFragment.getIndicatorView() == null) {
            return;
        }
        if (parentFragment.getIndicatorView().getCurrentItem() == position) {
            if (adapter != null) {
                // Interception is requested exactly when the adapter holds no items.
                parentFragment.getScrollView().setNeedIntercept(CollectionUtils.isEmpty(adapter.getItems()));
            }
        }
    }

    @Override
    public final void appendItems(List<CompetingPriceModel> models) {
        setAdapter(getAdapter());
        if (getAdapter() instanceof CompetingPriceAdapter) {
            final CompetingPriceAdapter adapter = (CompetingPriceAdapter) getAdapter();
            // Example: 8 models show rows 0 to 4 plus one empty fold item, 6 rows in all. Five or
            // fewer models are shown in full with no fold item.
            if (models.size() > 5) {
                List<CompetingPriceModel> showItems = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    showItems.add(models.get(i));
                }
                CompetingPriceModel emptyItem = new CompetingPriceModel();
                emptyItem.setEmpty(true);
                showItems.add(emptyItem);
                adapter.setFoldedData(showItems);
            } else {
                adapter.setItems(models);
            }

            if (getAdapter() instanceof CompetingPriceAdapter) {
                // The listener captures the full list, so expanding replaces the folded rows with
                // every model and logs the expand click.
                adapter.setOnExpandListener(v -> bindListData(this, adapter, models));
            }
        }
    }

    /**
     * Before delegating to the base class, asks the parent scroll view to intercept when this tab
     * is current and the loaded list is empty. If there is no parent CompetingPriceFragment or its
     * views are not ready, it only delegates.
     */
    @Override
    public final Object transform(List<CompetingPriceModel> data) {
        //父fragment以及父fragment对应的view还没显示出来
        if (getParentFragment() == null || !(getParentFragment() instanceof CompetingPriceFragment)) {
            return super.transform(data);
        }
        CompetingPriceFragment parentFragment = (CompetingPriceFragment)getParentFragment();
        if (parentFragment.getScrollView() == null || parentFragment.getIndicatorView() == null) {
            return super.transform(data);
        }
        if (parentFragment.getIndicatorView().getCurrentItem() == position) {
            parentFragment.getScrollView().setNeedIntercept(CollectionUtils.isEmpty(data));
        }
        return super.transform(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            poiId = getArguments().getLong("poiId", 0);
            partnerId = getArguments().getLong("partnerId", 0);
            dateKey = getArguments().getInt("dateKey", 0);
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disabled here as well as in setState, so pull-to-refresh is off even before the first
        // state change.
        swipeRefreshLayout.setEnabled(false);
        setAdapter(new CompetingPriceAdapter(getActivity()));
        setState(0);
    }

    @Override
    public final View createDefaultEmptyView() {
        // The empty view is the error view, so an empty result also offers the refresh button.
        return createErrorView();
    }

    @Override
    public final View createErrorView() {
        final View errorView = LayoutInflateUtils.inflate(getActivity(), R.layout.mh_competing_error_view);
        errorView.findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying shows the loading state before refreshing.
                CompetingPriceListFragment.this.setState(0);
                CompetingPriceListFragment.this.onRefresh();
            }
        });
        return errorView;
    }

    /**
     * Called by the expand listener set in appendItems. It replaces the adapter's rows with the
     * given full list, which may be null, and logs the expand click (skipped if no channel
     * exists).
     */
    public static void bindListData(CompetingPriceListFragment fragment, CompetingPriceAdapter adapter, @Nullable List<CompetingPriceModel> models) {
        adapter.setItems(models);

        StatisticsParams params = new StatisticsParams();
        params.putValue("poi_id", fragment.poiId);
        params.put("biz_id", fragment.getUserId());
        params.put("partner_id", fragment.partnerId);
        params.put("function_id", "hotel_app_6");
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            channel.writeModelClick(AppUtil.generatePageInfoKey(fragment), "b_inu05ar7", params.toMap(), "c_klgoq7wv");
        }
    }

    private String getUserId() {
        // Falls back to "0" when no UserCenter2 service is registered.
        String userId = "0";
        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userAccount != null) {
            userId = String.valueOf(userAccount.getUserId());
        }
        return userId;
    }

    @Override
    public final Loader<List<CompetingPriceModel>> createDataSource() {
        // bindToLifecycle ties the request to the fragment's lifecycle. Results are delivered on
        // the main thread and dropped when no callback is attached.
        return new CallbackLoader<List<CompetingPriceModel>>() {
            @Override
            public void start() {
                ApiClientHub.getInstance(getActivity())
                        .getCompetingPriceList(poiId, dateKey)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onModelLoaded, this::onLoadFailed);

            }

            // Passes only the list inside the response wrapper, with a null error.
            void onModelLoaded(CompetingPriceListModel model) {
                if (getCallback() != null) {
                    getCallback().onResult(model.getData(), null);
                }
            }

            // Reports a null list together with the failure.
            void onLoadFailed(Throwable e) {
                if (getCallback() != null) {
                    getCallback().onResult(null, e);
                }
            }

            @Override
            public void cancel() {
                start();
            }
        };
    }
}
