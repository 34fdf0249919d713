package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paycommon.lib.business.AbstractPasswordKeyboardFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.PasswordCheckUtils;
import com.sankuai.mhotel.R;

/**
 * 设置支付密码：输入两次6位数字，一致后提交。
 * type 1 为找回密码后的重置（ResetPayHashRequest），其他为凭短信验证码设置（SetPayHashRequest）。
 */
public class SetPasswordFragment extends AbstractPasswordKeyboardFragment implements RequestCallback {

    public static final int TYPE_RESET = 1;

    private static final int REQUEST_SET = 1;
    private static final int REQUEST_RESET = 2;

    private String verifyCode;
    private int scene;
    private int type;
    private PageText pageText;

    /**
     * 第一次输入的密码；为空时表示正在进行第一次输入
     */
    private String firstPassword;
    private String confirmPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            verifyCode = args.getString("verifycode");
            scene = args.getInt("scene", 101);
            type = args.getInt("type", 2);
            pageText = (PageText) args.getSerializable("page_text");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFirstStep();
    }

    @Override
    public void onPasswordEntered(String password) {
        if (firstPassword == null) {
            if (PasswordCheckUtils.isWeakPassword(password)) {
                rejectInput(getString(R.string.paycommon__password_error_tip2));
            } else if (PasswordCheckUtils.isInvalidPassword(password)) {
                rejectInput(getString(R.string.paycommon__password_error_tip1));
            } else {
                firstPassword = password;
                setAnimationFinishListener(FirstSetCompleteListener.create(this));
                refreshPasswordView();
            }
        } else if (!TextUtils.equals(firstPassword, password)) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.mpay__password_not_match)
                    .setCancelable(false)
                    .setPositiveButton(R.string.paycommon__retry, FirstDialogClickListener.create(this))
                    .setNegativeButton(R.string.paycommon__btn_cancel, SecondDialogClickListener.create(this))
                    .show();
        } else {
            confirmPassword = password;
            setAnimationFinishListener(type == TYPE_RESET ? ResetPasswordListener.create(this) : ConfirmPasswordListener.create(this));
            refreshPasswordView();
        }
    }

    private void rejectInput(String tip) {
        setAnimationFinishListener(FragmentEventListener.create(this));
        refreshPasswordView();
        showErrorTip(tip);
    }

    private void showFirstStep() {
        firstPassword = null;
        confirmPassword = null;
        clearInput();
        if (pageText != null && !TextUtils.isEmpty(pageText.getFirstLine())) {
            topMessage.setText(pageText.getFirstLine());
        } else {
            topMessage.setText(R.string.mpay__set_password_top_message);
        }
        subMessage.setText("");
    }

    /**
     * 第一次输入通过校验：清空后等待再次输入
     */
    public static void onFirstSetComplete(SetPasswordFragment fragment) {
        fragment.clearInput();
        if (fragment.pageText != null && !TextUtils.isEmpty(fragment.pageText.getSecondLine())) {
            fragment.topMessage.setText(fragment.pageText.getSecondLine());
        } else {
            fragment.topMessage.setText(R.string.mpay__comfirm_password_top_message);
        }
    }

    /**
     * 输入未通过校验：清空后重新输入
     */
    public static void onInputComplete(SetPasswordFragment fragment) {
        fragment.clearInput();
    }

    /**
     * 两次输入一致：提交新密码
     */
    public void onPasswordComplete() {
        if (type == TYPE_RESET) {
            new ResetPayHashRequest(firstPassword, confirmPassword, scene).executeAsync(this, REQUEST_RESET);
        } else {
            new SetPayHashRequest(firstPassword, confirmPassword, verifyCode, scene).executeAsync(this, REQUEST_SET);
        }
    }

    /**
     * 两次输入不一致时的“重试”：从第一次输入开始
     */
    public static void onFirstDialogClick(SetPasswordFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.showFirstStep();
    }

    /**
     * 两次输入不一致时的“取消”：放弃设置
     */
    public static void onSecondDialogClick(SetPasswordFragment fragment, DialogInterface dialog, int which) {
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
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(int requestCode, Exception e) {
        showFirstStep();
        if (ErrorHandler.isPasswordError(e)) {
            showErrorTip(e.getMessage());
        } else {
            ErrorHandler.handleException(getActivity(), e, null);
        }
    }
}
