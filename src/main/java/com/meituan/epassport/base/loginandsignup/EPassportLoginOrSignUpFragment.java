/*
 * Drives a phone-number login-or-sign-up screen. The user types a number, picks an international
 * code that starts at 86, asks for a code by SMS or by voice, and submits.
 * EPassportLoginOrSignUpPresenter runs the requests and reports back through the
 * IEPassportLoginOrSignUpView callbacks here. A second presenter runs the WeChat flow. When WeChat
 * reports that binding is needed, isBind is set, and the next phone login also carries the WeChat
 * code. Fields shared across callbacks (interCode, verifyType, isVoiceVerify, isBind, hookKey)
 * decide which request is sent and which login hook handles results. The presenters are created in
 * onCreate before initView wires any clicks, and onPause and onDestroy forward to both presenters.
 */
package com.meituan.epassport.base.loginandsignup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.login.EPassportChoseAccountLoginCallBack;
import com.meituan.epassport.base.login.chooseaccount.EPassportChoseAccountFragment;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.thirdparty.loginbywx.EPassportWXLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for both presenters. Each method first asks PatchProxy.isSupport and, when it
 * reports support, hands the call to PatchProxy.accessDispatch and returns without running its own
 * body.
 */
public class EPassportLoginOrSignUpFragment extends BaseFragment implements IEPassportLoginOrSignUpView,
        IEPassportWXLoginView {

    /**
     * Static redirect object passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate. It performs SMS, voice and login requests and calls back onSendSms*,
     * onLoginOrSignUp* and onNeedChooseAccount.
     */
    private EPassportLoginOrSignUpPresenter presenter;
    /**
     * Created in onCreate with the SDK's third-party bind type and scan URI. It calls back the
     * onWX* and onWxBind* methods.
     */
    private IEPassportWXLoginPresenter wxLoginPresenter;

    private EPassportFormEditText phoneForm;
    private EPassportFormEditText captchaForm;
    private CountdownButton codeDownButton;
    private EPassportDropDown interCodeDropDown;
    /**
     * Country calling code sent with every request. It is set to 86 in showMobileLeftView and
     * replaced when the user picks an entry in the dropdown.
     */
    private int interCode;
    /**
     * Passed to the login requests as the verification channel, either "SMS" or "VOICE", depending
     * on which code button was used last.
     */
    private String verifyType;
    /**
     * True after a voice code request. onSendSmsSuccess reads it to skip the SMS countdown.
     */
    private boolean isVoiceVerify;

    private LinearLayout otherLoginLayout;
    private TextView wxInfoLayout;
    /**
     * Seeded from ThirdPartyHelper in onCreate, then overwritten by onWXLoginNeedBind. initView
     * reads it once to show or hide the third-party row.
     */
    private boolean isOtherLoginVisible;
    /**
     * Once true, doLogin sends the WeChat code along with the phone login instead of making a
     * plain login.
     */
    private boolean isBind;
    /**
     * Read from the host activity's "epassport_hook" extra. It selects the EPassportSdkPlugins
     * login hook used by the account chooser and the WeChat bind callbacks. It is null if the
     * extra is absent.
     */
    private String hookKey;

    public EPassportLoginOrSignUpFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "afea0a5f6c25c9fde21914824395ed38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "afea0a5f6c25c9fde21914824395ed38");
            return;
        }
        // getVoiceCode sets verifyType to "VOICE". The SMS button resets isVoiceVerify and sets
        // verifyType back to "SMS".
        verifyType = "SMS";
        isVoiceVerify = false;
    }

    /**
     * Plain factory. No arguments are attached, because all setup comes from the host activity's
     * intent and the SDK managers.
     */
    public static EPassportLoginOrSignUpFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "21f64fa5e1e36e2a7cc9af8dd43f5719", 4611686018427387904L)) {
            return (EPassportLoginOrSignUpFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "21f64fa5e1e36e2a7cc9af8dd43f5719");
        }
        return new EPassportLoginOrSignUpFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cda691411a6c10801d744f470aa53e21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cda691411a6c10801d744f470aa53e21");
            return;
        }
        super.onCreate(savedInstanceState);
        // Both presenters must exist before onViewCreated, because initView's click subscriptions
        // and the pause and destroy hooks call them directly.
        presenter = new EPassportLoginOrSignUpPresenter(this);
        wxLoginPresenter = new EPassportWXLoginPresentDelegate(this, EPassportSdkManager.getThirdBindType(), EPassportSdkManager.getScanUri());
        isOtherLoginVisible = ThirdPartyHelper.getShowThirdParty();
        // getActivity() is valid here because onCreate runs after the fragment is attached.
        hookKey = getActivity().getIntent().getStringExtra("epassport_hook");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a00f8d2a2d1c61a0350dc4bbc1b67d26", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a00f8d2a2d1c61a0350dc4bbc1b67d26");
        }
        // Inflated with attachToRoot false, so the fragment manager adds the view to the container
        // itself.
        View content = inflater.inflate(R.layout.epassport_login_or_signup_fragment, container, false);
        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6e44e000713aa6e0d5acc4f2660626b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6e44e000713aa6e0d5acc4f2660626b2");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Binds views, adds the code dropdown and the countdown button to the form fields, and
     * subscribes clicks. It must run after onCreate, because the click lambdas use presenter and
     * wxLoginPresenter.
     */
    public void initView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "88dcb8331cc77b172cf4906e3b369ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "88dcb8331cc77b172cf4906e3b369ccf");
            return;
        }
        Button loginButton = contentView.findViewById(R.id.mobile_login_btn);
        phoneForm = contentView.findViewById(R.id.ep_input_mobile);
        captchaForm = contentView.findViewById(R.id.ep_input_smscode);

        TextView tvVoiceLogin = contentView.findViewById(R.id.tv_voice_login);
        // The voice-code entry is shown or hidden by the active theme. When hidden, verifyType can
        // only ever be "SMS".
        tvVoiceLogin.setVisibility(BizThemeManager.THEME.isShowVoiceSmsBtn() ? View.VISIBLE : View.GONE);
        loginButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        showMobileLeftView();
        addCaptchaFormRightView();

        // throttleFirst keeps the first click and drops further clicks for one second. This stops
        // a double tap from sending two login or voice-code requests.
        RxView.clicks(loginButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(aVoid -> doLogin());
        RxView.clicks(tvVoiceLogin).throttleFirst(1L, TimeUnit.SECONDS).subscribe(aVoid -> getVoiceCode());

        otherLoginLayout = contentView.findViewById(R.id.third_platform_layout);
        // Visibility comes from the value read in onCreate. Later changes are applied by
        // onWXLoginNeedBind.
        if (isOtherLoginVisible) {
            otherLoginLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginLayout.setVisibility(View.GONE);
        }
        // Starts the WeChat flow. A resulting code comes back through onWXCodeSuccess.
        RxView.clicks(contentView.findViewById(R.id.other_login_icon)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(aVoid -> wxLoginPresenter.requestThirdPlatformToken());
        wxInfoLayout = contentView.findViewById(R.id.wx_info_layout);
        // Both edit texts are fed into StateObservable with the login button as subscriber, so the
        // button's state follows the two fields' content as that class defines it.
        StateObservable.assemble().appendTextView(phoneForm.getEditText())
                .appendTextView(captchaForm.getEditText())
                .subscribe(loginButton);
    }

    private void showMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3e476302f3be7778e4fe089a6e0518f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3e476302f3be7778e4fe089a6e0518f");
            return;
        }
        // If the phone field was not found, no dropdown is added and interCode stays 0.
        if (phoneForm == null) {
            return;
        }
        // This default covers users who never open the dropdown. For example, submitting without
        // picking anything sends interCode 86. Picking an entry replaces both the label and the
        // value through the listener below.
        interCode = 86;
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY, getString(R.string.epassport_phone_inter_code_default), o -> {
            if (o instanceof MobileDropModel) {
                MobileDropModel model = (MobileDropModel) o;
                interCodeDropDown.setText(model.getNickName());
                interCode = model.getValue();
            }
        });
        // ViewUtils may return no dropdown. In that case the field has no left view and interCode
        // stays 86.
        if (interCodeDropDown != null) {
            phoneForm.addLeftView(interCodeDropDown);
        }
    }

    /**
     * Builds the "get code" countdown button at runtime and places it at the right edge of the
     * captcha field.
     */
    private void addCaptchaFormRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce7166fa4afd4ff96c65be07f5428fd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce7166fa4afd4ff96c65be07f5428fd7");
            return;
        }
        if (captchaForm == null) {
            return;
        }
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(layoutParams);
        codeDownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(getString(R.string.epassport_retrieve_code));
        codeDownButton.setNeedThemeColor(true);
        // The phone is validated and stripped of spaces, so "138 0000 0000" is sent as
        // "13800000000". verifyType and isVoiceVerify are reset here so that a code requested by
        // SMS after a voice request logs in as "SMS" and starts the countdown.
        codeDownButton.setOnClickListener(v -> {
            if (checkFormEditText(phoneForm, true)) {
                String phone = phoneForm.getText().replace(" ", "");
                verifyType = "SMS";
                isVoiceVerify = false;
                presenter.sendSmsCode(interCode, phone);
            } else {
                showToast(R.string.epassport_mobile_can_not_be_null);
            }
        });
        // When the countdown finishes, the button is enabled again so the user can request a new
        // code. The countdown itself starts only from onSendSmsSuccess.
        codeDownButton.setCompletionListener(() -> codeDownButton.setButtonEnabled());
        captchaForm.addRightView(codeDownButton);
    }

    /**
     * Called from the throttled login button. It validates both fields, removes spaces, and
     * chooses between the bind-WeChat login and the plain login.
     */
    public void doLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67ba54cb5fc91c52021ef880dd5cbd67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67ba54cb5fc91c52021ef880dd5cbd67");
            return;
        }
        if (!checkMobileLoginParams()) {
            return;
        }
        String phone = phoneForm.getText().replace(" ", "");
        String captcha = captchaForm.getText().replace(" ", "");
        // Once onWXLoginNeedBind has set isBind, the WeChat code held by wxLoginPresenter travels
        // with the phone and captcha so the server can link the accounts.
        if (isBind && wxLoginPresenter != null) {
            presenter.mobileLoginOrSignUpWithBindWX(interCode, phone, captcha, verifyType, wxLoginPresenter.getWXCode());
            return;
        }
        presenter.mobileLoginOrSignUp(interCode, phone, captcha, verifyType);
    }

    /**
     * Checks the phone first, so at most one toast and one field error appear per attempt. An
     * empty phone with an empty captcha reports only the phone.
     */
    private boolean checkMobileLoginParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d678168af972c4cba812b1216aa727cc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d678168af972c4cba812b1216aa727cc");
        }
        if (!checkFormEditText(phoneForm, true)) {
            showToast(R.string.epassport_login_phone_number_hint);
            return false;
        }
        if (!checkFormEditText(captchaForm, false)) {
            showToast(R.string.epassport_retrieve_code_hint);
            return false;
        }
        return true;
    }

    /**
     * Requests a voice code. verifyType is switched to "VOICE" so a later doLogin tells the server
     * which channel issued the code.
     */
    private void getVoiceCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96ca915c9b17e494a372c5b8fd4dc1e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96ca915c9b17e494a372c5b8fd4dc1e9");
            return;
        }
        if (!checkFormEditText(phoneForm, true)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        String phone = phoneForm.getText().replace(" ", "");
        verifyType = "VOICE";
        // With this flag set, onSendSmsSuccess shows the toast but does not start the countdown on
        // the SMS button.
        isVoiceVerify = true;
        presenter.sendVoiceCode(interCode, phone);
    }

    /**
     * Returns true only for a non-null field whose text, with spaces removed, is not blank by
     * StringUtils.isBlank. A field holding only "   " becomes "" and fails. The failing field
     * shows the phone or captcha error chosen by isPhone. A null field returns false without any
     * error.
     */
    private boolean checkFormEditText(EPassportFormEditText formEdit, boolean isPhone) {
        if (PatchProxy.isSupport(new Object[]{formEdit, new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f58c541a9daee73dbbae4a2219f88a72", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{formEdit, new Byte(isPhone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f58c541a9daee73dbbae4a2219f88a72");
        }
        if (formEdit != null) {
            String field = formEdit.getText().replace(" ", "");
            if (StringUtils.isBlank(field)) {
                if (isPhone) {
                    formEdit.setErrorMsg(formEdit.getContext().getString(R.string.epassport_register_error_need_phone));
                } else {
                    formEdit.setErrorMsg(formEdit.getContext().getString(R.string.epassport_register_error_need_captcha));
                }
                formEdit.setErrorViewState();
                return false;
            } else {
                return true;
            }
        }
        return false;

    }

    /**
     * Starts the countdown on the SMS button. It is guarded because the button is missing when the
     * captcha field was not found.
     */
    private void startCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f267c88b301732ddd2109d5f2da0bd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f267c88b301732ddd2109d5f2da0bd5");
            return;
        }
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }

    @Override
    public void onSendSmsSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebfa8bf3b016e0cf7dc8a5231ce27483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebfa8bf3b016e0cf7dc8a5231ce27483");
            return;
        }
        // Callbacks can arrive after the activity is finishing. Returning early avoids toasting on
        // a dying screen.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showToast(R.string.epassport_login_send_sms_success);
        // Only SMS requests lock the SMS button. After a voice request, the button stays usable.
        if (!isVoiceVerify) {
            startCount();
        }
    }

    @Override
    public void onSendSmsFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "a807581f71fd4837a01aafb7dacfc2b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "a807581f71fd4837a01aafb7dacfc2b6");
            return;
        }
        // Only ServerException carries a message to show. Any other failure produces no toast
        // here.
        if (e instanceof ServerException) {
            showToast(((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void onLoginOrSignUpSuccess(TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "a4839d3620f8f64df21f3ef3b0b85a16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "a4839d3620f8f64df21f3ef3b0b85a16");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        String successMessage = getString(R.string.epassport_login_success);
        // The toast is skipped when the resource string is empty. The activity is closed either
        // way.
        if (!TextUtils.isEmpty(successMessage))
            showToast(successMessage);
        getActivity().finish();

    }

    /**
     * Opens the account chooser in the child fragment manager. It passes the server's account
     * data, the "THIRDPARTY_WX" type and wxCode. Both callbacks return true.
     */
    @Override
    public void onNeedChooseAccount(MobileInfoNew mobileInfoNew, MobileSwitchResponse mobileSwitchResponse, boolean isWXMobile, String wxCode) {
        if (PatchProxy.isSupport(new Object[]{mobileInfoNew, mobileSwitchResponse, new Byte(isWXMobile ? (byte) 1 : (byte) 0), wxCode}, this, changeQuickRedirect, false, "1f76690d527b65089bd07b41429a1a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileInfoNew, mobileSwitchResponse, new Byte(isWXMobile ? (byte) 1 : (byte) 0), wxCode}, this, changeQuickRedirect, false, "1f76690d527b65089bd07b41429a1a5a");
            return;
        }
        EPassportChoseAccountFragment.of(getChildFragmentManager(), null, mobileInfoNew, mobileSwitchResponse, "THIRDPARTY_WX", wxCode, new EPassportChoseAccountLoginCallBack() {
            @Override
            public boolean onLoginSuccess(TokenBaseModel tokenBaseModel) {
                // The toast and finish happen when the phone field is empty, or when the hook's
                // onLoginSuccess returns false. For example, phone "13800000000" with a hook that
                // returns true leaves the closing of the screen to the hook.
                FragmentActivity activity = getActivity();
                String phone = phoneForm.getText().replace(" ", "");
                if (activity instanceof FragmentActivity
                        && (TextUtils.isEmpty(phone) ||
                        !EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginSuccess(getFragmentActivity(), tokenBaseModel, interCode, phone))) {
                    showToast(R.string.epassport_login_success);
                    getActivity().finish();
                }
                return true;
            }

            @Override
            public boolean onLoginFailure(Throwable e) {
                // The raw error is turned into an EpassportException. Its message is shown only
                // when the hook does not handle the failure, the result is non-null, and it is
                // flagged as showable.
                EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(e);
                if (!EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginFailure(getFragmentActivity(), epassportException) &&
                        epassportException != null && epassportException.isShow()) {
                    showToast(epassportException.getShowMessage());
                }
                return true;
            }
        });
    }

    @Override
    public void onLoginOrSignUpFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d0d1fafe55732e09eb42c215818ee699", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d0d1fafe55732e09eb42c215818ee699");
            return;
        }
        // As in onSendSmsFailed, only server errors reach the user.
        if (e instanceof ServerException) {
            showToast(((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void onWxBindSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f890f9a83517dfaddd1d37bdfcc1984", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f890f9a83517dfaddd1d37bdfcc1984");
            return;
        }
        // The outcome of binding is left entirely to the login hook chosen by hookKey.
        EPassportSdkPlugins.getEPassportLoginHook(hookKey).onWxBindSuccess(getActivity());
    }

    @Override
    public void onWxBindFail(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "240dada710c0f09da5b03cd7a3e350b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "240dada710c0f09da5b03cd7a3e350b8");
            return;
        }
        EPassportSdkPlugins.getEPassportLoginHook(hookKey).onWxBindFail(getActivity(), e);
    }

    /**
     * Gives the presenters and login hooks the host activity.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0edb15506e7a146f619acc6082289622", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0edb15506e7a146f619acc6082289622");
        }
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b28c18d19b36319e0fbdcb9629094df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b28c18d19b36319e0fbdcb9629094df");
            return;
        }
        // Skipped when the activity is finishing, so progress UI is not touched on a closing
        // screen.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55e384c68feeaf868a13822cc6ae8337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55e384c68feeaf868a13822cc6ae8337");
            return;
        }
        // Same guard as showLoading, so a finishing activity is not updated.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showProgress(false);
    }

    @Override
    public void onWXCodeFail() {

    }

    @Override
    public void onWXLoginFail(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f0251e2d54fdbe5c807bb6416b687cb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f0251e2d54fdbe5c807bb6416b687cb2");
            return;
        }
        // Only server errors are shown, as a centered toast. An empty server message falls back to
        // a fixed WeChat-failure text.
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            if (TextUtils.isEmpty(serverException.getErrorMsg())) {
                ToastUtil.showCenterToast(getFragmentActivity(), "微信登录失败");
            } else {
                ToastUtil.showCenterToast(getFragmentActivity(), serverException.getErrorMsg());
            }
        }
    }

    @Override
    public void onWXLoginSuccess(TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "875b5a33d67447d9cbc11a19cb963db6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "875b5a33d67447d9cbc11a19cb963db6");
            return;
        }
        // A finishing activity gets neither the toast nor a second finish call.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showToast(R.string.epassport_login_success);
        getActivity().finish();
    }

    @Override
    public void onWXCodeSuccess(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "8bc66b5b0080352bdcbfd905bcc7deb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "8bc66b5b0080352bdcbfd905bcc7deb3");
            return;
        }
        // An empty code is ignored. A non-empty code is exchanged through wxPlatformLogin with the
        // "WECHAT_MOBILE_APP" type, and the result arrives at onWXLoginSuccess or onWXLoginFail.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        wxLoginPresenter.wxPlatformLogin("WECHAT_MOBILE_APP", code);
    }

    @Override
    public void onWXLoginNeedBind(String wxInfo, boolean needBind) {
        if (PatchProxy.isSupport(new Object[]{wxInfo, new Byte(needBind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f05e71a5333a9fbc7531f3067860f81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wxInfo, new Byte(needBind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f05e71a5333a9fbc7531f3067860f81");
            return;
        }
        // The flag is updated even before the view exists, so initView still picks it up later.
        // Without the layout, the method returns before isBind is set.
        isOtherLoginVisible = !needBind;
        if (otherLoginLayout == null) {
            return;
        }
        if (needBind) {
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            otherLoginLayout.setVisibility(View.VISIBLE);
        }
        // From here on, doLogin takes the bind-WeChat path. The WeChat info view is revealed so
        // the user sees that a bind is pending.
        isBind = true;
        wxInfoLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fd01a22d64bdf4b7123e624a146e602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fd01a22d64bdf4b7123e624a146e602");
            return;
        }
        // Both presenters are paused before the base class. presenter and wxLoginPresenter are
        // assumed non-null because onCreate always creates them.
        presenter.onPause();
        wxLoginPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e71e8828dd7f703e2bbcb91c3c3980a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e71e8828dd7f703e2bbcb91c3c3980a6");
            return;
        }
        // Both presenters are released before the base destroy, so they stop calling back into
        // this view as it goes away.
        presenter.onDestroy();
        wxLoginPresenter.onDestroy();
        super.onDestroy();
    }
}
