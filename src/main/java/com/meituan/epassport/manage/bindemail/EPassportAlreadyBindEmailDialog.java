/*
 * A confirmation dialog that asks the user to bind the current account or cancel, and reports the
 * choice to a listener. onCreate sets the title, the message and the two button labels.
 * onViewCreated registers the dialog as its own show listener, onShow subscribes to both buttons'
 * clicks, and onDestroy ends those subscriptions. The caller must put a "content" string in the
 * fragment arguments and can set the listener with setListener.
 */
package com.meituan.epassport.manage.bindemail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import rx.subscriptions.CompositeSubscription;

public class EPassportAlreadyBindEmailDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {
    /**
     * Shared by every method below: when PatchProxy.isSupport accepts it, the call goes to
     * PatchProxy.accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May stay null; both click handlers check it, so clicks without a listener report nothing.
     */
    private OnDialogButtonClickListener listener;
    /**
     * Created in the constructor so onShow can add to it and onDestroy can unsubscribe it without
     * null checks.
     */
    private CompositeSubscription mSubscription;

    public EPassportAlreadyBindEmailDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, quickRedirect, false, "56ee99f4f241cf40dc56293bb7a5997e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, quickRedirect, false, "56ee99f4f241cf40dc56293bb7a5997e");
            return;
        }
        this.mSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, quickRedirect, false, "a4f2905e8c905e478ab2b421a892dae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, quickRedirect, false, "a4f2905e8c905e478ab2b421a892dae5");
            return;
        }
        super.onCreate(savedInstanceState);
        // Each text comes from getI18nText with a string resource as the second argument.
        // getArguments() is dereferenced directly, so showing the dialog without arguments throws
        // a NullPointerException here.
        setBuilder(new SimpleDialogFragment.Builder().setTitle(EpassportTextUtils.getI18nText("ep_sdk_current_phone_bound_to_another_account", StringUtils.getString(R.string.epassport_bind_phone_alert_dialog_title))).setContent(getArguments().getString("content")).setLeftBtnText(EpassportTextUtils.getI18nText("ep_sdk_cancel", StringUtils.getString(R.string.epassport_dialog_cancel))).setRightBtnText(EpassportTextUtils.getI18nText("ep_sdk_bind_current_account", StringUtils.getString(R.string.epassport_bind_phone_alert_dialog_bind))));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, quickRedirect, false, "09f56cd6cc177ee37727cb56fda170f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, quickRedirect, false, "09f56cd6cc177ee37727cb56fda170f3");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Click wiring waits for onShow because getRightBtn and getLeftBtn are read only once the
        // dialog is on screen.
        getDialog().setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, quickRedirect, false, "4977948847a78dd87fe372a40db66f57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, quickRedirect, false, "4977948847a78dd87fe372a40db66f57");
            return;
        }
        // Subscriptions added here stay active until onDestroy unsubscribes the whole
        // CompositeSubscription.
        this.mSubscription.add(RxView.clicks(getRightBtn()).share().subscribe(this::onRightBtnClick));
        this.mSubscription.add(RxView.clicks(getLeftBtn()).subscribe(this::onLeftBtnClick));
    }

    public final void onRightBtnClick(Void aVoid) {
        Object[] objArr = {aVoid};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, quickRedirect, false, "343dec406f9dd1e216f2ca0fde2ed569", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, quickRedirect, false, "343dec406f9dd1e216f2ca0fde2ed569");
            return;
        }
        OnDialogButtonClickListener onDialogButtonClickListener = this.listener;
        // Confirm only notifies the listener and leaves the dialog open, so the listener decides
        // whether and when to dismiss it.
        if (onDialogButtonClickListener != null) {
            onDialogButtonClickListener.onConfirm();
        }
    }

    public final void onLeftBtnClick(Void aVoid) {
        Object[] objArr = {aVoid};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, quickRedirect, false, "472b8417f3fb6c93661b9c4cc75ba5d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, quickRedirect, false, "472b8417f3fb6c93661b9c4cc75ba5d0");
            return;
        }
        OnDialogButtonClickListener onDialogButtonClickListener = this.listener;
        if (onDialogButtonClickListener != null) {
            onDialogButtonClickListener.onCancel();
        }
        // Runs even with no listener, so cancel always closes the dialog; dismissAllowingStateLoss
        // also works after the host's state has been saved.
        dismissAllowingStateLoss();
    }

    public void setListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, quickRedirect, false, "d5f8edd9df4f75f693ee2f12869420e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, quickRedirect, false, "d5f8edd9df4f75f693ee2f12869420e7");
            return;
        }
        super.onDestroy();
        // Ends every click subscription from onShow so the button streams stop calling this
        // fragment's handlers.
        this.mSubscription.unsubscribe();
    }

    /**
     * onCancel is called before the dialog dismisses itself; onConfirm is called with the dialog
     * still showing.
     */
    public interface OnDialogButtonClickListener {
        void onCancel();

        void onConfirm();
    }
}
