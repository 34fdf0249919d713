/*
 * Shows a phone-number-and-verification-code login form and passes the user's actions to an
 * OnMobileLoginListener supplied by the host. onViewCreated runs initView, which binds the views,
 * puts a country-code dropdown left of the phone field and a countdown button right of the code
 * field, and wires throttled click streams to doLogin and getVoiceCode. Asking for a code by SMS
 * or by voice records verifyType, and the next login sends that type with interCode and the
 * space-stripped phone number and code. After sending a code, the host calls startCount to run the
 * countdown, and it may change the login button's text.
 */
package com.meituan.epassport.base.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.concurrent.TimeUnit;

/**
 * 手机验证码登录 Fragment
 */
public class EPassportMobileLoginFragment extends BaseFragment {
    /**
     * Every method first calls PatchProxy.isSupport with this field and a per-method key; when
     * that returns true, the call goes to PatchProxy.accessDispatch and returns its result in
     * place of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // region ui
    private Button loginBtn;
    private EPassportFormEditText phoneForm;
    private EPassportFormEditText captchaForm;
    private EPassportDropDown interCodeDropDown;
    private TextView voiceVerify;
    private CountdownButton codeDownButton;
    private PrivacyView privacyView;
    // endregion

    private String verifyType;

    // region param
    private int interCode;
    // endregion
    private OnMobileLoginListener loginListener;

    public EPassportMobileLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89d7f2a113831904c8cd344465949cdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89d7f2a113831904c8cd344465949cdf");
            return;
        }
        // SMS is the default, so a login before any code request, or after an SMS request, reports
        // the SMS type.
        verifyType = "SMS";
    }

    /**
     * doLogin calls this listener without a null check, so set it before the login button can be
     * pressed; the code button skips everything when it is null, and the voice link still
     * validates and switches to VOICE but sends nothing.
     */
    public void setLoginListener(OnMobileLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Returns a new fragment with no arguments bundle; all state is set up later in initView.
     */
    public static EPassportMobileLoginFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "55f1561fedf750685196c67a0c809084", 4611686018427387904L)) {
            return (EPassportMobileLoginFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "55f1561fedf750685196c67a0c809084");
        }
        return new EPassportMobileLoginFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "13323d821416330ad3da6dcbbfe98afa", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "13323d821416330ad3da6dcbbfe98afa");
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "907eec067c263b861ac8dc551c1b6fae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "907eec067c263b861ac8dc551c1b6fae");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The fields are looked up only here, so public methods called before this point see null
        // views and do nothing.
        initView(view);
    }

    /**
     * 初始化布局
     */
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d2c9399ceaabaf392c83d5096ab2df95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d2c9399ceaabaf392c83d5096ab2df95");
            return;
        }
        phoneForm = (EPassportFormEditText) view.findViewById(R.id.ep_input_mobile);
        captchaForm = (EPassportFormEditText) view.findViewById(R.id.ep_input_smscode);
        loginBtn = (Button) view.findViewById(R.id.mobile_login_btn);
        voiceVerify = (TextView) view.findViewById(R.id.tv_voice_login);
        // The theme decides whether the voice-code link is shown at all; when it is GONE,
        // getVoiceCode cannot be reached from the UI.
        voiceVerify.setVisibility(BizThemeManager.THEME.isShowVoiceSmsBtn() ? View.VISIBLE : View.GONE);
        loginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        privacyView = (PrivacyView) view.findViewById(R.id.privacy_view);

        // Both helpers rely on phoneForm and captchaForm having been found above, and return
        // silently if either is null.
        showMobileLeftView();
        addCaptchaFormRightView();
        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap sends a single login request.
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(value -> {
                    doLogin();
                });
        RxView.clicks(voiceVerify).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(value -> {
                    getVoiceCode();
                });

        // The login button is subscribed to a StateObservable built from the privacy view and the
        // text views of both fields.
        StateObservable.assemble()
                .appendObservable(privacyView)
                .appendTextView(phoneForm.getEditText())
                .appendTextView(captchaForm.getEditText())
                .subscribe(loginBtn);
        // Each label is fetched from getI18nText by key, with the Chinese string as the second
        // argument.
        phoneForm.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_input_phone_number", "输入手机号"));
        phoneForm.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_phone_number", "手机号"));
        captchaForm.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_enter_sms_code", "输入短信验证码"));
        captchaForm.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", "验证码"));
        loginBtn.setText(EpassportTextUtils.getI18nText("ep_sdk_sign_in", "登录"));
        voiceVerify.setText(EpassportTextUtils.getI18nText("ep_sdk_cannot_receive_verification_code", "收不到验证码"));
    }

    /**
     * 显示手机号左侧数字地区选择器
     */
    private void showMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5f902a8d726777f511c398b731fd9bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5f902a8d726777f511c398b731fd9bd");
            return;
        }
        if (phoneForm == null) return;
        // Starts from the SDK's default country code, which stays in use until the user picks
        // another entry in the dropdown.
        interCode = EPassportSdkManager.getInterCode();
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY,
                EPassportSdkManager.getInterCodeShowName(), (item) -> {
                    // Only MobileDropModel items are handled: the dropdown shows the nickname and
                    // interCode takes the model's value, while any other item is ignored.
                    if (item instanceof MobileDropModel) {
                        MobileDropModel model = (MobileDropModel) item;
                        interCodeDropDown.setText(model.getNickName());
                        interCode = model.getValue();
                    }
                });
        // If ViewUtils returned no dropdown, the phone field gets no left view and interCode keeps
        // the SDK default.
        if (interCodeDropDown != null) {
            phoneForm.addLeftView(interCodeDropDown);
        }
    }

    /**
     * 显示验证码输入框右侧获取验证码
     */
    private void addCaptchaFormRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2912329070fbe0789aea4afbf2b4150", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2912329070fbe0789aea4afbf2b4150");
            return;
        }
        if (captchaForm == null) return;
        // The countdown button is built in code here and added as the right view of the code field
        // at the end of this method.
        codeDownButton = new CountdownButton(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        codeDownButton.setLayoutParams(layoutParams);
        codeDownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code",
                getString(R.string.epassport_retrieve_code)));
        codeDownButton.setNeedThemeColor(true);
        // Does nothing without a listener, and marks the phone field and shows a toast when it is
        // blank. Otherwise it strips the spaces, so "138 0000 0000" becomes "13800000000", resets
        // verifyType to SMS and asks the listener to send. The countdown itself begins only when
        // the host calls startCount.
        codeDownButton.setOnClickListener((v) -> {
            if (loginListener == null)
                return;
            if (!checkFormEditText(phoneForm, true)) {
                showToast(EpassportTextUtils.getI18nText("ep_sdk_phone_required",
                        getString(R.string.epassport_mobile_can_not_be_null)));
                return;
            }
            String mobile = phoneForm.getText().replace(" ", "");
            verifyType = "SMS";
            loginListener.onSendSmsClick(interCode, mobile);
        });
        // Once the countdown finishes, the button becomes clickable again so the user can ask for
        // another code.
        codeDownButton.setCompletionListener(() -> {
            codeDownButton.setButtonEnabled();
        });
        captchaForm.addRightView(codeDownButton);
    }

    public void doLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a35cc0c3aeef9fc6004c23e3bf9e428", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a35cc0c3aeef9fc6004c23e3bf9e428");
            return;
        }
        // Stops at the first empty field; the toast and field error are already shown by the
        // check.
        if (!checkMobileLoginParams()) return;

        // Spaces are removed from both values before sending, the same way as in the send-code
        // paths.
        String mobile = phoneForm.getText().replace(" ", "");
        String captcha = captchaForm.getText().replace(" ", "");

        // verifyType holds whichever channel was last used to request a code, SMS or VOICE.
        loginListener.onLoginClick(interCode, mobile, captcha, verifyType);
    }

    /**
     * check手机号登录的参数
     */
    private boolean checkMobileLoginParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7dc733d0892881cf401c0c4d4125fa83", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7dc733d0892881cf401c0c4d4125fa83");
        }
        // The phone is checked first, so if both fields are blank only the phone field is marked
        // and one toast appears.
        if (!checkFormEditText(phoneForm, true)) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_enter_phone_number",
                    getString(R.string.epassport_login_phone_number_hint)));
            return false;
        }
        if (!checkFormEditText(captchaForm, false)) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_input_sms_verification_code_v2",
                    getString(R.string.epassport_retrieve_code_hint)));
            return false;
        }
        return true;

    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4ed2d9df4e9343d9bad6c68de995905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4ed2d9df4e9343d9bad6c68de995905");
            return;
        }
        // Same blank-phone check and toast as the SMS button.
        if (!checkFormEditText(phoneForm, true)) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_phone_required",
                    getString(R.string.epassport_mobile_can_not_be_null)));
            return;
        }
        String phone = phoneForm.getText().replace(" ", "");
        // This stays "VOICE" until the SMS button is used again, which sets it back to "SMS".
        verifyType = "VOICE";
        // verifyType has already switched to VOICE even if no listener is set, so a later login
        // reports VOICE.
        if (loginListener != null) {
            loginListener.onSendVoiceClick(interCode, phone);
        }
    }

    /**
     * 判断form的text是否为空
     */
    private boolean checkFormEditText(EPassportFormEditText formEditText, boolean isPhone) {
        if (PatchProxy.isSupport(new Object[]{formEditText, new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b451c718fdca4f8214e0faae970e1ba4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{formEditText, new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b451c718fdca4f8214e0faae970e1ba4");
        }
        // A null form counts as a failure but sets no error message. The text is blank-checked
        // after removing spaces, so "   " fails. isPhone selects the phone or code message, and no
        // format or length check is made.
        if (formEditText != null) {
            if (StringUtils.isBlank(formEditText.getText().replace(" ", ""))) {
                if (isPhone) {
                    formEditText.setErrorMsg(EpassportTextUtils.getI18nText("ep_sdk_phone_not_entered",
                            formEditText.getContext().getString(R.string.epassport_register_error_need_phone)));
                } else {
                    formEditText.setErrorMsg(EpassportTextUtils.getI18nText("ep_sdk_code_not_entered",
                            formEditText.getContext().getString(R.string.epassport_register_error_need_captcha)));
                }
                formEditText.setErrorViewState();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 验证码读秒
     */
    public void startCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0918acbc101f63c9944054c72a26026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0918acbc101f63c9944054c72a26026");
            return;
        }
        // No-op until addCaptchaFormRightView has created the button, so calls made before the
        // view exists are lost.
        if (codeDownButton != null) codeDownButton.startTicker();
    }

    /**
     * 设置登录按钮文案
     */
    public void setLoginBtnText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "b6bba79f8b3c565ea928c8593ebfd975", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "b6bba79f8b3c565ea928c8593ebfd975");
            return;
        }
        // Ignored before the view is created, and initView resets the button to the default
        // sign-in text whenever the view is rebuilt.
        if (loginBtn == null) return;
        loginBtn.setText(text);
    }
}
