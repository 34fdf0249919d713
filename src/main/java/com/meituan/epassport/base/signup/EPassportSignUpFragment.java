/*
 * Runs a phone-number sign-up screen: the user picks a dialing code from a dropdown, enters a
 * phone number, requests an SMS code, types it and submits. Network work goes to
 * EPassportSignUpPresenter, which reports back through the IEPassportSignUpView callbacks
 * (onSendSmsSuccess, onSendSmsFailed, onSignUpSuccess, onSignUpFailed). Each callback first offers
 * the result to the sign-up hook from EPassportSdkPlugins and falls back to a toast or dialog when
 * the hook does not handle it. The nested CaptchaTimer drives a 60 second resend countdown, and a
 * non-null captchaTimer field means a countdown is running. Title, subtitle and login-link
 * visibility are set through instance() and kept across recreation by onSaveInstanceState and
 * onCreate.
 */
package com.meituan.epassport.base.signup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("PrivateInnerClasses")
public class EPassportSignUpFragment extends BaseFragment implements IEPassportSignUpView, EPassportFormEditText.EditTextChange {

    private EPassportFormEditText phoneForm;
    private EPassportFormEditText captchaForm;
    private TextView captchaButton;
    private CaptchaTimer captchaTimer;
    private TextView registerButton;
    private EPassportSignUpPresenter signUpPresenter;
    /**
     * Dialing code sent with both sendSms and signUp; it starts from the SDK-wide value and is
     * replaced when the user picks an entry in the dropdown.
     */
    private int interCode = EPassportSdkManager.getInterCode();
    private PrivacyView privacyView;

    private String titleName;
    private String smallTitleName;
    /**
     * Defaults to showing the login link, and onCreate uses the same default when the saved state
     * lacks the key.
     */
    private boolean isShowLogin = true;

    private static final String KEY_TITLE = "title";
    private static final String KEY_SMALL_TITLE = "small_title";
    private static final String KEY_SHOW_LOGIN = "show_login";

    /**
     * Stores the values through setters rather than an arguments bundle, so after the fragment is
     * recreated they come back only through onSaveInstanceState.
     */
    public static EPassportSignUpFragment instance(String title, String smallTitle, boolean isShowLogin) {
        EPassportSignUpFragment fragment = new EPassportSignUpFragment();
        fragment.setShowLogin(isShowLogin);
        fragment.setTitleName(title);
        fragment.setSmallTitleName(smallTitle);
        return fragment;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
    public void setSmallTitleName(String smallTitleName) {
        this.smallTitleName = smallTitleName;
    }

    public void setShowLogin(boolean isShowLogin) {
        this.isShowLogin = isShowLogin;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps whatever instance() set.
        if (savedInstanceState != null) {
            titleName = savedInstanceState.getString(KEY_TITLE);
            smallTitleName = savedInstanceState.getString(KEY_SMALL_TITLE);
            isShowLogin = savedInstanceState.getBoolean(KEY_SHOW_LOGIN, true);
        }
        // Created here rather than in onViewCreated, so the click listeners wired in initView can
        // always reach a presenter.
        signUpPresenter = new EPassportSignUpPresenter(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, titleName);
        outState.putString(KEY_SMALL_TITLE, smallTitleName);
        outState.putBoolean(KEY_SHOW_LOGIN, isShowLogin);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_sign_up_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        SimpleActionBar titleBar = view.findViewById(R.id.title_bar);
        TextView titleText = view.findViewById(R.id.title_view);
        TextView smallTitleText = view.findViewById(R.id.title_view_small);
        // An empty title leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(titleName)) {
            titleText.setText(titleName);
        }
        // An empty subtitle hides its view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(smallTitleName)) {
            smallTitleText.setVisibility(View.GONE);
        } else {
            smallTitleText.setVisibility(View.VISIBLE);
            smallTitleText.setText(smallTitleName);
        }
        phoneForm = view.findViewById(R.id.user_register_phone);
        captchaForm = view.findViewById(R.id.user_register_captcha);
        registerButton = view.findViewById(R.id.user_register_button_submit);
        registerButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        TextView loginText = view.findViewById(R.id.user_register_login);
        privacyView = view.findViewById(R.id.privacy_view);
        registerButton.setText(EpassportTextUtils.getI18nText("ep_sdk_register", "注册"));
        // Builds one line from two localized strings, with the second part colored orange through
        // an HTML font tag.
        loginText.setText(Html.fromHtml(String.format("%s <font color=\"#FE8C00\">%s</font>",
                EpassportTextUtils.getI18nText("ep_sdk_do_you_already_have_an_account", "已有账号？"),
                EpassportTextUtils.getI18nText("ep_sdk_go_login", "去登录"))));

        if (isShowLogin) {
            loginText.setVisibility(View.VISIBLE);
        } else {
            loginText.setVisibility(View.GONE);
        }
        // The captcha button is built in code and placed in the captcha form's right slot. It
        // starts disabled; afterTextChange enables it once the phone field has text.
        captchaButton = new TextView(getContext());
        LinearLayout.LayoutParams captchaLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        captchaLp.gravity = Gravity.CENTER_VERTICAL;
        captchaButton.setLayoutParams(captchaLp);
        captchaButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        captchaButton.setEnabled(false);
        captchaButton.setTextSize(14);
        captchaButton.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        captchaForm.addRightView(captchaButton);
        captchaButton.setOnClickListener(v -> getCaptcha());
        phoneForm.addLeftView(interCodeDropDown());
        registerButton.setOnClickListener(v -> register());
        loginText.setOnClickListener(v -> {
            if (LifecycleUtils.isActivityFinish(getActivity())) {
                return;
            }

            // The hook returns true when it handles the login click itself; otherwise the SDK's
            // default login screen is opened.
            if (!EPassportSdkPlugins.getEPassportSignUpHook().onLoginClick(getActivity())) {
                EPassportSdkManager.startLoginActivity(getContext());
            }
        });
        phoneForm.setTextChangeListener(this);
        captchaForm.setTextChangeListener(this);
        // Only the key-down of Enter submits, so one press does not call register twice. Returning
        // true consumes the event.
        captchaForm.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                register();
                return true;
            }
            return false;
        });
        titleBar.showLeftImage();
        // Subscribes registerButton to the privacy view and both edit texts through
        // StateObservable, so the button's state is driven from there and not by this fragment's
        // text listeners.
        StateObservable.assemble()
                .appendObservable(privacyView)
                .appendTextView(phoneForm.getEditText())
                .appendTextView(captchaForm.getEditText())
                .subscribe(registerButton);

        phoneForm.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_input_phone_number", "输入手机号"));
        phoneForm.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_phone_number", "手机号"));
        captchaForm.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_enter_sms_code", "输入短信验证码"));
        captchaForm.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", "验证码"));
    }

    /**
     * 获取国家区号
     */
    private View interCodeDropDown() {
        List<MobileDropModel> interCodeArray = EPassportConstants.INTER_CODE_ARRAY;

        // Entries come from EPassportConstants.INTER_CODE_ARRAY, and the initial label is the
        // SDK's current dialing-code name, matching the initial interCode.
        EPassportDropDown<MobileDropModel> tv = new EPassportDropDown(getFragmentActivity());
        tv.setData(interCodeArray);
        tv.setText(EPassportSdkManager.getInterCodeShowName());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12dp is converted to pixels because setCompoundDrawables uses the drawable's own bounds,
        // set just below.
        int rightDrawableSize = DensityUtil.dip2px(getContext(), 12);
        tv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Drawable right = ContextCompat.getDrawable(getContext(), R.drawable.epassport_dropdown_arrow);
        if (null != right) {
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            right.setBounds(0, 0, rightDrawableSize, rightDrawableSize);
            tv.setCompoundDrawables(null, null, right, null);
        }
        int padding = DensityUtil.dip2px(getContext(), 5);
        tv.setPadding(padding, padding, padding, padding);
        // A click on an already selected dropdown only clears the selection; otherwise the list is
        // shown.
        tv.setOnClickListener(view -> {
            if (view.isSelected()) {
                view.setSelected(false);
            } else {
                tv.showDropDown();
            }
        });
        // Items that are not MobileDropModel are ignored. A valid pick updates both the label and
        // the interCode used by later requests.
        tv.setOnItemClickListener(o -> {
            if (o instanceof MobileDropModel) {
                MobileDropModel model = (MobileDropModel) o;
                tv.setText(model.getNickName());
                interCode = model.getValue();
            }
        });
        return tv;
    }

    /**
     * Server error code that onSignUpFailed answers with a dialog offering to log in instead of a
     * plain toast.
     */
    private static final int HAVE_SIGN_UP = 1047;

    /**
     * Despite the name, this toggles the captcha button. It is enabled only while the phone field
     * is non-empty and no resend countdown is running.
     */
    private void resetRegisterBtnState() {
        captchaButton.setEnabled(captchaTimer == null && !phoneForm.checkIsEmpty());
    }

    private void register() {
        String captcha = captchaForm.getText();
        // Spaces are stripped so a formatted entry such as "138 0000 0000" is sent as
        // "13800000000". The captcha text is sent as typed.
        String mobile = phoneForm.getText().replace(" ", "");
        signUpPresenter.signUp(interCode, mobile, captcha);
    }

    /**
     * A null form returns false with no message. A blank number (spaces ignored) sets an error
     * message and error styling on the form before returning false.
     */
    public boolean checkMobile(EPassportFormEditText phoneForm) {
        if (null != phoneForm) {
            if (StringUtils.isBlank(phoneForm.getText().replace(" ", ""))) {
                phoneForm.setErrorMsg(EpassportTextUtils.getI18nText("ep_sdk_phone_not_entered", phoneForm.getContext()
                        .getString(R.string.epassport_register_error_need_phone)));
                phoneForm.setErrorViewState();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private void getCaptcha() {
        // No SMS request is made unless the number passes checkMobile, so an empty field shows its
        // inline error instead.
        if (!checkMobile(phoneForm)) {
            return;
        }
        final String mobile = phoneForm.getText().replace(" ", "");
        signUpPresenter.sendSms(interCode, mobile);
    }

    @Override
    public void onSendSmsSuccess() {
        // Skips all UI work when the activity is gone or finishing, since the result can arrive
        // after the user has left.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        EPassportSdkPlugins.getEPassportSignUpHook().onSendMsgSuccess(getActivity());
        if (getContext() != null) {
            ToastUtil.show(getContext(),
                    EpassportTextUtils.getI18nText("ep_sdk_verification_code_sent_successfully", StringUtils.getString(R.string.epassport_sms_send_success)));
        }
        // Any running countdown is cancelled before a new one starts, so two timers never update
        // the same button.
        if (null != captchaTimer) {
            captchaTimer.cancel();
        }
        captchaTimer = new CaptchaTimer(this);
        captchaTimer.start();
    }

    @Override
    public void onSendSmsFailed(final Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // When the hook does not handle the error, a ServerException shows its server message and
        // any other exception its own message. A null error shows nothing.
        if (!EPassportSdkPlugins.getEPassportSignUpHook().onSendMsgError(getActivity(), e)) {
            if (e instanceof ServerException) {
                showToast(((ServerException) e).getErrorMsg());
            } else if (e != null) {
                showToast(e.getMessage());
            }
        }
    }

    @Override
    public void onSignUpSuccess(final TokenBaseModel model) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        String mobile = phoneForm.getText().replace(" ", "");

        // The hook overload that also receives the dialing code and mobile is tried first; a true
        // result ends handling. Otherwise the two-argument overload runs, and only if it also
        // returns false is the success toast shown.
        if (EPassportSdkPlugins.getEPassportSignUpHook().onSignUpSuccess(getActivity(), model, interCode, mobile)) {
            return;
        }
        if (!EPassportSdkPlugins.getEPassportSignUpHook().onSignUpSuccess(getActivity(), model)) {
            ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_merchant_registration_success", getString(R.string.epassport_register_success)));
        }
    }

    @Override
    public void onSignUpFailed(final Throwable e) {
        // Re-enables the submit button before the lifecycle check, so it is restored even when the
        // rest of the handling is skipped.
        registerButton.setEnabled(true);

        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // Without a hook override, only ServerException errors produce feedback; other exceptions
        // are silently dropped.
        if (!EPassportSdkPlugins.getEPassportSignUpHook().onSignUpFail(getActivity(), e)) {
            if (e instanceof ServerException) {
                ServerException serverErrorModel = ((ServerException) e);
                // Code 1047 opens a dialog whose positive button opens the login screen and whose
                // negative button only dismisses it, so the user can enter another number.
                if (serverErrorModel.getErrorCode() == HAVE_SIGN_UP) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("温馨提示")
                            .setMessage(serverErrorModel.message)
                            .setPositiveButton("去登录", (dialog, which) -> EPassportSdkManager.startLoginActivity(getContext()))
                            .setNegativeButton("更换手机号", null)
                            .create()
                            .show();
                } else {
                    ToastUtil.show(getContext(), ((ServerException) e).message);
                }
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle events are forwarded so the presenter can manage its pending requests.
        signUpPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled first so no further ticks touch the captcha button after the
        // fragment is destroyed.
        if (null != captchaTimer) {
            captchaTimer.cancel();
        }
        super.onDestroy();
        signUpPresenter.onDestroy();
    }

    @Override
    public void afterTextChange(Editable editable) {
        resetRegisterBtnState();
    }


    @SuppressWarnings("PrivateInnerClasses")
    public static class CaptchaTimer extends CountDownTimer {
        private static final long RETRY_TIME = 60000; // 60s 重试
        private static final long DEFAULT_INTERVAL = 1000; //倒计时

        private WeakReference<EPassportSignUpFragment> weakReference;

        public CaptchaTimer(EPassportSignUpFragment fragment) {
            super(RETRY_TIME, DEFAULT_INTERVAL);
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish() {
            if (null == weakReference) {
                return;
            }
            EPassportSignUpFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            // Clearing the field lets resetRegisterBtnState enable the button again on later
            // edits. Here the button is enabled right away, even if the phone field is now empty.
            fragment.captchaTimer = null;
            fragment.captchaButton.setText(EpassportTextUtils.getI18nText("ep_sdk_retrieve_again", fragment.getString(R.string
                    .epassport_sign_up_reget_mv)));
            fragment.captchaButton.setTextColor(ContextCompat.getColorStateList(fragment.getContext(), R.color
                    .epassport_sign_up_color_get_captcha));
            fragment.captchaButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null == weakReference) {
                return;
            }
            EPassportSignUpFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            // Each tick greys the button and disables it again, overriding any enable from
            // resetRegisterBtnState during the countdown.
            fragment.captchaButton.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color
                    .color_999999));
            fragment.captchaButton.setEnabled(false);
            HashMap<String, Object> map = new HashMap<>();
            map.clear();
            // Integer division truncates, so 59400 ms remaining displays as 59 seconds.
            map.put("time", millisUntilFinished / 1000);
            // The localized text fills its "time" placeholder from the map. The formatted resource
            // string is the fallback when no localized text exists.
            fragment.captchaButton.setText(EpassportTextUtils.getI18nText("ep_sdk_retry_after_seconds_s", map,
                    String.format(fragment.getString(R.string.epassport_sign_up_reget_mv_time),
                            (millisUntilFinished / 1000))));
        }
    }
}
