/*
 * Loads the withdrawal history page by page into a pull-to-refresh list. loadData sends a
 * WithdrawalListRequest with the current offset. onResult replaces the list when offset is 0 and
 * appends otherwise, then takes the next offset and hasMore from the response's balance ticket.
 * Further pages load when scrolling reaches the end or when the load-more footer is tapped. Both
 * paths go through loadMore, which sets loading until onResult or onError clears it.
 */
package com.meituan.android.wallet.withdrawlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.cashier.base.view.PointsLoopView;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.fragment.PayRefreshListFragment;
import com.meituan.android.paycommon.lib.pulltorefresh.PayPullToRefreshBase;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.base.model.bean.TicketBean;
import com.meituan.android.wallet.detail.withdrawDetail.WithdrawDetailActivity;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * 提现历史列表
 */
public class WithdrawalListFragment extends PayRefreshListFragment implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cursor sent as the offset parameter. It is 0 for the first page and after a pull-down
     * refresh. onResult replaces it with the ticket id of the response's balance.
     */
    private long offset;
    /**
     * firstVisibleItem + visibleItemCount from the previous onScroll call. It lets onScroll skip
     * callbacks where the end of the visible range has not moved.
     */
    private int lastItemIndex;
    private int pageSize;
    private TextView emptyText;

    public WithdrawalListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d07b27fbc9174bc292d7c02e9e3449f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d07b27fbc9174bc292d7c02e9e3449f7");
            return;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b5ed303eba4290e159d51c4799ff2e56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b5ed303eba4290e159d51c4799ff2e56");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The message footer is built and added for each new view, like the load-more footer.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.wallet__balance_footview, null, false);
        emptyText = (TextView) footer.findViewById(R.id.record_empty);
        // This footer is added before the load-more footer, so it sits above it at the bottom of
        // the list.
        getListView().addFooterView(footer);


        // Only pull-down refresh is enabled. Later pages come from onScroll and the load-more
        // footer.
        getPullToRefreshView().setMode(PayPullToRefreshBase.PullMode.PULL_DOWN_TO_REFRESH);
        Bundle args = getArguments();
        if (args != null) {
            pageSize = args.getInt(LIMIT, 20);
        } else {
            pageSize = 20;
        }
        getListView().setOnScrollListener(this);

        //加载更多View
        View moreView = View.inflate(getActivity(), R.layout.cashier__pay_list_footer_more, null);
        loadMoreView = (PointsLoopView) moreView.findViewById(R.id.more);
        // A tap goes through handleMoreClick to onMoreClicked, which requests the next page unless
        // a load is already running.
        loadMoreView.setOnClickListener(v -> handleMoreClick(this, v));
        getListView().addFooterView(moreView);

        // On a new fragment offset is still 0, so the result of this first request replaces the
        // list.
        loadData();
    }

    private void onMoreClicked(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bfcec9d0da134ac38e78e31fa5ccf361", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bfcec9d0da134ac38e78e31fa5ccf361");
            return;
        }

        if (loading) return;
        loadMore();
    }

    @Override
    public void onResult(final int requestCode, final Object data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, data}, this, changeQuickRedirect, false, "fe9fb94d3c6ce594b8e736ad68ab89f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, data}, this, changeQuickRedirect, false, "fe9fb94d3c6ce594b8e736ad68ab89f2");
            return;
        }
        // loading is cleared and the spinner hidden before the page is handled, so a later scroll
        // or tap can request again.
        super.onResult(requestCode, data);
        loading = false;
        hideLoadingIndicator();
        // loadData's WithdrawalListRequest is typed to WithdrawalListResponse, which this cast
        // relies on.
        final WithdrawalListResponse response = (WithdrawalListResponse) data;
        final List<WithdrawalItem> items = response.getItems();
        // offset still holds the value this page was requested with, because it is only advanced
        // below. A value of 0 means a first load or a refresh, so the list is replaced; any other
        // value appends.
        if (offset == 0) {
            setListData(items);
        } else {
            appendListData(items);
        }

        TicketBean ticketBean = response.getBalance();
        if (ticketBean != null) {
            // The next cursor and hasMore both come from the balance ticket; when balance is null
            // they keep their previous values. Example: a first page with ticket id 120 and status
            // 1 sets offset to 120 and hasMore to true. The next scroll to the end requests offset
            // 120 and appends. A later status of 0 stops automatic loading.
            offset = ticketBean.getTicketId();
            hasMore = ticketBean.getStatus() <= 0 ? false : true;
        }

        TextView emptyView = (TextView) getContentView().findViewById(R.id.record_empty);
        View emptyLabel = getContentView().findViewById(R.id.data_empty);
        // The record_empty message replaces the data_empty label only when the page has no items
        // and the response carries a message. In every other case the label is shown and the
        // message view is hidden.
        if (items != null && items.isEmpty() && !TextUtils.isEmpty(response.getMessage())) {
            emptyView.setVisibility(View.VISIBLE);
            emptyLabel.setVisibility(View.GONE);
            emptyView.setText(response.getMessage());
        } else {
            emptyView.setVisibility(View.GONE);
            emptyLabel.setVisibility(View.VISIBLE);
        }
        // Separately, the footer message appears whenever the response has a non-empty message,
        // whether or not any items came back.
        if (getListView() != null && !TextUtils.isEmpty(response.getMessage())) {
            emptyText.setText(response.getMessage());
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onError(final int requestCode, final Exception exception) {
        if (PatchProxy.isSupport(new Object[]{requestCode, exception}, this, changeQuickRedirect, false, "93b19c2a941ca42045d2219fc3614921", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, exception}, this, changeQuickRedirect, false, "93b19c2a941ca42045d2219fc3614921");
            return;
        }
        super.onError(requestCode, exception);
        // The exception goes to ErrorHandler along with WalletActivity.class. Then loading is
        // cleared so a later scroll or tap can retry.
        ErrorHandler.handleException(getActivity(), exception, WalletActivity.class);
        loading = false;

        if (loadMoreView == null) return;
        loadMoreView.stop();
        // The spinner stops and the footer switches to its tap-to-load text. The footer is made
        // visible only when hasMore is true; otherwise its visibility is left as it was.
        loadMoreView.setText(R.string.wallet__click_load_more);
        if (hasMore) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(final PayPullToRefreshBase<ListView> refreshView) {
        if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, "e6c1d36dc1fce64c20a48b6d8fc9e767", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, "e6c1d36dc1fce64c20a48b6d8fc9e767");
            return;
        }
        // A refresh is not started while a page load is still pending.
        if (loading) return;
        // Resetting offset makes onResult replace the list with the first page instead of
        // appending to it.
        offset = 0;
        loadData();
    }

    /**
     * Left empty, because the pull mode set in onViewCreated allows only pull-down.
     */
    @Override
    public void onPullUpToRefresh(final PayPullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public PayListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "847ab8790fd845761e8035754b832fd2", 4611686018427387904L)) {
            return (PayListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "847ab8790fd845761e8035754b832fd2");
        }

        return new WithdrawalListAdapter(getActivity());
    }

    @Override
    public void loadData() {
        // Requests the page after offset; the reply arrives in onResult or onError. loading is not
        // set here, so only requests made through loadMore count as running.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d31eaef29d87b8aa84dbc2f6c76e4b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d31eaef29d87b8aa84dbc2f6c76e4b7");
            return;
        }
        // Request code 1 is the only one used; onResult handles every response the same
        // way.
        new WithdrawalListRequest(offset).executeAsync(this, 1);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        if (PatchProxy.isSupport(new Object[]{l, v, position, id}, this, changeQuickRedirect, false, "934efc8ca1b1c8996d0aeeba2cb1f728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l, v, position, id}, this, changeQuickRedirect, false, "934efc8ca1b1c8996d0aeeba2cb1f728");
            return;
        }
        // Positions from the item count minus the footers upward are footer rows and are ignored.
        // Example: 20 records plus the two footers give a getCount of 22, so only positions 0 to
        // 19 open a detail page.
        if (position < 0 || position >= l.getCount() - l.getFooterViewsCount()) return;
        Intent intent = new Intent(getActivity(), WithdrawDetailActivity.class);
        Bundle bundle = new Bundle();
        // The cast relies on createAdapter returning a WithdrawalListAdapter. The detail screen
        // receives only this record's objId, under the key objId.
        bundle.putLong("objId", ((WithdrawalListAdapter) getAdapter()).getItem(position).getObjId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public View createEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92fe73c9fc022c641e39d676df870d0b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92fe73c9fc022c641e39d676df870d0b");
        }

        return LayoutInflater.from(getActivity())
                .inflate(R.layout.wallet__balance_list_empty, null);
    }

    private PointsLoopView loadMoreView;//"加载更多"View
    /**
     * Stays false until a response's balance ticket has a status above 0. onScroll reads it before
     * loading, and onError reads it to decide whether to show the footer again.
     */
    private boolean hasMore;//是否加载更多
    /**
     * Set to true only in loadMore and cleared in onResult and onError. The first load and
     * pull-down refresh call loadData without setting it.
     */
    private boolean loading = false;//是否正在加载中...
    /**
     * Argument key read in onViewCreated. The value falls back to 20 when the arguments or the key
     * are missing.
     */
    private static final String LIMIT = "limit";//默认传入的数量


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 监听ListView滑动事件
     * 到达最后一条记录时自动加载更多
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //当滚动到新的一页时需要重新设置最后一条索引值
        if (PatchProxy.isSupport(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, "6790da38b4a85d689d986746f036c8f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, "6790da38b4a85d689d986746f036c8f6");
            return;
        }

        // ListView calls onScroll many times for the same range. Returning while the end index is
        // unchanged stops one scroll position from triggering several checks.
        if (lastItemIndex == firstVisibleItem + visibleItemCount)
            return;
        lastItemIndex = firstVisibleItem + visibleItemCount;
        // A load starts only when rows are visible, the last visible index reaches totalItemCount,
        // no load is running and hasMore is set. Example: firstVisibleItem 18 and visibleItemCount
        // 4 give 22, which meets a totalItemCount of 22, so the next page loads.
        boolean loadMore = visibleItemCount > 0
                && lastItemIndex >= totalItemCount
                && !loading
                && hasMore;
        if (loadMore) {
            loadMore();
        }
    }

    /**
     * 点击更多 or 自动定位加载更多
     */
    public void loadMore() {
        // Shared by the footer tap and onScroll. It shows the spinner, then sets loading so both
        // paths skip new requests, then calls loadData with the current offset.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a918dcb0f95f30f33db492eb748a910", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a918dcb0f95f30f33db492eb748a910");
            return;
        }

        showLoadingIndicator();
        loading = true;
        loadData();

    }

    /**
     * 显示更多loading
     */
    public void showLoadingIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d438ce173da8c4d4b3dc9e60eca61df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d438ce173da8c4d4b3dc9e60eca61df");
            return;
        }

        // Does nothing until onViewCreated has created the footer. After that, it shows the
        // loading text and starts the footer's animation.
        if (loadMoreView == null) return;
        loadMoreView.setText(R.string.wallet__loading_text);
        loadMoreView.start();
        loadMoreView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏更多loading
     */
    public void hideLoadingIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "060f8a53113c9707a91364f41c08cd66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "060f8a53113c9707a91364f41c08cd66");
            return;
        }

        if (loadMoreView == null) return;
        loadMoreView.stop();
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Static bridge that the footer's click lambda calls to reach the private onMoreClicked.
     */
    public static void handleMoreClick(final WithdrawalListFragment fragment, final View view) {
        fragment.onMoreClicked(view);
    }
}
