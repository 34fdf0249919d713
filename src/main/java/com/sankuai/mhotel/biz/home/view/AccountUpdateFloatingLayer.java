/*
 * Shows an account-update prompt as a dialog inside the floating-layer framework and turns the
 * user's button choice into an action. createDialog builds the dialog from the Info given through
 * setInfo and wires each button to a small listener that calls back into handleConfirmClick,
 * handleOkClick or handleCancelClick. Those handlers either post the user's yes/no answer through
 * linkAccount or open the account page, and then dismiss the stored dialog. Request outcomes reach
 * the static onLinkGrayResult and onLinkError through the shared LinkGrayResultAction and
 * ErrorAction handlers, which show toasts on failure.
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
import com.sankuai.mhotel.egg.global.UriRouter;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帐号信息更新的浮层
 */
public class AccountUpdateFloatingLayer extends DialogFloatingLayer {

    /**
     * Used by every PatchProxy check in this class: when PatchProxy reports support for a method,
     * the call goes to accessDispatch and the body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by createDialog and dismissed by each click handler; stays null until createDialog takes
     * its dialog branch.
     */
    private Dialog dialog;
    /**
     * The gray code and account id are fixed at construction and sent with each linkAccount
     * request.
     */
    private String linkGrayCode;
    private long bizAccountId;
    /**
     * Must be set through setInfo before createDialog runs; with no info, createDialog returns
     * null.
     */
    private EntryResourceResult.Info info;

    /**
     * These are the two confirm action types this layer handles; any other type gets no dialog
     * from createDialog and no action from the handlers.
     */
    private String authUpdateAction;
    private String acctEmailUpdateAction;

    public AccountUpdateFloatingLayer(Activity context, boolean allowDismiss, int layerPriority, String linkGrayCode, long bizAccountId) {
        super(context, allowDismiss, layerPriority);
        // If the call is dispatched here, none of the assignments below run, so the action strings
        // and gray code stay null and the account id stays zero.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(allowDismiss ? (byte) 1 : (byte) 0), new Integer(layerPriority), linkGrayCode, new Long(bizAccountId)},
                this, changeQuickRedirect, false, "35b287bc3f43387d613e90b7a22624e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(allowDismiss ? (byte) 1 : (byte) 0), new Integer(layerPriority), linkGrayCode, new Long(bizAccountId)},
                    this, changeQuickRedirect, false, "35b287bc3f43387d613e90b7a22624e5");
            return;
        }
        // 授权更新的回调类型，需要调联动接口
        authUpdateAction = "authUpdate";
        acctEmailUpdateAction = "acctEmailUpdate";
        this.linkGrayCode = linkGrayCode;
        this.bizAccountId = bizAccountId;
    }


    public void setInfo(EntryResourceResult.Info info) {
        this.info = info;
    }

    @Override
    public Dialog createDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "65ecc78d1e6c7965bede857306b6f463", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "65ecc78d1e6c7965bede857306b6f463");
        }
        // A dialog is built only for an Activity context and content whose confirmActionType is
        // one of the two handled types; anything else falls through to return null.
        if (context instanceof Activity && info != null && info.content != null
                && (info.content.confirmActionType.equals(authUpdateAction) || info.content.confirmActionType.equals(acctEmailUpdateAction))) {

            String title = info.content.title;
            String popUpText1 = info.content.content;
            String cancelBtnText = info.content.cancelBtnText;
            String confirmBtnText = info.content.confirmBtnText;
            String confirmActionType = info.content.confirmActionType;
            String cancelActionType = info.content.cancelActionType;
            // An empty cancel text gives a single-button dialog: with type "authUpdate" and cancel
            // text "", the one button reaches handleConfirmClick and ends in linkAccount(context,
            // true). Otherwise cancel goes to handleCancelClick and OK goes to handleOkClick.
            if (cancelBtnText.isEmpty()) {
                dialog = DialogUtils.showConfirmDialog((Activity) context, title, popUpText1, confirmBtnText, new ConfirmClickListener(this, confirmActionType, context));
            } else {
                dialog = DialogUtils.showChoiceDialog((Activity) context, title, popUpText1, cancelBtnText, confirmBtnText, new CancelClickListener(this, cancelActionType, context),
                        new OkClickListener(this, confirmActionType, context));
            }
            // Also kept in the field so the click handlers can dismiss it.
            return dialog;
        }
        return null;
    }

    /**
     * authUpdate sends a positive answer and acctEmailUpdate opens the account page; for any other
     * type, dismissing the dialog is the only effect.
     */
    public final void handleConfirmClick(String actionType, Context context, View it) {
        if (PatchProxy.isSupport(new Object[]{actionType, context, it}, this, changeQuickRedirect, false, "76f9a1bac8a6b67f5ad1e10099f69930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{actionType, context, it}, this, changeQuickRedirect, false, "76f9a1bac8a6b67f5ad1e10099f69930");
            return;
        }
        // 授权更新的回调类型，需要调联动接口
        if (actionType.equals(authUpdateAction)) {
            linkAccount(context, true);
        } else if (actionType.equals(acctEmailUpdateAction)) {
            openAccountPage(context);
        }
        DialogUtils.dismissDialog(dialog);
    }


    /**
     * Only authUpdate reports a refusal; for acctEmailUpdate, cancelling just closes the dialog
     * with no request and no navigation.
     */
    public final void handleCancelClick(String actionType3, Context context, View it) {
        if (PatchProxy.isSupport(new Object[]{actionType3, context, it}, this, changeQuickRedirect, false, "db29a00650a605c9a7a7a1b07cbb39b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{actionType3, context, it}, this, changeQuickRedirect, false, "db29a00650a605c9a7a7a1b07cbb39b8");
            return;
        }
        // 授权更新的回调类型，需要调联动接口
        if (actionType3.equals(authUpdateAction)) {
            linkAccount(context, false);
        }
        DialogUtils.dismissDialog(dialog);
    }

    /**
     * Uses the same mapping as handleConfirmClick and is reached from the OK button of the
     * two-button dialog.
     */
    public final void handleOkClick(String actionType, Context context, View it) {
        if (PatchProxy.isSupport(new Object[]{actionType, context, it}, this, changeQuickRedirect, false, "242dda817bd31f1f03812d53132f3b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{actionType, context, it}, this, changeQuickRedirect, false, "242dda817bd31f1f03812d53132f3b74");
            return;
        }
        // 授权更新的回调类型，需要调联动接口
        if (actionType.equals(authUpdateAction)) {
            linkAccount(context, true);
        } else if (actionType.equals(acctEmailUpdateAction)) {
            openAccountPage(context);
        }

        DialogUtils.dismissDialog(dialog);
    }

    /**
     * Posts the user's answer for this account and gray code; the result is shown to the user only
     * when it fails.
     */
    private void linkAccount(Context context, boolean isConfirm) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "369d9435696f3c6f6b523b92191a8101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "369d9435696f3c6f6b523b92191a8101");
            return;
        }
        // A context that is not an RxBaseActivity sends nothing, because the chain needs that
        // activity's bindToLifecycle.
        if (!(context instanceof RxBaseActivity)) {
            return;
        }
        DialogInfoParams params = new DialogInfoParams();
        params.bizAccountId = bizAccountId;
        params.confirm = isConfirm;
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // toasts are shown.
        ApiClientHub.getInstance(context).setDualEndLinkGray(linkGrayCode, "Epassport", LanguageUtils.getLanguage(context), params)
                .compose(((RxBaseActivity) context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LinkGrayResultAction.handler, ErrorAction.handler);
    }

    /**
     * Static so that the shared LinkGrayResultAction handler can reach it without an instance.
     */
    public static final void onLinkGrayResult(LinkGrayResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, "218d25782b34db49e2bb8804aad8acda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, "218d25782b34db49e2bb8804aad8acda");
            return;
        }
        // Success needs all three: a non-null result, code 10000 and data true; for example, code
        // 10000 with data false still shows the failure toast.
        if (null == result || 10000 != result.getCode() || !result.getData()) {
            ToastUtils.showToast("商户接受双端联动失败");
        }
    }

    public static final void onLinkError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "8a5d8813973732c43204c37a8694b822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "8a5d8813973732c43204c37a8694b822");
            return;
        }
        // Shows one generic error toast for any throwable, without looking at it.
        ToastUtils.showToast("请求出错");
    }

    private void openAccountPage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2647bc56967a667d3e821617850b09f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2647bc56967a667d3e821617850b09f5");
            return;
        }
        // Builds the route to the account component with fromPopup=1 added as a parameter.
        Intent intent = new UriRouter.MrnUriBuilder().setEntry("mhotel-account").setComponent("account").addParam("fromPopup", "1").toIntent();
        // On Android, starting an activity from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
