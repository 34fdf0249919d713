/*
 * Builds the bottom-sheet dialog that asks the user to accept the agreements before logging in.
 * Each label is looked up through the i18n client with a bundled string resource as the fallback
 * argument. Clicks on the four views go to the caller's ProtocolListener through the static
 * handlers. Cancel and agree notify the listener and then dismiss the sheet, while the privacy and
 * service links only notify the listener, so the sheet stays open.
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

public class ProtocolDialogs {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the dialog without showing it; the caller decides when to show it.
     */
    public static BottomSheetDialog createDialog(Context context, final ProtocolListener listener) {
        Object[] objArr = {context, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dcb5b846e06da95dc28b51dccd2589b0", 4611686018427387904L)) {
            return (BottomSheetDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dcb5b846e06da95dc28b51dccd2589b0");
        }
        // The content layout must contain all five view ids below, because each view found is used
        // without a null check.
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.CustomBottomSheetDialog);
        dialog.setContentView(R.layout.mh_protocol_comfirm_layout);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.button_cancel);
        TextView btnLogin = (TextView) dialog.findViewById(R.id.comfirm_and_login);
        TextView txtTip = (TextView) dialog.findViewById(R.id.please_read_and_comfirm);
        TextView tvPrivacyLink = (TextView) dialog.findViewById(R.id.dialog_protocol_privacy_link);
        TextView tvServiceLink = (TextView) dialog.findViewById(R.id.dialog_protocol_service_link);
        // Each text passes an i18n key together with the resource string as the second argument;
        // the last two keys use the "_fixed" variants while their resources do not.
        btnCancel.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementLayer_cancelButton", context.getString(R.string.agreementLayer_cancelButton)));
        btnLogin.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementLayer_agreeButton", context.getString(R.string.agreementLayer_agreeButton)));
        txtTip.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementLayer_title", context.getString(R.string.agreementLayer_title)));
        tvPrivacyLink.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementPopup_privacyPolicy_fixed", context.getString(R.string.agreementPopup_privacyPolicy)));
        tvServiceLink.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementPopup_serviceAgreement_fixed", context.getString(R.string.agreementPopup_serviceAgreement)));
        // Only the two buttons receive the dialog, since only they dismiss it; the link listeners
        // get just the ProtocolListener.
        btnCancel.setOnClickListener(new ProtocolCancelClickListener(listener, dialog));
        btnLogin.setOnClickListener(new LoginClickListener(listener, dialog));
        tvPrivacyLink.setOnClickListener(new PrivacyLinkClickListener(listener));
        tvServiceLink.setOnClickListener(new ServiceLinkClickListener(listener));
        return dialog;
    }

    /**
     * The listener hears about the cancel while the dialog is still showing, and the dismiss comes
     * after.
     */
    public static final void onCancelClicked(ProtocolListener listener, BottomSheetDialog dialog, View v) {
        Object[] objArr = {listener, dialog, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab8175902f7a434839f90857e5c283ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ab8175902f7a434839f90857e5c283ff");
            return;
        }
        listener.onCancel();
        dialog.dismiss();
    }

    /**
     * As with cancel, onAgree runs before the dismiss, so the listener can start the login while
     * the sheet is still up.
     */
    public static final void onAgreeClicked(ProtocolListener listener, BottomSheetDialog dialog, View v) {
        Object[] objArr = {listener, dialog, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "be1fae0dfaac0f15587aeec9ab627bb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "be1fae0dfaac0f15587aeec9ab627bb3");
            return;
        }
        listener.onAgree();
        dialog.dismiss();
    }

    /**
     * The link handlers do not dismiss, so the sheet is still there when the user comes back from
     * the linked page.
     */
    public static final void onPrivacyLinkClicked(ProtocolListener listener, View v) {
        Object[] objArr = {listener, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f56e3b297ae3fd9aacdc705158ce310", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f56e3b297ae3fd9aacdc705158ce310");
        } else {
            listener.onPrivacyClick();
        }
    }

    public static final void onServiceLinkClicked(ProtocolListener listener, View v) {
        Object[] objArr = {listener, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa9c3a6311c354feca42c39492658f3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa9c3a6311c354feca42c39492658f3c");
        } else {
            listener.onServiceClick();
        }
    }

    /**
     * Callbacks for the sheet: onAgree and onCancel fire just before it closes, and the two link
     * callbacks fire with it still open.
     */
    public interface ProtocolListener {
        void onAgree();

        void onCancel();

        void onPrivacyClick();

        void onServiceClick();
    }
}
