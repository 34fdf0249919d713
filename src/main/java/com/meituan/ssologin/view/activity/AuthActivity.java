/*
 * Shows a screen that asks the user to finish one more verification step. It reads the account,
 * phone, country code, required auth list and factor list from the Intent extras that launch
 * writes. When the auth list holds only the entry "factorList", the activity hands over to
 * AuthListActivity and closes. Otherwise the action button branches on the single required method.
 * For "smsCode" it asks AuthListPresenter, built with this activity as its LoginView, to check the
 * phone against the account. This activity handles the outcome in its LoginView callbacks:
 * onLoginStart moves on to SMS code entry, onLoginFinish shows an image captcha and retries on
 * confirm, and the error callbacks show a toast.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.presenter.AuthListPresenter;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.LoginView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

public class AuthActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private String phone;
    private String interCode;
    private String uname;
    private AuthListPresenter presenter;
    private ArrayList<String> authList;
    private ArrayList<AuthFactor> factorList;
    private DialogHelper feedbackHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        presenter = new AuthListPresenter(this);
        phone = getIntent().getStringExtra("intent_key_phone");
        interCode = getIntent().getStringExtra("intent_key_inter_code");
        uname = getIntent().getStringExtra("intent_key_uname");
        authList = getIntent().getStringArrayListExtra("intent_key_auth_list");
        // The factor list extra may be absent, so null is replaced with an empty list. This lets
        // normalizeFactors iterate it without a null check.
        factorList = (ArrayList<AuthFactor>) getIntent().getSerializableExtra("intent_key_factor_list");
        if (factorList == null) {
            factorList = new ArrayList<>();
        }
        // Normalization runs only when an auth list is present, and it runs before the hand-off,
        // so AuthListActivity receives factor codes already rewritten to pwd, face and smsCode.
        if (authList != null && authList.size() > 0) {
            normalizeFactors(factorList);
            if (authList.size() == 1) {
                if ("factorList".equals(authList.get(0))) {
                    // 直接进入多种验证方式的选择验证页
                    AuthListActivity.start(this, uname, factorList, phone, interCode);
                    // finish() only schedules the close. onCreate keeps running, so feedbackHelper
                    // and the feedback button are still set up.
                    finish();
                }
            }
        }

        feedbackHelper = new DialogHelper(this);
        // With no config, the feedback button stays visible; it is hidden only when a config
        // exists and has feedback disabled.
        if (SsoSdk.INSTANCE.getConfig() != null) {
            if (!SsoSdk.INSTANCE.getConfig().isFeedbackEnabled()) {
                findViewById(R.id.mFeedBackBtn).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the extras that onCreate reads back, so the key strings here must match the ones
     * there exactly. factorList travels as a Serializable, which means AuthFactor must stay
     * serializable for the extra to be delivered.
     */
    public static void launch(Activity origin, String uName, ArrayList<String> authList, String phoneNo, String interCode, ArrayList<AuthFactor> factorList) {
        Intent intent = new Intent(origin, AuthActivity.class);
        intent.putExtra("intent_key_uname", uName);
        intent.putExtra("intent_key_auth_list", authList);
        intent.putExtra("intent_key_phone", phoneNo);
        intent.putExtra("intent_key_inter_code", interCode);
        intent.putExtra("intent_key_factor_list", factorList);
        origin.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mFeedBackBtn) {
            LogUtils2.showContactDialog(this, feedbackHelper);
        } else if (id == R.id.mActionBtn) {
            // Only a single-entry auth list triggers an action; an empty, missing or multi-entry
            // list makes the button do nothing.
            if (authList != null && authList.size() > 0) {
                if (authList.size() == 1) {
                    // The phone is sent as the country code and number joined by a hyphen, for
                    // example interCode "86" and phone "5550100" give "86-5550100".
                    if ("smsCode".equals(authList.get(0))) {
                        // 快捷登录
                        presenter.checkPhoneAndMis(interCode + "-" + phone, uname, LogUtils2.buildRiskContext(AuthActivity.this), null);
                    } else if ("pwd".equals(authList.get(0))) {
                        // 跳转密码登录
                        JTLoginActivity.startPhoneAuth(this, 2, uname, phone);
                    } else if ("face".equals(authList.get(0))) {
                        // 扫脸验证
                    }
                }
            }
        } else if (id == R.id.mBackBtn) {
            finish();
        }
    }

    /**
     * Rewrites long factor codes in place to short ones, for example a factor with code
     * "AccountPwd" leaves with "pwd"; unrecognized codes are left unchanged. Because the objects
     * themselves are changed, the list later passed to AuthListActivity carries the new codes.
     */
    private void normalizeFactors(ArrayList<AuthFactor> factorList) {
        for (AuthFactor factor:factorList) {
            if ("AccountPwd".equals(factor.getCode())) {
                factor.setCode("pwd");
            }
            if ("FaceRecognition".equals(factor.getCode())) {
                factor.setCode("face");
            }
            if ("SmsCode".equals(factor.getCode())) {
                factor.setCode("smsCode");
            }
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onLoginSuccess(LoginResponse response) {

    }

    @Override
    public void onPasswordError(String msg) {

    }

    @Override
    public void onLoginError(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAccountError(String msg) {
        LogUtils2.logWithTag(this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginMessage(String msg) {

    }

    @Override
    public void onAuthError(String code, int status) {

    }

    @Override
    public void needDegraded() {

    }

    @Override
    public void onNextStep(LoginResponse response) {

    }

    @Override
    public void onLoginStart() {
        LogUtils2.logWithTag(this, "检查手机号和mis是否匹配成功");
        // Forwards the same phone, country code and account that came in through launch, so the
        // SMS screen works on the account that was just checked.
        Intent intent = new Intent(this, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.extraPhoneNumberKey, phone);
        intent.putExtra(SmsCaptchaCodeActivity.extraCountryCodeKey, interCode);
        intent.putExtra(SmsCaptchaCodeActivity.extraAccountKey, uname);
        intent.putExtra(SmsCaptchaCodeActivity.extraFromKey, 2);
        startActivity(intent);
    }

    @Override
    public void onLoginFinish() {
        LogUtils2.logWithTag(this, "检查手机号和mis是否匹配 需要图形验证码");
        // Shows an image captcha dialog for the account. Confirming repeats the same phone and
        // account check with a fresh risk context, and cancelling does nothing.
        ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstanceForAccount(uname);
        fragment.setCallback(new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                presenter.checkPhoneAndMis(interCode + "-" + phone, uname, LogUtils2.buildRiskContext(AuthActivity.this), null);
            }

            @Override
            public void onCancel() {
            }
        });
        // commitAllowingStateLoss lets the dialog fragment be added even after the activity has
        // saved its state, instead of throwing. The trade-off is that the addition is not kept if
        // that state is restored.
        getFragmentManager().beginTransaction().add(fragment, "ImgAuthCodeFragment")
                .commitAllowingStateLoss();
    }
}
