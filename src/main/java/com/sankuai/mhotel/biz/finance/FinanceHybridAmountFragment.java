/*
 * Shows one statement's finance entries as a paged list. The mode field picks which of three list
 * endpoints is queried, and together with the type field it picks which detail layout a tapped row
 * opens. createPageLoader supplies a loader whose loadPage requests offset/limit pages from
 * ApiClientHub on an IO thread and passes each response or error to onResult on the main thread.
 * The superclass's data callbacks are overridden to go through showAmountList and onAmountLoaded,
 * which call the super versions directly and then set the hint or the order count. mode, type and
 * stmtId are superclass state read by the loader, the header setup and the click handler alike.
 */
package com.sankuai.mhotel.biz.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.hotel.shutter.PageData;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinanceHybridAmountInfo;
import com.sankuai.mhotel.egg.bean.finance.FinanceHybridAmountList;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 按 mode(payable、refund、promotion)与 type(booking、housing-benefits)展示财务明细列表
 */
public class FinanceHybridAmountFragment extends FinanceAmountFragment<FinanceHybridAmountList, FinanceHybridAmountInfo> {
    /**
     * Read by every method below. When PatchProxy.isSupport accepts a call with it, the call goes
     * to PatchProxy.accessDispatch, that result (if any) is returned, and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public FinanceHybridAmountFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9f8faf7c9840d22a2b678399aa08d0df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "9f8faf7c9840d22a2b678399aa08d0df", new Class[0], Void.TYPE);
        }
    }

    /**
     * The bundle is attached with setArguments on the new instance, so it is in place before the
     * fragment is added anywhere.
     */
    public static Fragment newInstance(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "22906391d153cdc30a460bbfe6ec3d4e", 4611686018427387904L, new Class[]{Bundle.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, redirect, true, "22906391d153cdc30a460bbfe6ec3d4e", new Class[]{Bundle.class}, Fragment.class);
        }
        Fragment fragment = new FinanceHybridAmountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the list adapter from the host activity and the current type and mode values. The
     * strings are passed at construction, so a later reassignment of either field is not seen by
     * an adapter already built.
     */
    @Override
    public final BaseListAdapter<FinanceHybridAmountInfo> createAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, redirect, false, "9586b54187b7b750a8a4254ef358c9e2", 4611686018427387904L, new Class[0], BaseListAdapter.class) ? (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "9586b54187b7b750a8a4254ef358c9e2", new Class[0], BaseListAdapter.class) : new FinanceAmountLoader(getActivity(), this.type, this.mode);
    }

    /**
     * Returns an anonymous PageLoader that takes no total from the response and fetches each page
     * by offset and limit through the endpoint matching mode.
     */
    @Override
    public final PageLoader<FinanceHybridAmountList> createPageLoader() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, redirect, false, "afc13e9645b2a4d14af2bd9ae3bc4b96", 4611686018427387904L, new Class[0], PageLoader.class) ? (PageLoader) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "afc13e9645b2a4d14af2bd9ae3bc4b96", new Class[0], PageLoader.class) : new PageLoader<FinanceHybridAmountList>(null, 0, 10) {
            public ChangeQuickRedirect changeQuickRedirect;

            // Integer.MAX_VALUE is returned for every response, including null, so the count never
            // comes from the data.
            @Override
            public final int getTotalCount(FinanceHybridAmountList data) {
                return Integer.MAX_VALUE;
            }

            @Override
            public final void loadPage(int offset, int limit) {
                Object[] objArr = {new Integer(offset), new Integer(limit)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "2977f37300a4a78d6e0180fa4a436579", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(limit)}, this, redirect, false, "2977f37300a4a78d6e0180fa4a436579", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Each call sends one request with the shared stmtId and type plus this page's
                // offset and limit, on the endpoint chosen by mode.
                ApiClientHub restAdapter = ApiClientHub.getInstance(FinanceHybridAmountFragment.this.getActivity());
                rx.Observable observable = null;
                // equals is called on the literal, so a null mode matches nothing. Any mode other
                // than these three leaves observable null, so no request is sent and onResult is
                // not called for this page.
                if ("payable".equals(FinanceHybridAmountFragment.this.mode)) {
                    observable = restAdapter.getPayableAccountList(FinanceHybridAmountFragment.this.stmtId, FinanceHybridAmountFragment.this.type, offset, limit);
                } else if ("refund".equals(FinanceHybridAmountFragment.this.mode)) {
                    observable = restAdapter.getRefundList(FinanceHybridAmountFragment.this.stmtId, FinanceHybridAmountFragment.this.type, offset, limit);
                } else if ("promotion".equals(FinanceHybridAmountFragment.this.mode)) {
                    observable = restAdapter.getPreferentialList(FinanceHybridAmountFragment.this.stmtId, FinanceHybridAmountFragment.this.type, offset, limit);
                }
                // bindToLifecycle is composed in first to tie the subscription to the fragment.
                // The request runs on Schedulers.io(), and both callbacks run on the Android main
                // thread, where onResult and the views may be touched.
                if (observable != null) {
                    observable.compose(FinanceHybridAmountFragment.this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void call(Object o) {
                            // The raw Action1 receives Object, so the value is cast. The endpoints
                            // above must emit FinanceHybridAmountList, or this line throws
                            // ClassCastException. Without a callback the page is dropped.
                            FinanceHybridAmountList financeHybridAmountList = (FinanceHybridAmountList) o;
                            Object[] objArr = {financeHybridAmountList};
                            ChangeQuickRedirect redirect = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, redirect, false, "6399a1858987c8dbb98d25bbca122589", 4611686018427387904L, new Class[]{FinanceHybridAmountList.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{financeHybridAmountList}, this, redirect, false, "6399a1858987c8dbb98d25bbca122589", new Class[]{FinanceHybridAmountList.class}, Void.TYPE);
                            } else if (getCallback() != null) {
                                onResult(financeHybridAmountList, null);
                            }
                        }
                    }, new Action1() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void call(Object o) {
                            // Errors reach onResult with a null page and the throwable, mirroring
                            // the success path. When getCallback() is null the error is ignored.
                            Throwable th = (Throwable) o;
                            Object[] objArr = {th};
                            ChangeQuickRedirect redirect = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, redirect, false, "4a3b42ed5ad5bd62aa110d2981081edc", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{th}, this, redirect, false, "4a3b42ed5ad5bd62aa110d2981081edc", new Class[]{Throwable.class}, Void.TYPE);
                            } else if (getCallback() != null) {
                                onResult(null, th);
                            }
                        }
                    });
                }
            }

            @Override
            public final void cancel() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "93d33fa4ce6102b69b1a7b8de0f1c957", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, "93d33fa4ce6102b69b1a7b8de0f1c957", new Class[0], Void.TYPE);
                    return;
                }
                // Drops the pages held and loads again from the first page.
                this.data = null;
                load();
            }
        };
    }

    /**
     * This calls super.onDataEmpty rather than onDataEmpty, because the override below sends
     * that call back here and would recurse. The no-data hint is set after the superclass has
     * handled the page.
     */
    private void showAmountList(FinanceHybridAmountList financeHybridAmountList) {
        Object[] objArr = {financeHybridAmountList};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7f2c0f6247ebd70c8453c68ffefdcca4", 4611686018427387904L, new Class[]{FinanceHybridAmountList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{financeHybridAmountList}, this, redirect, false, "7f2c0f6247ebd70c8453c68ffefdcca4", new Class[]{FinanceHybridAmountList.class}, Void.TYPE);
            return;
        }
        super.onDataEmpty(financeHybridAmountList);
        setHintText(ResourceUtils.getString(R.string.mh_str_finance_no_data_issue));
    }

    /**
     * Counterpart of showAmountList for non-empty pages. It calls super.onDataLoaded directly,
     * because onDataLoaded below routes here, then shows the response total. Concatenating with ""
     * turns the number into text, so a total of 25 becomes "25".
     */
    private void onAmountLoaded(FinanceHybridAmountList financeHybridAmountList) {
        Object[] objArr = {financeHybridAmountList};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9368a03f9c76b1ae38b735eb6aca0808", 4611686018427387904L, new Class[]{FinanceHybridAmountList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{financeHybridAmountList}, this, redirect, false, "9368a03f9c76b1ae38b735eb6aca0808", new Class[]{FinanceHybridAmountList.class}, Void.TYPE);
            return;
        }
        super.onDataLoaded(financeHybridAmountList);
        setOrderNumText(financeHybridAmountList.getTotal() + "");
    }

    /**
     * Opens FinanceOrderDetailActivity with three parallel arrays under the keys titles, contents
     * and highlights. onItemClick builds contents and highlights with equal lengths so that index
     * n of each describes the same entry.
     */
    private void startOrderDetail(String[] strArr, String[] strArr2, boolean[] zArr) {
        Object[] objArr = {strArr, strArr2, zArr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a01d9aba827ee348f94d5ec8e23c5e69", 4611686018427387904L, new Class[]{String[].class, String[].class, boolean[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strArr, strArr2, zArr}, this, redirect, false, "a01d9aba827ee348f94d5ec8e23c5e69", new Class[]{String[].class, String[].class, boolean[].class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(getActivity(), FinanceOrderDetailActivity.class);
        intent.putExtra("titles", strArr);
        intent.putExtra("contents", strArr2);
        intent.putExtra("highlights", zArr);
        startActivity(intent);
    }

    /**
     * super runs first, then the header title is chosen by mode. A null or unrecognised mode sets
     * no title, but the amount text is still set.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3b8929235b9089962ff2d728ce4464cd", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, redirect, false, "3b8929235b9089962ff2d728ce4464cd", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        if ("payable".equals(this.mode)) {
            setPayableTitleText(ResourceUtils.getString(R.string.mh_str_finance_payable_amount_signed));
        } else if ("refund".equals(this.mode)) {
            setPayableTitleText(ResourceUtils.getString(R.string.mh_str_finance_take_refund_signed));
        } else if ("promotion".equals(this.mode)) {
            setPayableTitleText(ResourceUtils.getString(R.string.mh_str_finance_promotion_cost_signed));
        }
        // The statement's amount for this mode, as the other amount pages show it in their header.
        setPayableNumText(getAmountText());
    }

    /**
     * After the superclass handles the error, the same no-data hint used for empty pages is set,
     * so a failed load shows the same hint as an empty result.
     */
    @Override
    public final void onLoadError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5cd6081d92f499fcfe2f2cc146c84ef4", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, redirect, false, "5cd6081d92f499fcfe2f2cc146c84ef4", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        super.onLoadError(th);
        setHintText(ResourceUtils.getString(R.string.mh_str_finance_no_data_issue));
    }

    /**
     * Casts and routes the value through onAmountLoaded, as onDataLoaded does. The argument must
     * be a non-null FinanceHybridAmountList: another type fails the cast, and null passes it but
     * then fails at getTotal.
     */
    public final void onAmountListReceived(Object obj) {
        onAmountLoaded((FinanceHybridAmountList) obj);
    }

    @Override
    @Nullable
    public final List<FinanceHybridAmountInfo> getItems(FinanceHybridAmountList obj) {
        FinanceHybridAmountList financeHybridAmountList = obj;
        Object[] objArr = {financeHybridAmountList};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, redirect, false, "527f0b3d278f13c9778931e035e82ac4", 4611686018427387904L, new Class[]{FinanceHybridAmountList.class}, List.class) ? (List) PatchProxy.accessDispatch(new Object[]{financeHybridAmountList}, this, redirect, false, "527f0b3d278f13c9778931e035e82ac4", new Class[]{FinanceHybridAmountList.class}, List.class) : financeHybridAmountList == null ? null : financeHybridAmountList.getPagingData();
    }

    /**
     * Sends the response down the same path onDataEmpty takes, through showAmountList.
     */
    @Override
    public final void onLoadSuccess(FinanceHybridAmountList obj) {
        showAmountList(obj);
    }

    /**
     * Overridden so loaded pages reach onAmountLoaded, which then calls super.onDataLoaded.
     * Calling onDataLoaded there instead would come straight back here.
     */
    @Override
    public final void onDataLoaded(FinanceHybridAmountList data) {
        onAmountLoaded(data);
    }

    @Override
    public final void onDataEmpty(FinanceHybridAmountList data) {
        showAmountList(data);
    }

    /**
     * Opens the detail page for the tapped row. The title array, values and highlighted entry are
     * chosen by mode and then type, and each branch records its own click id first. Promotion mode
     * ignores type. Payable or refund with a type other than booking or housing-benefits, or any
     * other mode, opens nothing. true is returned on every path.
     */
    @Override
    public final boolean onItemClick(RecyclerView recyclerView, View view, int i) {
        Object[] objArr = {recyclerView, view, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1a25ea71391bdfe4026a018e86a87c5f", 4611686018427387904L, new Class[]{RecyclerView.class, View.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, view, new Integer(i)}, this, redirect, false, "1a25ea71391bdfe4026a018e86a87c5f", new Class[]{RecyclerView.class, View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Row i from the adapter. The getters below are called on it without a null check.
        FinanceHybridAmountInfo info = this.adapter.getItem(i);
        if ("payable".equals(this.mode)) {
            if ("booking".equals(this.type)) {
                EventTracker.trackClick(getActivity(), "b_p582fvps");
                // Stay length is (check-out time − check-in time) / 86400000, the milliseconds in
                // a day, using integer division. Times 172800000 ms apart give 2, and 129600000 ms
                // (36 hours) give 1. The value is joined to the dates as start至end,N晚. Seven
                // values pair with seven flags, and only the sixth, getTempPartnerIncome, is
                // highlighted.
                startOrderDetail(ResourceUtils.getStringArray(R.array.mh_array_finance_booking_payable), new String[]{info.getPoiName(), info.getRoomType(), info.getMtOrderId(), info.getCheckInDate() + "至" + info.getCheckOutDate() + "," + ((info.getCheckOutTime() - info.getCheckInTime()) / 86400000) + "晚", info.getTempMtIncome(getActivity()), info.getTempPartnerIncome(getActivity()), info.getUserName()}, new boolean[]{false, false, false, false, false, true, false});
            } else if ("housing-benefits".equals(this.type)) {
                EventTracker.trackClick(getActivity(), "b_3bnwywah");
                // Housing-benefits rows carry no stay dates. Eight values pair with eight flags,
                // and only the last, getTempBuzMoney, is highlighted.
                startOrderDetail(ResourceUtils.getStringArray(R.array.mh_array_finance_bill_payable), new String[]{info.getMtOrderId(), info.getTempTraceTime(), info.getPoiName(), info.getTempRoomFee(getActivity()), info.getTempDeposit(getActivity()), info.getTempPayTotal(getActivity()), info.getTempMtIncome(getActivity()), info.getTempBuzMoney(getActivity())}, new boolean[]{false, false, false, false, false, false, false, true});
            }
        } else if ("refund".equals(this.mode)) {
            if ("booking".equals(this.type)) {
                EventTracker.trackClick(getActivity(), "b_r12wp723");
                // Same layout as the booking payable row, except that the fifth value is
                // getQuantity and the highlighted sixth is getTempPartnerBearRefund.
                startOrderDetail(ResourceUtils.getStringArray(R.array.mh_array_finance_booking_refund), new String[]{info.getPoiName(), info.getRoomType(), info.getMtOrderId(), info.getCheckInDate() + "至" + info.getCheckOutDate() + "," + ((info.getCheckOutTime() - info.getCheckInTime()) / 86400000) + "晚", info.getQuantity(), info.getTempPartnerBearRefund(getActivity()), info.getUserName()}, new boolean[]{false, false, false, false, false, true, false});
            } else if ("housing-benefits".equals(this.type)) {
                EventTracker.trackClick(getActivity(), "b_4v49fqlt");
                // Like the payable housing-benefits row, with getTempTotalOrderIncome sixth and
                // getTempPartnerBearRefund last and highlighted.
                startOrderDetail(ResourceUtils.getStringArray(R.array.mh_array_finance_bill_refund), new String[]{info.getMtOrderId(), info.getTempTraceTime(), info.getPoiName(), info.getTempRoomFee(getActivity()), info.getTempDeposit(getActivity()), info.getTempTotalOrderIncome(getActivity()), info.getTempMtIncome(getActivity()), info.getTempPartnerBearRefund(getActivity())}, new boolean[]{false, false, false, false, false, false, false, true});
            }
        } else if ("promotion".equals(this.mode)) {
            // Promotion uses one layout for every type: the booking fields, with getPreName fifth
            // and getTempPartnerBearPreferential highlighted sixth.
            EventTracker.trackClick(getActivity(), "b_t8llvr8w");
            startOrderDetail(ResourceUtils.getStringArray(R.array.mh_array_finance_common_promotion), new String[]{info.getPoiName(), info.getRoomType(), info.getMtOrderId(), info.getCheckInDate() + "至" + info.getCheckOutDate() + "," + ((info.getCheckOutTime() - info.getCheckInTime()) / 86400000) + "晚", info.getPreName(), info.getTempPartnerBearPreferential(getActivity()), info.getUserName()}, new boolean[]{false, false, false, false, false, true, false});
        }
        return true;
    }
}
