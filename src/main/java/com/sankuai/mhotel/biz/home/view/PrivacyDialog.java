/*
 * Floating-layer dialog that shows a privacy contract and records its acceptance with the server.
 * createDialog builds a non-cancelable contract dialog and keeps it in a field, so that onAgree
 * can later send the signing request and close it. checkPrivacySigned fetches the signed status
 * separately and hands it to LoginStatusAction. onLoginStatus decides from such a status whether
 * to sign. Every signing request goes through signPrivacy2, and its results and errors are handled
 * on io threads.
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

public class PrivacyDialog extends DialogFloatingLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by createDialog and read by onAgree; it stays null until createDialog gets an
     * Activity.
     */
    private Dialog dialog;

    /**
     * Requires an Activity context, because the cast throws ClassCastException for an application
     * or service context. The toast tells the user the app can be used only after tapping Agree.
     */
    public static final void showAgreementTip(Context context, View view) {
        Object[] objArr = {context, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bd4328943a4794df3bd5c8121bd36486", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bd4328943a4794df3bd5c8121bd36486");
        } else {
            ToastUtils.showToast((Activity) context, "点击\"同意\"后方可使用本软件", null);
        }
    }

    protected PrivacyDialog() {
        super(null, false, 0);
    }

    @Override // com.sankuai.floatinglayer.DialogFloatingLayer
    public Dialog createDialog(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "428075baea47898f59ab58f94b6c6ffb", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "428075baea47898f59ab58f94b6c6ffb");
        } else if (!(context instanceof Activity)) {
            return null;
        } else {
            this.dialog = DialogUtils.showContractDialog((Activity) context, 290L, new AgreementTipClickListener(context), new PopupClickListener(this, context));
            // With cancelable off, the back key cannot close the dialog, so it closes only when
            // code such as onAgree dismisses it.
            this.dialog.setCancelable(false);
            return this.dialog;
        }
    }

    public final void onAgree(Context context, View view) {
        Object[] objArr = {context, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ccdec2ecf7676e58558565841dbd3b2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ccdec2ecf7676e58558565841dbd3b2f");
            return;
        }
        // The sign request is asynchronous, so the dialog closes at once without waiting for the
        // server; a failed sign reaches only ErrorLogAction.
        signPrivacy2(context);
        DialogUtils.dismiss(this.dialog);
    }

    private static void signPrivacy2(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cdfc341ad3141b1e831eb85cd7f0301b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cdfc341ad3141b1e831eb85cd7f0301b");
            return;
        }
        PrivacyParams.ParamItem paramItem = new PrivacyParams.ParamItem();
        // The same contract id, 290, that createDialog passes to showContractDialog, so the
        // contract signed matches the one shown.
        paramItem.addContractId(290L);
        // Both subscribeOn and observeOn use io, so BooleanResultAction and ErrorLogAction run off
        // the main thread.
        ApiClientHub.getInstance(context).signPrivacy(8500L, 2, new PrivacyParams().addItem(paramItem)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(BooleanResultAction.instance, ErrorLogAction.handler);
    }

    public static void checkPrivacySigned(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9896ec3495e020fa1f7651751a9ad321", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9896ec3495e020fa1f7651751a9ad321");
            return;
        }
        // The application context is used because it outlives any Activity, so the pending
        // callback does not keep a closed screen alive.
        Context applicationContext = context.getApplicationContext();
        ApiClientHub.getInstance(applicationContext).getPrivacySignedStatus(8500L).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new LoginStatusAction(applicationContext), ErrorReportAction.handler);
    }

    public static final void onLoginStatus(Context context, HomeLoginStatusModel homeLoginStatusModel) {
        Object[] objArr = {context, homeLoginStatusModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "02c1fc297f640c2bea4e02ecbaf95820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "02c1fc297f640c2bea4e02ecbaf95820");
        } else if (homeLoginStatusModel == null || homeLoginStatusModel.getStatus() != 0 || homeLoginStatusModel.getData()) {
            signPrivacy2(context);
        }
    }

    public static final void onSignResult(Boolean bool) {
        Object[] objArr = {bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a5dfa7ce7d68bedefa4e00557b773ae3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a5dfa7ce7d68bedefa4e00557b773ae3");
        }
    }
}
