/*
 * Shows a pull-to-refresh, paged list of deal price-change entries for one partner and group, and
 * opens a screen for an entry on tap. The ids come from the fragment arguments written by
 * newInstance, or from the setters, and are read by the page loader on each request to
 * ApiClientHub. The loader fetches 20 items per page on an IO thread, delivers the response or the
 * error on the main thread, and getItems unwraps each response's paging data for the adapter.
 * Tapping a row picks the checking or the detail screen from that row's check status.
 */
package com.sankuai.mhotel.biz.price.group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceInfo;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceList;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PriceGroupListFragment extends
        PullToRefreshPagedRecyclerViewFragment<DealChangePriceList, DealChangePriceInfo, Object> {

    /**
     * Read inside loadPage at request time, so a change through the setters applies from the next
     * page load.
     */
    private long groupId;
    private long partnerId;

    /**
     * Arguments survive fragment re-creation; fromWhere is not copied to a field and is read from
     * the arguments only when a row is clicked.
     */
    public static PriceGroupListFragment newInstance(long groupId, long partnerId, String fromWhere) {
        Bundle args = new Bundle();
        PriceGroupListFragment fragment = new PriceGroupListFragment();
        args.putLong("", groupId);
        args.putLong("partnerId", partnerId);
        args.putString("fromWhere", fromWhere);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When arguments exist, onCreate overwrites both ids from them, so a value set here before
     * onCreate on a fragment built by newInstance is replaced.
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getLong("");
            partnerId = getArguments().getLong("partnerId");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the list to use a LinearLayoutManager; the divider follows its
        // orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(), ((LinearLayoutManager) getRecyclerView().getLayoutManager()).getOrientation());
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.mh_bg_price_divider_gray_shape);
        dividerItemDecoration.setDrawable(divider);
        getRecyclerView().addItemDecoration(dividerItemDecoration);
        setAdapter(new PriceGroupListAdapter(getActivity()));
        setState(0);
    }

    @Override
    public PageLoader<DealChangePriceList> onCreatePageLoader() {
        // Starts at offset 0 with pages of 20 items.
        return new PageLoader<DealChangePriceList>(null, 0, 20) {
            @Override
            public void loadPage(int offset, int limit) {
                // bindToLifecycle ties the subscription to the fragment lifecycle; the request
                // runs on the IO scheduler and both callbacks run on the main thread.
                ApiClientHub.getInstance(getActivity())
                        .getDealChangePriceList(partnerId, groupId, offset, limit)
                        .compose(bindToLifecycle())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<DealChangePriceList>() {
                            @Override
                            public void call(DealChangePriceList pagedBase) {
                                // A result arriving while no callback is attached is dropped.
                                if (getCallback() != null) {
                                    onResult(pagedBase, null);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (getCallback() != null) {
                                    // Errors are passed on with a null response, which getItems
                                    // turns into a null item list.
                                    onResult(null, throwable);
                                }
                            }
                        });
            }

            @Override
            public void cancel() {
                // Cancelling discards the loaded data and immediately loads again instead of
                // stopping.
                data = null;
                load();
            }

            @Override
            public int getTotalCount(DealChangePriceList pagedBase) {
                // The total is reported as Integer.MAX_VALUE rather than taken from the response.
                return Integer.MAX_VALUE;
            }

        };
    }

    @Nullable
    @Override
    public List<DealChangePriceInfo> getItems(DealChangePriceList pagedBase) {
        return pagedBase == null ? null : pagedBase.getPagingData();
    }

    @Override
    public CharSequence getEmptyText() {
        return ResourceUtils.getString(R.string.mh_str_price_group_list_empty_text);
    }

    @Override
    public boolean onItemClick(RecyclerView adapter, View view, int position) {
        AnalyticsUtils.logClickEvent(getActivity(), "");
        Intent intent;
        BaseListAdapter<DealChangePriceInfo> pagedAdapter = getAdapter();
        // Without an adapter the click is reported as not handled.
        if (pagedAdapter == null)
            return false;

        DealChangePriceInfo dealChangePriceInfo = pagedAdapter.getItem(position);
        // Entries in Checking or Approved status open the checking screen with only the deal id;
        // any other status, including null, opens the detail screen, which also receives fromWhere
        // or an empty string.
        if ("Checking".equals(dealChangePriceInfo.getCheckStatus())
                || "Approved".equals(dealChangePriceInfo.getCheckStatus())) {
            intent = new Intent(getActivity(), DealChangePriceCheckingActivity.class);
            intent.putExtra("change_price_deal_id",
                    dealChangePriceInfo.getDealId());
        } else {
            intent = new Intent(getActivity(), DealChangePriceDetailActivity.class);
            intent.putExtra("change_price_deal_id", dealChangePriceInfo.getDealId());
            intent.putExtra("fromWhere", getArguments() != null ? getArguments().getString("fromWhere") : "");
        }
        startActivity(intent);
        return true;
    }

    /**
     * Public entry point for callers to reload the list from the first page.
     */
    public void refresh() {
        reload();
    }
}
