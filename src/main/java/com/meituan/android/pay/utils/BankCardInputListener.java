/*
 * Connects a bank-card number field to card-number handling. It captures a request callback, the
 * card bean, a view and a button once, then on each text change passes them with the new text to
 * CardNumHandler.handleCardNumChange. create() builds the same object and returns it typed as the
 * listener interface. Beyond those four final references the listener keeps no state, so every
 * change works on the same objects.
 */
package com.meituan.android.pay.utils;

import android.view.View;
import android.widget.Button;

import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.pay.widget.BankCardNumEditText;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BankCardInputListener implements BankCardNumEditText.OnCardNumChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Button button;
    private final BankCardBean bean;
    private final RequestCallback requestExecutor;
    private final View view;

    public BankCardInputListener(RequestCallback requestExecutor, BankCardBean bean, View view, Button button) {
        this.requestExecutor = requestExecutor;
        this.bean = bean;
        this.view = view;
        this.button = button;
    }

    public static BankCardNumEditText.OnCardNumChangeListener create(RequestCallback requestExecutor, BankCardBean bean, View view, Button button) {
        Object[] objArr = {requestExecutor, bean, view, button};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With a patch registered, PatchProxy's result is returned in place of a new listener; the
        // target argument is null because the method is static.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b2650aa883c3dadd0bc352922c424dca", 4611686018427387904L)) {
            return (BankCardNumEditText.OnCardNumChangeListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b2650aa883c3dadd0bc352922c424dca");
        }
        return new BankCardInputListener(requestExecutor, bean, view, button);
    }

    @Override
    public void onTextChanged(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d4f6cdc0c02deb7e81610e857e7787a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d4f6cdc0c02deb7e81610e857e7787a");
            return;
        }
        // Each change, including an empty string, is forwarded unfiltered, so any checking or
        // request sending is done inside CardNumHandler.
        CardNumHandler.handleCardNumChange(this.requestExecutor, this.bean, this.view, this.button, text);
    }
}
