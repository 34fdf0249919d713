/*
 * Shows one bill order's details as a column of label/value rows and, for orders whose status is
 * 1030, lets the user refund part or all of the deposit. onCreate reads orderId and partnerId,
 * then fetchOrderData loads the order off the main thread, and onOrderDetailLoaded rebuilds the
 * rows with renderCell, rendLine and rendCap. The refund button opens an input dialog whose text
 * watcher keeps the typed amount in depositAmount. The confirm listener checks that amount against
 * the paid deposit and calls toRefundDeposit. After a successful refund a change broadcast is sent
 * and the order is reloaded one second later, so the rows and button show the refreshed order.
 */
package com.sankuai.mhotel.biz.bill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.bill.BillOrderDetail;
import com.sankuai.mhotel.egg.bean.bill.BillOrderRefund;
import com.sankuai.mhotel.egg.bean.bill.BillToRefundMsg;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BillOrderDetailActivity extends BaseToolbarActivity {
    /**
     * Status codes whose positions line up with the entries of statusValues. getStatusNameByCode
     * searches this array and returns the string at the same index, so the string array must have
     * at least as many entries as this one.
     */
    private static final int[] STATUS_ARRAY = new int[]{0, 1030, 1042, 1052};
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class. When that check
     * succeeds, the call goes to accessDispatch and the method's own body is skipped. Each
     * anonymous listener has its own field with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read in onCreate and stays 0 when neither bundle holds an orderId; the fetch still runs with
     * that value. onRefreshDelay reuses it to reload the same order.
     */
    private long orderId;
    /**
     * Used only as the last argument to toRefundDeposit.
     */
    private long partnerId;
    private LinearLayout detailContainer;
    private Button detailRefund;
    /**
     * Loaded in onCreate before the first fetch, so getStatusNameByCode can index it when results
     * arrive.
     */
    private String[] statusValues;
    /**
     * The refund dialog currently held. refundListener dismisses the previous one before creating
     * a new one, and the cancel and confirm listeners dismiss whichever one is held.
     */
    private Dialog dialog;
    /**
     * Null until the first load finishes, and set to null again when a load returns null.
     * refundListener checks for null before it opens the dialog.
     */
    private BillOrderDetail orderDetail;
    /**
     * The refund amount in cents, held as a double. It is set to the full deposit when the dialog
     * opens, replaced by the text watcher as the user types, and rounded to whole cents only when
     * sent.
     */
    private double depositAmount;
    private View.OnClickListener refundListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    private TextWatcher textWatcher;

    /**
     * Builds the four listeners in the constructor, so they exist before onCreate runs and before
     * any dialog is created.
     */
    public BillOrderDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc3f93f6487ceff0c00ff5f5b6a13732", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc3f93f6487ceff0c00ff5f5b6a13732", new Class[0], Void.TYPE);
            return;
        }
        // Opens the refund dialog with the deposit prefilled in yuan. For a deposit of 20000
        // cents, changeAmount gives "200" for both the message and the input field.
        this.refundListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1feb86a71fdd92bb52581623842d18b1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1feb86a71fdd92bb52581623842d18b1", new Class[]{View.class}, Void.TYPE);
                } else if (BillOrderDetailActivity.this.orderDetail != null) {
                    DialogUtils2.dismissDialog(BillOrderDetailActivity.this.dialog);
                    EventTracker.trackClick("b_tf60zmkg", BillOrderDetailActivity.this.getCid());
                    String message = ResourceUtils.getString(R.string.mh_str_bill_order_main_dialog, BillOrderDetailActivity.this.changeAmount(String.valueOf(BillOrderDetailActivity.this.orderDetail.getDepositPayCent())));
                    // Resets the amount to the full deposit, so confirming without typing refunds
                    // all of it. This also clears any value left from an earlier dialog.
                    BillOrderDetailActivity.this.depositAmount = (double) BillOrderDetailActivity.this.orderDetail.getDepositPayCent();
                    BillOrderDetailActivity.this.dialog = DialogUtils2.createInputDialog(BillOrderDetailActivity.this, message, BillOrderDetailActivity.this.changeAmount(String.valueOf(BillOrderDetailActivity.this.orderDetail.getDepositPayCent())), null, BillOrderDetailActivity.this.textWatcher, ResourceUtils.getString(R.string.mh_str_update_dialog_cancel), ResourceUtils.getString(R.string.mh_str_bill_refund_desipot), BillOrderDetailActivity.this.cancelListener, BillOrderDetailActivity.this.confirmListener);
                    DialogUtils2.showDialog(BillOrderDetailActivity.this.dialog);
                }
            }
        };
        // Closes the dialog without touching depositAmount; the next opening of the dialog resets
        // it anyway.
        this.cancelListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fc4a1589be3de16f46e4919916f58f87", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fc4a1589be3de16f46e4919916f58f87", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                EventTracker.trackClick("b_fg6z0bix", BillOrderDetailActivity.this.getCid());
                DialogUtils2.dismissDialog(BillOrderDetailActivity.this.dialog);
            }
        };
        this.confirmListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6cc906414d73fb4537643ca9e767d119", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6cc906414d73fb4537643ca9e767d119", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                EventTracker.trackClick("b_s06awbsn", BillOrderDetailActivity.this.getCid());
                // An amount above the paid deposit keeps the dialog open and shows a hint. For a
                // deposit of 20000 cents, typing 250 gives 25000.0, which is rejected, while 200
                // gives 20000.0, which passes. Zero or an unparsable entry gives 0 and also
                // passes.
                if (BillOrderDetailActivity.this.orderDetail != null && BillOrderDetailActivity.this.depositAmount > ((double) BillOrderDetailActivity.this.orderDetail.getDepositPayCent())) {
                    ToastUtils.showToast(R.string.mh_str_bill_order_main_dialog_hint);
                    return;
                }
                DialogUtils2.dismissDialog(BillOrderDetailActivity.this.dialog);
                // The button stays disabled until onRefundResult or onRefundError enables it
                // again, so a second tap cannot start another request while one is running.
                BillOrderDetailActivity.this.detailRefund.setEnabled(false);
                // The amount is rounded to the nearest whole cent. For example, 1.13 yuan becomes
                // about 112.99999 in double arithmetic and is sent as 113.
                BillOrderDetailActivity.this.toRefundDeposit(BillOrderDetailActivity.this.orderDetail.getBillOrderId(), (int) Math.round(BillOrderDetailActivity.this.depositAmount), BillOrderDetailActivity.this.orderDetail.getOrderStatus(), BillOrderDetailActivity.this.partnerId);
            }
        };
        // Only onTextChanged does any work; the other two callbacks are empty.
        this.textWatcher = new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.text.TextWatcher
            public final void afterTextChanged(Editable editable) {
            }

            @Override // android.text.TextWatcher
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "6e2e09bad058f711607532474e963340", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "6e2e09bad058f711607532474e963340", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The entered amount is in yuan; it is kept in cents
                try {
                    // Typing 1.5 stores 150.0 and an empty field stores 0. Text that
                    // Double.parseDouble rejects, such as a lone decimal point, is caught below
                    // and also stores 0.
                    BillOrderDetailActivity.this.depositAmount = TextUtils.isEmpty(charSequence) ? 0.0d : Double.parseDouble(charSequence.toString()) * 100.0d;
                } catch (NumberFormatException e) {
                    BillOrderDetailActivity.this.depositAmount = 0.0d;
                }
            }
        };
    }

    // Formats an amount given in cents as yuan with at most two decimals
    private String changeAmount(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "39fa6d5d3342868469efb4e84d8893bf", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "39fa6d5d3342868469efb4e84d8893bf", new Class[]{String.class}, String.class);
        }
        // Empty or null input is shown as "0" without any parsing.
        if (TextUtils.isEmpty(str)) {
            return "0";
        }
        // The cent string is divided by 100 exactly, given two decimal places, and then "#.##"
        // drops trailing zeros. So "12345" gives "123.45", "150" gives "1.5" and "100" gives "1".
        // The input must be a decimal number that BigDecimal accepts.
        return new DecimalFormat("#.##").format(new BigDecimal(str).divide(new BigDecimal(100)).setScale(2).doubleValue());
    }

    /**
     * Shows the loading tip, then requests the order detail on the io scheduler and delivers the
     * result or error on the main thread. compose(bindToLifecycle()) ties the subscription to this
     * activity. Called from onCreate and, after a refund, from onRefreshDelay.
     */
    private void fetchOrderData(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "3bf37b4d6e0434eacf5ff293eb034d5f", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "3bf37b4d6e0434eacf5ff293eb034d5f", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        TipsHelper.showTips(this.contentLayout, TipsType.LOADING);
        ApiClientHub.getInstance(this).fetchOrderDetail(j).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onOrderDetailLoaded, this::onOrderDetailError);
    }

    /**
     * Linear search of STATUS_ARRAY: a match returns the label at the same index, so 1042 gives
     * statusValues[2]. Any code not listed returns an empty string.
     */
    private String getStatusNameByCode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "d93f521a955a6ea223cb326f530e88ec", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "d93f521a955a6ea223cb326f530e88ec", new Class[]{Integer.TYPE}, String.class);
        }
        int i2 = 0;
        while (i2 < STATUS_ARRAY.length) {
            if (STATUS_ARRAY[i2] != i) {
                i2++;
            } else {
                return this.statusValues[i2];
            }
        }
        return "";
    }

    /**
     * Runs on the main thread after fetchOrderData and does nothing once the activity is
     * finishing, so no views are touched.
     */
    final void onOrderDetailLoaded(BillOrderDetail billOrderDetail) {
        // i also serves as the refund button's visibility. It stays 0 (View.VISIBLE) only for
        // status 1030 and becomes 8 (View.GONE) otherwise.
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{billOrderDetail}, this, changeQuickRedirect, false, "83e9e00d75f3e231e349ce29bbd46efd", 4611686018427387904L, new Class[]{BillOrderDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billOrderDetail}, this, changeQuickRedirect, false, "83e9e00d75f3e231e349ce29bbd46efd", new Class[]{BillOrderDetail.class}, Void.TYPE);
        } else if (!isFinishing()) {
            TipsHelper.hideTips(this.contentLayout, new TipsType[]{TipsType.LOADING});
            this.orderDetail = billOrderDetail;
            if (billOrderDetail != null) {
                TipsHelper.hideAllTips(this.contentLayout);
                // Old rows are cleared first because this method runs again after a refund;
                // without this step the rows would be appended a second time.
                this.detailContainer.removeAllViews();
                String billTypeName = billOrderDetail.getBillTypeName();
                // A missing bill type name falls back to the room-pay label.
                if (TextUtils.isEmpty(billTypeName)) {
                    billTypeName = ResourceUtils.getString(R.string.mh_str_bill_order_detail_roompay);
                }
                renderCell(ResourceUtils.getString(R.string.mh_str_order_bill_type_name), billTypeName);
                rendLine();
                renderCell(ResourceUtils.getString(R.string.mh_str_order_status), getStatusNameByCode(billOrderDetail.getOrderStatus()));
                rendLine();
                renderCell(ResourceUtils.getString(R.string.mh_str_order_id), String.valueOf(billOrderDetail.getBillOrderId()));
                rendLine();
                renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_paytime), billOrderDetail.getPayTimeStr());
                // rendCap separates groups of rows, while rendLine separates rows within a group.
                rendCap();
                renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_poi), billOrderDetail.getPoiName());
                rendLine();
                renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_inouttime), ResourceUtils.getString(R.string.mh_str_bill_order_check_time, DateFormatUtils.format(billOrderDetail.getCheckInTime(), "MM-dd"), DateFormatUtils.format(billOrderDetail.getCheckOutTime(), "MM-dd"), Integer.valueOf(billOrderDetail.getNightNum()), Integer.valueOf(billOrderDetail.getRoomNum())));
                rendLine();
                // The pay code row and its divider appear only when a code is present.
                if (!TextUtils.isEmpty(billOrderDetail.getPayCode())) {
                    renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_paycode), billOrderDetail.getPayCode());
                    rendLine();
                }
                renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_phone), billOrderDetail.getTempPhone());
                rendLine();
                // Bill type 0 shows total, room and deposit rows. The total is the sum of the room
                // and deposit cents before formatting, so 30000 and 20000 give "500". Type 1 shows
                // only a service-pay row taken from the room-pay cents, and any other type shows
                // no amount row.
                if (billOrderDetail.getBillTypeCode() == 0) {
                    renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_totalpay), ResourceUtils.getString(R.string.mh_str_price_str_desc, changeAmount(String.valueOf(billOrderDetail.getRoomPayCent() + billOrderDetail.getDepositPayCent()))));
                    rendLine();
                    renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_roompay), ResourceUtils.getString(R.string.mh_str_price_str_desc, changeAmount(String.valueOf(billOrderDetail.getRoomPayCent()))));
                    rendLine();
                    renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_deposit), ResourceUtils.getString(R.string.mh_str_price_str_desc, changeAmount(String.valueOf(billOrderDetail.getDepositPayCent()))));
                } else if (billOrderDetail.getBillTypeCode() == 1) {
                    renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_servicepay), ResourceUtils.getString(R.string.mh_str_price_str_desc, changeAmount(String.valueOf(billOrderDetail.getRoomPayCent()))));
                }
                rendCap();
                // Only the first entry of the refund list is shown. Status 1042 shows the refund
                // time and amount only when a deposit was paid. Status 1052 also shows the reason,
                // who bears the cost and who accepted it, and other statuses add nothing here.
                if (!CollectionUtils.isEmpty(billOrderDetail.getRefundList())) {
                    BillOrderRefund billOrderRefund = billOrderDetail.getRefundList().get(0);
                    if (billOrderDetail.getOrderStatus() == 1042) {
                        if (billOrderDetail.getDepositPayCent() != 0) {
                            renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_refundtime), billOrderRefund.getRefundTimeStr());
                            rendLine();
                            renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_refundamount), ResourceUtils.getString(R.string.mh_str_price_str_desc, changeAmount(String.valueOf(billOrderRefund.getRefundMoneyCent()))));
                        }
                    } else if (billOrderDetail.getOrderStatus() == 1052) {
                        renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_refundtime), billOrderRefund.getRefundTimeStr());
                        rendLine();
                        renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_refundamount), ResourceUtils.getString(R.string.mh_str_price_str_desc, changeAmount(String.valueOf(billOrderRefund.getRefundMoneyCent()))));
                        rendLine();
                        renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_refundreason), TextUtils.isEmpty(billOrderRefund.getRefundReason()) ? "" : billOrderRefund.getRefundReason());
                        rendLine();
                        // Assume type 1511 picks the first fixed label; every other value picks
                        // the second.
                        String str = billOrderRefund.getAssumeType() == 1511 ? "酒店承担" : "示例公司承担";
                        renderCell(ResourceUtils.getString(R.string.mh_str_bill_order_detail_bears), str);
                        rendLine();
                        String accepterLabel = ResourceUtils.getString(R.string.mh_str_bill_order_detail_accepter);
                        // A null or empty accepter is shown as empty text, as the reason is above.
                        String accepter = TextUtils.isEmpty(billOrderRefund.getRefundPromittens()) ? "" : billOrderRefund.getRefundPromittens();
                        renderCell(accepterLabel, accepter);
                    }
                }
                Button button = this.detailRefund;
                if (billOrderDetail.getOrderStatus() != 1030) {
                    i = 8;
                }
                button.setVisibility(i);
                // Only status 1030 gets the click listener; for any other status the button is
                // hidden.
                if (billOrderDetail.getOrderStatus() == 1030) {
                    this.detailRefund.setOnClickListener(this.refundListener);
                    return;
                }
                return;
            }
            // Reached when the load returns null. The button is enabled again and the no-data tip
            // is shown, while rows from an earlier load are not removed.
            this.detailRefund.setEnabled(true);
            TipsHelper.showEmptyTips(this.contentLayout, ResourceUtils.getString(R.string.mh_str_finance_nodata_hint));
        }
    }

    /**
     * Handles a failed load the same way as a null result: the button is enabled again, the
     * loading tip is hidden and the no-data tip is shown. It does nothing when the activity is
     * finishing.
     */
    final void onOrderDetailError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "1d8474b5f95db69dd3e28daa4109d862", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "1d8474b5f95db69dd3e28daa4109d862", new Class[]{Throwable.class}, Void.TYPE);
        } else if (!isFinishing()) {
            this.detailRefund.setEnabled(true);
            TipsHelper.hideTips(this.contentLayout, new TipsType[]{TipsType.LOADING});
            TipsHelper.showEmptyTips(this.contentLayout, ResourceUtils.getString(R.string.mh_str_finance_nodata_hint));
        }
    }

    /**
     * Target of refreshByDelay. It reloads the same orderId unless the activity is finishing by
     * the time the delay ends.
     */
    final void onRefreshDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "865770fb24f5cea2ac0e3391775c0be0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "865770fb24f5cea2ac0e3391775c0be0", new Class[0], Void.TYPE);
        } else if (!isFinishing()) {
            fetchOrderData(this.orderId);
        }
    }

    /**
     * A null message, or one that reports failure, enables the button again and shows the failure
     * toast. On success the button stays disabled, a broadcast is sent with action
     * "action.data.changed", isDataChanged true and this class's simple name, and the order is
     * reloaded after 1000 ms.
     */
    final void onRefundResult(BillToRefundMsg billToRefundMsg) {
        if (PatchProxy.isSupport(new Object[]{billToRefundMsg}, this, changeQuickRedirect, false, "f45abeaf60f88998a3dc2caa3a7dc12f", 4611686018427387904L, new Class[]{BillToRefundMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billToRefundMsg}, this, changeQuickRedirect, false, "f45abeaf60f88998a3dc2caa3a7dc12f", new Class[]{BillToRefundMsg.class}, Void.TYPE);
        } else if (!isFinishing()) {
            if (billToRefundMsg == null || !billToRefundMsg.isRefundSuccessed()) {
                this.detailRefund.setEnabled(true);
                ToastUtils.showToast(R.string.mh_str_bill_order_main_dialog_fail);
                return;
            }
            ToastUtils.showToast(R.string.mh_str_bill_order_main_dialog_success);
            Intent intent = new Intent();
            intent.setAction("action.data.changed");
            intent.putExtra("isDataChanged", true);
            intent.putExtra("className", BillOrderDetailActivity.class.getSimpleName());
            sendBroadcast(intent);
            refreshByDelay(1000);
        }
    }

    /**
     * Handles a failed refund request: the button is enabled again and the same failure toast is
     * shown as for an unsuccessful result.
     */
    final void onRefundError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "3d925f0b6f1e24c0e3055975c1708d23", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "3d925f0b6f1e24c0e3055975c1708d23", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        this.detailRefund.setEnabled(true);
        ToastUtils.showToast(R.string.mh_str_bill_order_main_dialog_fail);
    }

    /**
     * Posts onRefreshDelay to run on the main thread after j milliseconds.
     */
    private void refreshByDelay(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "a8330f7576b196e536425a88b9e207fe", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "a8330f7576b196e536425a88b9e207fe", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            MainThreadPostUtils.postDelayed(this::onRefreshDelay, j);
        }
    }

    /**
     * Adds a blank full-width spacer view to the row container.
     */
    private void rendCap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "486ce5404d85f40e3c700d41a07ff7bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "486ce5404d85f40e3c700d41a07ff7bd", new Class[0], Void.TYPE);
            return;
        }
        View view = new View(this);
        // This adds a blank 13dp gap between groups of rows.
        this.detailContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.dp2px(13)));
    }

    /**
     * Adds a full-width divider one pixel tall, drawn in the line color.
     */
    private void rendLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43873709d4c0d12360c9128522cc0ea3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43873709d4c0d12360c9128522cc0ea3", new Class[0], Void.TYPE);
            return;
        }
        View view = new View(this);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.mh_color_line_bg));
        this.detailContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Inflates one row with attachToRoot set to false, so the row takes its layout params from
     * detailContainer. It then adds the row and fills in the name and value text; rows appear in
     * the order of the calls.
     */
    private void renderCell(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "d19c55e19b4a8348c51f829dc176c7dd", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "d19c55e19b4a8348c51f829dc176c7dd", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        View inflate = this.layoutInflater.inflate(R.layout.mh_bill_order_detail_item_view, this.detailContainer, false);
        this.detailContainer.addView(inflate);
        ((TextView) inflate.findViewById(R.id.bill_order_detail_id_name)).setText(str);
        ((TextView) inflate.findViewById(R.id.bill_order_detail_id_value)).setText(str2);
    }

    /**
     * Sends the refund request with the order id, the amount in cents, the order status and the
     * partner id on the io scheduler. onRefundResult or onRefundError then runs on the main
     * thread.
     */
    private void toRefundDeposit(long j, int i, int i2, long j2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Integer(i), new Integer(i2), new Long(j2)}, this, changeQuickRedirect, false, "5f12e290e64a0aad879b4fdf106f84b7", 4611686018427387904L, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Integer(i), new Integer(i2), new Long(j2)}, this, changeQuickRedirect, false, "5f12e290e64a0aad879b4fdf106f84b7", new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        ApiClientHub.getInstance(this).toRefundDeposit(j, i, i2, j2).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRefundResult, this::onRefundError);
    }

    /**
     * Gives the base activity its content layout, which must contain the refund button and the row
     * container looked up in onCreate.
     */
    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_order_detail;
    }

    /**
     * Page id passed to every EventTracker.trackClick call in this class.
     */
    @Override
    public String getCid() {
        return "c_3s34ufho";
    }

    /**
     * Reads the ids, looks up the views and status labels, and then starts the first load. The
     * views and labels must be ready before fetchOrderData, because its callbacks use them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Bundle bundle2 = null;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "a2e57b20f97c6b9356d5f5c0802810f1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "a2e57b20f97c6b9356d5f5c0802810f1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(R.string.mh_str_order_detail);
        if (getIntent() != null) {
            bundle2 = getIntent().getExtras();
        }
        // A saved instance state holding orderId takes precedence over the launching intent's
        // extras.
        if (bundle == null || !bundle.containsKey("orderId")) {
            bundle = bundle2;
        }
        // partnerId comes from the same bundle as orderId. A saved state that has an orderId but
        // no partnerId leaves partnerId at 0 instead of reading it from the intent.
        if (bundle != null) {
            if (bundle.containsKey("orderId")) {
                this.orderId = bundle.getLong("orderId");
            }
            if (bundle.containsKey("partnerId")) {
                this.partnerId = bundle.getLong("partnerId");
            }
        }
        this.detailRefund = (Button) findViewById(R.id.bill_order_detail_refund);
        this.detailContainer = (LinearLayout) findViewById(R.id.bill_order_detail_container);
        this.statusValues = ResourceUtils.getStringArray(R.array.mh_array_bill_order_filter_status);
        fetchOrderData(this.orderId);
    }
}
