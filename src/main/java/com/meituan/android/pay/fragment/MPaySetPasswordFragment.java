/*
 * Runs the first step of setting a payment password. It reads page texts and a cancel alert from
 * the hosting SetPasswordActivity, fills any gaps with string-resource defaults, and shows an
 * error tip passed in through newInstance. Entries that are weak or invalid are rejected with a
 * tip and the input is cleared; any other entry is handed in a Bundle to
 * MPayConfirmPasswordFragment. A back press opens a confirm dialog whose two callbacks either
 * clear the input or leave the payment flow, and which callback does which depends on whether the
 * config supplied a cancel alert.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.Button;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.activity.SetPasswordActivity;
import com.meituan.android.pay.model.bean.SubmitInfo;
import com.meituan.android.pay.utils.DialogUtils;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.business.AbstractPasswordKeyboardFragment;
import com.meituan.android.paycommon.lib.utils.PasswordCheckUtils;
import com.sankuai.mhotel.R;

public class MPaySetPasswordFragment extends AbstractPasswordKeyboardFragment {

    private com.meituan.android.pay.model.bean.CancelDialogInfo dialogInfo;
    private SubmitInfo textInfo;
    /**
     * Set by initDefaultTexts to true only when the page config carried a cancel alert. It decides
     * which dialog callback exits the flow and which one just clears the input.
     */
    private boolean hasExistingPassword;

    public MPaySetPasswordFragment() {
        this.hasExistingPassword = false;
    }

    public static MPaySetPasswordFragment newInstance(String s) {
        final MPaySetPasswordFragment fragment = new MPaySetPasswordFragment();
        final Bundle args = new Bundle();
        // Stored as a Serializable, so onActivityCreated reads it back with getSerializable and
        // casts it to String; a null or empty tip shows nothing.
        args.putSerializable("error_tip", s);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // The cast requires the host to be a SetPasswordActivity. A null config, or a config with
        // missing parts, leaves textInfo or dialogInfo null until initDefaultTexts replaces them.
        final com.meituan.android.pay.model.bean.PageConfig processInfo = ((SetPasswordActivity)this.getActivity()).getProcessInfo();
        if (processInfo != null) {
            this.textInfo = processInfo.getPage1Tip();
            this.dialogInfo = processInfo.getCancelAlert();
        }
        // This must run before textInfo is used on the next line, because textInfo can still be
        // null here.
        this.initDefaultTexts();
        this.topMessage.setText(this.textInfo.getMainText());
        if (!TextUtils.isEmpty(this.textInfo.getViceText())) {
            this.subMessage.setText(this.textInfo.getViceText());
            this.subMessage.setVisibility(0);
        }
        this.setupConfirmButton();
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            final String s = (String)arguments.getSerializable("error_tip");
            if (!TextUtils.isEmpty(s)) {
                this.showErrorTip(s);
            }
        }
    }

    @Override
    public void onPasswordEntered(final String s) {
        // The weak check runs first, so an entry that fails both checks shows only the
        // weak-password tip.
        if (PasswordCheckUtils.isWeakPassword(s)) {
            // clearInput is registered as the animation-finish listener before refreshPasswordView
            // runs, so the entry is cleared from that listener rather than directly here.
            this.setAnimationFinishListener(this::clearInput);
            this.refreshPasswordView();
            this.showErrorTip(this.getString(R.string.paycommon__password_error_tip2));
            return;
        }
        if (PasswordCheckUtils.isInvalidPassword(s)) {
            this.setAnimationFinishListener(this::clearInput);
            this.refreshPasswordView();
            this.showErrorTip(this.getString(R.string.paycommon__password_error_tip1));
            return;
        }
        final MPayConfirmPasswordFragment mPayConfirmPasswordFragment = new MPayConfirmPasswordFragment();
        final Bundle arguments = new Bundle();
        // The accepted password travels to the confirm step only through this "password" argument.
        arguments.putString("password", s);
        mPayConfirmPasswordFragment.setArguments(arguments);
        ((PayBaseFragmentActivity)this.getActivity()).showFragment(mPayConfirmPasswordFragment, true);
    }

    @Override
    public boolean interceptsBack() {
        // When the fragment is not attached, it returns false and leaves the back press to the
        // caller.
        if (this.isAdded()) {
            // The title is empty. exitOnDismiss is passed as the first callback and exitOnConfirm
            // as the second, after the texts that initDefaultTexts guaranteed are non-empty.
            DialogUtils.showConfirmDialog(this.getActivity(), "", this.dialogInfo.getCancelTip(), this.dialogInfo.getLeftButton(), this.dialogInfo.getRightButton(), this::exitOnDismiss, this::exitOnConfirm, false, true);
            return true;
        }
        return false;
    }

    private void exitOnDismiss(final Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // With no config alert (flag false), this callback logs a cancel event and exits the
        // payment. With a config alert, it only clears the input, which is the opposite of
        // exitOnConfirm.
        if (this.hasExistingPassword) {
            this.clearInput();
        }
        else {
            PayAnalyse.logEvent2(this.getString(R.string.paycommon_mge_cid_password_setting_page), this.getString(R.string.paycommon_mge_act_page_cancel), "SCENE:pay");
            PayActivity.exitPay(this.getActivity());
        }
    }

    private void exitOnConfirm(final Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // With a config alert, this callback logs a cancel and exits with an empty message.
        // Otherwise it only clears the input.
        if (this.hasExistingPassword) {
            PayAnalyse.logEvent2(this.getString(R.string.paycommon_mge_cid_password_setting_page), this.getString(R.string.paycommon_mge_act_page_cancel), "SCENE:pay");
            PayActivity.exitPayWithMessage(this.getActivity(), "");
            return;
        }
        this.clearInput();
    }

    private void setupConfirmButton() {
        // A null or empty submit text leaves the stub uninflated, so no button appears.
        if (TextUtils.isEmpty(this.textInfo.getSubmitText())) {
            return;
        }
        // The stub is looked up in the activity's view tree. Inflating it replaces the stub, so
        // this relies on the stub still being present.
        final ViewStub viewStub = (ViewStub)this.getActivity().findViewById(R.id.confirm_btn);
        viewStub.setLayoutResource(R.layout.mpay__password_orange_btn);
        final Button button = (Button)viewStub.inflate();
        button.setText(this.textInfo.getSubmitText());
        // The button starts disabled.
        button.setEnabled(false);
    }

    // Fills in default texts wherever the page config left them empty.
    private void initDefaultTexts() {
        if (this.textInfo == null) {
            this.textInfo = new SubmitInfo();
        }
        // For example, a config without a cancel alert gets a fresh CancelDialogInfo with default
        // texts and sets the flag to false. A config with an alert keeps its own non-empty texts
        // and sets the flag to true.
        if (this.dialogInfo == null) {
            this.dialogInfo = new com.meituan.android.pay.model.bean.CancelDialogInfo();
            this.hasExistingPassword = false;
        }
        else {
            this.hasExistingPassword = true;
        }
        if (TextUtils.isEmpty(this.textInfo.getMainText())) {
            this.textInfo.setMainText(this.getString(R.string.mpay__set_password_top_message));
        }
        if (TextUtils.isEmpty(this.dialogInfo.getCancelTip())) {
            this.dialogInfo.setCancelTip(this.getString(R.string.mpay__cancel_setting_password_tips));
        }
        if (TextUtils.isEmpty(this.dialogInfo.getLeftButton())) {
            this.dialogInfo.setLeftButton(this.getString(R.string.mpay__btn_ok));
        }
        if (TextUtils.isEmpty(this.dialogInfo.getRightButton())) {
            this.dialogInfo.setRightButton(this.getString(R.string.mpay__btn_cancel));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The show event here pairs with the hide event in onStop, under the same page id and
        // scene tag.
        PayAnalyse.logEvent2(this.getString(R.string.paycommon_mge_cid_password_setting_page), this.getString(R.string.paycommon_mge_act_page_show), "SCENE:pay");
    }

    @Override
    public void onStop() {
        super.onStop();
        PayAnalyse.logEvent2(this.getString(R.string.paycommon_mge_cid_password_setting_page), this.getString(R.string.paycommon_mge_act_page_hide), "SCENE:pay");
    }
}
