/*
 * Shows a dialog that asks a user whose password was flagged as weak for the old and a new
 * password. It checks the new password locally, then passes both to a WeakPasswordPresenter
 * created in onCreate. The presenter reports back through onPostSuccess or onPostFailure. On
 * success, the stored token model has its need-change flag cleared, is saved again, and is handed
 * to dialogListener before the dialog closes. The back arrow logs out through the SDK instead, and
 * the dialog closes whether or not the logout succeeds.
 */
package com.meituan.epassport.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.extra.EditTextFilter;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.sankuai.mhotel.R;

/**
 * 弱密码ui
 */
public class WeakPasswordFragment extends SimpleDialogFragment<EPassportApiResponse<NormalResponse>, TokenBaseModel> {
    private EditText oldPassword;
    private EditText newPassword;
    private Button mButton;
    private WeakPasswordPresenter mPasswordPresenter;
    private SimpleActionBar mToolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built in onCreate, before onCreateView, so it already exists when the
        // click listeners set later can fire; it receives this fragment as the object it reports
        // to.
        mPasswordPresenter = new WeakPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View result = inflater.inflate(R.layout.epassport_fragment_weak_password, container, false);
        oldPassword = (EditText) result.findViewById(R.id.origin_pwd);
        newPassword = (EditText) result.findViewById(R.id.new_pwd);
        mButton = (Button) result.findViewById(R.id.complete_button);
        mToolbar = (SimpleActionBar) result.findViewById(R.id.weak_action_bar);
        // Each visible text comes from getI18nText by key, with the bundled string resource passed
        // as the second argument.
        mToolbar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_modify_password", StringUtils.getString(R.string.epassport_change_pwd)));
        TextView weakPWHint = (TextView) result.findViewById(R.id.weak_pw_hint);

        // The new-password field gets a 20-character input filter only when the part type is
        // nonzero; with part type 0 no filter is set here, and only the length check on submit
        // applies.
        if (ParamsManager.INSTANCE.getRequiredParams().getPartType() != 0) {
            //设置密码最大长度
            EditTextFilter.setFilter(newPassword, 20);
        }

        weakPWHint.setText(EpassportTextUtils.getI18nText("ep_sdk_password_too_simple_there", StringUtils.getString(R.string.epassport_pw_weak_please_change_pw)));
        weakPWHint.setVisibility(View.VISIBLE);
        ((TextView) result.findViewById(R.id.tv_old_pwd)).setText(EpassportTextUtils.getI18nText("ep_sdk_original_password", StringUtils.getString(R.string.epassport_origin_pwd)));
        oldPassword.setHint(EpassportTextUtils.getI18nText("ep_sdk_please_enter_original_password", StringUtils.getString(R.string.epassport_please_enter_origin_pwd)));
        ((TextView) result.findViewById(R.id.tv_pwd)).setText(EpassportTextUtils.getI18nText("ep_sdk_new_password", StringUtils.getString(R.string.epassport_new_pwd)));
        newPassword.setHint(EpassportTextUtils.getI18nText("ep_sdk_number_digits_must_contain_numbers_and_letters", StringUtils.getString(R.string.epassport_must_contain_alphanum)));
        mButton.setText(EpassportTextUtils.getI18nText("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        ((TextView) result.findViewById(R.id.tv_tips)).setText(EpassportTextUtils.getI18nText("ep_sdk_inform_all_users_of_the_modified_password", StringUtils.getString(R.string.epassport_please_notify_all_users_after_pwd_changed)));
        // Giving the root view focus means neither password field starts out focused when the
        // dialog opens.
        result.setFocusableInTouchMode(true);
        result.requestFocus();
        return result;
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired here because the view fields are only assigned in onCreateView,
        // which runs first.
        initViewAction();
    }

    private void initViewAction() {
        mToolbar.showLeftImage();
        mToolbar.setLeftClickListener(view -> onLeftClick(view));
        mButton.setOnClickListener(view -> onSubmitClick(view));
    }

    private void onLeftClick(View view) {
        // A detached fragment has no activity to pass to the logout call, so the click is ignored.
        if (getActivity() == null) {
            return;
        }
        sdkLogout();
    }


    private void onSubmitClick(View view) {
        String oldPwdStr = oldPassword.getText().toString();
        String newPwdStr = newPassword.getText().toString();

        // If either field is empty the click does nothing and shows no message.
        if (!TextUtils.isEmpty(oldPwdStr) && !TextUtils.isEmpty(newPwdStr)) {
            // The checks run in order: length, then characters, then complexity. The first one
            // that fails shows its toast and returns, so at most one message appears. The old
            // password is only checked for being non-empty.
            if (!RegularUtils.isPasswordLengthValid(newPwdStr)) {
                ToastUtil.show(getContext(), getString(R.string.epassport_password_length_error), mButton);
                return;
            }

            if (!RegularUtils.isPasswordCharsValid(newPwdStr)) {
                ToastUtil.show(getContext(), getString(R.string.epassport_password_chars_error), mButton);
                return;
            }

            if (!RegularUtils.isPasswordComplexityValid(newPwdStr)) {
                ToastUtil.show(getContext(), getString(R.string.epassport_password_complexity_error), mButton);
                return;
            }
            // The result arrives later through onPostSuccess or onPostFailure.
            mPasswordPresenter.changePassword(oldPwdStr, newPwdStr);
        }
    }

    @Override
    public void onPostSuccess(EPassportApiResponse<NormalResponse> data) {
        // Results that arrive once the fragment is no longer alive are dropped.
        if (!Utils.isAlive(this)) {
            return;
        }

        // Without a dialogListener the new token cannot be handed on, so the dialog closes with
        // the failure text whatever data contains.
        if (dialogListener == null) {
            dismissAllowingStateLoss();
            ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_modify_weak_password_failed", "修改弱密码失败"), mButton);
            return;
        }

        if (data != null && data.isSuccess()) {
            ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_modify_password_success", "修改密码成功"), mButton);
            // The stored model is updated and written back before onChanged runs, so the listener
            // receives the model with needChangePassword already false.
            TokenBaseModel tokenBaseModel = EPassportPersistUtil.getTokenBaseModel();
            tokenBaseModel.getNeedChange().setNeedChangePassword(false);
            EPassportPersistUtil.setAccount(tokenBaseModel);
            dialogListener.onChanged(tokenBaseModel);
            dismissAllowingStateLoss();
        } else {
            if (data != null) {
                // The server's status message is shown, with the generic failure text passed to
                // getStatusMessage as the second argument.
                ToastUtil.show(getContext(), data.getStatusMessage(EpassportTextUtils.getI18nText("ep_sdk_modify_weak_password_failed", "修改弱密码失败")), mButton);
            } else {
                ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_modify_weak_password_failed", "修改弱密码失败"), mButton);
            }
        }

    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (!Utils.isAlive(this)) {
            return;
        }

        // Every exception gets the same generic text, and the dialog stays open so the user can
        // try again.
        ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_modify_weak_password_failed", "修改弱密码失败"), mButton);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is told to unsubscribe on every pause, not only when the fragment is being
        // destroyed.
        mPasswordPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPasswordPresenter.onDestroy();
    }

    private void sdkLogout() {
        // Both logout outcomes dismiss the dialog with state loss allowed, so it still closes
        // after onSaveInstanceState; only a successful logout shows the forced-logout toast.
        EPassportSdkManager.logout(getActivity(), new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                String errorMessage = EpassportTextUtils.getI18nText("ep_sdk_this_account_has_been_forced_to_log_out", StringUtils.getString(R.string.epassport_error_force_logout));
                ToastUtil.show(WeakPasswordFragment.this.getContext(), errorMessage);
                WeakPasswordFragment.this.dismissAllowingStateLoss();
            }

            @Override
            public void onLogoutFailure(String message) {
                WeakPasswordFragment.this.dismissAllowingStateLoss();
            }
        });
    }
}
