/*
 * Builds a bottom-sheet dialog that asks the user to accept the privacy policy and the service
 * agreement before logging in, with localized texts and four clickable views wired to a
 * caller-supplied callback. The cancel and confirm buttons get both the callback and the dialog,
 * so their handlers can notify the caller and then dismiss. The two link views get only the
 * callback, so tapping them leaves the dialog open. Each static method first offers its arguments
 * to PatchProxy and runs its own body only when no patch takes the call. The returned dialog is
 * not shown here; the caller must show it.
 */
package com.sankuai.mhotel.biz.login;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.LanguageUtils;

public class ProtocolConfirmDialog {
    /**
     * Robust patch hook that every method below checks before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implemented by the caller to react to the dialog. onCancel and onConfirm fire just before
     * the dialog closes, while the two link callbacks fire with the dialog still open.
     */
    public interface ProtocolDialogCallback {
        void onCancel();

        void onConfirm();

        void onPrivacyClick();

        void onServiceClick();
    }

    public static BottomSheetDialog createProtocolDialog(Context context, ProtocolDialogCallback protocolDialogCallback) {
        Object[] objArr = {context, protocolDialogCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static methods pass null as the target and true as the static flag, unlike the instance
        // listeners.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dcb5b846e06da95dc28b51dccd2589b0", 4611686018427387904L)) {
            return (BottomSheetDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dcb5b846e06da95dc28b51dccd2589b0");
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.CustomBottomSheetDialog);
        dialog.setContentView(R.layout.mh_protocol_comfirm_layout);
        // All five views must exist in the layout, because each one is dereferenced by setText
        // below without a null check.
        final TextView textView = (TextView) dialog.findViewById(R.id.button_cancel);
        final TextView textView2 = (TextView) dialog.findViewById(R.id.comfirm_and_login);
        TextView textView3 = (TextView) dialog.findViewById(R.id.please_read_and_comfirm);
        TextView textView4 = (TextView) dialog.findViewById(R.id.dialog_protocol_privacy_link);
        TextView textView5 = (TextView) dialog.findViewById(R.id.dialog_protocol_service_link);
        // Texts come from the translation service, falling back to local resources
        textView.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementLayer_cancelButton", context.getString(R.string.agreementLayer_cancelButton)));
        textView2.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementLayer_agreeButton", context.getString(R.string.agreementLayer_agreeButton)));
        textView3.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementLayer_title", context.getString(R.string.agreementLayer_title)));
        textView4.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementPopup_privacyPolicy_fixed", context.getString(R.string.agreementPopup_privacyPolicy)));
        textView5.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementPopup_serviceAgreement_fixed", context.getString(R.string.agreementPopup_serviceAgreement)));
        // Cancel and confirm listeners also receive the dialog, so they can close it after
        // notifying the callback.
        textView.setOnClickListener(new CancelClickListener(protocolDialogCallback, dialog));
        textView2.setOnClickListener(new ConfirmClickListener(protocolDialogCallback, dialog));
        // The link listeners get only the callback, so opening a policy page does not dismiss the
        // sheet.
        textView4.setOnClickListener(new AgreementClickListener(protocolDialogCallback));
        textView5.setOnClickListener(new ServiceClickListener(protocolDialogCallback));
        return dialog;
    }

    public static final void onCancelClick(ProtocolDialogCallback protocolDialogCallback, BottomSheetDialog dialog, View view) {
        Object[] objArr = {protocolDialogCallback, dialog, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab8175902f7a434839f90857e5c283ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ab8175902f7a434839f90857e5c283ff");
            return;
        }
        // The callback runs before dismiss, so the caller sees onCancel while the dialog is still
        // attached.
        protocolDialogCallback.onCancel();
        dialog.dismiss();
    }

    public static final void onPrivacyClick(ProtocolDialogCallback protocolDialogCallback, View view) {
        Object[] objArr = {protocolDialogCallback, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f56e3b297ae3fd9aacdc705158ce310", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f56e3b297ae3fd9aacdc705158ce310");
        } else {
            // No dismiss here, so the user can return to the sheet after viewing the privacy
            // policy.
            protocolDialogCallback.onPrivacyClick();
        }
    }

    public static final void onServiceClick(ProtocolDialogCallback protocolDialogCallback, View view) {
        Object[] objArr = {protocolDialogCallback, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa9c3a6311c354feca42c39492658f3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa9c3a6311c354feca42c39492658f3c");
        } else {
            protocolDialogCallback.onServiceClick();
        }
    }

    public static final void onConfirmClick(ProtocolDialogCallback protocolDialogCallback, BottomSheetDialog dialog, View view) {
        Object[] objArr = {protocolDialogCallback, dialog, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "be1fae0dfaac0f15587aeec9ab627bb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "be1fae0dfaac0f15587aeec9ab627bb3");
            return;
        }
        // As with cancel, the caller is notified first and the sheet is closed afterwards.
        protocolDialogCallback.onConfirm();
        dialog.dismiss();
    }
}
