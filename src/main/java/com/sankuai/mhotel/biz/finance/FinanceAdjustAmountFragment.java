/*
 * Shows a paged list of adjustment records for one statement, building on FinanceAmountFragment
 * with its own adapter, page loader and header. createPageLoader returns a loader whose loadPage
 * fetches a page from ApiClientHub, choosing the group or prepay correction request by the
 * inherited type field, and passes each result or error to onResult on the main thread. Pages then
 * arrive through onLoadSuccess or onDataLoaded, which both go to showAdjustList, while failures go
 * to onLoadError. addHeaderView builds the header that holds the amount label, the booking-only
 * section and the hint view. onActivityCreated fills the amount label only if that header already
 * exists.
 */
package com.sankuai.mhotel.biz.finance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.sankuai.mhotel.egg.bean.finance.FinanceAdjustAmountInfo;
import com.sankuai.mhotel.egg.bean.finance.FinanceAdjustAmountList;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FinanceAdjustAmountFragment extends FinanceAmountFragment<FinanceAdjustAmountList, FinanceAdjustAmountInfo> {
    /**
     * Used by the PatchProxy checks in this class's own methods. When PatchProxy.isSupport returns
     * true, accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect5;
    /**
     * Set in addHeaderView and shown only when type is "booking".
     */
    private View adjustSectionView;
    /**
     * Null until addHeaderView runs, which is why onActivityCreated checks it before setting text.
     */
    private TextView adjustAmountView;

    public static Fragment newInstance(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect5, true, "6b8b04f35bffb15ac103452cf8aa5605", 4611686018427387904L, new Class[]{Bundle.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect5, true, "6b8b04f35bffb15ac103452cf8aa5605", new Class[]{Bundle.class}, Fragment.class);
        }
        // Fragments need a public no-argument constructor so the system can re-create them, so
        // settings travel in the arguments bundle rather than through constructor parameters.
        FinanceAdjustAmountFragment fragment = new FinanceAdjustAmountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showAdjustList(FinanceAdjustAmountList data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect5, false, "0f606967aaced29adbbd21bd5a14e312", 4611686018427387904L, new Class[]{FinanceAdjustAmountList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect5, false, "0f606967aaced29adbbd21bd5a14e312", new Class[]{FinanceAdjustAmountList.class}, Void.TYPE);
            return;
        }
        // Goes to the base class through super because this class overrides onDataLoaded to come
        // back here, so an unqualified call would recurse without end.
        super.onDataLoaded(data);
        // The hint text is reset to the no-data string after every delivery, whether or not the
        // page held any items.
        setHintText(ResourceUtils.getString(R.string.mh_str_finance_no_data_issue));
    }

    @Override
    public final BaseListAdapter<FinanceAdjustAmountInfo> createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect5, false, "77764f909f5074ed6c253ebf91791d15", 4611686018427387904L, new Class[0], BaseListAdapter.class)) {
            return (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect5, false, "77764f909f5074ed6c253ebf91791d15", new Class[0], BaseListAdapter.class);
        }
        // The adapter gets the activity and the inherited type value, the same value that picks
        // the request in loadPage.
        return new FinanceAdjustAmountSource(getActivity(), this.type);
    }

    @Override
    public final void onLoadSuccess(FinanceAdjustAmountList data) {
        // Load success and onDataLoaded share one path, so a page is handled the same way
        // whichever of the two the base class calls.
        showAdjustList(data);
    }

    @Override
    public final void onDataLoaded(FinanceAdjustAmountList data) {
        showAdjustList(data);
    }

    @Override
    @Nullable
    public final List<FinanceAdjustAmountInfo> getItems(FinanceAdjustAmountList data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect5, false, "09ecf975b2b4983457c842bc9d162dbd", 4611686018427387904L, new Class[]{FinanceAdjustAmountList.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect5, false, "09ecf975b2b4983457c842bc9d162dbd", new Class[]{FinanceAdjustAmountList.class}, List.class);
        }
        // A null page gives null instead of throwing. Otherwise the page's own paging list is
        // returned.
        return data == null ? null : data.getPagingData();
    }

    @Override
    public final void onLoadError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect5, false, "5ec99f6e901edb36917dd1822aae05dd", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect5, false, "5ec99f6e901edb36917dd1822aae05dd", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Base error handling runs first, then the hint shows the same no-data string used on
        // success.
        super.onLoadError(e);
        setHintText(ResourceUtils.getString(R.string.mh_str_finance_no_data_issue));
    }

    @Override
    public final PageLoader<FinanceAdjustAmountList> createPageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect5, false, "9cfeb056dca6b026be032d2f9eb9ea2f", 4611686018427387904L, new Class[0], PageLoader.class)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect5, false, "9cfeb056dca6b026be032d2f9eb9ea2f", new Class[0], PageLoader.class);
        }
        // The loader's loadPage starts the request, and both subscriber branches report back
        // through the loader's onResult.
        return new PageLoader<FinanceAdjustAmountList>(null, 0, 10) {
            public ChangeQuickRedirect changeQuickRedirect;

            // Pages are loaded without an upper limit on the item count
            @Override
            public final int getTotalCount(FinanceAdjustAmountList old) {
                return Integer.MAX_VALUE;
            }

            @Override
            public final void cancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ad23ca7724cb84efc4c20a1b8e3143a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ad23ca7724cb84efc4c20a1b8e3143a", new Class[0], Void.TYPE);
                    return;
                }
                // Dropping the data makes the next load start over instead of continuing from the
                // previous page.
                this.data = null;
                // The load starts again at once after clearing, so cancel restarts loading rather
                // than only stopping it.
                load();
            }

            @Override
            public final void loadPage(int startIndex, int requestCount) {
                if (PatchProxy.isSupport(new Object[]{new Integer(startIndex), new Integer(requestCount)}, this, changeQuickRedirect, false, "ccdd3cfb529ba29c6fd301d8dc348f64", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(startIndex), new Integer(requestCount)}, this, changeQuickRedirect, false, "ccdd3cfb529ba29c6fd301d8dc348f64", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Only a type of exactly "group" calls getGroupCorrectionList; any other value,
                // including null, calls getPrepayCorrectionList, and both take stmtId, startIndex
                // and requestCount. The work runs on the io scheduler and results come back on the
                // Android main thread, so the callbacks can touch views. bindToLifecycle ties the
                // subscription to the fragment's lifecycle.
                ApiClientHub adapter = ApiClientHub.getInstance(FinanceAdjustAmountFragment.this.getActivity());
                ("group".equals(FinanceAdjustAmountFragment.this.type) ? adapter.getGroupCorrectionList(FinanceAdjustAmountFragment.this.stmtId, startIndex, requestCount) : adapter.getPrepayCorrectionList(FinanceAdjustAmountFragment.this.stmtId, startIndex, requestCount)).compose(FinanceAdjustAmountFragment.this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FinanceAdjustAmountList>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(FinanceAdjustAmountList result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "931f7b500440c5c0c9e3b1710491d99f", 4611686018427387904L, new Class[]{FinanceAdjustAmountList.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "931f7b500440c5c0c9e3b1710491d99f", new Class[]{FinanceAdjustAmountList.class}, Void.TYPE);
                        } else if (getCallback() != null) {
                            // The page is handed on only while a callback is registered. With no
                            // callback the result is dropped without notice.
                            onResult(result, null);
                        }
                    }

                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b088b7e1a82bb00b7d4dbe85085fe909", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b088b7e1a82bb00b7d4dbe85085fe909", new Class[]{Throwable.class}, Void.TYPE);
                        } else if (getCallback() != null) {
                            // Errors go through the same onResult with a null result, and are also
                            // dropped when no callback is set.
                            onResult(null, throwable);
                        }
                    }
                });
            }
        };
    }

    @Override
    public final void addHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect5, false, "23d38b70ef0f2df6f78af15b843ce6d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect5, false, "23d38b70ef0f2df6f78af15b843ce6d0", new Class[0], Void.TYPE);
            return;
        }
        // The header is inflated against the list so its layout params resolve, but it is not
        // attached there. It is added through the header container below.
        View headerView = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.mh_finance_adjust_header_view, this.recyclerView, false);
        // This label stays empty here. onActivityCreated fills it with getAmountText.
        this.adjustAmountView = (TextView) headerView.findViewById(R.id.finance_adjust_amount);
        this.adjustSectionView = headerView.findViewById(R.id.finance_adjust_section);
        // Any type other than "booking", including null, sets the section to GONE, which also
        // frees the space it would take.
        this.adjustSectionView.setVisibility("booking".equals(this.type) ? View.VISIBLE : View.GONE);
        // Points the inherited hintView at the hint inside this header.
        this.hintView = (TextView) headerView.findViewById(R.id.finance_adjust_hint);
        // The hint fills the width, and its height is the screen height minus dp2px(162). For
        // example, on a 1920-pixel screen where dp2px(162) returns 486, the hint is 1434 pixels
        // tall.
        this.hintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.screenHeight - AppInfo2.dp2px(162)));
        HeaderFooterAdapter adder = getHeaderAdapter();
        // Without a header adapter the header is built and its fields are set, but it is never
        // added to the list.
        if (adder != null) {
            adder.addHeaderView(headerView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect5, false, "a8f993801621b0751280a771a04f8ea8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect5, false, "a8f993801621b0751280a771a04f8ea8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Base setup runs first. The amount label exists only if addHeaderView has already run,
        // and otherwise this step is skipped.
        super.onActivityCreated(savedInstanceState);
        if (this.adjustAmountView != null) {
            this.adjustAmountView.setText(getAmountText());
        }
    }

    /**
     * Public and without parameters so that newInstance and the system's fragment re-creation can
     * both call it.
     */
    public FinanceAdjustAmountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect5, false, "03368c55e77e3d5997a0421244464df3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect5, false, "03368c55e77e3d5997a0421244464df3", new Class[0], Void.TYPE);
        }
    }
}
