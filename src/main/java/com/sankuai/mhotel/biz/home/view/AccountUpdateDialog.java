/*
 * Shows a floating-layer dialog asking the merchant to update an account, built from an
 * EntryResourceResult.Info that setInfo must supply before createDialog runs. createDialog shows
 * the dialog only for the two action types set in the constructor. It picks a one- or two-button
 * layout and keeps the dialog in a field so the click handlers can dismiss it. An authUpdate
 * button sends the user's choice, with linkKey and bizAccountId, to the dual-end link endpoint and
 * reports failures by toast, while acctEmailUpdate opens the account page. Every method except
 * setInfo first offers its call to changeQuickRedirect through PatchProxy and runs its own body
 * only when no redirect takes it.
 */
package com.sankuai.mhotel.biz.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.floatinglayer.DialogFloatingLayer;
import com.sankuai.mhotel.biz.home.model.DialogInfoParams;
import com.sankuai.mhotel.egg.bean.EntryResourceResult;
import com.sankuai.mhotel.egg.bean.LinkGrayResult;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountUpdateDialog extends DialogFloatingLayer {
    /**
     * Both type fields hold the action strings that info.content.confirmActionType and
     * cancelActionType are compared against, in createDialog and in every click handler.
     */
    private String authUpdateType;
    private String acctEmailUpdateType;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * linkKey and bizAccountId come from the constructor and are only read when building the
     * dual-end link request.
     */
    private String linkKey;
    private long bizAccountId;
    private EntryResourceResult.Info info;

    public AccountUpdateDialog(Activity act, boolean addToOrientationChangeListener, int backgroundColor, String linkKey, long bizAccountId) {
        super(act, addToOrientationChangeListener, backgroundColor);
        // When a redirect takes the constructor, the field assignments in the else branch do not
        // run.
        if (PatchProxy.isSupport(new Object[]{act, new Byte(addToOrientationChangeListener ? (byte) 1 : (byte) 0), new Integer(backgroundColor), linkKey, new Long(bizAccountId)}, this, changeQuickRedirect, false, "35b287bc3f43387d613e90b7a22624e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{act, new Byte(addToOrientationChangeListener ? (byte) 1 : (byte) 0), new Integer(backgroundColor), linkKey, new Long(bizAccountId)}, this, changeQuickRedirect, false, "35b287bc3f43387d613e90b7a22624e5");
        } else {
            authUpdateType = "authUpdate";
            acctEmailUpdateType = "acctEmailUpdate";
            this.linkKey = linkKey;
            this.bizAccountId = bizAccountId;
        }
    }

    /**
     * Must be called before createDialog, because a null info makes createDialog return null and
     * nothing is shown.
     */
    public void setInfo(EntryResourceResult.Info info) {
        this.info = info;
    }

    /**
     * Set by createDialog and read by the click handlers, so they can dismiss the dialog that
     * invoked them.
     */
    private Dialog dialog;

    @Override
    public Dialog createDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "65ecc78d1e6c7965bede857306b6f463", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "65ecc78d1e6c7965bede857306b6f463");
        }
        // The DialogUtils builders take an Activity, so any other Context yields no dialog.
        if (!(context instanceof Activity)) {
            return null;
        }

        // Only the two known confirm action types get a dialog; any other type, or missing
        // content, returns null.
        if (info == null || info.content == null || (!info.content.confirmActionType.equals(authUpdateType) && !info.content.confirmActionType.equals(acctEmailUpdateType)))
            return null;

        String title = info.content.title;
        String content = info.content.content;
        String cancel = info.content.cancelBtnText;
        String confirm = info.content.confirmBtnText;
        String confirmType = info.content.confirmActionType;
        String cancelType = info.content.cancelActionType;
        // An empty cancel text gives a single button. For example, cancelBtnText "" shows only the
        // confirm button, while a non-empty text adds a cancel button wired to onCancelClicked.
        if (cancel.isEmpty()) {
            dialog = DialogUtils.createSingleButtonDialog((Activity) context, title, content, confirm,
                    view -> onConfirmClicked(confirmType, context, view));
        } else {
            // In the two-button layout the confirm button calls onActionClicked, which branches
            // the same way as onConfirmClicked.
            dialog = DialogUtils.createTwoButtonDialog((Activity) context, title, content, cancel, confirm,
                    view -> onCancelClicked(cancelType, context, view),
                    view -> onActionClicked(confirmType, context, view));
        }
        return dialog;
    }

    public final void onConfirmClicked(String confirmType, Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{confirmType, context, view}, this, changeQuickRedirect, false, "76f9a1bac8a6b67f5ad1e10099f69930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{confirmType, context, view}, this, changeQuickRedirect, false, "76f9a1bac8a6b67f5ad1e10099f69930");
            return;
        }
        // authUpdate reports acceptance (confirm = true), and acctEmailUpdate opens the account
        // page; any other type only dismisses.
        if (confirmType.equals(authUpdateType)) {
            requestDualEndLink(context, true);
        } else if (confirmType.equals(acctEmailUpdateType)) {
            openAccountPage(context);
        }
        // The dismiss runs whichever branch was taken and does not wait for the asynchronous
        // request to finish.
        DialogUtils.dismissDialog(dialog);
    }

    public final void onCancelClicked(String cancelType, Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{cancelType, context, view}, this, changeQuickRedirect, false, "db29a00650a605c9a7a7a1b07cbb39b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cancelType, context, view}, this, changeQuickRedirect, false, "db29a00650a605c9a7a7a1b07cbb39b8");
            return;
        }
        // Cancelling an authUpdate prompt reports a refusal (confirm = false) to the server, while
        // cancelling any other type only closes the dialog.
        if (cancelType.equals(authUpdateType)) {
            requestDualEndLink(context, false);
        }
        DialogUtils.dismissDialog(dialog);
    }

    public final void onActionClicked(String actionType, Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{actionType, context, view}, this, changeQuickRedirect, false, "242dda817bd31f1f03812d53132f3b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{actionType, context, view}, this, changeQuickRedirect, false, "242dda817bd31f1f03812d53132f3b74");
            return;
        }
        if (actionType.equals(authUpdateType)) {
            requestDualEndLink(context, true);
        } else if (actionType.equals(acctEmailUpdateType)) {
            openAccountPage(context);
        }
        DialogUtils.dismissDialog(dialog);
    }

    private void requestDualEndLink(Context context, boolean confirm) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(confirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "369d9435696f3c6f6b523b92191a8101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(confirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "369d9435696f3c6f6b523b92191a8101");
            return;
        }
        // bindToLifecycle below needs an RxBaseActivity, so with any other Context the request is
        // silently skipped.
        if (!(context instanceof RxBaseActivity)) {
            return;
        }

        DialogInfoParams params = new DialogInfoParams();
        params.bizAccountId = bizAccountId;
        params.confirm = confirm;
        // bindToLifecycle ties the subscription to the activity's lifecycle. The call runs on the
        // IO scheduler and its result is delivered on the main thread, so the toasts are shown
        // from the UI thread.
        ApiClientHub.getInstance(context).setDualEndLinkGray(
                linkKey,
                "Epassport",
                LanguageUtils.getLanguage(context),
                params)
                .compose(((RxBaseActivity) context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onLinkGrayResult(result);
                }, throwable -> onRequestError(throwable));
    }

    /**
     * Stays silent on success and shows a failure toast otherwise. For example, code 10000 with
     * data true shows nothing, while code 10000 with data false, any other code, or a null result
     * shows the toast.
     */
    public static final void onLinkGrayResult(LinkGrayResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, "218d25782b34db49e2bb8804aad8acda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, "218d25782b34db49e2bb8804aad8acda");
            return;
        }
        // 10000 is the success code
        if (result == null || result.getCode() != 10000 || !result.getData()) {
            ToastUtils.showToast("商户接受双端联动失败");
        }
    }

    /**
     * Any network or parsing error gets the same generic toast, and the throwable itself is not
     * logged here.
     */
    public static final void onRequestError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "8a5d8813973732c43204c37a8694b822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "8a5d8813973732c43204c37a8694b822");
            return;
        }
        ToastUtils.showToast("请求出错");
    }

    private void openAccountPage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2647bc56967a667d3e821617850b09f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2647bc56967a667d3e821617850b09f5");
        } else {
            // The route opens the "account" component of the "mhotel-account" entry and adds
            // fromPopup=1 to it.
            Intent intent = new UriRoutes.MrnUriBuilder().setEntry("mhotel-account").setComponent("account").appendParam("fromPopup", "1").toIntent();
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
