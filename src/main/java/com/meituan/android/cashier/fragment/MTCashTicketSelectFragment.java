/*
 * Shows a paged list of cash tickets for one trade and lets the user pick one or none, then
 * reports the choice to the host activity through DataCallback. Arguments from newInstance supply
 * the trade number, the pay token and a ticket chosen earlier. onViewCreated sends the first
 * CashTicketListRequest, and onResult fills the adapter with it. Later pages are requested through
 * loadNextPage, either by onScroll or by a click on the footer, and onResult appends them. The
 * loading flag, currentPage and totalPages are shared by these paths, so only one request runs at
 * a time and paging stops at the last page. Every method first asks PatchProxy whether a
 * replacement is registered on changeQuickRedirect; if one is, it dispatches to it and skips its
 * own body.
 */
package com.meituan.android.cashier.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.adapter.CashTicketSelectAdapter;
import com.meituan.android.cashier.base.view.PointsLoopView;
import com.meituan.android.cashier.callbacks.DataCallback;
import com.meituan.android.cashier.model.bean.CashTicket;
import com.meituan.android.cashier.model.bean.CashTicketPage;
import com.meituan.android.cashier.model.request.CashTicketListRequest;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.fragment.PayListFragment;
import com.meituan.android.paycommon.lib.pulltorefresh.PayPullToRefreshBase;
import com.meituan.android.paycommon.lib.pulltorefresh.PayPullToRefreshListView;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class MTCashTicketSelectFragment extends PayListFragment implements View.OnClickListener, AbsListView.OnScrollListener, RequestCallback {

    /**
     * Redirect target checked by every PatchProxy.isSupport call in this class; while it is null
     * or unsupported, the code below each check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LinearLayout headerLayout;
    public TextView headerHelpText;

    public TextView selectPriceText;
    private String tradeNumber;
    private String payToken;
    public PayPullToRefreshListView pullToRefreshListView;

    public Button selectButton;
    public DataCallback callback;
    /**
     * Ticket passed in through the arguments. It stays non-null only until a loaded page contains
     * a matching ticket or the user taps any row. While it is non-null, onResult and onClick use
     * it in place of the adapter's selection.
     */
    private CashTicket selectedTicket;
    /**
     * Page size sent with every list request; the constructor sets it to 20.
     */
    private int pageSize;
    /**
     * Stays 0 until a response carries page info, and onResult uses that 0 to pick the first-page
     * branch. After that it holds the page number the server reported, and the next request sends
     * it unchanged.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Last value of firstVisibleItem + visibleItemCount seen by onScroll. It lets repeated scroll
     * callbacks with an unchanged window return early.
     */
    private int lastItemIndex;
    /**
     * First-page response. Its ticket list also serves as the running list of every loaded ticket,
     * because later pages are appended to it.
     */
    private CashTicketPage ticketResponse;
    /**
     * True while a list request is in flight. onScroll and onMoreClick check it so that only one
     * page request runs at a time.
     */
    private boolean loading;
    private PointsLoopView footerLoopView;

    /**
     * Packs the three values into the fragment arguments under the keys that onCreate reads back.
     * Use this factory, because onCreate reads the arguments bundle without a null check.
     */
    public static MTCashTicketSelectFragment newInstance(String tradeNumber, String payToken, CashTicket selectedTicket) {
        if (PatchProxy.isSupport(new Object[]{tradeNumber, payToken, selectedTicket}, null, changeQuickRedirect, true, "22e913fa0c9dc8640e6e037f19fdebf7", 4611686018427387904L)) {
            return (MTCashTicketSelectFragment) PatchProxy.accessDispatch(new Object[]{tradeNumber, payToken, selectedTicket}, null, changeQuickRedirect, true, "22e913fa0c9dc8640e6e037f19fdebf7");
        }
        MTCashTicketSelectFragment fragment = new MTCashTicketSelectFragment();
        Bundle args = new Bundle();
        args.putString("trade_number", tradeNumber);
        args.putString("pay_token", payToken);
        args.putSerializable("cash_ticket_selected_item", selectedTicket);
        fragment.setArguments(args);
        return fragment;
    }

    public MTCashTicketSelectFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81eb082f87c6ca694b8acf331d85a519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81eb082f87c6ca694b8acf331d85a519");
            return;
        }
        // These defaults are set only when no redirect handles the constructor.
        pageSize = 20;
        loading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "30d5345b5ad024a97641b5367f1e24e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "30d5345b5ad024a97641b5367f1e24e6");
            return;
        }
        super.onCreate(savedInstanceState);
        // Needs arguments set, as newInstance sets them. A fragment built without them fails on
        // the next line.
        Bundle bundle = getArguments();
        tradeNumber = bundle.getString("trade_number");
        payToken = bundle.getString("pay_token");
        selectedTicket = (CashTicket) bundle.getSerializable("cash_ticket_selected_item");
        // If the host activity does not implement DataCallback, callback stays null and the select
        // button does nothing.
        if (getActivity() instanceof DataCallback) {
            callback = (DataCallback) getActivity();
        }
    }

    @Override
    public View createContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7793968df55f7825d7f72c87e516a7ee", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7793968df55f7825d7f72c87e516a7ee");
        }
        View view = View.inflate(getActivity(), R.layout.cashier__cash_ticket_select_list, null);
        // initViews must run first, because initListView uses the list, help text and button
        // fields that it assigns.
        initViews(view);
        initListView();
        return view;
    }

    public void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "03b33d252a6ec5e7f1587d1d5472d4d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "03b33d252a6ec5e7f1587d1d5472d4d2");
            return;
        }

        headerLayout = (LinearLayout) view.findViewById(R.id.cashier_cash_ticket_header);
        headerHelpText = (TextView) view.findViewById(R.id.cashier_cash_ticket_header_help);
        selectPriceText = (TextView) view.findViewById(R.id.cash_ticket_select_price);
        pullToRefreshListView = (PayPullToRefreshListView) view.findViewById(R.id.pull_to_refresh_view);
        selectButton = (Button) view.findViewById(R.id.cash_ticket_select_button);
    }

    public void initListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71290e8333c63915afebed5385630317", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71290e8333c63915afebed5385630317");
            return;
        }
        // Pull-to-refresh is turned off, so paging depends only on the scroll listener set below
        // and the footer click.
        pullToRefreshListView.setMode(PayPullToRefreshBase.PullMode.DISABLED);
        pullToRefreshListView.setShowIndicator(false);
        pullToRefreshListView.setFrameImageBackground(getResources().getDrawable(R.drawable.paycommon__list_refresh_loading));
        pullToRefreshListView.setOnScrollListener(this);
        // Sets the help text's paint flags to underline only, so the text reads as a link that
        // opens the help page.
        headerHelpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((ListView) pullToRefreshListView.getRefreshableView()).setDrawSelectorOnTop(false);
        pullToRefreshListView.setPullImageVisibility(View.INVISIBLE);
        // Only the select button routes to onClick here; the help text and the footer get their
        // own listeners elsewhere.
        selectButton.setOnClickListener(this);
    }

    @Override
    public View createEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11e32d2983cf2f87f22af1e4a67810d4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11e32d2983cf2f87f22af1e4a67810d4");
        } else {
            return LayoutInflater.from(getActivity()).inflate(R.layout.cashier__cash_ticket_list_empty_data, null);
        }
    }

    @Override
    public PayListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b97f99b8c308bf122c354f1f5bf0920", 4611686018427387904L)) {
            return (PayListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b97f99b8c308bf122c354f1f5bf0920");
        } else {
            return new CashTicketSelectAdapter(getActivity());

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6ee8218153ec47ce64f45f437fe91e9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6ee8218153ec47ce64f45f437fe91e9e");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The first request starts before the footer exists. This is why showLoading and
        // hideLoading check footerLoopView for null.
        loadData();

        View footerView = View.inflate(getActivity(), R.layout.cashier__pay_list_footer_more, null);
        footerLoopView = (PointsLoopView) footerView.findViewById(R.id.more);
        // The listener created here is expected to reach onMoreClick through the static
        // moreClickHandler at the end of the class.
        footerLoopView.setOnClickListener(CashTicketSelectClickListener.create(this));

        // Added as not selectable, so taps on the footer never reach onListItemClick.
        getListView().addFooterView(footerView, null, false);
    }

    private void onMoreClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "53ab1d8b87d9de3f78ae881d7682bb37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "53ab1d8b87d9de3f78ae881d7682bb37");
            return;
        }
        // A tap while a page is still loading is ignored, which keeps the same page from being
        // requested twice.
        if (loading) {
            return;
        }
        loadNextPage();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{l, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "a92dcae912ad16233e0a7fe49867fef2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "a92dcae912ad16233e0a7fe49867fef2");
            return;
        }
        if (position < 0) {
            return;
        }
        // A tap on the row that is already selected clears the selection (position -1); a tap on
        // any other row selects it. For example, tapping row 2 twice leaves nothing selected.
        if (position == ((CashTicketSelectAdapter) getAdapter()).getSelectedPosition()) {
            ((CashTicketSelectAdapter) getAdapter()).setSelectedPosition(-1);
            showNotSelectedPrice();
        } else {
            ((CashTicketSelectAdapter) getAdapter()).setSelectedPosition(position);
            showSelectedPrice(position);
        }

        // Any tap drops the ticket passed in, so from now on onClick reports only what the adapter
        // has selected.
        selectedTicket = null;
    }

    private void showNotSelectedPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83197765277636020796001cbd2f8895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83197765277636020796001cbd2f8895");
            return;
        }
        selectPriceText.setText(R.string.cashier__cash_ticket_not_select_price);
    }

    private void showSelectedPrice(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "333aa1bb57ad40fe6857c9e7d482734f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "333aa1bb57ad40fe6857c9e7d482734f");
            return;
        }
        // index is an adapter position, so it must point at a loaded ticket.
        float money = ((CashTicketSelectAdapter) getAdapter()).getItem(index).getAmount();
        selectPriceText.setText(getString(R.string.cashier__cash_ticket_used, StringUtils2.formatShort(money)));
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b163a2a3c8537f399bb836f764deba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b163a2a3c8537f399bb836f764deba4");
            return;
        }
        loading = true;
        // Sends whatever currentPage holds: 0 for the first load, and after that the page number
        // from the last response.
        CashTicketListRequest request = new CashTicketListRequest(tradeNumber, payToken, currentPage, pageSize);
        // Request id 1 is the only case that onResult handles.
        request.executeAsync(this, 1);
    }

    @Override
    public void onError(int requestId, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestId), exception}, this, changeQuickRedirect, false, "ae476283e2ef345b18c275409a570f36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestId), exception}, this, changeQuickRedirect, false, "ae476283e2ef345b18c275409a570f36");
            return;
        }
        super.onError(requestId, exception);
        // Clearing the flag lets a later scroll or footer tap try the load again.
        loading = false;
        // The error can arrive after the fragment has been detached. Without this check,
        // getActivity could be null when the error is handled.
        if (isAdded()) {
            ErrorHandler.handleException(this.getActivity(), exception, MTCashierActivity.class);
        }
    }

    @Override
    public void onResult(int requestId, Object response) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestId), response}, this, changeQuickRedirect, false, "eeb89e1629ff70e35589394aafda98e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestId), response}, this, changeQuickRedirect, false, "eeb89e1629ff70e35589394aafda98e4");
            return;
        }
        super.onResult(requestId, response);
        switch (requestId) {
            case 1: // 加载列表
                loading = false;
                hideLoading();
                // The branch depends on currentPage still being 0, meaning no page info has
                // arrived yet.
                if (currentPage == 0) {
                    ticketResponse = (CashTicketPage) response;
                    if (null != ticketResponse.getPageInfo()) {
                        currentPage = ticketResponse.getPageInfo().getCurrent();
                        totalPages = ticketResponse.getPageInfo().getTotal();
                    }
                    String helpUrl = ticketResponse.getHelpUrl();
                    if (!TextUtils.isEmpty(ticketResponse.getPageTitle())) {
                        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(ticketResponse.getPageTitle());
                    }
                    List<CashTicket> cashTicket = ticketResponse.getCashTickets();
                    if (CollectionUtils2.isListEmpty(cashTicket)) {
                        // With no tickets, the header and bottom bar stay hidden and the selection
                        // display below is skipped. The empty view from createEmptyView is left to
                        // the list.
                        return;
                    }
                    getView().findViewById(R.id.cashier_cash_ticket_header).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.cashier_cash_ticket_buttom).setVisibility(View.VISIBLE);
                    setListData(cashTicket);

                    // The help header appears only when both the help text and its URL are
                    // non-empty.
                    if (!TextUtils.isEmpty(ticketResponse.getHelpInfo()) && !TextUtils.isEmpty(ticketResponse.getHelpUrl())) {
                        headerLayout.setVisibility(View.VISIBLE);
                        headerHelpText.setText(ticketResponse.getHelpInfo());
                        headerHelpText.setOnClickListener(CashTicketItemClickListener.create(this, helpUrl));
                    } else {
                        headerLayout.setVisibility(View.GONE);
                    }
                } else {
                    CashTicketPage nextPage = (CashTicketPage) response;
                    if (null != nextPage.getPageInfo()) {
                        currentPage = nextPage.getPageInfo().getCurrent();
                        totalPages = nextPage.getPageInfo().getTotal();
                    }
                    List<CashTicket> cashTicket = nextPage.getCashTickets();
                    if (CollectionUtils2.isListEmpty(cashTicket)) {
                        // An empty later page still updates currentPage and totalPages above, but
                        // adds nothing to the list.
                        return;
                    }
                    // Appends the new page to the first page's list, so indexOfSelected below
                    // searches every ticket loaded so far and not only this page.
                    List<CashTicket> cashTicketses = ticketResponse.getCashTickets();
                    cashTicketses.addAll(cashTicket);
                    ticketResponse.setCashTickets(cashTicketses);
                    appendListData(cashTicket);
                }

                // Restores the earlier choice once it appears. On a match indexOfSelected clears
                // selectedTicket, so the restore runs only once; on no match the search runs again
                // after each later page.
                if (selectedTicket != null) {
                    int index = indexOfSelected(ticketResponse.getCashTickets());
                    if (index != -1) {
                        ((CashTicketSelectAdapter) getAdapter()).setSelectedPosition(index);
                        showSelectedPrice(index);
                    } else {
                        // The ticket is not among the loaded pages yet, so its own amount is shown
                        // without highlighting any row.
                        selectPriceText.setText(getString(R.string.cashier__cash_ticket_used, StringUtils2.formatShort(selectedTicket.getAmount())));
                    }
                } else if (((CashTicketSelectAdapter) getAdapter()).getSelectedPosition() == -1) {
                    showNotSelectedPrice();
                }
                break;
        }
    }

    private void openWebView(String url, View v) {
        if (PatchProxy.isSupport(new Object[]{url, v}, this, changeQuickRedirect, false, "574dac7b66d33df15fe2bac7ec9c902d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, v}, this, changeQuickRedirect, false, "574dac7b66d33df15fe2bac7ec9c902d");
            return;
        }
        // Opens the help page URL from the first response in WebViewActivity.
        WebViewActivity.start(getActivity(), url);
    }

    /**
     * Returns the position of the first loaded ticket whose validity equals the remembered
     * ticket's, or -1 if there is none. An empty list or a null selectedTicket also gives -1. A
     * match clears selectedTicket as a side effect.
     */
    public int indexOfSelected(List<CashTicket> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "e335b44348bada854ddc46af7267c59c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "e335b44348bada854ddc46af7267c59c")).intValue();
        }
        if (selectedTicket == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getValidity() == selectedTicket.getValidity()) {
                selectedTicket = null;
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, "026eeb4d78161c56901c89fd180b982a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, "026eeb4d78161c56901c89fd180b982a");
            return;
        }
        // Scroll callbacks fire often. This early return skips work while the visible window's end
        // has not moved.
        if (lastItemIndex == firstVisibleItem + visibleItemCount) {
            return;
        }

        // Example: firstVisibleItem 12 and visibleItemCount 9 give 21. If totalItemCount is 21,
        // nothing is loading and currentPage 1 < totalPages 3, the next page is requested.
        // totalItemCount includes the footer view.
        lastItemIndex = firstVisibleItem + visibleItemCount;
        // load the next page once the end of the list is visible and more pages remain
        boolean shouldLoadNext = visibleItemCount > 0
                && lastItemIndex >= totalItemCount
                && !loading
                && currentPage < totalPages;
        if (shouldLoadNext) {
            loadNextPage();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "68c70a0f8f1d6c549378b672f1540c36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "68c70a0f8f1d6c549378b672f1540c36");
            return;
        }
        // Resolves the result in this order: the adapter's selected row first. With no row
        // selected, it sends the remembered ticket if one is still held, and otherwise cancels.
        // Nothing happens when the host did not implement DataCallback.
        if (v.getId() == R.id.cash_ticket_select_button) {
            int position = ((CashTicketSelectAdapter) getAdapter()).getSelectedPosition();
            if (null != callback) {
                if (position == -1) {
                    if (selectedTicket != null) {
                        callback.onData(selectedTicket);
                    } else {
                        callback.onCancel();
                    }
                } else {
                    callback.onData(((CashTicketSelectAdapter) getAdapter()).getItem(position));
                }
            }
        }
    }

    public void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c45d6343e3a67b64cd402ed22248a92f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c45d6343e3a67b64cd402ed22248a92f");
            return;
        }
        // Shows the footer spinner before the request. onResult hides it again when the response
        // arrives.
        showLoading();
        loadData();
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd8f786b68fd993665676b043bd76ac3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd8f786b68fd993665676b043bd76ac3");
            return;
        }
        // footerLoopView is null until onViewCreated has added the footer.
        if (footerLoopView == null) {
            return;
        }
        footerLoopView.setVisibility(View.VISIBLE);
        footerLoopView.setText(R.string.cashier__loading_text);
        footerLoopView.start();
    }

    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdb9b8d130a5bc93d429f7328781e24f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdb9b8d130a5bc93d429f7328781e24f");
            return;
        }
        // This null check also makes the call in onResult safe if a response arrives before the
        // footer exists.
        if (footerLoopView == null) {
            return;
        }
        footerLoopView.stop();
        footerLoopView.setVisibility(View.GONE);
    }

    /**
     * Static entry point that lets a listener object reach the private openWebView; the view
     * argument is passed along unchanged.
     */
    public static void headerClickHandler(MTCashTicketSelectFragment instance, String helpUrl, View v) {
        instance.openWebView(helpUrl, v);
    }

    /**
     * Static entry point used by the footer's listener to reach the private onMoreClick.
     */
    public static void moreClickHandler(MTCashTicketSelectFragment instance, View v) {
        instance.onMoreClick(v);
    }
}
