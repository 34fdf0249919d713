/*
 * Shows the wallet balance history as a paged, pull-to-refresh list. loadData sends a
 * CreditListRequest for the current cursor and marks the fragment as loading; onResult replaces
 * the rows when the cursor was 0 or appends them otherwise, then takes the next cursor and the
 * has-more flag from the response summary. More pages are requested by scrolling to the end of the
 * list or tapping the load-more footer, and pull-down resets the cursor to 0. The loading flag is
 * the guard these three triggers share, so none starts a second request while one is pending.
 */
package com.meituan.android.wallet.balancelist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.cashier.base.view.PointsLoopView;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.fragment.PayRefreshListFragment;
import com.meituan.android.paycommon.lib.pulltorefresh.PayPullToRefreshBase;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.base.model.bean.TicketBean;
import com.meituan.android.wallet.detail.commonDetail.CommonDetailActivity;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class BalanceListFragment extends PayRefreshListFragment implements AbsListView.OnScrollListener, RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Footer text view that shows the response's next-offset text whenever that text is non-empty.
     */
    private TextView emptyTextView;
    /**
     * Load-more footer: animated while a page loads, hidden when it arrives, and left with a
     * click-to-load text after an error.
     */
    private PointsLoopView loadMoreView;
    private boolean loading;
    /**
     * Set from the summary status of the last response; scroll-driven loading stops while it is
     * false.
     */
    private boolean hasMore;
    /**
     * firstVisibleItem plus visibleItemCount from the previous onScroll call, so an unchanged end
     * position does not trigger another load.
     */
    private int lastScrollEnd;
    // Paging position sent with the request; 0 means the first page.
    private long cursor;
    /**
     * Read from the "limit" argument, 20 when absent; newInstance passes an empty bundle, so it is
     * 20 there.
     */
    private int pageSize;

    public BalanceListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85c2dc472b360510571660faacefabe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85c2dc472b360510571660faacefabe3");
        } else {
            this.loading = false;
        }
    }

    public static BalanceListFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "74fbf9f3c4e28a65c291d221573e3a36", 4611686018427387904L)) {
            return (BalanceListFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "74fbf9f3c4e28a65c291d221573e3a36");
        } else {
            BalanceListFragment balanceListFragment = new BalanceListFragment();
            balanceListFragment.setArguments(new Bundle());
            return balanceListFragment;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "0ff6b233180a26ad5af2e85136220267", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "0ff6b233180a26ad5af2e85136220267");
            return;
        }
        super.onViewCreated(view, bundle);
        // The empty-text footer is inflated for each new view and added to its ListView as a
        // row that cannot be selected.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__balance_footview, null, false);
        this.emptyTextView = (TextView) inflate.findViewById(R.id.record_empty);
        getListView().addFooterView(inflate, null, false);
        // Only pull-down refresh is set; further pages come from onScroll and the load-more
        // footer, and onPullUpToRefresh is empty.
        getPullToRefreshView().setMode(PayPullToRefreshBase.PullMode.PULL_DOWN_TO_REFRESH);
        getListView().setOnScrollListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.pageSize = arguments.getInt("limit", 20);
        } else {
            this.pageSize = 20;
        }
        // Added after the empty-text footer, so it sits at the very bottom; its clicks reach
        // onLoadMoreClick through LoadMoreClickListener.
        View inflate2 = View.inflate(getActivity(), R.layout.cashier__pay_list_footer_more, null);
        this.loadMoreView = (PointsLoopView) inflate2.findViewById(R.id.more);
        this.loadMoreView.setOnClickListener(LoadMoreClickListener.create(this));
        getListView().addFooterView(inflate2, null, false);
        // The first request runs with cursor 0, so its result replaces the list.
        loadData();
    }

    private void onLoadMoreClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "24a159f33ff850225b2f754c3679161d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "24a159f33ff850225b2f754c3679161d");
        } else if (!this.loading) {
            // A tap during a pending request is ignored, so only one request runs at a time.
            loadNextPage();
        }
    }

    @Override // com.meituan.android.paycommon.lib.request.RequestCallback
    public void onResult(int i, Object obj) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), obj}, this, changeQuickRedirect, false, "fc87ca094f2baa08348cada0ca8dd93d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), obj}, this, changeQuickRedirect, false, "fc87ca094f2baa08348cada0ca8dd93d");
            return;
        }
        super.onResult(i, obj);
        this.loading = false;
        hideLoading();
        CreditList creditList = (CreditList) obj;
        List<BalanceItem> items = creditList.getItems();
        // cursor still holds the value sent with this request, since it is updated from the
        // summary only below; moving that update above this test would append the first page
        // instead of replacing the list.
        if (this.cursor == 0) {
            setListData(items);
        } else {
            appendListData(items);
        }
        TicketBean summary = creditList.getSummary();
        if (summary != null) {
            // The next request starts from the summary's ticket id. With a null summary, cursor
            // and hasMore keep their old values, so a later load sends the same cursor again.
            this.cursor = summary.getTicketId();
            // Status 1 or more means further pages exist; 0 or below stops onScroll from loading
            // more.
            this.hasMore = summary.getStatus() <= 0 ? false : z;
        }
        TextView textView = (TextView) getContentView().findViewById(R.id.record_empty);
        View findViewById = getContentView().findViewById(R.id.data_empty);
        // An empty page with a non-empty next-offset text shows that text in record_empty and
        // hides data_empty (0 is VISIBLE, 8 is GONE); any other result, a null item list included,
        // hides record_empty and shows data_empty.
        if (items != null && items.isEmpty() && !TextUtils.isEmpty(creditList.getNextOffset())) {
            textView.setVisibility(0);
            findViewById.setVisibility(8);
            textView.setText(creditList.getNextOffset());
        } else {
            textView.setVisibility(8);
            findViewById.setVisibility(0);
        }
        // The footer text follows the same next-offset text and is shown whenever that text is
        // non-empty, whether or not the page had items.
        if (getListView() == null || TextUtils.isEmpty(creditList.getNextOffset())) {
            this.emptyTextView.setVisibility(8);
        } else {
            this.emptyTextView.setText(creditList.getNextOffset());
            this.emptyTextView.setVisibility(0);
        }
    }

    @Override // com.meituan.android.paycommon.lib.request.RequestCallback
    public void onError(int i, Exception exc) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), exc}, this, changeQuickRedirect, false, "7d6ebccfe1d929e68ff6e2fc56eb8995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), exc}, this, changeQuickRedirect, false, "7d6ebccfe1d929e68ff6e2fc56eb8995");
            return;
        }
        super.onError(i, exc);
        ErrorHandler.handleException(getActivity(), exc, WalletActivity.class);
        this.loading = false;
        // cursor is left as it was, so tapping the footer after this text appears asks for the
        // same page again.
        this.loadMoreView.stop();
        this.loadMoreView.setText(R.string.wallet__click_load_more);
        // When no more pages are known, the footer keeps whatever visibility it had.
        if (this.hasMore) {
            this.loadMoreView.setVisibility(0);
        }
    }

    @Override
    public void onPullDownToRefresh(PayPullToRefreshBase<ListView> payPullToRefreshBase) {
        if (PatchProxy.isSupport(new Object[]{payPullToRefreshBase}, this, changeQuickRedirect, false, "6b424953245669e72121773721d1c6e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payPullToRefreshBase}, this, changeQuickRedirect, false, "6b424953245669e72121773721d1c6e5");
            return;
        }
        // A refresh is not started while a page load is still pending.
        if (this.loading) {
            return;
        }
        // Resetting the cursor makes onResult replace the rows instead of appending to them.
        this.cursor = 0L;
        loadData();
    }

    @Override // com.meituan.android.paycommon.lib.fragment.PayRefreshListFragment
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38555c665caecda2211e5dadebd53d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38555c665caecda2211e5dadebd53d3b");
            return;
        }
        // Stays true until onResult or onError clears it. onScroll, the load-more click and
        // pull-down check this flag.
        this.loading = true;
        // The response comes back to this fragment's onResult or onError through RequestCallback.
        new CreditListRequest(this.cursor).executeAsync(this, 1);
    }

    @Override // com.meituan.android.paycommon.lib.fragment.PayRefreshListFragment
    public PayListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24d47024abbc1e05b8706cda7953a1b4", 4611686018427387904L)) {
            return (PayListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24d47024abbc1e05b8706cda7953a1b4");
        }
        return new BalanceListAdapter(getActivity());
    }

    @Override // com.meituan.android.paycommon.lib.fragment.PayRefreshListFragment
    public void onListItemClick(ListView listView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{listView, view, Integer.valueOf(i), new Long(j)}, this, changeQuickRedirect, false, "36c49db36074fa60ad883e4094417885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listView, view, Integer.valueOf(i), new Long(j)}, this, changeQuickRedirect, false, "36c49db36074fa60ad883e4094417885");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // jumpType 1 opens CommonDetailActivity with businessType, objId and objType as extras; 2
        // opens the item's url in WebViewActivity when the url is non-empty; any other value, or 2
        // with an empty url, does nothing.
        BalanceItem item = ((BalanceListAdapter) getAdapter()).getItem(i);
        if (item.getJumpType() == 1) {
            intent.setClass(getActivity(), CommonDetailActivity.class);
            bundle.putInt("businessType", item.getBusinessType());
            bundle.putLong("objId", item.getObjId());
            bundle.putInt("objType", item.getObjType());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item.getJumpType() == 2 && !TextUtils.isEmpty(item.getUrl())) {
            WebViewActivity.start(getActivity(), item.getUrl());
        }
    }

    @Override // com.meituan.android.paycommon.lib.fragment.PayRefreshListFragment
    public View createEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9d063dd52473033a6cf38938169cbef", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9d063dd52473033a6cf38938169cbef");
        }
        return LayoutInflater.from(getActivity()).inflate(R.layout.wallet__balance_list_empty, null);
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{absListView, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, changeQuickRedirect, false, "37069b72d985ac989ef655cf358adf71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{absListView, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, changeQuickRedirect, false, "37069b72d985ac989ef655cf358adf71");
            return;
        }
        // Example: first visible 10 with 8 visible gives an end of 18; with 18 rows in total (the
        // footers count too) and an end that changed since the last call, a page is requested if
        // none is loading and hasMore is true. Scrolling again at the same end does nothing,
        // because the end did not change.
        int i4 = this.lastScrollEnd;
        this.lastScrollEnd = i + i2;
        // Load the next page once the end of the list comes into view.
        if (i4 != this.lastScrollEnd && (i2 > 0 && this.lastScrollEnd >= i3) && this.loading == false && this.hasMore) {
            loadNextPage();
        }
    }

    /**
     * Called by onScroll and the load-more click; it checks neither loading nor hasMore itself.
     */
    public void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21e465dd9082bad1bf98086d2fa914cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21e465dd9082bad1bf98086d2fa914cc");
        } else {
            showLoading();
            loadData();
        }
    }

    /**
     * Does nothing before onViewCreated has created the footer.
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7f3670c6e9668922cd99d21314c4788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7f3670c6e9668922cd99d21314c4788");
        } else if (this.loadMoreView == null) {
        } else {
            this.loadMoreView.setVisibility(0);
            this.loadMoreView.setText(R.string.wallet__loading_text);
            this.loadMoreView.start();
        }
    }

    /**
     * Stops the footer animation and hides it; onResult calls it for every page, the first
     * included.
     */
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8a19868f534df82cb960eb5c0c44b7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8a19868f534df82cb960eb5c0c44b7d");
        } else if (this.loadMoreView == null) {
        } else {
            this.loadMoreView.stop();
            this.loadMoreView.setVisibility(8);
        }
    }

    @Override // com.meituan.android.paycommon.lib.fragment.PayRefreshListFragment
    public boolean isRefreshEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "091524d58ec7fa2b970d73c8da45fae8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "091524d58ec7fa2b970d73c8da45fae8")).booleanValue();
        }
        return super.isRefreshEnabled();
    }

    // Entry point for the load-more click listener.
    public static void handleLoadMoreClick(BalanceListFragment balanceListFragment, View view) {
        // Static so LoadMoreClickListener, a separate class, can reach the private
        // onLoadMoreClick.
        balanceListFragment.onLoadMoreClick(view);
    }

    /**
     * Pull-up is never enabled in onViewCreated, so no work is done here.
     */
    @Override
    public void onPullUpToRefresh(PayPullToRefreshBase<ListView> payPullToRefreshBase) {
    }

    /**
     * Only the positions passed to onScroll matter for paging; scroll state changes are ignored.
     */
    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
