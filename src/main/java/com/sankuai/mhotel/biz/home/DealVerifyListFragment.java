/*
 * Loads a list of Deal through a RequestLoader with a DealVerifyListRequest and shows it with a
 * DealVerifyAdapter. onActivityCreated starts the loader. onLoadFinished keeps any non-null result
 * in the deals field, then always calls showError, which makes the adapter on demand. It shows the
 * stored deals if there are any; otherwise it passes the exception to handleLoadError. Tapping a
 * row logs an event by goods source and opens DealVerifyDetailActivity with the goods id.
 */
package com.sankuai.mhotel.biz.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.BaseListAdapter;
import com.sankuai.egg.RequestLoader;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.statistic.DealVerifyAdapter;
import com.sankuai.mhotel.biz.statistic.DealVerifyDetailActivity;
import com.sankuai.mhotel.egg.basic.NormalItemListFragment;
import com.sankuai.mhotel.egg.bean.dao.Deal;
import com.sankuai.model.Request;

import java.util.List;

import com.sankuai.mhotel.egg.utils.Analytics;

public class DealVerifyListFragment extends NormalItemListFragment {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Holds the last non-null result; a later load that returns null does not clear it, so the
     * earlier list stays on screen.
     */
    private List<Deal> deals;

    @Override
    protected final List toList(Object o) {
        return (List) o;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data, Exception exception) {
        // The raw loader data is cast to List<Deal> without a check, before the redirect check
        // runs.
        List<Deal> deals = (List<Deal>) data;
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{loader, deals, exception}, this, quickRedirect, false, 11609)) {
            PatchProxy.accessDispatchVoid(new Object[]{loader, deals, exception}, this, quickRedirect, false, 11609);
            return;
        }
        super.onLoadFinished(loader, deals, exception);
        // With no adapter yet, the content is marked as not shown; showError sets it shown again
        // right after.
        if (getItemAdapter() == null) {
            setContentShown(false);
        }
        // A null result leaves the stored list as it was, so showError can still show the last
        // good data.
        if (deals != null) {
            this.deals = deals;
        }
        // without an error, a generic load failure is reported if no data is present
        if (exception == null) {
            showError(new Exception("\u6570\u636e\u52a0\u8f7d\u5931\u8d25"));
        } else {
            showError(exception);
        }
    }

    /**
     * Left empty, so nothing happens here when a load fails; display is decided only in
     * onLoadFinished and showError.
     */
    @Override
    protected final void onLoadFailed(Loader loader, Object data, Exception exception) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 11603)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 11603);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The load starts here, once the activity exists, and the result comes back through
        // onLoadFinished.
        startLoader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 11604)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 11604);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Divider height 0 removes the list's dividers.
        getItemListView().setDividerHeight(0);
    }

    @Override
    protected final void loadData() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 11605)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 11605);
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("refresh", true);
        super.loadData();
    }

    @Override
    protected final Loader<List<Deal>> createLoader(boolean refresh) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{refresh}, this, quickRedirect, false, 11606)) {
            return (Loader<List<Deal>>) PatchProxy.accessDispatch(new Object[]{refresh}, this, quickRedirect, false, 11606);
        }
        // A refresh asks for Origin.NET; otherwise UNSPECIFIED is used. The last argument is
        // passed as an empty string.
        return new RequestLoader<>(getActivity(), new DealVerifyListRequest(), refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, "");
    }

    @Override
    protected final BaseListAdapter<Deal> createAdapter() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 11607)) {
            return (BaseListAdapter<Deal>) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 11607);
        }
        return new DealVerifyAdapter(getActivity());
    }

    @Override
    public final void onListItemClick(ListView listView, View v, int position, long id) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{listView, v, position, id}, this, quickRedirect, false, 11608)) {
            PatchProxy.accessDispatchVoid(new Object[]{listView, v, position, id}, this, quickRedirect, false, 11608);
            return;
        }
        // Also covers the case where no adapter exists yet, since instanceof is false for null, so
        // the cast below cannot fail.
        if (!(getItemAdapter() instanceof DealVerifyAdapter)) {
            return;
        }
        Deal deal = (Deal) getItemAdapter().getItem(position);
        // A goods source of 0 logs the group event and 1 logs the prepay event; any other value
        // logs nothing but still opens the detail screen.
        if (deal.getGoodsSource() == 0) {
            Analytics.logEvent(getString(R.string.cid_my_verify_data), getString(R.string.act_click_deal_verify_group));
        } else if (deal.getGoodsSource() == 1) {
            Analytics.logEvent(getString(R.string.cid_my_verify_data), getString(R.string.act_click_deal_verify_prepay));
        }
        Intent intent = new Intent(getActivity(), DealVerifyDetailActivity.class);
        // The detail screen gets only the goods id, under the extra key "goodsId".
        intent.putExtra("goodsId", deal.getGoodsId());
        startActivity(intent);
    }

    private void showError(Exception exception) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{exception}, this, quickRedirect, false, 11611)) {
            PatchProxy.accessDispatchVoid(new Object[]{exception}, this, quickRedirect, false, 11611);
            return;
        }
        // Example: the first load returns a list with no exception, so the adapter is created here
        // and given that list. If the first load returns null with exception e, handleLoadError(e,
        // null) is called instead.
        setContentShown(true);
        if (getItemAdapter() == null) {
            setItemAdapter(createAdapter());
        }
        if (deals != null) {
            ((BaseListAdapter) getItemAdapter()).setData(deals);
        } else {
            handleLoadError(exception, deals);
        }
    }
}
