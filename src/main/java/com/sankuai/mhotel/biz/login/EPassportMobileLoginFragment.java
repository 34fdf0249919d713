/*
 * A phone-number login screen built on the epassport base fragment: onCreateView builds the
 * agreement dialog and inflates the layout, then bindViews wires the inputs, the country-code
 * dropdown, the SMS countdown button, the agreement checkbox and its linked text. Taps on the
 * send-code and login controls are validated locally, then passed with the current interCode to
 * the OnMobileLoginListener set by the host. interCode is the shared state: it starts at 86 and is
 * changed only by dropdown selection. Login is gated on the agreement checkbox, and agreeing in
 * the dialog ticks it and resubmits. The host drives the rest through startSmsCountdown and
 * setLoginButtonText.
 */
package com.sankuai.mhotel.biz.login;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.login.OnMobileLoginListener;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.privacypolicy.PureWebViewActivity;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 手机号登录Fragment
 */
public class EPassportMobileLoginFragment extends BaseFragment {

    private EPassportFormEditText mobileInput;
    private EPassportDropDown interCodeDropDown;
    private EPassportFormEditText smsInput;
    private Button loginButton;

    private CheckBox protocolCheckBox;
    private TextView protocolTextView;
    private BottomSheetDialog protocolDialog;

    /**
     * Default country code, kept in step with the "+86" label the dropdown starts with; only
     * onInterCodeSelected and setupInterCodeDropDown change it.
     */
    private int interCode = 86;
    /**
     * Never reassigned in this class, so every onLoginClick call passes "SMS".
     */
    private String loginType = "SMS";
    private CountdownButton countdownButton;
    /**
     * May be null; sendSmsCode and submitLogin then do nothing after their checks, so the host
     * must set it before the user taps.
     */
    private OnMobileLoginListener loginListener;

    public void setLoginListener(OnMobileLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public static EPassportMobileLoginFragment newInstance() {
        return new EPassportMobileLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog is built before the layout exists, so it is ready for the first submitLogin;
        // its onAgree touches protocolCheckBox only when tapped, by which time bindViews has
        // assigned it.
        initProtocolDialog();
        return inflater.inflate(R.layout.mh_epassport_fragment_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Order matters: both inputs must be found before setupInterCodeDropDown and setupSmsButton,
     * which null-check them and silently skip their setup otherwise. Each i18n lookup falls back
     * to the local string resource.
     */
    public void bindViews(View view) {
        mobileInput = (EPassportFormEditText) view.findViewById(R.id.ep_input_mobile);
        smsInput = (EPassportFormEditText) view.findViewById(R.id.ep_input_smscode);
        //多语言
        mobileInput.setContentViewHint(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_phoneNumberInputPlaceholder",
                getString(R.string.loginPage_phoneNumberInputPlaceholder)));
        smsInput.setContentViewHint(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_verificationCodeInputPlaceholder",
                getString(R.string.loginPage_verificationCodeInputPlaceholder)));
        smsInput.setLabelViewText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_verificationCodeLabel",
                getString(R.string.loginPage_verificationCodeLabel)));

        protocolCheckBox = (CheckBox) view.findViewById(R.id.protocol_confirm_button_mobile);
        protocolTextView = (TextView) view.findViewById(R.id.comfirm_protocol_mobile);

        loginButton = (Button) view.findViewById(R.id.mobile_login_btn);
        //多语言
        loginButton.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_loginButton",
                getString(R.string.loginPage_loginButton)));
        loginButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());

        setupInterCodeDropDown();
        setupSmsButton();

        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap at 0 ms and 300 ms submits once.
        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onLoginButtonClick);
        setupProtocolCheckBox();
        setupAgreementText();

        View vertical = new View(getContext());
        int height = DensityUtil.dip2px(getContext(), 16);
        int width = DensityUtil.dip2px(getContext(), 14);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        vertical.setLayoutParams(layoutParams);
        // Adds a fixed blank view 14 dp wide and 16 dp tall to the left of the code field.
        View vertical1 = new View(getContext());
        vertical1.setLayoutParams(layoutParams);
        smsInput.addLeftView(vertical1);
        // Feeds text changes of both edit fields into the login button's state through the
        // epassport StateObservable helper.
        StateObservable.assemble()
                .appendTextView(mobileInput.getEditText())
                .appendTextView(smsInput.getEditText())
                .subscribe(loginButton);
    }

    public final void onLoginButtonClick(Void aVoid) {
        submitLogin();
    }

    private void setupInterCodeDropDown() {
        if (mobileInput != null) {
            // Reset here so the code matches the "+86" label even if the views are bound again.
            interCode = 86;
            float scale = getResources().getDisplayMetrics().density;
            // 转换为px
            int width = (int) (64 * scale + 0.5f);
            int paddingRight = (int) (12 * scale + 0.5f);
            this.interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(),
                    EPassportConstants.INTER_CODE_ARRAY,
                    "+86",
                    this::onInterCodeSelected);
            // If the helper returns null, no prefix view is added and interCode stays 86.
            if (interCodeDropDown != null) {
                interCodeDropDown.setTextColor(Color.parseColor("#222222"));
                interCodeDropDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                interCodeDropDown.setGravity(Gravity.NO_GRAVITY);
                interCodeDropDown.setWidth(width);
                interCodeDropDown.setPadding(0, 0, paddingRight, 0);
                mobileInput.addLeftView(interCodeDropDown);
            }
        }
    }

    /**
     * Ignores any object that is not a MobileDropModel; otherwise it updates the label and the
     * code together so the shown prefix and the sent code agree.
     */
    public final void onInterCodeSelected(Object object) {
        if (object instanceof MobileDropModel) {
            MobileDropModel mobileDropModel = (MobileDropModel) object;
            interCodeDropDown.setText(mobileDropModel.getNickName());
            interCode = mobileDropModel.getValue();
        }
    }

    private void setupSmsButton() {
        if (smsInput != null) {
            // The countdown does not start on click; the host starts it with startSmsCountdown.
            countdownButton = new CountdownButton(getContext());
            getResources().getDimensionPixelSize(R.dimen.mh_dp_send_verify_code_height);
            int rightMargin = getResources().getDimensionPixelSize(R.dimen.mh_dp_send_verify_code_margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            countdownButton.setPadding(0, 0, rightMargin, 0);
            countdownButton.setLayoutParams(params);
            countdownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.mh_sign_up_color_get_captcha));
            countdownButton.setTextSize(14);
            countdownButton.setGravity(Gravity.CENTER);
            countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
            //多语言
            countdownButton.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_sendVerificationCodeButton",
                    getString(R.string.loginPage_sendVerificationCodeButton)));
            countdownButton.setOnClickListener(this::sendSmsCode);
            // When the countdown finishes, enableSendButton re-enables the button and restores its
            // colour.
            countdownButton.setCompletionListener(this::enableSendButton);
            smsInput.addRightView(countdownButton);
        }
    }

    /**
     * A blank number marks the field with an error and shows a toast; otherwise spaces are
     * stripped, so "123 4567" is sent as "1234567", along with interCode.
     */
    public final void sendSmsCode(View view) {
        if (loginListener != null) {
            if (!validateField(mobileInput, true)) {
                //多语言
                showToast(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_phoneNumberEmptyError",
                        getString(R.string.loginPage_phoneNumberEmptyErro)));
            } else {
                String mobile = mobileInput.getText().replace(" ", "");
                loginListener.onSendSmsClick(interCode, mobile);
            }
        }
    }

    public final void enableSendButton() {
        // If the fragment is detached when the countdown ends, getContext() can be null and the
        // colour lookup can throw; the catch keeps this callback from crashing.
        try {
            countdownButton.setButtonEnabled();
            countdownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.mh_color_004099));
        } catch (Exception e) {
            // ignore
        }
    }


    /**
     * The agreement check comes first, so with the box unchecked only the dialog appears and the
     * fields are not validated. Validation runs before the listener check, so errors still show
     * when no listener is set.
     */
    public void submitLogin() {
        if (protocolCheckBox.isChecked()) {
            if (validateInputs() && loginListener != null) {
                String mobileNum = mobileInput.getText().replace(" ", "");
                String smsCode = smsInput.getText().replace(" ", "");
                loginListener.onLoginClick(interCode, mobileNum, smsCode, loginType);
            }
        } else {
            protocolDialog.show();
        }
    }

    private void setupProtocolCheckBox() {
        // Sized to an 18 dp square and set as the start drawable, which is placed on the right in
        // right-to-left layouts.
        Drawable drawable = getResources().getDrawable(R.drawable.protocol_comfirm_img);
        int drawableDp = EPassportAccountLoginFragment.dpToPx(18.0F, getContext());
        drawable.setBounds(0, 0, drawableDp, drawableDp);
        protocolCheckBox.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /**
     * Builds the text as lead-in + privacy policy + "、" + service agreement, then links the two
     * titles.
     */
    private void setupAgreementText() {
        //多语言
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_agreementCheckbox",
                getString(R.string.loginPage_agreementCheckbox)));
        builder.append(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementPopup_privacyPolicy_fixed",
                getString(R.string.agreementPopup_privacyPolicy)));
        builder.append("、");
        builder.append(LanguageUtils.i18nClient.getString("mhotel_app_native_agreementPopup_serviceAgreement_fixed",
                getString(R.string.agreementPopup_serviceAgreement)));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn in a fixed colour with no underline.
                ds.setColor(Color.parseColor("#004099"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openServiceAgreement();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#004099"));
                ds.setUnderlineText(false);
            }
        };
        // Uses the first two ranges returned, each as {start, end}; with fewer than two, no links
        // are set and the text stays plain.
        List<int[]> list = DialogUtils.findHighlightRanges(builder);
        if (list.size() > 1) {
            int start = list.get(0)[0];
            int end = list.get(0)[1];
            int start1 = list.get(1)[0];
            int end1 = list.get(1)[1];
            // EXCLUSIVE_INCLUSIVE means text inserted at a span's end is absorbed into that link.
            builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(clickableSpan2, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        protocolTextView.setText(builder);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initProtocolDialog() {
        ProtocolDialogs.ProtocolListener listener = new ProtocolDialogs.ProtocolListener() {
            @Override
            public void onCancel() {
                //do nothing
            }

            @Override
            public void onAgree() {
                // Ticking the box first means the repeated submitLogin passes the gate and goes on
                // to validation instead of reopening the dialog.
                protocolCheckBox.setChecked(true);
                submitLogin();
            }

            @Override
            public void onPrivacyClick() {
                openPrivacyPolicy();
            }

            @Override
            public void onServiceClick() {
                openServiceAgreement();
            }
        };
        protocolDialog = ProtocolDialogs.createDialog(getContext(), listener);
    }

    /**
     * Opens the fixed privacy-policy page in the in-app web view, titled by the i18n string or its
     * Chinese fallback.
     */
    private void openPrivacyPolicy() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://docs.example/awp/hfe/block/b1509813c238/279706/index.html");
        PureWebViewActivity.start(getContext(),
                sb.toString(), LanguageUtils.i18nClient.getString("mhotel_app_native_navi_privacyPolicy", "星途酒店商家系统信息及隐私政策"));
    }

    /**
     * Same as openPrivacyPolicy, but for the service agreement page.
     */
    private void openServiceAgreement() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://docs.example/awp/hfe/block/b9eecf67ae8b/279703/index.html");
        PureWebViewActivity.start(getContext(),
                sb.toString(), LanguageUtils.i18nClient.getString("mhotel_app_native_navi_serviceAgreement", "星途酒店商家系统用户服务协议"));
    }

    /**
     * Short-circuits: if both fields are empty, only the phone field is marked and only its toast
     * is shown.
     */
    private boolean validateInputs() {
        if (!validateField(mobileInput, true)) {
            showToast(R.string.epassport_login_phone_number_hint);
            return false;
        } else if (!validateField(smsInput, false)) {
            showToast("请输入短信验证码");
            return false;
        } else {
            return true;
        }
    }
    /**
     * Whitespace-only input counts as blank once spaces are stripped. A null field returns false
     * with no error message set.
     */
    private boolean validateField(EPassportFormEditText field, boolean isMobile) {
        if (field != null) {
            String text = field.getText().replace(" ", "");
            if (StringUtils.isBlank(text)) {
                if (isMobile) {
                    field.setErrorMsg("手机号未填写");
                } else {
                    field.setErrorMsg("验证码未填写");
                }
                field.setErrorViewState();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if setupSmsButton skipped creating the button.
     */
    public void startSmsCountdown() {
        if (countdownButton != null) {
            countdownButton.startTicker();
        }
    }

    /**
     * Lets the host relabel the button; it does nothing before bindViews has run.
     */
    public void setLoginButtonText(String text) {
        if (loginButton != null) {
            loginButton.setText(text);
        }
    }

}
