/*
 * Shows the user's cash tickets as a paged list with a footer loader, an optional header tip, a
 * help menu item and an empty view with a how-to-get link. loadData sends a CashTicketListRequest
 * under request code 1 and sets loading until onResult or onError. The first response supplies
 * result, the menu, header and help text, and its tickets are regrouped; later pages are appended
 * to result's list, and the whole list is passed to setListData. Response counts set pageIndex and
 * pageTotal, which gate loading more when the list is scrolled to its end. Each method first
 * offers its call to PatchProxy.
 */
package com.meituan.android.wallet.cashticket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.cashier.base.view.PointsLoopView;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.fragment.PayListFragment;
import com.meituan.android.paycommon.lib.pulltorefresh.PayPullToRefreshBase;
import com.meituan.android.paycommon.lib.pulltorefresh.PayPullToRefreshListView;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class WalletCashTicketListFragment extends PayListFragment implements AbsListView.OnScrollListener, RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView headerText;
    private String helpUrl;
    private TextView howToGetView;
    private String howToGetText;
    private String howToGetUrl;
    private MenuItem helpMenuItem;
    /**
     * First-page response; its ticket list is replaced by the grouped list and then grows in place
     * as later pages are appended.
     */
    private CashTicketListData result;
    private PayPullToRefreshListView listView;
    private PointsLoopView loadMoreView;
    /**
     * Last value of firstVisibleItem + visibleItemCount seen by onScroll, so the load check runs
     * only when the visible end moves.
     */
    private int lastScrollEnd;
    /**
     * True from loadData until onResult for request code 1 or onError; it stops footer taps and
     * scroll loads from starting a second request.
     */
    private boolean loading;
    /**
     * Set from counts.getTotal() of each response; it starts at 0, so no scroll load happens until
     * a response with counts arrives.
     */
    private int pageTotal;
    private int pageSize;
    /**
     * Sent as the second request argument and replaced by counts.getCount() after each response;
     * while it is 0, a response is handled as the first page.
     */
    private int pageIndex;
    /**
     * Set once groupTickets adds the type 4 marker; together with hasTopSectionAdded it stops
     * later pages from being regrouped.
     */
    private boolean hasOtherSection;
    private boolean hasTopSectionAdded;

    public WalletCashTicketListFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WalletCashTicketListFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d423875d79aff2919c327ccc44296050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d423875d79aff2919c327ccc44296050");
            return;
        }
        this.loading = false;
        // pageSize 20 goes with every request; pageIndex 0 marks the next response as the first
        // page.
        this.pageSize = 20;
        this.pageIndex = 0;
        this.hasOtherSection = false;
        this.hasTopSectionAdded = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e289d13cc572fbb95b2e11be52911f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e289d13cc572fbb95b2e11be52911f7");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the help item can be shown once data
        // arrives.
        setHasOptionsMenu(true);
        // The footer holds the loader shown while paging; after an error it shows the
        // click-to-load text and a tap reaches onMoreClick.
        View loadMoreWrapper = View.inflate(getActivity(), R.layout.cashier__pay_list_footer_more, null);
        this.loadMoreView = (PointsLoopView) loadMoreWrapper.findViewById(R.id.more);
        this.loadMoreView.setOnClickListener(CashTicketMoreClickListener.create(this));
        getListView().addFooterView(loadMoreWrapper);
        // Starts the first request, with pageIndex 0.
        loadData();
    }

    private void onMoreClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d97327183f52cf80c131335802e3198", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d97327183f52cf80c131335802e3198");
        } else if (!this.loading) {
            loadMore();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Object[] objArr = {menu, inflater};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96df19f29044ccf370b4b73d1991e125", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96df19f29044ccf370b4b73d1991e125");
            return;
        }
        inflater.inflate(R.menu.wallet__menu_cash_ticket_mine_help, menu);
        // Kept so onResult can set the item's title and visibility later.
        this.helpMenuItem = menu.findItem(R.id.cash_ticket_help);
        MenuItem menuItem = this.helpMenuItem;
        // The item stays hidden until a first page with a non-empty title reaches onResult.
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    @Override
    public PayListAdapter createAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e95a3148c413514e42467e2d5c3d95ce", 4611686018427387904L)) {
            return (PayListAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e95a3148c413514e42467e2d5c3d95ce");
        }
        // onResult casts getAdapter() back to CashTicketListAdapter to pass it the help info.
        return new CashTicketListAdapter(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "baec7b75829b6828e6a87ddfd32e4d97", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "baec7b75829b6828e6a87ddfd32e4d97")).booleanValue();
        }
        // The help page opens only when the fragment is attached and helpUrl, taken from the first
        // response's subtitle, is non-empty; other items go to the base class.
        if (item.getItemId() == R.id.cash_ticket_help && isAdded() && !TextUtils.isEmpty(this.helpUrl)) {
            WebViewActivity.start(getActivity(), this.helpUrl);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View createContentView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "840a201bb096f5904ada4d29bfa78ec8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "840a201bb096f5904ada4d29bfa78ec8");
        }
        View view = View.inflate(getActivity(), R.layout.wallet__cash_ticket_list, null);
        // bindViews must run first, because initListView configures the listView it assigns.
        bindViews(view);
        initListView();
        return view;
    }

    private void bindViews(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4626962539b9cf0609a70996f6521337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4626962539b9cf0609a70996f6521337");
            return;
        }
        this.listView = (PayPullToRefreshListView) view.findViewById(R.id.wallet_pull_to_refresh_view);
        this.headerText = (TextView) view.findViewById(R.id.wallet_cash_ticket_header);
    }

    private void initListView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b10b16e5b67febaf5d3b03fe1bdc9c53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b10b16e5b67febaf5d3b03fe1bdc9c53");
            return;
        }
        // Pull-to-refresh is turned off; paging is driven by onScroll, registered below, and by
        // the footer loader.
        this.listView.setMode(PayPullToRefreshBase.PullMode.DISABLED);
        this.listView.setShowIndicator(false);
        this.listView.setFrameImageBackground(getResources().getDrawable(R.drawable.paycommon__list_refresh_loading));
        this.listView.setOnScrollListener(this);
        ((ListView) this.listView.getRefreshableView()).setDrawSelectorOnTop(false);
        this.listView.setPullImageVisibility(4);
    }

    @Override
    public void loadData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d725ac578b09c6a3b1532bc41fff9b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d725ac578b09c6a3b1532bc41fff9b1");
            return;
        }
        this.loading = true;
        // Request code 1 is the code onResult checks; this fragment receives the callback.
        new CashTicketListRequest(this.pageSize, this.pageIndex).executeAsync(this, 1);
    }

    // Usable tickets (type 1) come first; the rest follow behind a section marker (type 4).
    // Without usable tickets on the first page, a type 0 marker is added once instead.
    private List<CashTicket> groupTickets(List<CashTicket> tickets) {
        Object[] objArr = {tickets};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44445fd7be349c0a2e9c415f37894608", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44445fd7be349c0a2e9c415f37894608");
        }
        List<CashTicket> availables = new ArrayList<>();
        List<CashTicket> finisheds = new ArrayList<>();
        List<CashTicket> items = new ArrayList<>();
        // Example: types [1, 3, 1, 2] on the first page give [ticket0, ticket2, type 4 marker,
        // ticket1, ticket3]; order within each group is kept.
        for (CashTicket ticket : tickets) {
            if (ticket.getType() == 1) {
                availables.add(ticket);
            } else {
                finisheds.add(ticket);
            }
        }
        if (!availables.isEmpty()) {
            items.addAll(availables);
        } else if (!this.hasTopSectionAdded && this.pageIndex == 0) {
            CashTicket topSection = new CashTicket();
            topSection.setType(0);
            items.add(topSection);
            this.hasTopSectionAdded = true;
        }
        if (!finisheds.isEmpty()) {
            CashTicket useLessSection = new CashTicket();
            useLessSection.setType(4);
            // Once this is set, onResult appends later pages without calling groupTickets again.
            this.hasOtherSection = true;
            items.add(useLessSection);
        }
        items.addAll(finisheds);
        return items;
    }

    @Override
    public View createEmptyView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb813b85f557f9055226b8fef1e8433d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb813b85f557f9055226b8fef1e8433d");
        }
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__cash_ticket_list_empty_data, null);
        // Kept so onResult can set its text from the first response's description.
        this.howToGetView = (TextView) emptyView.findViewById(R.id.wallet_cash_ticket_list_how_to_get);
        this.howToGetView.setOnClickListener(CashTicketHowToGetClickListener.create(this));
        return emptyView;
    }

    private void onHowToGetClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b80513b4b06e293422308ada1a3fa28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b80513b4b06e293422308ada1a3fa28");
        } else if (!TextUtils.isEmpty(this.howToGetUrl)) {
            WebViewActivity.start(getActivity(), this.howToGetUrl);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Object[] objArr = {view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7aeea5123c0191a13433cacaac5cfe6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7aeea5123c0191a13433cacaac5cfe6");
        } else if (this.lastScrollEnd != firstVisibleItem + visibleItemCount) {
            this.lastScrollEnd = firstVisibleItem + visibleItemCount;
            // Example: firstVisibleItem 14 and visibleItemCount 8 give 22; with totalItemCount 22,
            // nothing loading and pageIndex 20 below pageTotal 45, loadMore runs. If the next
            // callback again ends at 22, the check above skips it.
            boolean shouldLoadMore = visibleItemCount > 0 && this.lastScrollEnd >= totalItemCount && !this.loading && this.pageIndex < this.pageTotal;
            if (shouldLoadMore) {
                loadMore();
            }
        }
    }

    public void loadMore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9548be91ad23bae37fecfe67a22016f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9548be91ad23bae37fecfe67a22016f0");
            return;
        }
        // showLoading makes the footer loader visible and animating; loadData then sets loading
        // and sends the request with the current pageIndex.
        showLoading();
        loadData();
    }

    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e61ecd1a1ec9285bebca0d119d949662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e61ecd1a1ec9285bebca0d119d949662");
        } else if (this.loadMoreView != null) {
            // 0 is View.VISIBLE; hideLoading uses 8, View.GONE.
            this.loadMoreView.setVisibility(0);
            this.loadMoreView.setText(R.string.wallet__loading_text);
            this.loadMoreView.start();
        }
    }

    public void hideLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8075b596dbb062bd5427177cbd87e082", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8075b596dbb062bd5427177cbd87e082");
        } else if (this.loadMoreView != null) {
            this.loadMoreView.stop();
            this.loadMoreView.setVisibility(8);
        }
    }

    @Override // com.meituan.android.paycommon.lib.request.RequestCallback
    public void onResult(int requestCode, Object data) {
        Object[] objArr = {Integer.valueOf(requestCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02596a126eb8cfb945756d30dcfb467c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02596a126eb8cfb945756d30dcfb467c");
            return;
        }
        // The base class sees every result first; only request code 1 is handled here.
        super.onResult(requestCode, data);
        if (requestCode == 1) {
            this.loading = false;
            hideLoading();
            // pageIndex still 0 means no earlier response set counts, so this data is taken as the
            // first page.
            if (this.pageIndex == 0) {
                this.result = (CashTicketListData) data;
                if (!TextUtils.isEmpty(this.result.getSubtitle())) {
                    // An empty subtitle keeps any earlier helpUrl.
                    this.helpUrl = this.result.getSubtitle();
                }
                this.howToGetText = this.result.getDescription();
                this.howToGetUrl = this.result.getMoreUrl();
                if (this.howToGetView != null) {
                    this.howToGetView.setText(this.howToGetText);
                }
                if (this.helpMenuItem != null) {
                    if (!TextUtils.isEmpty(this.result.getTitle())) {
                        this.helpMenuItem.setTitle(this.result.getTitle());
                        this.helpMenuItem.setVisible(true);
                    } else {
                        this.helpMenuItem.setVisible(false);
                    }
                }
                // An empty first page returns here, before counts are read, so pageIndex and
                // pageTotal stay 0 and scrolling never asks for more.
                if (CollectionUtils2.isListEmpty(this.result.getCashTickets())) {
                    return;
                }
                ((CashTicketListAdapter) getAdapter()).setHelpInfo(this.howToGetUrl, this.howToGetText);
                List<CashTicket> cashTickets = groupTickets(this.result.getCashTickets());
                // The grouped list becomes result's list, which later pages extend in place.
                this.result.setCashTickets(cashTickets);
                setListData(this.result.getCashTickets());
                // A non-empty tip shows the header; otherwise the text is still set and the header
                // is hidden.
                if (!TextUtils.isEmpty(this.result.getTip())) {
                    this.headerText.setText(this.result.getTip());
                    this.headerText.setVisibility(0);
                } else {
                    this.headerText.setText(this.result.getTip());
                    this.headerText.setVisibility(8);
                }
                PayPullToRefreshListView listView = this.listView;
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // Example: count 20 and total 45 set pageIndex 20 and pageTotal 45, so the next
                // request sends 20 and more pages load while 20 < 45. Without counts, the next
                // response is again handled as a first page.
                CashTicketCounts counts = this.result.getCounts();
                if (counts != null) {
                    this.pageIndex = counts.getCount();
                    this.pageTotal = counts.getTotal();
                    return;
                }
                return;
            }
            // A later page relies on result from the first page, since its tickets are appended to
            // result's list.
            CashTicketListData listData = (CashTicketListData) data;
            List<CashTicket> cashTickets2 = listData.getCashTickets();
            // An empty later page returns without reading counts, so pageIndex and pageTotal keep
            // their old values.
            if (CollectionUtils2.isListEmpty(cashTickets2)) {
                return;
            }
            // Once either section marker exists, new tickets are appended as received; only while
            // neither exists are they grouped, which can add a type 4 marker mid-list.
            if (this.hasOtherSection || this.hasTopSectionAdded) {
                this.result.getCashTickets().addAll(cashTickets2);
            } else {
                this.result.getCashTickets().addAll(groupTickets(cashTickets2));
            }
            // The whole accumulated list is passed again, not only the new page.
            setListData(this.result.getCashTickets());
            CashTicketCounts counts2 = listData.getCounts();
            if (counts2 != null) {
                this.pageIndex = counts2.getCount();
                this.pageTotal = counts2.getTotal();
            }
        }
    }

    @Override // com.meituan.android.paycommon.lib.request.RequestCallback
    public void onError(int requestCode, Exception error) {
        Object[] objArr = {Integer.valueOf(requestCode), error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0334d9f289ce75459ecff97cf2d6d81b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0334d9f289ce75459ecff97cf2d6d81b");
            return;
        }
        super.onError(requestCode, error);
        // Clearing loading lets a footer tap or a scroll retry; pageIndex is unchanged, so the
        // retry asks for the same page.
        this.loading = false;
        this.loadMoreView.stop();
        this.loadMoreView.setText(R.string.wallet__click_load_more);
        // The footer reappears with the click-to-load text only while pageIndex is below
        // pageTotal.
        if (this.pageIndex < this.pageTotal) {
            this.loadMoreView.setVisibility(0);
        }
        ErrorHandler.handleException(getActivity(), error, WalletActivity.class);
    }

    /**
     * Public static entry that forwards a footer tap to the private onMoreClick, so other classes
     * can reach it.
     */
    public static void handleMoreClick(WalletCashTicketListFragment fragment, View view) {
        fragment.onMoreClick(view);
    }

    /**
     * Same forwarding for a tap on the empty view's how-to-get text.
     */
    public static void handleHowToGetClick(WalletCashTicketListFragment fragment, View view) {
        fragment.onHowToGetClick(view);
    }
}
