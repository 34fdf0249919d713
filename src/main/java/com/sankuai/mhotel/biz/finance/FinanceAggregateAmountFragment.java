/*
 * Shows a paged list of aggregated deal records for one statement, building on
 * FinanceAmountFragment with its own adapter, page loader, header and click handling. The loader
 * from createPageLoader asks ApiClientHub's getGroupDealList for each page by stmtId and passes
 * the result or error to onResult on the main thread. Pages then arrive through onLoadSuccess or
 * onDataLoaded, which both go to showAggregateList, while failures go to onLoadError.
 * addHeaderView supplies the header that holds the hint view. Tapping a row opens
 * FinanceAmountActivity in "project" mode for that row's item, passing on the type and stmtId.
 */
package com.sankuai.mhotel.biz.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.hotel.shutter.HeaderFooterAdapter;
import com.meituan.hotel.shutter.PageData;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinanceAggregateAmountInfo;
import com.sankuai.mhotel.egg.bean.finance.FinanceAggregateAmountList;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FinanceAggregateAmountFragment extends FinanceAmountFragment<FinanceAggregateAmountList, FinanceAggregateAmountInfo> {
    /**
     * Used by the PatchProxy checks in this class's own methods. When PatchProxy.isSupport returns
     * true, accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect6;

    public static Fragment newInstance(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect6, true, "29cd51bda3ec9817fa8e2f90890240b4", 4611686018427387904L, new Class[]{Bundle.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect6, true, "29cd51bda3ec9817fa8e2f90890240b4", new Class[]{Bundle.class}, Fragment.class);
        }
        // Settings travel in the arguments bundle because fragments must keep a public no-argument
        // constructor so the system can re-create them.
        FinanceAggregateAmountFragment fragment = new FinanceAggregateAmountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showAggregateList(FinanceAggregateAmountList data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect6, false, "d79486b9ca5471d1c0215b488ae6acdd", 4611686018427387904L, new Class[]{FinanceAggregateAmountList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect6, false, "d79486b9ca5471d1c0215b488ae6acdd", new Class[]{FinanceAggregateAmountList.class}, Void.TYPE);
            return;
        }
        // Goes to the base class through super because onDataLoaded is overridden to call this
        // method, so an unqualified call would loop forever.
        super.onDataLoaded(data);
        // After every delivery the hint is reset to the no-data string, whatever the page held.
        setHintText(ResourceUtils.getString(R.string.mh_str_finance_no_data_issue));
    }

    @Override
    public final BaseListAdapter<FinanceAggregateAmountInfo> createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect6, false, "c730464a3c57cbe0ec6d639177b0213c", 4611686018427387904L, new Class[0], BaseListAdapter.class)) {
            return (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect6, false, "c730464a3c57cbe0ec6d639177b0213c", new Class[0], BaseListAdapter.class);
        }
        // This adapter is built from the activity alone. No type value is passed to it.
        return new FinanceAggregateAmountSource(getActivity());
    }

    @Override
    public final void onLoadSuccess(FinanceAggregateAmountList data) {
        // Load success and onDataLoaded share one path, so a page is handled the same way
        // whichever the base class calls.
        showAggregateList(data);
    }

    @Override
    public final void onDataLoaded(FinanceAggregateAmountList data) {
        showAggregateList(data);
    }

    @Override
    public final List<FinanceAggregateAmountInfo> getItems(FinanceAggregateAmountList data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect6, false, "86d11f4d7c8ddf84dafa402d93f220a6", 4611686018427387904L, new Class[]{FinanceAggregateAmountList.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect6, false, "86d11f4d7c8ddf84dafa402d93f220a6", new Class[]{FinanceAggregateAmountList.class}, List.class);
        }
        // Returns the page's own paging list.
        return data.getPagingData();
    }

    @Override
    public final void onLoadError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect6, false, "8d36ad129d1cf956bd9ec6048ebb4ecd", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect6, false, "8d36ad129d1cf956bd9ec6048ebb4ecd", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Base error handling runs first, then the hint shows the same no-data string used on
        // success.
        super.onLoadError(e);
        setHintText(ResourceUtils.getString(R.string.mh_str_finance_no_data_issue));
    }

    @Override
    public final PageLoader<FinanceAggregateAmountList> createPageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect6, false, "750d283a9a8d7e59092a05dbc722cd84", 4611686018427387904L, new Class[0], PageLoader.class)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect6, false, "750d283a9a8d7e59092a05dbc722cd84", new Class[0], PageLoader.class);
        }
        // The loader's loadPage issues the request, and both subscriber branches report through
        // the loader's onResult.
        return new PageLoader<FinanceAggregateAmountList>(null, 0, 10) {
            public ChangeQuickRedirect changeQuickRedirect;

            // Pages are loaded without an upper limit on the item count
            @Override
            public final int getTotalCount(FinanceAggregateAmountList old) {
                return Integer.MAX_VALUE;
            }

            @Override
            public final void cancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1be1258d82bb47ad27cc4134c68f5e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1be1258d82bb47ad27cc4134c68f5e1", new Class[0], Void.TYPE);
                    return;
                }
                // Clearing the data makes the next load begin from the start rather than after the
                // old page.
                this.data = null;
                // The load starts again right after clearing, so cancel restarts loading rather
                // than only stopping it.
                load();
            }

            @Override
            public final void loadPage(int startIndex, int requestCount) {
                if (PatchProxy.isSupport(new Object[]{new Integer(startIndex), new Integer(requestCount)}, this, changeQuickRedirect, false, "965e7b6e861b46e49bbd1ba22e22736b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(startIndex), new Integer(requestCount)}, this, changeQuickRedirect, false, "965e7b6e861b46e49bbd1ba22e22736b", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The request takes stmtId, startIndex and requestCount and is not affected by
                // type. It runs on the io scheduler with callbacks on the Android main thread, and
                // bindToLifecycle ties the subscription to the fragment's lifecycle.
                ApiClientHub.getInstance(FinanceAggregateAmountFragment.this.getActivity()).getGroupDealList(FinanceAggregateAmountFragment.this.stmtId, startIndex, requestCount).compose(FinanceAggregateAmountFragment.this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FinanceAggregateAmountList>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(FinanceAggregateAmountList result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "84d0228066e70e5bc9158afe593a2791", 4611686018427387904L, new Class[]{FinanceAggregateAmountList.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "84d0228066e70e5bc9158afe593a2791", new Class[]{FinanceAggregateAmountList.class}, Void.TYPE);
                        } else if (getCallback() != null) {
                            // The result is handed on only while a callback is registered, and is
                            // otherwise dropped without notice.
                            onResult(result, null);
                        }
                    }

                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "15af2c1d5f50feaa8852ce5373459b11", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "15af2c1d5f50feaa8852ce5373459b11", new Class[]{Throwable.class}, Void.TYPE);
                        } else if (getCallback() != null) {
                            // Errors reach onResult with a null result and are also dropped when
                            // no callback is set.
                            onResult(null, throwable);
                        }
                    }
                });
            }
        };
    }

    @Override
    public final void addHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect6, false, "c343616b43b0447a541f5b6e222a9222", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect6, false, "c343616b43b0447a541f5b6e222a9222", new Class[0], Void.TYPE);
            return;
        }
        // The header is inflated against the list only to resolve layout params. It is
        // attached through the header container.
        View headerView = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.mh_finance_aggregate_amount_header_view, this.recyclerView, false);
        // Points the inherited hintView at the hint inside this header.
        this.hintView = (TextView) headerView.findViewById(R.id.finance_aggaregate_hint);
        // The hint fills the width, and its height is the screen height minus dp2px(72). For
        // example, on a 1920-pixel screen where dp2px(72) returns 216, the hint is 1704 pixels
        // tall.
        this.hintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.screenHeight - AppInfo2.dp2px(72)));
        HeaderFooterAdapter adder = getHeaderAdapter();
        // Without a header adapter the header is built and the hint is assigned, but the header
        // never appears in the list.
        if (adder != null) {
            adder.addHeaderView(headerView);
        }
    }

    /**
     * Public and without parameters so that newInstance and the system's fragment re-creation can
     * both call it.
     */
    public FinanceAggregateAmountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect6, false, "8d3f569855630f8720084e495a3a5523", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect6, false, "8d3f569855630f8720084e495a3a5523", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final boolean onItemClick(RecyclerView parent, View view, int position) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position)}, this, changeQuickRedirect6, false, "7da5a06268874fcedbc987706c955884", 4611686018427387904L, new Class[]{RecyclerView.class, View.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position)}, this, changeQuickRedirect6, false, "7da5a06268874fcedbc987706c955884", new Class[]{RecyclerView.class, View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The click is tracked before the item lookup, so taps on positions with no item are
        // tracked too.
        EventTracker.trackClick(getActivity(), "b_asabgv2s");
        FinanceAggregateAmountInfo entity = this.adapter.getItem(position);
        // Returns false when the adapter has no item at this position, and nothing opens.
        if (entity == null) {
            return false;
        }
        // The detail screen gets the current type and stmtId, the fixed mode "project" and the
        // tapped item. putExtra accepts the item only because its class is Serializable or
        // Parcelable.
        Intent intent = new Intent(getActivity(), FinanceAmountActivity.class);
        intent.putExtra("type", this.type);
        intent.putExtra("mode", "project");
        intent.putExtra("stmtId", this.stmtId);
        intent.putExtra("entity", entity);
        startActivity(intent);
        // Returns true once the detail screen has been started.
        return true;
    }
}
