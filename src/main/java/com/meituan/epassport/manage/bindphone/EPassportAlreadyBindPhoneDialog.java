/*
 * Shows a two-button alert saying the phone number is already bound to another account, built on
 * SimpleDialogFragment. onCreate gives the base class a Builder with the title, the "content"
 * argument and both button labels. onViewCreated registers this fragment as the dialog's show
 * listener, and onShow then subscribes to clicks on both buttons, collecting the subscriptions in
 * one CompositeSubscription that onDestroy unsubscribes. The right button only calls
 * listener.onConfirm and leaves the dialog open, while the left button calls onCancel and then
 * dismisses.
 */
package com.meituan.epassport.manage.bindphone;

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

/*
 * 手机已被其他账号绑定弹窗
 */
public class EPassportAlreadyBindPhoneDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {
    /**
     * When a redirect is installed here, each method's PatchProxy.isSupport check sends the call
     * to PatchProxy.accessDispatch and returns without running the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnDialogButtonClickListener listener;
    /**
     * Holds both button click subscriptions so that the one unsubscribe in onDestroy releases them
     * together.
     */
    private CompositeSubscription mSubscription;

    public EPassportAlreadyBindPhoneDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "090f8e816b34408c412025925162f64c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "090f8e816b34408c412025925162f64c");
            return;
        }
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4b6304e52c28a1e0392251847e480053", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4b6304e52c28a1e0392251847e480053");
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments carrying a "content" string must be set before this runs, because
        // getArguments() is read without a null check. Each label is fetched by an i18n key, with
        // a string resource supplied alongside it.
        setBuilder(new Builder()
                .setTitle(EpassportTextUtils.getI18nText("ep_sdk_current_phone_bound_to_another_account", StringUtils.getString(R.string.epassport_bind_phone_alert_dialog_title)))
                .setContent(getArguments().getString("content"))
                .setLeftBtnText(EpassportTextUtils.getI18nText("ep_sdk_cancel",StringUtils.getString(R.string.epassport_dialog_cancel)))
                .setRightBtnText(EpassportTextUtils.getI18nText("ep_sdk_bind_current_account", StringUtils.getString(R.string.epassport_bind_phone_alert_dialog_bind))));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f86a54558809e432a90284ed59069cbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f86a54558809e432a90284ed59069cbf");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Button clicks are subscribed in onShow, so the buttons are looked up only after the
        // dialog has been shown.
        getDialog().setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "086dac087af0f7a53d00791c53677835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "086dac087af0f7a53d00791c53677835");
            return;
        }
        // share() makes the right-button click stream a single multicast source, and each click
        // reaches onRightBtnClicked.
        mSubscription.add(RxView.clicks(getRightBtn())
                .share()
                .subscribe(this::onRightBtnClicked));

        mSubscription.add(RxView.clicks(getLeftBtn())
                .subscribe(this::onLeftBtnClicked));

    }

    private void onRightBtnClicked(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "432ee480ecdf61f09a301f0ce579dd78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "432ee480ecdf61f09a301f0ce579dd78");
            return;
        }
        // With no listener set, a confirm click does nothing, and the dialog stays open in either
        // case.
        if (listener != null) {
            listener.onConfirm();
        }

    }

    private void onLeftBtnClicked(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "00a6520610b6e19d239faa008c2cef92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "00a6520610b6e19d239faa008c2cef92");
            return;
        }
        if (listener != null) {
            listener.onCancel();
        }
        // dismissAllowingStateLoss lets cancel close the dialog even after the host's state has
        // been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();

    }

    public void setListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19add3f59525b050f4f68cbae8b2b05e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19add3f59525b050f4f68cbae8b2b05e");
            return;
        }
        super.onDestroy();
        // Stops the click streams so they no longer call back into this fragment once it is
        // destroyed.
        mSubscription.unsubscribe();
    }

    /**
     * The caller implements this and passes it through setListener. onConfirm fires for the right
     * button, and onCancel fires for the left button just before dismissal.
     */
    public interface OnDialogButtonClickListener {
        void onConfirm();

        void onCancel();
    }
}
