/*
 * Starts the first step of an account's login authentication and reacts to the presenter's
 * callbacks by opening the next screen. startAuth stores the area code, phone and account and
 * normalizes the factor codes. It then acts on the first factor only: a phone-and-account check
 * for SMS, the password screen, or a verification code request for trusted-device or face. The
 * presenter reports back through the LoginView methods below, which read the fields that startAuth
 * set.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;
import com.meituan.ssologin.LoginSwitches;
import com.meituan.ssologin.config.LoginConfig;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AuthListPresenter;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.LoginView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;

import java.util.List;

import org.json.JSONObject;

public class AuthFirstController implements LoginView {

    private AuthListPresenter presenter;
    private FragmentActivity activity;
    /**
     * Set by startAuth and read later by onLoginStart, onLoginFinish and onAuthError, so startAuth
     * has to run before those callbacks or they see null values.
     */
    private String areaCode;
    private String phone;
    private String account;

    private List<AuthFactor> factors;

    public AuthFirstController(FragmentActivity activity) {
        this.activity = activity;
        // The presenter gets this controller as its view, so the results it reports arrive through
        // the overridden methods below.
        presenter = new AuthListPresenter(this);
    }

    public void startAuth(String areaCode, String phone, String account, List<AuthFactor> factors) {
        this.areaCode = areaCode;
        this.phone = phone;
        this.account = account;
        this.factors = factors;
        // For a null or empty list the fields are still updated, but no request or screen is
        // started.
        if (factors == null || factors.size() <= 0) {
            return;
        }
        //归一化因子的code值。
        normalizeFactorCodes(factors);
        // Only the first factor is acted on, and a code matching none of the four branches does
        // nothing. Matching ignores case, so a normalized "smsCode" and a raw "SMSCODE" both take
        // the SMS branch.
        AuthFactor firstFactor = factors.get(0);
        if (firstFactor.getCode().equalsIgnoreCase("smsCode")) {
            // The area code and phone are joined by a dash; for example, area code 86 and phone
            // 1234567 give 86-1234567.
            presenter.checkPhoneAndMis(this.areaCode + "-" + phone, this.account, LogUtils2.buildRiskContext(activity), null);
        } else if (firstFactor.getCode().equalsIgnoreCase("pwd")) {
            JTLoginActivity.startPhoneAuth(activity, 2, this.account, phone);
        } else if (firstFactor.getCode().equalsIgnoreCase("TrustedDevice")) {
            // The trusted-device and face branches make the same request and differ only in the
            // last argument: 2 for TrustedDevice, 1 for face.
            presenter.getYodaCode(this.account, LogUtils2.buildRiskContext(activity), 2);
        } else if (firstFactor.getCode().equalsIgnoreCase("face")) {
            presenter.getYodaCode(this.account, LogUtils2.buildRiskContext(activity), 1);
        }
    }

    /**
     * Rewrites codes in place on the caller's AuthFactor objects. Matching is case-sensitive:
     * "AccountPwd" becomes "pwd", but "accountpwd" is left as is and then matches no branch in
     * startAuth. No new code equals a later source name, so each factor is renamed at most once.
     */
    private void normalizeFactorCodes(List<AuthFactor> factors) {
        for (AuthFactor factor : factors) {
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
    public void needDegraded() {
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        LogUtils2.logWithTag(this, "yoda人脸登录成功");

        // A JTLoginActivity host takes the response itself; any other host gets the login data as
        // a JSON string.
        if (activity instanceof JTLoginActivity) {
            ((JTLoginActivity) activity).onAuthSuccess(response);
        } else {
            // Any exception while reading the response or starting the next screen is printed and
            // dropped, so no next screen opens.
            try {
                hideProgress();
                JSONObject object = new JSONObject();
                object.put("ssoid", response.getData().getSsoid());
                object.put("tgc", response.getData().getTgc());
                object.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
                object.put("tgcCookieName", response.getData().getTgcCookieName());
                object.put("account", response.getData().getAccount());
                object.put("firstLoginType", response.getData().getFirstLoginType());
                // Renewal mode is checked before the retry count. Outside that mode, a count of 1
                // goes to JTLoginActivity.startLoginResult and a count of 2 goes to
                // VerifyAccountAndPhoneActivity.
                if (LoginSwitches.AuthConfig.isRenewalMode()) {
                    RenewalSsoActivity.start(activity, object.toString());
                } else {
                    if (1 == LoginConfig.getRetryCount()) {
                        JTLoginActivity.startLoginResult(activity, object.toString());
                    } else if (2 == LoginConfig.getRetryCount()) {
                        VerifyAccountAndPhoneActivity.launchWithLoginResult(activity, object.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNextStep(LoginResponse response) {

        LogUtils2.logWithTag("AuthFirstController", "设备认证登录成功");

        if (activity instanceof JTLoginActivity) {
            ((JTLoginActivity) activity).onAuthSuccess(response);
        } else {
            try {
                hideProgress();
                // Unlike onLoginSuccess, firstLoginType is left out, and the result always goes to
                // DeviceTrustSuccessActivity whatever the switches say.
                JSONObject object = new JSONObject();
                object.put("ssoid", response.getData().getSsoid());
                object.put("tgc", response.getData().getTgc());
                object.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
                object.put("tgcCookieName", response.getData().getTgcCookieName());
                object.put("account", response.getData().getAccount());
                DeviceTrustSuccessActivity.start(activity, object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPasswordError(String url) {
        hideProgress();
        CommonWebViewActivity.startWithBaseUrl(activity, url);
    }

    @Override
    public void onLoginStart() {
        hideProgress();
        LogUtils2.logWithTag("AuthFirstController", "检查手机号和mis是否匹配成功");
        // The log marks this as the success path of the phone-and-account check. The SMS screen
        // receives the values stored by startAuth, with the from extra set to 2.
        Intent intent = new Intent(activity, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.extraPhoneNumberKey, phone);
        intent.putExtra(SmsCaptchaCodeActivity.extraCountryCodeKey, areaCode);
        intent.putExtra(SmsCaptchaCodeActivity.extraAccountKey, account);
        intent.putExtra(SmsCaptchaCodeActivity.extraFromKey, 2);
        activity.startActivity(intent);
    }

    @Override
    public void onAccountError(String message) {
        hideProgress();
        LogUtils2.logWithTag("AuthFirstController", "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + message);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginFinish() {
        hideProgress();
        LogUtils2.logWithTag("AuthFirstController", "检查手机号和mis是否匹配 需要图形验证码");
        // Confirming the image code dialog repeats the same check with the stored fields, so each
        // confirm sends a new request; cancel does nothing.
        ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstanceForAccount(account);
        fragment.setCallback(new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                presenter.checkPhoneAndMis(areaCode + "-" + phone, account, LogUtils2.buildRiskContext(activity), null);
            }

            @Override
            public void onCancel() {

            }
        });
        // Uses the platform fragment manager. commitAllowingStateLoss lets the dialog be added
        // even after the activity has saved its state, but then the dialog is not restored.
        activity.getFragmentManager().beginTransaction().add(fragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void onAuthError(String tracedId, final int type) {
        hideProgress();

        try {
            JSONObject customJsonObj = new JSONObject();
            // Failures while filling the UI config are caught here, so the confirmation still
            // starts with whichever keys were set.
            try {
                customJsonObj.put("faceFaqShowFaqEntry", true);
                customJsonObj.put("faceFaqActionTitle", "人脸认证遇到问题");
                customJsonObj.put("faceFaqActionTitleColor", "#FE8C00");

                customJsonObj.put("cancelActionJumpURL", "ssologin://www.portal.example/jiaotu/commonweb?openinapp=1&type=assist&account=" + account);
                customJsonObj.put("errorActionJumpURL", "ssologin://www.portal.example/jiaotu/commonweb?openinapp=1&type=assist&account=" + account);

                customJsonObj.put("errorActionTitle", "无法识别");
                customJsonObj.put("cancelActionTitle", "无法识别");

            } catch (Exception e) {
                e.printStackTrace();
            }

            YodaConfirm.getInstance(activity, new YodaResponseListener() {
                @Override
                public void onYodaResponse(String yodaResultCode, String yodaResponseData) {
                    // A type of 1 sends the result to checkYodaCode and any other value to
                    // loginYodaCode; both calls get the stored account and a fresh risk context.
                    if (type == 1) {
                        presenter.checkYodaCode(account, yodaResultCode, yodaResponseData, LogUtils2.buildRiskContext(activity));
                    } else {
                        presenter.loginYodaCode(account, yodaResultCode, yodaResponseData, LogUtils2.buildRiskContext(activity));
                    }
                    LogUtils2.logWithTag("AuthFirstController", "onYodaResponse:" + yodaResultCode + "-" + yodaResponseData + "&type=" + type);
                }

                // Cancel and error only log, so no further request follows.
                @Override
                public void onCancel(String s) {
                    LogUtils2.logWithTag("AuthFirstController", "onCancel:" + s);
                }

                @Override
                public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                    LogUtils2.logWithTag("AuthFirstController", "onError:" + s + "---" + error.message);
                }

            }).registerBusinessUIConfig(YodaVerifyBuilder.create().setExtra(customJsonObj).setTitle("登录认证")).startConfirm(tracedId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginMessage(String url) {
        hideProgress();
        // Opens the page for a result, whereas onPasswordError only starts its page.
        CommonWebViewActivity.startForResult101(activity, url);
    }

    @Override
    public void onLoginError(int code, String message) {
        hideProgress();
        // The code is ignored; only the message is shown.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
