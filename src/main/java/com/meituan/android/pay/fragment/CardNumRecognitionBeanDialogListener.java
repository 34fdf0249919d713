/*
 * Adapts a dialog button click into a call to CardNumRecognitionFragment.proceedFromDialog,
 * carrying the fragment and AlertInfo captured when the listener was built. Callers get an
 * instance through create. When the dialog later invokes onClick2, the clicked Dialog is passed on
 * together with both captured values. Each method first asks PatchProxy whether a Robust hot patch
 * replaces it; if so, the patched code runs and the original body is skipped.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CardNumRecognitionBeanDialogListener implements com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener {
    /**
     * Robust patch hook shared by all instances. It is copied into a local before each check so
     * that the check and the dispatch see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Captured at construction and never reassigned, so every click on one listener reports the
     * same fragment and AlertInfo.
     */
    private final CardNumRecognitionFragment fragment;
    private final com.meituan.android.pay.model.bean.AlertInfo bean;

    public CardNumRecognitionBeanDialogListener(CardNumRecognitionFragment fragment, com.meituan.android.pay.model.bean.AlertInfo bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    public static com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener create(CardNumRecognitionFragment fragment, com.meituan.android.pay.model.bean.AlertInfo bean) {
        Object[] objArr = {fragment, bean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static factory dispatch passes null as the target and true as the static flag because no
        // instance exists yet. A patched factory's return value replaces the new listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "277d8b8984f45aca02d1f2a457aa8593", 4611686018427387904L)) {
            return (com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "277d8b8984f45aca02d1f2a457aa8593");
        }
        CardNumRecognitionBeanDialogListener cardNumRecognitionBeanDialogListener = new CardNumRecognitionBeanDialogListener(fragment, bean);
        return cardNumRecognitionBeanDialogListener;
    }

    @Override
    public void onClick2(android.app.Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a6d4c3956a50481ca31c53276a9fad1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a6d4c3956a50481ca31c53276a9fad1");
        } else {
            // Static helper with the fragment as an explicit argument; the clicked Dialog is
            // forwarded so the fragment side can act on it.
            CardNumRecognitionFragment.proceedFromDialog(this.fragment, this.bean, dialog);
        }
    }
}
