/*
 * Holds the action buttons of one rent order list item and runs the refuse or accept request for
 * that order. setOperateTypes builds the button row through RentOrderBtnContainerView.obtain,
 * passing this view, and bind stores the order and the list type that the later steps read.
 * bindOperate records a click event and opens a confirm dialog. Confirming calls requestOperation,
 * which shows a loading dialog and sends the order id and action through ApiClientHub off the main
 * thread. The result returns on the main thread, where the loading dialog is closed, a toast is
 * shown and, on success, the list of the stored type is refreshed.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderOperateType;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.mhotel.egg.utils.ViewInfoUtils;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.biz.rent.OrderListRefresher;

public class RentOrderListItemBtnContainerView extends FrameLayout implements OrderItemBinder {

    /**
     * Shared by all instances; each method, including the static ones, passes it to
     * PatchProxy.isSupport to choose between a replacement and its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Read only by onOperateSuccess for the list refresh; null until bind has run.
     */
    private RentOrderListType listType;
    /**
     * Supplies the order id for the confirm dialog; while it is null, the id 0 is used instead.
     */
    private RentOrderListDataItemModel orderItem;
    /**
     * Replaced each time showConfirmDialog runs. It is closed by the close button and again at the
     * end of requestOperation.
     */
    private Dialog confirmDialog;
    /**
     * Created in requestOperation and kept on the view so that the static result callbacks can
     * close it.
     */
    private Dialog loadingDialog;

    public RentOrderListItemBtnContainerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "290366db40484efd22db23075ab29ed3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "290366db40484efd22db23075ab29ed3", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RentOrderListItemBtnContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "7f61db3fccda68fee13377271a05573c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "7f61db3fccda68fee13377271a05573c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RentOrderListItemBtnContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "77915c98d0bafdd67976e820fa886a82", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "77915c98d0bafdd67976e820fa886a82", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Two patch checks apply. The first replaces the whole method and returns. The second replaces
     * only the inflation, and in that case the operate types are still applied below.
     */
    public static RentOrderListItemBtnContainerView inflate(ViewGroup parent, RentOrderOperateType... operateTypes) {
        if (PatchProxy.isSupport(new Object[]{parent, operateTypes}, null, quickRedirect, true, "a5ffdbc050d69eb452c4d3891d8aa283", 4611686018427387904L, new Class[]{ViewGroup.class, RentOrderOperateType[].class}, RentOrderListItemBtnContainerView.class)) {
            return (RentOrderListItemBtnContainerView) PatchProxy.accessDispatch(new Object[]{parent, operateTypes}, null, quickRedirect, true, "a5ffdbc050d69eb452c4d3891d8aa283", new Class[]{ViewGroup.class, RentOrderOperateType[].class}, RentOrderListItemBtnContainerView.class);
        }
        RentOrderListItemBtnContainerView view;
        if (PatchProxy.isSupport(new Object[]{parent}, null, quickRedirect, true, "0a38567de5dd0a5573f40d533729310e", 4611686018427387904L, new Class[]{ViewGroup.class}, RentOrderListItemBtnContainerView.class)) {
            view = (RentOrderListItemBtnContainerView) PatchProxy.accessDispatch(new Object[]{parent}, null, quickRedirect, true, "0a38567de5dd0a5573f40d533729310e", new Class[]{ViewGroup.class}, RentOrderListItemBtnContainerView.class);
        } else {
            // The cast needs the root of the layout to be this class.
            view = (RentOrderListItemBtnContainerView) LayoutInflateUtils.inflate(parent, R.layout.mh_rent_order_list_item_btn_container_view);
        }
        view.setOperateTypes(operateTypes);
        return view;
    }

    @Override
    public final ViewGroup getContainerView() {
        return this;
    }

    public void setOperateTypes(RentOrderOperateType... operateTypes) {
        if (PatchProxy.isSupport(new Object[]{operateTypes}, this, quickRedirect, false, "f8601d1d003c099e948386fe654bdec1", 4611686018427387904L, new Class[]{RentOrderOperateType[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{operateTypes}, this, quickRedirect, false, "f8601d1d003c099e948386fe654bdec1", new Class[]{RentOrderOperateType[].class}, Void.TYPE);
        } else {
            // Clearing first makes a repeat call replace the button row instead of adding a second
            // one.
            removeAllViews();
            addView(RentOrderBtnContainerView.obtain(this, operateTypes));
        }
    }

    @Override
    public final void bindOperate(TextView tvOperateBtn, RentOrderOperateType operateType) {
        if (PatchProxy.isSupport(new Object[]{tvOperateBtn, operateType}, this, quickRedirect, false, "19220926158b927338b23607c718df7f", 4611686018427387904L, new Class[]{TextView.class, RentOrderOperateType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tvOperateBtn, operateType}, this, quickRedirect, false, "19220926158b927338b23607c718df7f", new Class[]{TextView.class, RentOrderOperateType.class}, Void.TYPE);
            return;
        }
        // Only REFUSE_ORDER and SIGN_CONTRACT do anything here; any other type is ignored. The
        // strings "REFUSE" and "ACCEPT" are the action codes sent to the server and matched by
        // getActionLabel.
        if (operateType == RentOrderOperateType.REFUSE_ORDER) {
            //埋点
            EventTracker.trackClick(ViewInfoUtils.getActivity(this), "b_8pqu4spi");
            // The click is tracked before the dialog opens. An order that has not been bound still
            // opens the dialog, using id 0.
            showConfirmDialog(orderItem != null ? orderItem.getOrderId() : 0, "REFUSE");
        } else if (operateType == RentOrderOperateType.SIGN_CONTRACT) {
            //埋点
            EventTracker.trackClick(ViewInfoUtils.getActivity(this), "b_07lzelt0");
            showConfirmDialog(orderItem != null ? orderItem.getOrderId() : 0, "ACCEPT");
        }
    }

    @Override
    public final void bind(RentOrderListType orderListType, RentOrderListDataItemModel orderItem) {
        this.orderItem = orderItem;
        this.listType = orderListType;
    }

    /**
     * TextUtils.equals accepts null. Any action other than the two codes, including null, returns
     * an empty string, so the toasts and dialog title then hold only their fixed text.
     */
    private String getActionLabel(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, quickRedirect, false, "0564bbad6256222776564b221ff51e77", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{action}, this, quickRedirect, false, "0564bbad6256222776564b221ff51e77", new Class[]{String.class}, String.class);
        }
        if (TextUtils.equals(action, "REFUSE")) {
            return "\u62d2\u7edd";
        } else if (TextUtils.equals(action, "ACCEPT")) {
            return "\u786e\u8ba4";
        }
        return "";
    }

    private void showConfirmDialog(final long orderId, final String action) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), action}, this, quickRedirect, false, "f759854c48ae697cfc9cca8592e40393", 4611686018427387904L, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId), action}, this, quickRedirect, false, "f759854c48ae697cfc9cca8592e40393", new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The dialog opens only for an RxBaseActivity, because requestOperation needs its
        // avoidStateLoss transformer; for any other context the tap does nothing.
        final Activity activity = ViewInfoUtils.getActivity(this);
        if (activity != null && activity instanceof RxBaseActivity) {
            // The title is fixed text around the action label, and the label also names the
            // confirm button. The lambdas capture this view, orderId and action for the static
            // handlers.
            confirmDialog = DialogUtils2.createConfirmDialog(activity,
                    "\u786e\u8ba4" + getActionLabel(action) + "\u8be5\u8ba2\u5355\uff1f",
                    "", "\u5173\u95ed", getActionLabel(action),
                    v -> dismissConfirmDialog(this, v),
                    v -> requestOperation(this, orderId, action, v));
            DialogUtils2.show(confirmDialog);
        }
    }

    /**
     * This method is static and takes the view explicitly, so the lambda and the callbacks reach
     * its dialogs through that argument. Nested patch checks can replace the whole method, its
     * body, or only the loading dialog step.
     */
    public static void requestOperation(RentOrderListItemBtnContainerView viewCtnView, final long orderId, final String action, View v) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), action, v}, viewCtnView, quickRedirect, false, "d2b22ca907bbd705ab11d57206186409", 4611686018427387904L, new Class[]{Long.TYPE, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId), action, v}, viewCtnView, quickRedirect, false, "d2b22ca907bbd705ab11d57206186409", new Class[]{Long.TYPE, String.class, View.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), action}, viewCtnView, quickRedirect, false, "41f301246e9a9e776fe60c940a8db5c6", 4611686018427387904L, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId), action}, viewCtnView, quickRedirect, false, "41f301246e9a9e776fe60c940a8db5c6", new Class[]{Long.TYPE, String.class}, Void.TYPE);
        } else {
            final Activity activity = ViewInfoUtils.getActivity(viewCtnView);
            // The activity is checked again because this public static method can be reached
            // without showConfirmDialog.
            if (activity != null && activity instanceof RxBaseActivity) {
                if (PatchProxy.isSupport(new Object[]{activity}, viewCtnView, quickRedirect, false, "79892266f931fbb4ebb9ba3e36b41e0c", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, viewCtnView, quickRedirect, false, "79892266f931fbb4ebb9ba3e36b41e0c", new Class[]{Activity.class}, Void.TYPE);
                } else {
                    // The loading dialog is shown before the request so that either callback can
                    // close it.
                    viewCtnView.loadingDialog = DialogUtils2.createProgressDialog(activity, "\u6b63\u5728\u52a0\u8f7d\u2026\u2026");
                    DialogUtils2.show(viewCtnView.loadingDialog);
                }
                // Work is subscribed on the io scheduler and observed on the main thread because
                // both callbacks touch dialogs and toasts. The activity's avoidStateLoss
                // transformer is composed into the chain.
                ApiClientHub.getInstance(activity)
                        .operationRentOrderStatus(orderId, action)
                        .compose(((RxBaseActivity) activity).avoidStateLoss())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onOperateSuccess(viewCtnView, action, result),
                                throwable -> onOperateError(viewCtnView, action, throwable));
            }
        }
        // This runs in every path except the first patched one, which returns early. It closes the
        // confirm dialog once the request has been started, while the loading dialog stays open.
        DialogUtils2.dismiss(viewCtnView.confirmDialog);
    }

    /**
     * Handler for the close button; only the confirm dialog is closed and no request is made.
     */
    public static void dismissConfirmDialog(RentOrderListItemBtnContainerView viewCtnView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, viewCtnView, quickRedirect, false, "ab934f750b331a0b1152ba1607a15de1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, viewCtnView, quickRedirect, false, "ab934f750b331a0b1152ba1607a15de1", new Class[]{View.class}, Void.TYPE);
        } else {
            DialogUtils2.dismiss(viewCtnView.confirmDialog);
        }
    }

    public static void onOperateSuccess(RentOrderListItemBtnContainerView viewCtnView, String action, APIResult model) {
        if (PatchProxy.isSupport(new Object[]{action, model}, viewCtnView, quickRedirect, false, "01a7a376fc1595789bf4a6520c9fb58d", 4611686018427387904L, new Class[]{String.class, APIResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, model}, viewCtnView, quickRedirect, false, "01a7a376fc1595789bf4a6520c9fb58d", new Class[]{String.class, APIResult.class}, Void.TYPE);
        } else {
            // The loading dialog closes before the outcome is checked. Only a non-null result
            // whose isOk holds counts as success and refreshes the list with the stored listType.
            // For example, an ok result for "REFUSE" shows the refuse label plus the success
            // suffix and then refreshes. A null or failed result shows the failure toast without a
            // refresh.
            viewCtnView.dismissLoadingDialog();
            if (model != null && model.isOk()) {
                ToastUtils.showToast(viewCtnView.getActionLabel(action) + "\u6210\u529f");
                OrderListRefresher.getInstance().refresh(viewCtnView.listType, true, true);
            } else {
                ToastUtils.showToast(viewCtnView.getActionLabel(action) + "\u5931\u8d25");
            }
        }
    }

    public static void onOperateError(RentOrderListItemBtnContainerView viewCtnView, String action, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{action, throwable}, viewCtnView, quickRedirect, false, "4ba5f88864cde8318229faebc0500289", 4611686018427387904L, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, throwable}, viewCtnView, quickRedirect, false, "4ba5f88864cde8318229faebc0500289", new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            // A thrown error gets the same handling as a failed result: the loading dialog closes
            // and the failure toast is shown, with no refresh.
            viewCtnView.dismissLoadingDialog();
            ToastUtils.showToast(viewCtnView.getActionLabel(action) + "\u5931\u8d25");
        }
    }

    /**
     * Works on whatever dialog requestOperation last stored in loadingDialog.
     */
    private void dismissLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "56373d9956596d05ecbd9022cc6edbb4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "56373d9956596d05ecbd9022cc6edbb4", new Class[0], Void.TYPE);
        } else {
            DialogUtils2.dismiss(loadingDialog);
        }
    }
}
