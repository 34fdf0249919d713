package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paycommon.lib.business.AbstractPasswordKeyboardFragment;
import com.meituan.android.paycommon.lib.paypassword.modifypassword.request.ModifyPayHashRequest;
import com.meituan.android.paycommon.lib.paypassword.modifypassword.request.VerifyPayHashRequest;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.PasswordCheckUtils;
import com.sankuai.mhotel.R;

/**
 * 修改支付密码：先验证原密码，再两次输入新密码，一致后提交。
 * 步骤1原密码（验证请求），步骤2新密码，步骤3确认新密码（提交请求）。
 */
public class ModifyPasswordFragment extends AbstractPasswordKeyboardFragment implements RequestCallback {

    private static final int SCENE = 101;
    private static final int REQUEST_VERIFY = 1;
    private static final int REQUEST_MODIFY = 2;

    private static final int STEP_OLD = 1;
    private static final int STEP_NEW = 2;
    private static final int STEP_CONFIRM = 3;

    private int step = STEP_OLD;
    private String input;
    private String oldPassword;
    private String newPassword;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showStep(STEP_OLD);
    }

    private void showStep(int newStep) {
        step = newStep;
        clearInput();
        if (step == STEP_OLD) {
            oldPassword = null;
            newPassword = null;
            topMessage.setText(R.string.paycommon__password_modify_verify);
        } else if (step == STEP_NEW) {
            newPassword = null;
            topMessage.setText(R.string.mpay__set_password_top_message);
        } else {
            topMessage.setText(R.string.mpay__comfirm_password_top_message);
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        input = password;
        if (step == STEP_OLD) {
            setAnimationFinishListener(PasswordStepOneListener.create(this));
        } else if (step == STEP_NEW) {
            if (PasswordCheckUtils.isWeakPassword(password)) {
                showErrorTip(getString(R.string.paycommon__password_error_tip2));
                setAnimationFinishListener(PasswordStepFourListener.create(this));
            } else if (PasswordCheckUtils.isInvalidPassword(password)) {
                showErrorTip(getString(R.string.paycommon__password_error_tip1));
                setAnimationFinishListener(PasswordStepFourListener.create(this));
            } else {
                setAnimationFinishListener(PasswordStepTwoListener.create(this));
            }
        } else {
            setAnimationFinishListener(PasswordStepThreeListener.create(this));
        }
        refreshPasswordView();
    }

    /**
     * 原密码输入完：验证原密码
     */
    public static void onStepOneInput(ModifyPasswordFragment fragment) {
        fragment.oldPassword = fragment.input;
        new VerifyPayHashRequest(fragment.oldPassword, SCENE).executeAsync(fragment, REQUEST_VERIFY);
    }

    /**
     * 新密码未通过校验：清空后重新输入新密码
     */
    public static void onStepFourInput(ModifyPasswordFragment fragment) {
        fragment.clearInput();
    }

    /**
     * 新密码或确认密码输入完
     */
    public void onPasswordInput() {
        if (step == STEP_NEW) {
            newPassword = input;
            showStep(STEP_CONFIRM);
        } else if (step == STEP_CONFIRM) {
            if (TextUtils.equals(newPassword, input)) {
                new ModifyPayHashRequest(newPassword, input, oldPassword, SCENE).executeAsync(this, REQUEST_MODIFY);
            } else {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.mpay__password_not_match)
                        .setCancelable(false)
                        .setPositiveButton(R.string.paycommon__retry, ConfirmDialogClickListener.create(this))
                        .setNegativeButton(R.string.paycommon__btn_cancel, CancelDialogClickListener.create(this))
                        .show();
            }
        }
    }

    /**
     * 两次新密码不一致时的“重试”：重新输入新密码
     */
    public static void onConfirmDialogClick(ModifyPasswordFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.showStep(STEP_NEW);
    }

    /**
     * 两次新密码不一致时的“取消”：放弃修改
     */
    public static void onCancelDialogClick(ModifyPasswordFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onStart2(int requestCode) {
        hideLoading();
    }

    @Override
    public void onFinish2(int requestCode) {
        showLoading();
    }

    @Override
    public void onResult(int requestCode, Object data) {
        if (requestCode == REQUEST_VERIFY) {
            showStep(STEP_NEW);
        } else if (requestCode == REQUEST_MODIFY) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    @Override
    public void onError(int requestCode, Exception e) {
        showStep(requestCode == REQUEST_VERIFY ? STEP_OLD : STEP_NEW);
        if (ErrorHandler.isPasswordError(e)) {
            showErrorTip(e.getMessage());
        } else {
            ErrorHandler.handleException(getActivity(), e, null);
        }
    }
}
