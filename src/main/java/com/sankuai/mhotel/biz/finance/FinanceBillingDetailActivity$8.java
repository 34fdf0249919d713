package com.sankuai.mhotel.biz.finance;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinanceConfirmResponse;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Handles the prompt's confirm button. It shows progress, sends the confirmation for this
 * statement, then updates the button from the reply.
 */
public class FinanceBillingDetailActivity$8 implements View.OnClickListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FinanceBillingDetailActivity activity;
    
    public FinanceBillingDetailActivity$8(final FinanceBillingDetailActivity activity) {
        this.activity = activity;
    }
    
    /**
     * On a request error, drops the progress dialog and shows the failure toast. The button is
     * left as it was, so the user can try again.
     */
    public static void onConfirmFailure(final FinanceBillingDetailActivity$8 financeBillingDetailActivity$8, final Throwable t) {
        if (PatchProxy.isSupport(new Object[] { t }, financeBillingDetailActivity$8, FinanceBillingDetailActivity$8.changeQuickRedirect, false, "3795adc4f1c108defe1f062a84c9ab4f", 4611686018427387904L, new Class[] { Throwable.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { t }, financeBillingDetailActivity$8, FinanceBillingDetailActivity$8.changeQuickRedirect, false, "3795adc4f1c108defe1f062a84c9ab4f", new Class[] { Throwable.class }, Void.TYPE);
            return;
        }
        DialogUtils2.dismiss(financeBillingDetailActivity$8.activity.myDialog);
        financeBillingDetailActivity$8.activity.myDialog = null;
        ToastUtils.showToast(R.string.mh_str_finance_confirm_failure);
    }
    
    public static void onConfirmSuccess(final FinanceBillingDetailActivity$8 financeBillingDetailActivity$8, final FinanceConfirmResponse financeConfirmResponse) {
        if (PatchProxy.isSupport(new Object[] { financeConfirmResponse }, financeBillingDetailActivity$8, FinanceBillingDetailActivity$8.changeQuickRedirect, false, "9bde7a75c527fefcdc38b154d45505e2", 4611686018427387904L, new Class[] { FinanceConfirmResponse.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { financeConfirmResponse }, financeBillingDetailActivity$8, FinanceBillingDetailActivity$8.changeQuickRedirect, false, "9bde7a75c527fefcdc38b154d45505e2", new Class[] { FinanceConfirmResponse.class }, Void.TYPE);
            return;
        }
        DialogUtils2.dismiss(financeBillingDetailActivity$8.activity.myDialog);
        financeBillingDetailActivity$8.activity.myDialog = null;
        // A missing response or any non-zero status is treated the same as a request error.
        if (null == financeConfirmResponse || financeConfirmResponse.getStatus() != 0) {
            ToastUtils.showToast(R.string.mh_str_finance_confirm_failure);
            return;
        }
        // Clearing the local flag disables and relabels the button without reloading the
        // statement.
        financeBillingDetailActivity$8.activity.entity.setCanConfirm(false);
        financeBillingDetailActivity$8.activity.confirm.setEnabled(financeBillingDetailActivity$8.activity.entity.isCanConfirm());
        String s;
        if (financeBillingDetailActivity$8.activity.entity.isCanConfirm()) {
            s = ResourceUtils.getString(R.string.mh_str_finance_confirm_billing);
        }
        else {
            s = ResourceUtils.getString(R.string.mh_str_finance_status_confirmed);
        }
        final String string = ResourceUtils.getString(R.string.mh_str_finance_not_out_amount);
        if (string.equals(financeBillingDetailActivity$8.activity.entity.getStatementStatusMsg())) {
            s = string;
        }
        financeBillingDetailActivity$8.activity.confirm.setText(s);
        financeBillingDetailActivity$8.activity.sendMsg();
        ToastUtils.showToast(R.string.mh_str_finance_confirm_success);
    }
    
    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[] { view }, this, FinanceBillingDetailActivity$8.changeQuickRedirect, false, "4c8a3392bc22d0658b0c7f58e412ff53", 4611686018427387904L, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { view }, this, FinanceBillingDetailActivity$8.changeQuickRedirect, false, "4c8a3392bc22d0658b0c7f58e412ff53", new Class[] { View.class }, Void.TYPE);
            return;
        }
        DialogUtils2.dismiss(this.activity.myDialog);
        if ("booking".equals(this.activity.type)) {
            EventTracker.track("b_az50pe68", this.activity.getCid());
        }
        else if ("group".equals(this.activity.type)) {
            EventTracker.track("b_xekq30v5", this.activity.getCid());
        }
        else {
            EventTracker.track("b_p9se1gvu", this.activity.getCid());
        }
        // The prompt was just dismissed. myDialog now holds the progress dialog, which both
        // callbacks dismiss.
        this.activity.myDialog = DialogUtils2.create(this.activity, ResourceUtils.getString(R.string.mh_str_finance_in_confirm));
        DialogUtils2.show(this.activity.myDialog);
        // The request runs on the io scheduler and delivers on the main thread because the
        // callbacks touch views. It is bound to the activity lifecycle.
        ApiClientHub.getInstance(this.activity).confirmStatement(this.activity.type, this.activity.entity.getId()).compose(this.activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onConfirmSuccess(this, response), throwable -> onConfirmFailure(this, throwable));
    }
}
