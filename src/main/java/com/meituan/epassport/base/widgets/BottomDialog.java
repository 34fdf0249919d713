/*
 * Shows a bottom-anchored dialog offering two account-recovery actions and a cancel action.
 * onCreate inflates the layout, initView sets each label's text, and initAction wires the clicks;
 * setBottom then pins the window to the screen's bottom at full width. Each recovery click first
 * resolves the hosting activity. It then lets an optional OnActionClickListener claim the action,
 * or else starts the recovery flow through ManagerHelper, and both outcomes close the dialog.
 * Every implemented method except setOnActionClickListener begins with a PatchProxy check that can
 * hand the whole call to an installed redirect and skip the body.
 */
package com.meituan.epassport.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class BottomDialog extends Dialog {
    /**
     * Redirect consulted by PatchProxy.isSupport in each method; when it supports the call,
     * accessDispatch runs in its place and the method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView forgetPasswordTextView;
    private TextView forgetAccountAndPasswordTextView;
    private TextView cancelTextView;

    /**
     * Stays null until setOnActionClickListener is called; while null, recovery clicks fall
     * through to the default ManagerHelper flow.
     */
    private OnActionClickListener mOnActionClickListener;

    public BottomDialog(@NonNull Context context) {
        super(context);

        // The check runs after super, so the base Dialog is constructed even when a redirect takes
        // over.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3aa8141cbdd5046119bce71267316b4b", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3aa8141cbdd5046119bce71267316b4b");return;}

    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "a1d790adbe12e295719e9c9811f3a151", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "a1d790adbe12e295719e9c9811f3a151");return;}

    }

    public BottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "5821ec7f47dc86e9c8b734c135361419", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "5821ec7f47dc86e9c8b734c135361419");return;}

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A dispatched redirect skips super.onCreate and all view setup below, so none of the
        // fields get assigned.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3dd50c5277a00fb78f81ef8f026d95e", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3dd50c5277a00fb78f81ef8f026d95e");return;}

        super.onCreate(savedInstanceState);

        // Inflated with a null parent, so the root's own layout params are dropped and the window
        // size from setBottom decides the dialog's width.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.epassport_pretty_bottom_dialog, null);
        setContentView(view);
        initView(view);
        setBottom();
    }

    /**
     * May be set before or after the dialog is shown, because the click handlers read the field
     * only at click time.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    private void initView(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "98ecbfe94c72c97c4d544e6a7671c3e6", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "98ecbfe94c72c97c4d544e6a7671c3e6");return;}

        forgetPasswordTextView = (TextView) view.findViewById(R.id.pretty_forget_password);
        // Each label asks EpassportTextUtils for localized text by key, passing the bundled string
        // resource alongside it.
        forgetPasswordTextView.setText(EpassportTextUtils.getI18nText("ep_sdk_forget_password", StringUtils.getString(R.string.epassport_forget_password)));
        forgetAccountAndPasswordTextView = (TextView) view.findViewById(R.id.pretty_forget_account_password);
        forgetAccountAndPasswordTextView.setText(EpassportTextUtils.getI18nText("ep_sdk_forget_account_and_password", StringUtils.getString(R.string.epassport_forget_acc_pw)));
        cancelTextView = (TextView) view.findViewById(R.id.pretty_cancel);
        cancelTextView.setText(EpassportTextUtils.getI18nText("ep_sdk_cancel", StringUtils.getString(R.string.epassport_dialog_cancel)));

        // Listeners are wired only after all three views are found, since initAction dereferences
        // each field.
        initAction();
    }

    private void initAction() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02709dd82e8fd18e35ae43b150ae9fa9", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02709dd82e8fd18e35ae43b150ae9fa9");return;}

        forgetPasswordTextView.setOnClickListener(this::onForgetPasswordClick);
        forgetAccountAndPasswordTextView.setOnClickListener(this::onForgetAccountAndPasswordClick);
        cancelTextView.setOnClickListener(this::onCancelClick);
    }

    private void onForgetPasswordClick(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "070d482c89a44f4de5289c2799509b4d", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "070d482c89a44f4de5289c2799509b4d");return;}

        // If no FragmentActivity is found for the clicked view, the handler returns without
        // notifying the listener and leaves the dialog open.
        FragmentActivity activity = ViewUtils.getActivityFromView(view);
        if (activity == null) {
            return;
        }
        // A listener returning true claims the action, and the dialog only closes. A null listener
        // or a false return runs the default flow instead.
        if (mOnActionClickListener != null && mOnActionClickListener.onForgotPassword()) {
            dismissExternal();
        } else {
            // Passes 1 here, while the account-and-password handler passes 2 to the same call.
            ManagerHelper.getManagerInterface().forgetPassword(activity, 1);
            dismissExternal();
        }
    }

    private void onForgetAccountAndPasswordClick(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d686f423ce490161a03609f4c10b3f33", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d686f423ce490161a03609f4c10b3f33");return;}

        FragmentActivity activity = ViewUtils.getActivityFromView(view);
        if (activity == null) {
            return;
        }
        // The listener is checked first, so onForgotAccountAndPassword is never invoked when the
        // activity lookup fails.
        if (mOnActionClickListener != null && mOnActionClickListener.onForgotAccountAndPassword()) {
            dismissExternal();
        } else {
            ManagerHelper.getManagerInterface().forgetPassword(activity, 2);
            dismissExternal();
        }
    }

    private void onCancelClick(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "51a182442e427ea558752a015c81b341", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "51a182442e427ea558752a015c81b341");return;}

        // Only closes the dialog; the listener interface has no cancel callback.
        dismissExternal();
    }

    private void setBottom() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "099fb7d72f3a6e494526b60c77294f78", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "099fb7d72f3a6e494526b60c77294f78");return;}

        Window win = getWindow();
        // getWindow can return null, and the layout step is then skipped. Otherwise the dialog
        // sits on the bottom edge, spans the full width and takes its content's height.
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showExternal() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5bd3fad3ffdc833e7b8d3dbb547dc4a", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5bd3fad3ffdc833e7b8d3dbb547dc4a");return;}

        // A second call while the dialog is already visible does nothing instead of calling show
        // again.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissExternal() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9bab187c78219454b289af76814a48d", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9bab187c78219454b289af76814a48d");return;}

        // Lets every click handler close the dialog without checking its state; an already
        // dismissed dialog is left alone.
        if (isShowing()) {
            dismiss();
        }
    }


    /**
     * Each method returns true when the host has handled the action, which skips the ManagerHelper
     * call; the dialog closes either way.
     */
    public interface OnActionClickListener {
        boolean onForgotAccountAndPassword();

        boolean onForgotPassword();
    }
}
