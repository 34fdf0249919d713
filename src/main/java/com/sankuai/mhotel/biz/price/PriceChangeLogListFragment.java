/*
 * Shows a paged list of price change log entries whose loader and row clicks go through one
 * PriceChangeLogPresenter, reached with getPresenter. Each row shows up to five changed date
 * ranges, the operator and the operation time, and a tap opens that log along with the id of the
 * row after it. A count header and a text footer are inflated on first use and added to the
 * adapter once. Pull-to-refresh stays off, and every setState resets the empty text, which the
 * no-network and no-prepay-goods paths replace after switching to state 2.
 */
package com.sankuai.mhotel.biz.price;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.lisper.list.BasePullRefreshListFragment;
import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.hotel.lisper.list.imp.PagedListHost;
import com.meituan.hotel.shutter.HeaderFooterAdapter;
import com.meituan.hotel.shutter.Loader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.PriceChangeDetail;
import com.sankuai.mhotel.biz.price.model.PriceChangeLog;
import com.sankuai.mhotel.biz.price.presenter.PriceChangeLogPresenter;
import com.sankuai.mhotel.biz.price.view.PriceChangeLogFooterView;
import com.sankuai.mhotel.biz.price.view.PriceChangeLogHeaderView;
import com.sankuai.mhotel.biz.price.view.PriceChangeLogItemView;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.LayoutUtils;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PriceChangeLogListFragment extends BasePullRefreshListFragment<List<PriceChangeLog>, PriceChangeLog, Object> {
    /**
     * When PatchProxy.isSupport accepts this redirect for a method's key, that method hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Inflated by the first attachHeader call that finds a content view, then reused; null before
     * that.
     */
    private PriceChangeLogHeaderView headerView;
    /**
     * Inflated by the first attachFooter call that finds a content view, then reused; null before
     * that.
     */
    private PriceChangeLogFooterView footerView;

    public static PriceChangeLogListFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "28c39554180a117fcda4123be2a0a836", 4611686018427387904L)) {
            return (PriceChangeLogListFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "28c39554180a117fcda4123be2a0a836");
        }
        return new PriceChangeLogListFragment();
    }

    @Override
    public PagedListHost<List<PriceChangeLog>, PriceChangeLog> createEmptyLayout() {
        // Returns the same object as getPresenter, which in turn reads the base class's
        // createEmptyLayout and casts it to PriceChangeLogPresenter.
        return getPresenter();
    }

    public void loadPrepayInfo(PricePrepayListInfo listInfo) {
        if (PatchProxy.isSupport(new Object[]{listInfo}, this, changeQuickRedirect, false, "34285b1daf1145324ca913077c08f287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listInfo}, this, changeQuickRedirect, false, "34285b1daf1145324ca913077c08f287");
        } else {
            // Passes the prepay info straight to the presenter; the fragment keeps no copy of it.
            getPresenter().loadPrepayInfo(listInfo);
        }
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c8aaf1280a384d0f9ef2d3427221e9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c8aaf1280a384d0f9ef2d3427221e9a");
            return;
        }
        // Goes through the inherited onRetry, so refresh and retry share one reload path.
        onRetry();
    }

    /**
     * Used as a marker rather than thrown: onViewCreated builds one when the network is down and
     * passes it to setEmptyText to pick the no-network message.
     */
    public static class NoNetworkException extends RuntimeException {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * When a load fails with this, onLoadError shows state 2 with the no-prepay-goods message
     * instead of the base error handling.
     */
    public static class NoPrepayGoodsException extends RuntimeException {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The count is filled into a string resource and rendered with Html.fromHtml, so the resource
     * may carry markup. If the header cannot be attached yet the call does nothing and the count
     * is not stored, so it must be called again once the view exists.
     */
    public void setHeaderCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "baa4484fc026c6ed4c0d03e18e2cca86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "baa4484fc026c6ed4c0d03e18e2cca86");
            return;
        }
        if (attachHeader()) {
            headerView.getHeaderText().setText(
                    Html.fromHtml(ResourceUtils.getString(R.string.mh_str_price_change_log_header,
                            new Object[]{Integer.valueOf(count)})));
        }
    }

    /**
     * Only the footer's text switches between VISIBLE and GONE; the footer view itself stays in
     * the adapter. The first call attaches the footer even when footerVisible is false.
     */
    public void setFooterVisible(boolean footerVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(footerVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "db84433d87d2cee60ee581bce6f1e0ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(footerVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "db84433d87d2cee60ee581bce6f1e0ca");
            return;
        }
        if (attachFooter()) {
            footerView.getFooterText().setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Returns true once headerView is inflated and the adapter holds a header. The only-once check
     * looks at the adapter's total header count, so it relies on this being the only header ever
     * added.
     */
    private boolean attachHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94961d518a4447d0260f4c3ebda18246", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94961d518a4447d0260f4c3ebda18246");
        }
        // Stops before inflating, so getRecyclerView() below has a view to inflate against.
        if (!ensureContentView()) {
            return false;
        }

        if (headerView == null) {
            headerView = PriceChangeLogHeaderView.inflate(getRecyclerView());
        }

        HeaderFooterAdapter container = getHeaderAdapter();
        // With no header adapter, nothing is added and false is returned, but headerView stays
        // inflated for the next attempt.
        if (container == null) {
            return false;
        }

        // add the header only once
        if (container.getHeaderCount() == 0) {
            container.addHeaderView(headerView);
        }
        return true;
    }

    /**
     * Same steps as attachHeader, for the footer: inflate once, then add only while the adapter
     * reports no footers.
     */
    private boolean attachFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "355b26e62a8a32a9e51257e95c77c73d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "355b26e62a8a32a9e51257e95c77c73d");
        }
        if (!ensureContentView()) {
            return false;
        }

        if (footerView == null) {
            footerView = PriceChangeLogFooterView.inflate(getRecyclerView());
        }

        HeaderFooterAdapter container = getHeaderAdapter();
        if (container == null) {
            return false;
        }

        // add the footer only once
        if (container.getFooterCount() == 0) {
            container.addFooterView(footerView);
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a6cd52ea5d1f7954361ebaad13c52d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a6cd52ea5d1f7954361ebaad13c52d85");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // swipeRefreshLayout is disabled here, and disabled again after every setState call.
        swipeRefreshLayout.setEnabled(false);

        // Checked once at view creation; with no network the list goes straight to state 2 with
        // the no-network message instead of waiting for a load.
        if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
            // setState(2) must run before setEmptyText, because setState resets the empty text to
            // the generic message.
            setState(2);
            setEmptyText(new NoNetworkException());
        }
    }

    @Override
    public View createItemView(ViewGroup container, int viewType) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(viewType)}, this, changeQuickRedirect, false, "a9549f23809fe48c41467d9ab4eee419", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container, new Integer(viewType)}, this, changeQuickRedirect, false, "a9549f23809fe48c41467d9ab4eee419");
        }
        // viewType is ignored, so every row uses the same layout.
        return PriceChangeLogItemView.inflate(container);
    }

    @Override
    public void bindItemView(ItemViewHolder holder, final PriceChangeLog item, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, "bd4d03d5b582d33570539af2b30ffacf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, "bd4d03d5b582d33570539af2b30ffacf");
            return;
        }

        // This cast holds because createItemView only ever inflates PriceChangeLogItemView.
        final PriceChangeLogItemView itemView = (PriceChangeLogItemView) holder.getItemView();

        // item and position are captured at bind time, while the following item is looked up from
        // the adapter only when the row is clicked.
        itemView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2f95fccba405f71f7ee0f1a669c04c3e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2f95fccba405f71f7ee0f1a669c04c3e");
                    return;
                }
                long currentId = item.getLogId();
                // Example: with 3 items, a click on position 2 finds 3 < 3 false, so nextItem is
                // null; a click on position 0 uses item 1's log id.
                PriceChangeLog nextItem = position + 1 < getAdapter().getItemCount() ? getAdapter().getItem(position + 1) : null;
                // When there is no following item, 0 is passed as nextId.
                long nextId = (nextItem != null) ? nextItem.getLogId() : 0;
                getPresenter().openLogDetail(currentId, nextId);
            }
        });

        List<PriceChangeDetail> logDetails = item.getPriceChangeLogDetail();
        StringBuilder priceChangeDate = new StringBuilder();
        // A null detail list leaves the date text empty instead of failing.
        if (logDetails != null) {
            int maxSize = 5;
            int max = Math.min(logDetails.size(), maxSize);
            for (int i = 0; i < max; i++) {
                if (i > 0) {
                    priceChangeDate.append("\n");
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                final long startDate = logDetails.get(i).getStartDate();
                final long endDate = logDetails.get(i).getEndDate();
                // A range whose start equals its end prints one date; otherwise it prints start,
                // the separator string and end, each separated by a space, as "yyyy-MM-dd
                // <separator> yyyy-MM-dd".
                if (startDate == endDate) {
                    priceChangeDate.append(format.format(DateUtils3.toDate(startDate)));
                } else {
                    priceChangeDate.append(format.format(DateUtils3.toDate(startDate)));
                    priceChangeDate.append(" ");
                    priceChangeDate.append(ResourceUtils.getString(R.string.mh_str_price_change_log_date_separator));
                    priceChangeDate.append(" ");
                    priceChangeDate.append(format.format(DateUtils3.toDate(endDate)));
                }
            }
            // Example: 7 details print the first 5 ranges on 5 lines, then a sixth line of six
            // dots for the 2 that are left out; exactly 5 details print no dots.
            if (logDetails.size() > maxSize) {
                priceChangeDate.append("\n......");
            }
        }
        itemView.getPriceChangeDate().setText(priceChangeDate.toString());
        itemView.getChangeUser().setText(item.getChangeUserString());
        // The operation time keeps seconds, unlike the day-only ranges above; both go through
        // DateUtils3.toDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        itemView.getOperationDate().setText(format.format(DateUtils3.toDate(item.getDate())));
    }

    @Override
    public PagedListHost<List<PriceChangeLog>, PriceChangeLog> createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28cc3c727dbdc0bc229cdfebcaf84a7a", 4611686018427387904L)) {
            return (PagedListHost<List<PriceChangeLog>, PriceChangeLog>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28cc3c727dbdc0bc229cdfebcaf84a7a");
        }
        // Each call builds a new PriceChangeLogPresenter.
        return new PriceChangeLogPresenter();
    }

    @Override
    public List<PriceChangeLog> getItems(List<PriceChangeLog> data) {
        // Loaded data is already the item list, so it is used as-is, null included.
        return data;
    }

    @Override
    public Loader<List<PriceChangeLog>> createDataSource() {
        // The list loads through the presenter's loader, the same object that loadPrepayInfo and
        // row clicks call.
        return getPresenter().getLoader();
    }

    public PriceChangeLogPresenter getPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c7d2f43f5d8716b1d25bb0a03ce6473", 4611686018427387904L)) {
            return (PriceChangeLogPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c7d2f43f5d8716b1d25bb0a03ce6473");
        }
        return (PriceChangeLogPresenter) super.createEmptyLayout();
    }

    @Override
    public void onDataLoaded(List<PriceChangeLog> data, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "ab14d0c0de08b7e6e0933ee69b86c63b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "ab14d0c0de08b7e6e0933ee69b86c63b");
            return;
        }

        super.onDataLoaded(data, error);
    }

    @Override
    public View createDefaultEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98710db980f7fb55626c1c4d76da9ea3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98710db980f7fb55626c1c4d76da9ea3");
        }
        // Supplies the layout whose R.id.text_empty view setEmptyText writes into; without that
        // view setEmptyText does nothing.
        return LayoutUtils.inflate(getActivity(), R.layout.mh_price_change_log_empty_view);
    }

    @Override
    public void onLoadError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "165f2e7ce4d3dd4b50b21619990bb7ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "165f2e7ce4d3dd4b50b21619990bb7ba");
            return;
        }
        // This error gets its own empty view and message instead of the default error handling in
        // super.onLoadError.
        if (e instanceof NoPrepayGoodsException) {
            setState(2);
            setEmptyText(e);
        } else {
            // Every other error, NoNetworkException included, takes the base error handling.
            super.onLoadError(e);
        }
    }

    @Override
    public boolean setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "72d9cdc5a0278715bb14d96807bd329c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "72d9cdc5a0278715bb14d96807bd329c");
        }
        // Resetting to the generic text here means any specific message must be set after setState
        // returns.
        setEmptyText(null);
        boolean ret = super.setState(state);
        // Reapplied after super.setState, so swipeRefreshLayout ends disabled whatever state is
        // passed.
        swipeRefreshLayout.setEnabled(false);
        return ret;
    }

    private void setEmptyText(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "acb633ab614e89129b24de888038a4d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "acb633ab614e89129b24de888038a4d9");
            return;
        }
        View emptyView = getDefaultEmptyView();
        // The empty view may be absent, so both the view and the lookup are guarded before setting
        // text.
        TextView textEmpty = emptyView == null ? null : (TextView) emptyView.findViewById(R.id.text_empty);
        if (textEmpty != null) {
            // Picks the message by exception type; null or any other throwable gets the generic
            // empty text.
            if (throwable != null && throwable instanceof NoPrepayGoodsException) {
                textEmpty.setText(R.string.mh_str_price_change_no_prepay_goods);
            } else if (throwable != null && throwable instanceof NoNetworkException) {
                textEmpty.setText(R.string.mh_str_price_change_no_network);
            } else {
                textEmpty.setText(R.string.mh_str_price_change_empty);
            }
        }
    }
}
