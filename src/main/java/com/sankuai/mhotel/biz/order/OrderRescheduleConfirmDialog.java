/*
 * Shows a bottom-anchored dialog where a host can accept or decline a change to an order after
 * comparing order details in a horizontally scrolling table. The order in the fragment arguments
 * selects the comparison. Resale type 3 pairs the current detail with its old detail list; any
 * other type pairs it with the detail of the rescheduled order. Each pair is zipped, merged
 * through OrderDataUtils and bound with its own row builder. onCreateView reads the same type to
 * swap in fixed title, tips and button text. onAttach finds the host listener, onClick passes the
 * order to it on accept, and either button closes the dialog.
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
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.order.utils.OrderDataUtils;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;
import com.sankuai.mhotel.egg.component.fragment.RxBaseDialogFragment;
import com.sankuai.mhotel.egg.component.horizontalscrolltable.HorizontalScrollTable;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import java.util.List;

public class OrderRescheduleConfirmDialog extends RxBaseDialogFragment implements View.OnClickListener {
    /**
     * Patch hook read by PatchProxy at the start of each method; when a patch handles the call,
     * accessDispatch supplies the result and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OrderInfo orderInfo;
    private long userId;
    private long orderId;
    /**
     * Read from orderInfo in onCreate; used only by the non-type-3 load to fetch the second
     * detail.
     */
    private long rescheduledOrderId;
    /**
     * Assigned in onCreateView and filled by whichever bind method the chosen load reaches.
     */
    private HorizontalScrollTable scrollTable;
    /**
     * Set in onAttach and cleared in onDetach; onClick checks it before calling.
     */
    private RescheduleConfirmListener listener;

    /**
     * Only the order goes into the arguments. With no flag here, accept always notifies an
     * attached listener.
     */
    public static OrderRescheduleConfirmDialog newInstance(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, null, changeQuickRedirect, true, "912850dbb9f6cba4895f957bcbca0aff", 4611686018427387904L)) {
            return (OrderRescheduleConfirmDialog) PatchProxy.accessDispatch(new Object[]{orderInfo}, null, changeQuickRedirect, true, "912850dbb9f6cba4895f957bcbca0aff");
        }
        OrderRescheduleConfirmDialog fragment = new OrderRescheduleConfirmDialog();

        Bundle data = new Bundle();
        data.putSerializable("orderInfo", orderInfo);
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5a13efe130e68fefbe1922afb2068fae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5a13efe130e68fefbe1922afb2068fae");
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog so the no-title style and theme apply.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        Bundle data = getArguments();
        if (data != null) {
            orderInfo = (OrderInfo) data.getSerializable("orderInfo");
            // With no order nothing loads. onCreateView also reads orderInfo, so the dialog
            // expects a non-null order in its arguments.
            if (orderInfo != null) {
                orderId = orderInfo.getOrderId();
                rescheduledOrderId = orderInfo.getRescheduledOrderId();
                userId = orderInfo.getUserId();
                loadOrderDetails();
            }
        }
    }

    // Type 3 compares the order with its earlier versions; otherwise with the rescheduled order.
    private void loadOrderDetails() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86a46f384fb11d392ad5f320f4a10460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86a46f384fb11d392ad5f320f4a10460");
            return;
        }
        // The current-order request is built once and serves as the first zip source in both
        // branches.
        rx.Observable<OrderDetail> orderDetailObservable = ApiClientHub.getInstance(getActivity
                ()).fetchOrderDetail(orderId, userId);
        // Example: a type of 3 zips with fetchOldOrderDetailList(orderId) and binds through
        // bindComparisonTable. Any other value, such as 1, zips with
        // fetchOrderDetail(rescheduledOrderId, userId) and binds through bindRescheduleTable.
        // Requests run on the IO scheduler and results land on the main thread. A failure in
        // either source goes to that branch's error handler and skips binding.
        if (orderInfo.getResaleNewOrderType() == 3) {
            rx.Observable.zip(orderDetailObservable, ApiClientHub.getInstance(getActivity
                    ()).fetchOldOrderDetailList(orderId), OrderRescheduleConfirmDialog::mergeOrderDetails).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers
                    .io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::bindComparisonTable, OrderRescheduleConfirmDialog::onOldOrdersLoadError);
        } else {
            // Both requests pass the same userId, so the rescheduled order is fetched for the same
            // user as the current one.
            rx.Observable.zip(orderDetailObservable, ApiClientHub.getInstance(getActivity
                    ()).fetchOrderDetail(rescheduledOrderId, userId), OrderRescheduleConfirmDialog::mergeRescheduledDetails).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::bindRescheduleTable, OrderRescheduleConfirmDialog::onRescheduledOrderLoadError);
        }
    }

    /**
     * Combiner for the type 3 branch. The list from mergeOldOrders is then read by getTitles and
     * getOldOrderRows.
     */
    private static List mergeOrderDetails(OrderDetail currentDetail, List oldItems) {
        if (PatchProxy.isSupport(new Object[]{currentDetail, oldItems}, null, changeQuickRedirect, true, "12bf19d435cd8807e129bd0013708515", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{currentDetail, oldItems}, null, changeQuickRedirect, true, "12bf19d435cd8807e129bd0013708515");
        }
        return OrderDataUtils.mergeOldOrders(currentDetail, oldItems);
    }

    private void bindComparisonTable(List items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "428b870ddaf050bf700f72b7ba460036", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "428b870ddaf050bf700f72b7ba460036");
            return;
        }
        // Calls the two-argument setData, so unlike the resale dialog no third size argument is
        // passed.
        scrollTable.setData(OrderDataUtils.getTitles(items), OrderDataUtils.getOldOrderRows(items));
    }

    /**
     * Combiner for every other type. Its list is read by getRescheduleRows rather than
     * getOldOrderRows, so each branch pairs its merge with its own row builder.
     */
    private static List mergeRescheduledDetails(OrderDetail currentDetail, OrderDetail rescheduledDetail) {
        if (PatchProxy.isSupport(new Object[]{currentDetail, rescheduledDetail}, null, changeQuickRedirect, true, "e398fdd97349c49243824ae3661b1e76", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{currentDetail, rescheduledDetail}, null, changeQuickRedirect, true, "e398fdd97349c49243824ae3661b1e76");
        }
        return OrderDataUtils.mergeRescheduledOrder(currentDetail, rescheduledDetail);
    }

    private void bindRescheduleTable(List items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "b27880fb33aa65f2376fdc08f6464def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "b27880fb33aa65f2376fdc08f6464def");
            return;
        }
        // Shares getTitles with the comparison table but builds its rows with getRescheduleRows.
        scrollTable.setData(OrderDataUtils.getTitles(items), OrderDataUtils.getRescheduleRows(items));
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "75db8d1e34c31f3d8e5144a7b5cca36d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "75db8d1e34c31f3d8e5144a7b5cca36d");
            return;
        }
        super.onAttach(activity);
        // Lookup order is parent fragment, then target fragment, then activity, and the first
        // implementing RescheduleConfirmListener wins. If none does, attaching fails with
        // IllegalStateException.
        if (getParentFragment() instanceof RescheduleConfirmListener) {
            this.listener = (RescheduleConfirmListener) getParentFragment();

        } else if (getTargetFragment() instanceof RescheduleConfirmListener) {
            this.listener = (RescheduleConfirmListener) getTargetFragment();

        } else if (getActivity() instanceof RescheduleConfirmListener) {
            this.listener = (RescheduleConfirmListener) getActivity();

        } else {
            throw new IllegalStateException("TargetFragment must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f7f216bd8400d116a1b47b2e7da9bd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f7f216bd8400d116a1b47b2e7da9bd3");
            return;
        }
        super.onDetach();
        // Drops the host reference so no callback can reach a detached host.
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d964628e14cbb8be916919dced363497", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d964628e14cbb8be916919dced363497");
        }
        // The layout must provide accept, cancel and horizontal_scroll_table. For type 3 it must
        // also provide dialog_title and dialog_tips.
        View view = inflater.inflate(R.layout.mh_dialog_order_rechedule_confirm, container, false);

        TextView accept = (TextView) view.findViewById(R.id.accept);
        // For type 3 the layout's title, tips and accept labels are replaced with fixed text;
        // every other type keeps the layout's own text.
        if (orderInfo.getResaleNewOrderType() == 3) {
            ((TextView) view.findViewById(R.id.dialog_title)).setText("以下是变更前后订单对比，橙色为修改内容");
            ((TextView) view.findViewById(R.id.dialog_tips)).setText("*接受变更后，原单将作废(不需留房)，以新单结算(需要留房)，请您做好记录");

            accept.setText("接受变更");
        }
        scrollTable = (HorizontalScrollTable) view.findViewById(R.id.horizontal_scroll_table);

        // Both accept and cancel go to onClick. cancel has no case there, so it only dismisses.
        accept.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d690f0b145b20c530324dfd7dc5776c4", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d690f0b145b20c530324dfd7dc5776c4");
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // configureWindow runs before the dialog is shown, so its window settings apply from the
        // first display.
        configureWindow(dialog);
        // The back key and a tap outside close the dialog without going through onClick, so the
        // listener is not notified.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void configureWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "8ec60e2ace2b81eeef4dc4b70c619977", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "8ec60e2ace2b81eeef4dc4b70c619977");
            return;
        }
        Window window = dialog.getWindow();
        // Uses the platform input-method animation and a transparent window background, so only
        // the inflated layout is drawn.
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and the height of the content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Puts the dialog at the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The dimAmount below only takes effect with FLAG_DIM_BEHIND.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0.5F;
        // The edited attributes take effect only once written back to the window here.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f6942e06f0962ad67ff358d6ff5e52bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f6942e06f0962ad67ff358d6ff5e52bc");
            return;
        }
        // Example: tapping accept with a listener attached calls onRescheduleConfirmed and then
        // dismisses. Tapping cancel matches no case and only dismisses.
        switch (v.getId()) {
            case R.id.accept:
                if (listener != null) {
                    this.listener.onRescheduleConfirmed(orderInfo);
                    break;
                }
                break;
        }
        // Every click closes the dialog; the state-loss variant still works after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    // Load errors are ignored.
    private static void onRescheduledOrderLoadError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "49d8c6ecdf990477766ff5d537d6a25d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "49d8c6ecdf990477766ff5d537d6a25d");
            return;
        }
    }

    // Load errors are ignored.
    private static void onOldOrdersLoadError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "7a445bedbd9fe5616f8c3b1439c3a0d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "7a445bedbd9fe5616f8c3b1439c3a0d9");
            return;
        }
    }

    /**
     * Implemented by the hosting parent fragment, target fragment or activity. It receives the
     * OrderInfo read from the arguments when accept is tapped.
     */
    public interface RescheduleConfirmListener {
        void onRescheduleConfirmed(OrderInfo orderInfo);
    }
}
