/*
 * Shows a bottom-anchored dialog that compares an order with its earlier versions in a
 * horizontally scrolling table, and whose one button can report the order back to a host.
 * newInstance packs the order and a flag into the fragment arguments. onCreate reads them back and
 * starts loading: it fetches the current detail and the old detail list in parallel, merges them
 * through OrderDataUtils and binds the result into the table that onCreateView built. onAttach
 * picks the host listener and onDetach clears it, so onClick only reaches a host while the dialog
 * is attached. Each method body first offers its call to PatchProxy and skips its own code when a
 * patch handles it.
 */
package com.sankuai.mhotel.biz.order;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.order.utils.OrderDataUtils;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;
import com.sankuai.mhotel.egg.component.fragment.RxBaseDialogFragment;
import com.sankuai.mhotel.egg.component.horizontalscrolltable.HorizontalScrollTable;
import com.sankuai.mhotel.egg.component.horizontalscrolltable.CellData;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import java.util.List;

public class OrderResaleConfirmDialog extends RxBaseDialogFragment implements View.OnClickListener {
    /**
     * Patch hook read by PatchProxy at the start of each method. When isSupport reports a patch
     * for the call, accessDispatch supplies the result and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OrderInfo orderInfo;
    /**
     * Host callback found in onAttach. It is null before attach and after onDetach, which is why
     * onClick checks it before use.
     */
    private ResaleConfirmListener listener;
    /**
     * Assigned in onCreateView and filled by bindTable once the load delivers its merged list.
     */
    private HorizontalScrollTable scrollTable;
    /**
     * Copied from orderInfo in onCreate and used as request parameters; both stay 0 when no order
     * was passed.
     */
    private long userId;
    private long orderId;
    /**
     * Copied from the arguments in onCreate; decides whether tapping the known button notifies the
     * listener or only closes the dialog.
     */
    private boolean isBtnRequest;


    /**
     * The values go into the Bundle arguments rather than fields so the framework can restore them
     * when it recreates the fragment. The keys written here must match the ones read in onCreate.
     */
    public static OrderResaleConfirmDialog newInstance(OrderInfo orderInfo, boolean isBtnRequest) {
        // The boolean reaches PatchProxy boxed as a Byte: 1 for true, 0 for false.
        if (PatchProxy.isSupport(new Object[]{orderInfo, new Byte(isBtnRequest ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e2845d71db06355a85f58c50e2738d0a", 4611686018427387904L)) {
            return (OrderResaleConfirmDialog) PatchProxy.accessDispatch(new Object[]{orderInfo, new Byte(isBtnRequest ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e2845d71db06355a85f58c50e2738d0a");
        }
        OrderResaleConfirmDialog fragment = new OrderResaleConfirmDialog();

        Bundle data = new Bundle();
        data.putSerializable("orderInfo", orderInfo);
        data.putBoolean("is_btn_request", isBtnRequest);
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "38f280cc7fdb58b41afab3b2bfc11067", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "38f280cc7fdb58b41afab3b2bfc11067");
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog builds the dialog, so the no-title style and theme apply
        // to it.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        Bundle data = getArguments();
        if (data != null) {
            orderInfo = (OrderInfo) data.getSerializable("orderInfo");
            isBtnRequest = data.getBoolean("is_btn_request");
            // Without an order, orderId and userId stay 0 and no load is started, so the table
            // stays empty.
            if (orderInfo != null) {
                orderId = orderInfo.getOrderId();
                userId = orderInfo.getUserId();
                // scrollTable is only assigned in onCreateView, so bindTable depends on the view
                // existing by the time the merged result is delivered.
                loadOrderDetails();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "88144216999bbb4b18309bcee6182a53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "88144216999bbb4b18309bcee6182a53");
            return;
        }
        super.onAttach(activity);
        // Lookup order is parent fragment, then target fragment, then activity, and the first one
        // implementing ResaleConfirmListener wins. If none does, attaching fails with
        // IllegalStateException.
        if (getParentFragment() instanceof ResaleConfirmListener) {
            this.listener = (ResaleConfirmListener) getParentFragment();

        } else if (getTargetFragment() instanceof ResaleConfirmListener) {
            this.listener = (ResaleConfirmListener) getTargetFragment();

        } else if (getActivity() instanceof ResaleConfirmListener) {
            this.listener = (ResaleConfirmListener) getActivity();

        } else {
            throw new IllegalStateException("TargetFragment must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4abb054c5b5c4ea7dbb671ac5988162", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4abb054c5b5c4ea7dbb671ac5988162");
            return;
        }
        super.onDetach();
        // Drops the host reference so the dialog keeps none after detaching.
        this.listener = null;
    }

    // Loads the current order together with its earlier versions and shows them side by side.
    private void loadOrderDetails() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92f715d9db5d9c5f3addce7e8421a570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92f715d9db5d9c5f3addce7e8421a570");
            return;
        }
        // zip emits once both requests have produced a value, handing the current detail and the
        // old list to mergeOrderDetails. If either request fails, onLoadError gets the error and
        // bindTable is never called. The requests run on the IO scheduler, and results arrive on
        // the main thread so bindTable can touch views.
        rx.Observable.zip(ApiClientHub.getInstance(getActivity())
                        .fetchOrderDetail(orderId, userId),
                ApiClientHub.getInstance(getActivity())
                        .fetchOldOrderDetailList(orderId), OrderResaleConfirmDialog::mergeOrderDetails).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers
                        .io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::bindTable, OrderResaleConfirmDialog::onLoadError);
    }

    /**
     * Combiner for zip. The raw list it returns is read by OrderDataUtils.getTitles and
     * getOldOrderRows in bindTable.
     */
    private static List mergeOrderDetails(OrderDetail currentDetail, List oldItems) {
        if (PatchProxy.isSupport(new Object[]{currentDetail, oldItems}, null, changeQuickRedirect, true, "16ac6b6eb5d4959460f49041b632e869", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{currentDetail, oldItems}, null, changeQuickRedirect, true, "16ac6b6eb5d4959460f49041b632e869");
        }
        return OrderDataUtils.mergeOldOrders(currentDetail, oldItems);
    }

    private void bindTable(List items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "78e731f92ddc1d20257b791fc866fa40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "78e731f92ddc1d20257b791fc866fa40");
            return;
        }
        // The rows are built first because their count also picks the last setData argument.
        List<List<CellData>> contentData = OrderDataUtils.getOldOrderRows(items);
        // The last argument is 100 dp when there are more than two rows and 120 dp otherwise,
        // passed through AppInfo2.dpToPx. For example, 3 rows give dpToPx(100) and 2 rows give
        // dpToPx(120).
        scrollTable.setData(
                OrderDataUtils
                        .getTitles(items),
                contentData,
                AppInfo2
                        .dpToPx(contentData
                                .size()
                                > 2 ? 100 : 120));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0babea5af3c8a10315781d4c0d14975a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0babea5af3c8a10315781d4c0d14975a");
        }
        // The layout must contain horizontal_scroll_table and known, because both are looked up
        // and used without null checks.
        View view = inflater.inflate(R.layout.mh_dialog_order_resale_confirm, container, false);

        scrollTable = (HorizontalScrollTable) view.findViewById(R.id.horizontal_scroll_table);

        // known is the only view wired to onClick.
        view.findViewById(R.id.known).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a28601d20d884e043ab5483739b53e44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a28601d20d884e043ab5483739b53e44");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1eb0eb4f78ea4ccb54a40d174374a26b", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1eb0eb4f78ea4ccb54a40d174374a26b");
        }
        // configureWindow runs on the new dialog before it is shown, so the window attributes
        // apply from the first display.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureWindow(dialog);
        // The back key and a tap outside both close the dialog without going through onClick, so
        // the listener is not notified in those cases.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void configureWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "ef0b38ed44a29f47fb890a85ff04a9de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "ef0b38ed44a29f47fb890a85ff04a9de");
            return;
        }
        Window window = dialog.getWindow();
        // Uses the platform input-method animation for entering and leaving. The transparent
        // window background means only the inflated layout is drawn.
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and the height of the content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Puts the dialog at the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The dimAmount below only takes effect with FLAG_DIM_BEHIND; 0.5 dims the content behind
        // by half.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0.5F;
        // The attributes were edited on the object returned by getAttributes and take effect only
        // once written back here.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b2890301fa10783060e9ebea8251121f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b2890301fa10783060e9ebea8251121f");
            return;
        }
        // Only known can trigger the callback, and only when isBtnRequest is true and a listener
        // is attached. For example, with isBtnRequest false the tap just closes the dialog.
        switch (v.getId()) {
            case R.id.known:
                if (isBtnRequest && listener != null) {
                    this.listener.onResaleConfirmed(orderInfo);
                    break;
                }
                break;
        }
        // Every click handled here closes the dialog. The state-loss variant lets the dismissal go
        // through even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    // Load errors are ignored.
    private static void onLoadError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "6a40b9a2fc8d6a67deff6c8914c08d4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "6a40b9a2fc8d6a67deff6c8914c08d4a");
            return;
        }
    }

    /**
     * Implemented by the parent fragment, target fragment or activity hosting the dialog. It
     * receives the OrderInfo read from the arguments.
     */
    public interface ResaleConfirmListener {
        void onResaleConfirmed(OrderInfo orderInfo);
    }
}
