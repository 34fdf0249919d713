/*
 * A floating-layer dialog that asks the user to accept a privacy policy and records acceptance
 * through ApiClientHub. createDialog builds a non-cancelable dialog with HomeClickListener and
 * HomeActionClickListener and keeps it in the dialog field, so onConfirmClick can sign and then
 * dismiss it. Signing and the status check are fire-and-forget RxJava calls, subscribed and
 * observed on the io scheduler. Results go to shared action instances and errors to
 * ThrowableLogAction. showPrivacyIfNeeded decides from a HomeLoginStatusModel whether to sign, and
 * checkPrivacyStatus passes the fetched status to LoginStatusAction.
 */
package com.sankuai.mhotel.biz.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.floatinglayer.DialogFloatingLayer;
import com.sankuai.mhotel.biz.contract.model.PrivacyParams;
import com.sankuai.mhotel.biz.home.model.sync.HomeLoginStatusModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.schedulers.Schedulers;

public class PrivacyAgreementDialog extends DialogFloatingLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by createDialog and stays null until a dialog has been created; onConfirmClick dismisses
     * whatever it holds.
     */
    private Dialog dialog;

    @Override
    public Dialog createDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "428075baea47898f59ab58f94b6c6ffb", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "428075baea47898f59ab58f94b6c6ffb");
        }
        // DialogUtils needs an Activity, so any other context yields null and no dialog is shown.
        if (!(context instanceof Activity)) {
            return null;
        }
        // The 290L given to the dialog builder is the same value that signPrivacy2 adds as a
        // contract id, so the two must change together.
        dialog = DialogUtils.createPrivacyPolicyDialog((Activity) context, 290L,
                new HomeClickListener(context),
                new HomeActionClickListener(this, context));
        // Back presses and outside taps cannot cancel the dialog; only its buttons close it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static final void showAgreementTip(Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{context, view}, null, changeQuickRedirect, true, "bd4328943a4794df3bd5c8121bd36486", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, view}, null, changeQuickRedirect, true, "bd4328943a4794df3bd5c8121bd36486");
            return;
        }
        // The toast tells the user the app can only be used after tapping Agree. The cast requires
        // context to be an Activity, otherwise it throws ClassCastException.
        ToastUtils.showToast((Activity) context,"点击\"同意\"后方可使用本软件",null);
    }

    public final void onConfirmClick(Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{context, view}, this, changeQuickRedirect, false, "ccdec2ecf7676e58558565841dbd3b2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, view}, this, changeQuickRedirect, false, "ccdec2ecf7676e58558565841dbd3b2f");
            return;
        }
        // The signing request is only started here, not awaited, so the dialog closes at once
        // whatever the server answers.
        signPrivacy2(context);
        DialogUtils.dismissDialog(dialog);
    }

    private static void signPrivacy2(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "cdfc341ad3141b1e831eb85cd7f0301b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "cdfc341ad3141b1e831eb85cd7f0301b");
            return;
        }
        PrivacyParams.ParamItem paramItem = new PrivacyParams.ParamItem();
        paramItem.addContractId(290L);
        PrivacyParams privacyParams = new PrivacyParams().addItem(paramItem);
        // 8500L and 2 are passed as given. Because observeOn is also io, BooleanResultAction and
        // ThrowableLogAction run on a background thread and must not touch views.
        ApiClientHub.getInstance(context).signPrivacy(8500L, 2, privacyParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(BooleanResultAction.instance, ThrowableLogAction.instance);
    }

    public static void checkPrivacyStatus(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9896ec3495e020fa1f7651751a9ad321", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9896ec3495e020fa1f7651751a9ad321");
            return;
        }
        // Using the application context keeps the pending request from holding on to the calling
        // Activity.
        Context applicationContext = context.getApplicationContext();
        ApiClientHub.getInstance(applicationContext).getPrivacySignedStatus(8500L).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new LoginStatusAction(applicationContext), ThrowableLogAction.instance);
    }

    public static final void showPrivacyIfNeeded(Context context, HomeLoginStatusModel homeLoginStatusModel) {
        if (PatchProxy.isSupport(new Object[]{context, homeLoginStatusModel}, null, changeQuickRedirect, true, "02c1fc297f640c2bea4e02ecbaf95820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, homeLoginStatusModel}, null, changeQuickRedirect, true, "02c1fc297f640c2bea4e02ecbaf95820");
            return;
        }
        // The outcomes: a null model signs; any status other than 0 signs; status 0 with data true
        // signs; only status 0 with data false does nothing.
        if (homeLoginStatusModel == null || homeLoginStatusModel.getStatus() != 0 || homeLoginStatusModel.getData()) {
            signPrivacy2(context);
        }
    }

    public static final void onPrivacyResult(Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{bool}, null, changeQuickRedirect, true, "a5dfa7ce7d68bedefa4e00557b773ae3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bool}, null, changeQuickRedirect, true, "a5dfa7ce7d68bedefa4e00557b773ae3");
            return;
        }
    }

    protected PrivacyAgreementDialog() {
        super(null, false, 0);
    }
}
