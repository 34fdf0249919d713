/*
 * Lets the user enter a new password and submits it to reset the account password. The commit
 * button runs local checks in a fixed order, then calls the presenter. Mode 1 resets with the
 * login and SMS code; any other mode resets with a ticket. These values are read from the hosting
 * activity. The presenter calls back resetSuccess, resetFail and the loading methods through the
 * view contract. On success the host's step callback is told the flow has finished. Page tracking
 * for step 2 is reported in onStart and onStop.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.ResetPasswordConstract;
import com.meituan.epassport.manage.forgot.presenter.EPassportResetPasswordPresenter;
import com.sankuai.mhotel.R;

public class EPassportResetPasswordFragment extends BaseFragment implements ResetPasswordConstract.View {

    /**
     * Set only when the host context implements OnStepCallBack. If it stays null, resetSuccess
     * does nothing, including its tracking.
     */
    private OnStepCallBack mOnStepCallBack;
    private PrettyPasswordInputText mNewPasswordIct;
    private EPassportResetPasswordPresenter mPresenter;
    /**
     * Defaults to 1 and is replaced from the "launch_type" argument in onCreate. It picks the
     * reset path and the page and cid ids used for tracking.
     */
    private int mMode = 1;
    private ToggleButton passwordEye;

    /**
     * Stores the launch type under the same key that onCreate reads back.
     */
    public static EPassportResetPasswordFragment newInstance(int launchType) {
        EPassportResetPasswordFragment fragment = new EPassportResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStepCallBack) {
            mOnStepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // If the key is missing, this falls back to 1, which is the login-plus-SMS-code path.
            mMode = getArguments().getInt("launch_type", 1);
        }
        mPresenter = new EPassportResetPasswordPresenter(this);
        // Automatic page tracking is turned off for this page id, so onStart and onStop report the
        // page explicitly instead.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 2));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.epassport_fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_new_pwd)).setText(EpassportTextUtils.getI18nText("ep_sdk_new_password",
                StringUtils.getString(R.string.epassport_new_pwd)));
        ((TextView) view.findViewById(R.id.tv_pwd_tips)).setText(EpassportTextUtils.getI18nText("ep_sdk_new_password_setting_number_digits",
                StringUtils.getString(R.string.epassport_find_password_reset_hint)));
        mNewPasswordIct = (PrettyPasswordInputText) view.findViewById(R.id.new_password_ict);
        mNewPasswordIct.setHint(EpassportTextUtils.getI18nText("ep_sdk_please_enter_password",
                StringUtils.getString(R.string.epassport_login_password_hint)));
        Button commitBtn = (Button) view.findViewById(R.id.commit_btn);
        commitBtn.setText(EpassportTextUtils.getI18nText("ep_sdk_confirm",
                StringUtils.getString(R.string.epassport_dialog_confirm)));
        passwordEye = (ToggleButton) view.findViewById(R.id.password_eye);
        commitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks below run in order: empty, length, allowed characters, complexity.
                // The first one that fails shows its toast and returns, so the user sees only one
                // message and the presenter is not called.
                String password = mNewPasswordIct.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_please_enter_password_number",
                            getString(R.string.epassport_sign_up_password)));
                    return;
                }
                if(!RegularUtils.isPasswordLengthValid(password)){
                    ToastUtil.show(getContext(), getString(R.string.epassport_password_length_error));
                    return;
                }

                if(!RegularUtils.isPasswordCharsValid(password)){
                    ToastUtil.show(getContext(), getString(R.string.epassport_password_chars_error));
                    return;
                }

                if(!RegularUtils.isPasswordComplexityValid(password)) {
                    ToastUtil.show(getContext(), getString(R.string.epassport_password_complexity_error));
                    return;
                }
                // Mode 1 needs both the login and the SMS code from the hosting activity. Every
                // other mode, including 2, needs only the ticket from that activity.
                if (mMode == 1) {
                    mPresenter.resetPassword(EPassportFindPasswordActivity.getLogin(getActivity()),
                            EPassportFindPasswordActivity.getSmsCode(getActivity()), password);
                } else {
                    mPresenter.resetPasswordByTicket(EPassportFindPasswordActivity.getTicket(getActivity()), password);
                }

            }
        });

        // Ties the commit button's state to the text of the password field.
        StateObservable.assemble()
                .appendTextView(mNewPasswordIct)
                .subscribe(commitBtn);
        // Must run after passwordEye is looked up above, because the listener and the initial
        // click use it.
        setToggleEyeListener();
    }

    /**
     * Registers the show/hide handler, then fires it once so the field's input type matches the
     * toggle from the start.
     */
    private void setToggleEyeListener() {
        passwordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked adds the visible-password variation so the text is shown. Unchecked
                // leaves only the password variation, which masks the text.
                if (passwordEye.isChecked()) {
                    // show the password in plain text
                    mNewPasswordIct.setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mNewPasswordIct.setInputType(
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
                                    | InputType.TYPE_CLASS_TEXT);
                }

                // Changing the input type can move the cursor. Empty text is skipped because there
                // is no position to restore.
                Editable editable = mNewPasswordIct.getText();

                // keep the cursor at the end after changing the input type
                if (!TextUtils.isEmpty(editable)) {
                    Selection.setSelection(editable, editable.length());
                }
            }
        });
        // ToggleButton.performClick flips the checked state before it runs the listener. So a
        // toggle that is unchecked in the layout becomes checked here, and the password starts out
        // visible.
        passwordEye.performClick();
    }

    @Override
    public void resetSuccess() {
        if (mOnStepCallBack != null) {
            // Only modes 1 and 2 log a view event, and each uses its own event id. Other modes go
            // straight to onFinish.
            if (mMode == 1 || mMode == 2) {
                StatUtil.onView(FindPasswordConst.getPageId(mMode, 2),
                        FindPasswordConst.getCid(mMode, 2),
                        mMode == 1 ? "b_0kxsp3ib" : "b_pjocosgo");
            }
            mOnStepCallBack.onFinish();
        }
    }

    @Override
    public void resetFail(Throwable t) {
        // The error message is shown through BaseFragment's showErrorMsg.
        showErrorMsg(t);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop. Both use the same step-2 page and cid ids, so every
        // visible period is bracketed.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 2),
                FindPasswordConst.getCid(mMode, 2));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 2),
                FindPasswordConst.getCid(mMode, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds when the fragment is destroyed. The null check
        // covers the case where onCreate did not run.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Gives the presenter access to the hosting activity through the view contract.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Both loading methods delegate to BaseFragment's showProgress, so the presenter can
        // toggle the progress display around a request.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }
}
