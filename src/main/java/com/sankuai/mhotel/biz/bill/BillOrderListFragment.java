/*
 * Shows a paged, pull-to-refresh list of bill orders for one partner and POI, and lets the user
 * refund all or part of an order's deposit through an input dialog. Pages come from
 * ApiClientHub.getBillOrderList, using the current date range and order-status filter. Arguments
 * from newInstance are read in onCreate, and curStatus decides whether the page loader is
 * installed in onViewCreated or returned from onCreatePageLoader. A refund tap stores the order in
 * selectedOrder and its deposit in refundAmount, the text watcher rewrites refundAmount from the
 * typed value, and the confirm button checks it against the deposit before refundDeposit sends it.
 * On success the host hears through BillOrderDataListener and the list reloads after a delay; each
 * load reports its total to BillOrderListListener under customTag. Most methods and listeners
 * first ask PatchProxy.isSupport and, when it answers true, return what PatchProxy.accessDispatch
 * gives instead of running their own body.
 */
package com.sankuai.mhotel.biz.bill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.bill.BillOrderInfo;
import com.sankuai.mhotel.egg.bean.bill.BillOrderList;
import com.sankuai.mhotel.egg.bean.bill.BillToRefundMsg;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BillOrderListFragment extends PullToRefreshPagedRecyclerViewFragment<BillOrderList, BillOrderInfo, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at -1 in the constructor and is overwritten from arguments in onCreate, again
     * defaulting to -1. Only the test against -1 is used: it picks which lifecycle step supplies
     * the page loader.
     */
    private int curStatus;
    /**
     * Sent as the status filter on each page request only when it is zero or more; a negative
     * value sends null. Because onCreate reads it with getInt, a missing argument becomes 0, not
     * "no filter".
     */
    private int orderStatus;
    // 订单类型筛选，列表接口暂不带这个参数
    private int orderType;
    private long partnerId;
    private long poiId;
    private String startDate;
    private String endDate;
    /**
     * Order whose refund button was tapped last; the confirm listener reads its id, status and
     * deposit, so it must be set before the dialog can be confirmed.
     */
    private BillOrderInfo selectedOrder;
    private BillOrderListListener orderListListener;
    private BillOrderDataListener dataListener;
    /**
     * Tag that selects the empty text, the "filter" header and the "search" empty-view text, and
     * is passed back to both host listeners so the host can tell instances apart.
     */
    private String customTag;
    // refund amount entered in the dialog, in cents
    private double refundAmount;
    /**
     * At most one refund dialog is kept here; onRefundClick dismisses the old one before replacing
     * it, so a stale dialog is not left showing.
     */
    private Dialog refundDialog;
    private BillOrderItemClickListener itemClickListener;
    private TextWatcher amountWatcher;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    /**
     * Builds the four listeners once per instance. The adapter and every refund dialog share them,
     * and they all read and write the fragment's selectedOrder, refundAmount and refundDialog
     * fields.
     */
    public BillOrderListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50ce9cadb180f140acf5307b39818e3c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50ce9cadb180f140acf5307b39818e3c", new Class[0], Void.TYPE);
            return;
        }
        this.curStatus = -1;
        this.itemClickListener = new BillOrderItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onItemClick(View view, int position) {
                BillOrderInfo info;
                if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, "26db947619539ee2056ee9e14ce85e89", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, "26db947619539ee2056ee9e14ce85e89", new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Rejects a missing adapter, an out-of-range position and a null item before the
                // click is tracked, so a stale position from a list that just reloaded opens
                // nothing.
                com.meituan.hotel.shutter.BaseListAdapter<BillOrderInfo> adapter = BillOrderListFragment.this.getAdapter();
                if (adapter == null || position < 0 || position >= adapter.getItemCount() || (info = adapter.getItem(position)) == null) {
                    return;
                }
                EventTracker.trackClick(BillOrderListFragment.this.getActivity(), "b_4opq6xi5");
                Intent intent = new Intent(BillOrderListFragment.this.getActivity(), BillOrderDetailActivity.class);
                // The detail screen gets the clicked order's id plus this fragment's partnerId,
                // because the item alone does not carry the partner.
                intent.putExtra("orderId", info.getBillOrderId());
                intent.putExtra("partnerId", BillOrderListFragment.this.partnerId);
                BillOrderListFragment.this.startActivity(intent);
            }

            @Override
            public final void onRefundClick(View view, int position) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, "1a6dbde8c30450e178193a3f7c971dba", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, "1a6dbde8c30450e178193a3f7c971dba", new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                com.meituan.hotel.shutter.BaseListAdapter<BillOrderInfo> adapter = BillOrderListFragment.this.getAdapter();
                if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                // Stored before the null check, so a null item also clears any earlier selection.
                BillOrderListFragment.this.selectedOrder = adapter.getItem(position);
                if (BillOrderListFragment.this.selectedOrder != null) {
                    DialogUtils2.dismiss(BillOrderListFragment.this.refundDialog);
                    EventTracker.trackClick(BillOrderListFragment.this.getActivity(), "b_05g7q5to");
                    // The default refund is the whole deposit, so confirming without editing
                    // refunds all of it. The watcher only overwrites this value once the text
                    // changes.
                    BillOrderListFragment.this.refundAmount = BillOrderListFragment.this.selectedOrder.getDepositPayCent();
                    // The prompt and the prefilled input both show the deposit converted by
                    // formatAmount, so for 12345 cents both read "123.45".
                    BillOrderListFragment.this.refundDialog = DialogUtils2.createInputDialog(BillOrderListFragment.this.getActivity(), ResourceUtils.formatString(R.string.mh_str_bill_order_main_dialog, new Object[]{BillOrderListFragment.this.formatAmount(String.valueOf(BillOrderListFragment.this.selectedOrder.getDepositPayCent()))}), BillOrderListFragment.this.formatAmount(String.valueOf(BillOrderListFragment.this.selectedOrder.getDepositPayCent())), null, BillOrderListFragment.this.amountWatcher, ResourceUtils.getString(R.string.mh_str_update_dialog_cancel), ResourceUtils.getString(R.string.mh_str_bill_refund_desipot), BillOrderListFragment.this.cancelListener, BillOrderListFragment.this.confirmListener);
                    DialogUtils2.show(BillOrderListFragment.this.refundDialog);
                }
            }
        };
        this.amountWatcher = new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "adbe35cd2af4585be20a917911360be7", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "adbe35cd2af4585be20a917911360be7", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else {
                    try {
                        // Typed text is read as a yuan amount and scaled to cents, so "12.5" gives
                        // 1250.0 and an empty field gives 0. The result stays a double until
                        // confirm casts it.
                        BillOrderListFragment.this.refundAmount = TextUtils.isEmpty(charSequence) ? 0.0d : Double.parseDouble(charSequence.toString()) * 100.0d;
                    } catch (NumberFormatException e) {
                        // partial input such as "." is not a number yet
                        BillOrderListFragment.this.refundAmount = 0.0d;
                    }
                }
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        };
        this.cancelListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "050216beae09ca54d057d6e6a3dadd01", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "050216beae09ca54d057d6e6a3dadd01", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Cancel only tracks and closes the dialog; selectedOrder and refundAmount
                    // keep their values until the next refund tap resets them.
                    EventTracker.trackClick(BillOrderListFragment.this.getActivity(), "b_fg6z0bix");
                    DialogUtils2.dismiss(BillOrderListFragment.this.refundDialog);
                }
            }
        };
        this.confirmListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ec479ec63d0e648f1399ec47bda7fae5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ec479ec63d0e648f1399ec47bda7fae5", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                EventTracker.trackClick(BillOrderListFragment.this.getActivity(), "b_s06awbsn");
                // An amount above the deposit is rejected with a hint and the dialog stays open.
                // For example, with a 10000-cent deposit, typing "150" gives 15000, which fails
                // this check, while "100" gives exactly 10000 and passes.
                if (BillOrderListFragment.this.selectedOrder != null && BillOrderListFragment.this.refundAmount > BillOrderListFragment.this.selectedOrder.getDepositPayCent()) {
                    ToastUtils.showToast(R.string.mh_str_bill_order_main_dialog_hint);
                    return;
                }
                // The dialog is closed before the request starts, so the result toast shows over
                // the list.
                DialogUtils2.dismiss(BillOrderListFragment.this.refundDialog);
                // The cast to int drops any fraction of a cent, so 1250.7 is sent as 1250.
                BillOrderListFragment.this.refundDeposit(BillOrderListFragment.this.selectedOrder.getBillOrderId(), (int) BillOrderListFragment.this.refundAmount, BillOrderListFragment.this.selectedOrder.getOrderStatus(), BillOrderListFragment.this.partnerId);
            }
        };
    }

    /**
     * Packs every value into the arguments Bundle under the keys onCreate reads back. Passing
     * curStatus as -1 makes onViewCreated install the page loader.
     */
    public static BillOrderListFragment newInstance(String customTag, long poiId, long partnerId, int orderStatus, int curStatus) {
        if (PatchProxy.isSupport(new Object[]{customTag, new Long(poiId), new Long(partnerId), new Integer(orderStatus), new Integer(curStatus)}, null, changeQuickRedirect, true, "a1ae4cbe2f6443cb01fe584ada13e492", 4611686018427387904L, new Class[]{String.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, BillOrderListFragment.class)) {
            return (BillOrderListFragment) PatchProxy.accessDispatch(new Object[]{customTag, new Long(poiId), new Long(partnerId), new Integer(orderStatus), new Integer(curStatus)}, null, changeQuickRedirect, true, "a1ae4cbe2f6443cb01fe584ada13e492", new Class[]{String.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, BillOrderListFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("customTag", customTag);
        bundle.putLong("poiId", poiId);
        bundle.putLong("partnerId", partnerId);
        bundle.putInt("orderStatus", orderStatus);
        bundle.putInt("curStatus", curStatus);
        BillOrderListFragment billOrderListFragment = new BillOrderListFragment();
        billOrderListFragment.setArguments(bundle);
        return billOrderListFragment;
    }

    /**
     * Like the other setters, this only stores the value; it takes effect when loadPage next runs,
     * for example after refresh().
     */
    public final void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public final void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * A null start or end date is sent as an empty string by loadPage.
     */
    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "07d010a6a50e74d727c9892c11c73508", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "07d010a6a50e74d727c9892c11c73508", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        if (context instanceof BillOrderListListener) {
            this.orderListListener = (BillOrderListListener) context;
        }
        if (context instanceof BillOrderDataListener) {
            this.dataListener = (BillOrderDataListener) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "a996970cbde8f083e2e4f9b908b92f57", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "a996970cbde8f083e2e4f9b908b92f57", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.customTag = getArguments().getString("customTag");
            this.poiId = getArguments().getLong("poiId");
            this.partnerId = getArguments().getLong("partnerId");
            this.orderStatus = getArguments().getInt("orderStatus");
            // The -1 default matches the constructor's value, so a fragment created without this
            // argument behaves like one created with -1.
            this.curStatus = getArguments().getInt("curStatus", -1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "5c9d19e95c772bd7b238f5a3208af400", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "5c9d19e95c772bd7b238f5a3208af400", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // The adapter gets the shared itemClickListener, so item and refund taps from every row
        // reach the constructor's handlers.
        setAdapter(new BillOrderAdapter(getActivity(), this.itemClickListener));
        if (this.curStatus == -1) {
            // This path and onCreatePageLoader are exclusive on curStatus, so exactly one of them
            // supplies the loader.
            setPageLoader(createDataLoader());
        }
    }

    public final boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    public final com.meituan.hotel.shutter.PageLoader<BillOrderList> onCreatePageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25ee0842bb84daf9635dcc1dc5abd37b", 4611686018427387904L, new Class[0], com.meituan.hotel.shutter.PageLoader.class)) {
            return (com.meituan.hotel.shutter.PageLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25ee0842bb84daf9635dcc1dc5abd37b", new Class[0], com.meituan.hotel.shutter.PageLoader.class);
        }
        if (this.curStatus != -1) {
            return createDataLoader();
        }
        return null;
    }

    @Override
    @Nullable
    public final List getItems(BillOrderList billOrderList) {
        return PatchProxy.isSupport(new Object[]{billOrderList}, this, changeQuickRedirect, false, "3fa401ad1d2d5a6f4fd393aa4b1230b2", 4611686018427387904L, new Class[]{BillOrderList.class}, List.class) ? (List) PatchProxy.accessDispatch(new Object[]{billOrderList}, this, changeQuickRedirect, false, "3fa401ad1d2d5a6f4fd393aa4b1230b2", new Class[]{BillOrderList.class}, List.class) : billOrderList == null ? null : billOrderList.getOrderList();
    }

    @Override
    public final void onDataLoaded(BillOrderList billOrderList, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{billOrderList, error}, this, changeQuickRedirect, false, "145379d3fd1d7eb4a8a99b650692a0b5", 4611686018427387904L, new Class[]{BillOrderList.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billOrderList, error}, this, changeQuickRedirect, false, "145379d3fd1d7eb4a8a99b650692a0b5", new Class[]{BillOrderList.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onDataLoaded(billOrderList, error);
        if (this.orderListListener != null) {
            this.orderListListener.onBillOrderListChanged(this.customTag, billOrderList != null ? billOrderList.getTotalNum() : 0);
        }
    }

    public final void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47fe90c8a3b082e88be7d05474a33051", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47fe90c8a3b082e88be7d05474a33051", new Class[0], Void.TYPE);
            return;
        }
        // The spinner is turned on before reload(), so calls that do not come from a pull
        // gesture, such as refreshIfAdded, also show it.
        swipeRefreshLayout.setRefreshing(true);
        reload();
    }

    @Override
    public final boolean setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "f74f419fb2012ada4dff5fa4dd05c2c5", 4611686018427387904L, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "f74f419fb2012ada4dff5fa4dd05c2c5", new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean result = super.setState(state);
        if ("search".equals(this.customTag) && state == 2) {
            View emptyView = getDefaultEmptyView();
            if (emptyView != null) {
                ((TextView) emptyView).setText(ResourceUtils.getString(R.string.mh_str_finance_nodata_hint));
            }
        }
        return result;
    }

    @Override
    public final View onCreateTopHolderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3e52894c3bd7aa5ac7291043e9bbe8f", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3e52894c3bd7aa5ac7291043e9bbe8f", new Class[0], View.class);
        }
        if ("filter".equals(this.customTag)) {
            TextView textView = new TextView(getActivity());
            textView.setText(ResourceUtils.getString(R.string.mh_str_order_filter_tip));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.mh_color_dark2_text));
            return textView;
        }
        return super.onCreateTopHolderView();
    }

    @Override
    public final CharSequence getEmptyText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f70302fef7a8b173be5b77bbce33e3e3", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f70302fef7a8b173be5b77bbce33e3e3", new Class[0], String.class);
        }
        if ("refundDeposit".equals(this.customTag)) {
            return ResourceUtils.getString(R.string.mh_str_bill_order_main_nodata_all);
        }
        if ("all".equals(this.customTag)) {
            return ResourceUtils.getString(R.string.mh_str_bill_order_main_nodata_refundDeposit);
        }
        if ("filter".equals(this.customTag)) {
            return ResourceUtils.getString(R.string.mh_str_bill_order_main_nodata_filter);
        }
        if ("search".equals(this.customTag)) {
            return ResourceUtils.getString(R.string.mh_str_finance_nodata_hint);
        }
        return ResourceUtils.getString(R.string.mh_str_finance_nodata_hint);
    }

    /**
     * isAdded is checked because refresh touches swipeRefreshLayout and starts a request, which
     * must not happen once the fragment is detached, as can occur during the delayed call from
     * handleRefundResult.
     */
    public static void refreshIfAdded(BillOrderListFragment billOrderListFragment) {
        if (PatchProxy.isSupport(new Object[0], billOrderListFragment, changeQuickRedirect, false, "3e94f7e6e109a176dd658a29ca1a3290", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], billOrderListFragment, changeQuickRedirect, false, "3e94f7e6e109a176dd658a29ca1a3290", new Class[0], Void.TYPE);
        } else if (billOrderListFragment.isAdded()) {
            billOrderListFragment.refresh();
        }
    }

    /**
     * Turns a cent string into a yuan string: BigDecimal divides by 100, setScale(2) fixes two
     * decimals, and the "#.##" pattern drops trailing zeros. So "12345" gives "123.45", "12300"
     * gives "123", and an empty string gives "0".
     */
    private String formatAmount(String cents) {
        if (PatchProxy.isSupport(new Object[]{cents}, this, changeQuickRedirect, false, "8cffe4db5cf6f10bc7d88745d5f4bd15", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cents}, this, changeQuickRedirect, false, "8cffe4db5cf6f10bc7d88745d5f4bd15", new Class[]{String.class}, String.class);
        }
        if (TextUtils.isEmpty(cents)) {
            return "0";
        }
        return new DecimalFormat("#.##").format(new BigDecimal(cents).divide(new BigDecimal(100)).setScale(2).doubleValue());
    }

    private void refundDeposit(long orderId, int amount, int orderStatus, long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), new Integer(amount), new Integer(orderStatus), new Long(partnerId)}, this, changeQuickRedirect, false, "07d6775b557c1e7eae6907eda4416463", 4611686018427387904L, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId), new Integer(amount), new Integer(orderStatus), new Long(partnerId)}, this, changeQuickRedirect, false, "07d6775b557c1e7eae6907eda4416463", new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // The request runs on the io scheduler and delivers on the main thread, so the toasts
            // and refresh in the handlers touch views safely. bindToLifecycle ends the
            // subscription with the fragment.
            ApiClientHub.getInstance(getActivity()).toRefundDeposit(orderId, amount, orderStatus, partnerId).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> handleRefundResult(o), e -> showLoadError(e));
        }
    }

    private void handleRefundResult(BillToRefundMsg billToRefundMsg) {
        if (PatchProxy.isSupport(new Object[]{billToRefundMsg}, this, changeQuickRedirect, false, "e6effb72a045215c9dbf9184a00ee1f2", 4611686018427387904L, new Class[]{BillToRefundMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billToRefundMsg}, this, changeQuickRedirect, false, "e6effb72a045215c9dbf9184a00ee1f2", new Class[]{BillToRefundMsg.class}, Void.TYPE);
        } else if (billToRefundMsg == null || !billToRefundMsg.isRefundSuccessed()) {
            ToastUtils.showToast(R.string.mh_str_bill_order_main_dialog_fail);
        } else {
            ToastUtils.showToast(R.string.mh_str_bill_order_main_dialog_success);
            if (this.dataListener != null) {
                // The host is notified right away, before the list itself reloads.
                this.dataListener.onBillOrderDataChanged(this.customTag);
            }
            if (PatchProxy.isSupport(new Object[]{new Long(1000L)}, this, changeQuickRedirect, false, "fc2f04a355a72a73b1ad75f7e91931c1", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(1000L)}, this, changeQuickRedirect, false, "fc2f04a355a72a73b1ad75f7e91931c1", new Class[]{Long.TYPE}, Void.TYPE);
            } else {
                // The reload runs after a delay of 1000 and goes through refreshIfAdded, so it
                // does nothing if the fragment has left by then.
                MainThreadPostUtils.postDelayed(() -> refreshIfAdded(this), 1000L);
            }
        }
    }

    /**
     * The throwable is not inspected; every refund request error shows the same failure toast as
     * an unsuccessful reply.
     */
    public static void showLoadError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "63d6f227be1ab51018a3d4fa773e6a07", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "63d6f227be1ab51018a3d4fa773e6a07", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            ToastUtils.showToast(R.string.mh_str_bill_order_main_dialog_fail);
        }
    }

    private com.meituan.hotel.shutter.PageLoader<BillOrderList> createDataLoader() {
        // A new anonymous loader is built on each call. Its requests read the fragment's filter
        // fields at request time, so setter changes apply to the next page fetched.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8346b037ddb2e3f83bdff39316e7145d", 4611686018427387904L, new Class[0], com.meituan.hotel.shutter.PageLoader.class) ? (com.meituan.hotel.shutter.PageLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8346b037ddb2e3f83bdff39316e7145d", new Class[0], com.meituan.hotel.shutter.PageLoader.class) : new com.meituan.hotel.shutter.PageLoader<BillOrderList>(null, 0, 10) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void cancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27199e9db39f667033b82811b075e2f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27199e9db39f667033b82811b075e2f8", new Class[0], Void.TYPE);
                    return;
                }
                // Cancelling drops the held data and immediately starts a fresh load instead of
                // just stopping.
                data = null;
                load();
            }

            @Override
            public final int getTotalCount(BillOrderList pagedData) {
                // The total is always Integer.MAX_VALUE, whatever the response holds, instead of a
                // count taken from pagedData.
                return Integer.MAX_VALUE;
            }

            @Override
            public final void loadPage(int start, int count) {
                if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(count)}, this, changeQuickRedirect, false, "3abd520a2204e23abe4111aa13826b4d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(count)}, this, changeQuickRedirect, false, "3abd520a2204e23abe4111aa13826b4d", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else {
                    // The start and count given by the caller are passed straight to the request.
                    // Null dates become empty strings, and a negative orderStatus is sent as null,
                    // so -1 omits the filter while 0 sends 0.
                    ApiClientHub.getInstance(BillOrderListFragment.this.getActivity()).getBillOrderList(BillOrderListFragment.this.partnerId, BillOrderListFragment.this.poiId, BillOrderListFragment.this.startDate == null ? "" : BillOrderListFragment.this.startDate, BillOrderListFragment.this.endDate == null ? "" : BillOrderListFragment.this.endDate, BillOrderListFragment.this.orderStatus >= 0 ? Integer.valueOf(BillOrderListFragment.this.orderStatus) : null, start, count).compose(BillOrderListFragment.this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void call(Object o) {
                            BillOrderList list = (BillOrderList) o;
                            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "f073552a35116b1d395939ad6adf1afa", 4611686018427387904L, new Class[]{BillOrderList.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "f073552a35116b1d395939ad6adf1afa", new Class[]{BillOrderList.class}, Void.TYPE);
                            } else if (getCallback() != null) {
                                onResult(list, null);
                            }
                        }
                    }, new Action1() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void call(Object o) {
                            Throwable error = (Throwable) o;
                            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "aa09499f37839712e16feedf8f28304a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "aa09499f37839712e16feedf8f28304a", new Class[]{Throwable.class}, Void.TYPE);
                            } else if (getCallback() != null) {
                                // Errors go through the same onResult path with null data, so
                                // onDataLoaded sees a null list and reports a total of 0.
                                onResult(null, error);
                            }
                        }
                    });
                }
            }
        };
    }
}
