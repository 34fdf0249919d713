/*
 * Runs the one-tap carrier login screen: it shows a masked phone number, a carrier image,
 * carrier-specific service and terms text, and an agreement checkbox that must be ticked before
 * login. initVariables restores the operator type, image resource and number from saved state, or
 * reads the plugin operator config, and then creates the presenter and OperatorLoginUtil.
 * initViews depends on both of those when it binds views, picks texts for operator codes "0", "1"
 * and "2", and calls presenter.initLogin. A tap on login checks the checkbox: if it is unticked,
 * agreement tips appear; if ticked, login() starts the flow through OperatorLoginHelper and sends
 * analytics. The view callbacks (showMessage, showLoading, hideLoading, onLoginFail, showToast)
 * update the screen, and onSaveInstanceState writes the three restored fields back under the same
 * keys.
 */
package com.meituan.passport.onekeylogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.ClickableLinkMovement;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.OperatorActionCallback;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.login.LoginConfig;
import com.meituan.passport.login.OneKeyLoginManager;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract;
import com.meituan.passport.plugins.ImageCallbackPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.sso.SsoStorage;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

public class MobileOperatorFragment extends BasePassportFragment
        implements View.OnClickListener, MobileProxyContract.MobileProxyView, OneKeyLoginManager.OperatorLoginView {
    /**
     * Every method checks this first; when PatchProxy.isSupport is true, the call goes through
     * accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView termAgreeText;
    protected OperatorLoginUtil operatorManager;
    protected MobileProxyContract.MobileProxyPresenter presenter;
    private View tipsContainer;
    protected AppCompatCheckBox agreementCheckBox;
    protected View privacyTips;
    private ImageView operatorImage;
    private TextView phoneNumberText;
    protected TextView loginButton;
    private TextView changeNumberText;
    /**
     * A string code, not a number: initViews compares it to "0", "1" and "2", and onResume parses
     * it as an int, using 0 when parsing fails.
     */
    protected String operatorType;
    /**
     * The fallback carrier image, used when no SSO token is found for the number or when loading
     * the remote image fails; it stays 0 if neither saved state nor config sets it.
     */
    private int imageResId;
    /**
     * Holds the last non-empty number passed to showMessage, so an empty update keeps the number
     * already shown and a recreated fragment gets it back.
     */
    private String phoneNumber;
    protected TextView serviceText;

    public MobileOperatorFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc2daa3ccf23eb237844b63bdd465395", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc2daa3ccf23eb237844b63bdd465395");
            return;
        }
        // Starts as an empty string so the equality checks and channel mapping have a value before
        // initVariables runs; parsing "" in onResume throws and falls back to 0.
        operatorType = "";
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "79fc4badde9ca8cfe74813683724009a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "79fc4badde9ca8cfe74813683724009a");
            return;
        }
        // 以下代码旨在对于意外销毁之后的状态获取
        if (savedInstanceState != null) {

            imageResId = savedInstanceState.getInt("imageDrawableResId");

            operatorType = savedInstanceState.getString("operatorType");

            phoneNumber = savedInstanceState.getString("phoneNumber");

        } else if (PluginManager.getInstance().getOperatorConfig() != null) {
            imageResId = PluginManager.getInstance().getOperatorConfig().getImageResId();
            operatorType = PluginManager.getInstance().getOperatorConfig().getOperatorType();
        }
        LogUtils2.log("MobileOperatorFragment.initVaribles", savedInstanceState != null ?
                "savedInstanceState isn't null" : "savedInstanceState is null", "operatorType is : " + operatorType);
        // Both objects must exist before initViews, which calls
        // operatorManager.mapOperatorToChannel and presenter.initLogin.
        presenter = new MobileOperatorLoginPresenter(this, this);
        operatorManager = OperatorLoginUtil.getInstance(ContextHolder.getContext());
    }

    @Override
    public boolean checkPrivacyAgreed(String from) {
        if (PatchProxy.isSupport(new Object[]{from}, this, changeQuickRedirect, false, "a54e9e05c218cd2573bf7366c907e0e5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{from}, this, changeQuickRedirect, false, "a54e9e05c218cd2573bf7366c907e0e5");
        }
        // A null checkbox (views not bound yet) counts as agreed; only a bound, unticked box
        // blocks, shows the tips with the caller's from tag, and returns false.
        if (agreementCheckBox != null && !agreementCheckBox.isChecked()) {
            showAgreementTips(termAgreeText, privacyTips, operatorType, operatorManager.mapOperatorToChannel(operatorType), from);
            return false;
        }
        return true;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b8a14c13cbdea1fbbe836e7c3c1224b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b8a14c13cbdea1fbbe836e7c3c1224b9");
            return;
        }
        //曝光一键登录页面
        Map<String, Object> params = new HashMap<>();
        // The same params map is reused for all three view reports in this method.
        params.put("operator_type", operatorType);

        AnalyticsHelper.reportView(this, "b_uqf59186", "c_gdkxlx2v", params);
        initOneKeyLogin(view);
        // PassportConfig.isCenterTipsEnabled decides which of the two layout containers acts as
        // the tappable tips area.
        tipsContainer = view.findViewById(PassportConfig.isCenterTipsEnabled() ? R.id.passport_operator_center_tips : R.id.passport_operator_tips_container);
        agreementCheckBox = (AppCompatCheckBox) view.findViewById(R.id.passport_mobile_operator_checkbox);
        privacyTips = view.findViewById(R.id.passport_account_privacy_tips);
        termAgreeText = (TextView) view.findViewById(R.id.passport_mobile_operator_tip_term_agree);
        serviceText = (TextView) view.findViewById(R.id.passport_chinamobile_service);

        // The tips area, the terms text and the checkbox share the same inherited
        // agreementClickListener, so tapping any of them goes down one path.
        tipsContainer.setOnClickListener(agreementClickListener);

        termAgreeText.setOnClickListener(agreementClickListener);
        agreementCheckBox.setOnClickListener(agreementClickListener);
        initAgreementListener();


        operatorImage = (ImageView) view.findViewById(R.id.image);
        phoneNumberText = (TextView) view.findViewById(R.id.phone_number);
        loginButton = (TextView) view.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        AnalyticsHelper.reportView(this, "b_kpxy14rd", "c_lfb1eao8", params);

        changeNumberText = (TextView) view.findViewById(R.id.change_number);
        changeNumberText.setOnClickListener(this);
        AnalyticsHelper.reportView(this, "b_group_nyuhpvw8_mv", "c_lfb1eao8", params);

        // Code "0" is telecom, "1" is mobile, "2" is unicom; any other value leaves the layout's
        // default texts and does not update the login page type.
        if (TextUtils.equals(operatorType, "0")) {
            LoginMetricsReporter.updateLoginPageType("china_tele");
            serviceText.setText(R.string.passport_china_telecom_login_tip);
            termAgreeText.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            LoginMetricsReporter.updateLoginPageType("china_mobile");
            serviceText.setText(R.string.passport_china_mobile_login_tip);
            termAgreeText.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            LoginMetricsReporter.updateLoginPageType("china_unicom");
            serviceText.setText(R.string.passport_unicom_login_tip);
            termAgreeText.setText(R.string.passport_china_unicom_term_agreed);
        }
        // The channel is worked out once and passed to the terms links, checkbox, login button and
        // phone number setup, so all four use the same value.
        String channel = operatorManager.mapOperatorToChannel(operatorType);
        ClickableLinkMovement clickableLinkMovement = new ClickableLinkMovement();
        // The movement method is set on the terms text before the spans and links are added, so
        // taps on the link spans inside the text are delivered.
        termAgreeText.setMovementMethod(clickableLinkMovement);
        SpannableHelper.setup(termAgreeText);

        initTermsLinks(clickableLinkMovement, channel);

        initAgreementCheckBox(agreementCheckBox, channel);

        presenter.initLogin();

        initLoginButton(loginButton, channel);
        // The phone hint shown comes from LoginMonitor for this channel.
        initPhoneNumber(phoneNumberText, channel, LoginMonitor.getInstance().getPhoneHint(channel));
    }

    public void initAgreementListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "022030f3e172485e8e1a033e5c7b93c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "022030f3e172485e8e1a033e5c7b93c1");
            return;
        }

        // Replaces the inherited operatorActionCallback each time initViews runs, tying it to this
        // fragment's checkbox and operator type.
        operatorActionCallback = new OperatorActionCallback() {
            @Override
            public void onAgreementClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "105a20c36b3d637f511c602ccc008d64", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "105a20c36b3d637f511c602ccc008d64");
                    return;
                }
                // A null checkbox is treated as unticked.
                boolean isChecked = agreementCheckBox != null && agreementCheckBox.isChecked();

                // When the tapped view is the CompoundButton itself, Android has already toggled
                // it, so isChecked already holds the new state. For the tips area or terms text,
                // the box is flipped by hand, an accessibility click is sent, and the local flag
                // is inverted to match. Example: box unticked, user taps the terms text: isChecked
                // false → box set true → flag true → the ticked label is reported.
                if (!(view instanceof CompoundButton)) {
                    toggleAgreement(MobileOperatorFragment.this, agreementCheckBox, !isChecked);
                    agreementCheckBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    isChecked = isChecked ^ true;
                }

                // The first label is reported when the box is now ticked, the second when it was
                // cleared.
                LoginMonitor.getInstance().reportAgreementCheck(getActivity(), isChecked ? "勾选" : "取消", operatorManager.mapOperatorToChannel(operatorType));
            }

            @Override
            public void onAgreed(@NonNull String faultString) {
                if (PatchProxy.isSupport(new Object[]{faultString}, this, changeQuickRedirect, false, "225c9bb8663cd677eb2fb6e582ec51fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{faultString}, this, changeQuickRedirect, false, "225c9bb8663cd677eb2fb6e582ec51fb");
                    return;
                }
                // The agreement is marked as ticked before continuing. A non-empty string is
                // parsed as an OAuthItem and opens that OAuth login, while an unparsable one does
                // nothing. An empty string goes on to the carrier login.
                setAgreementChecked(MobileOperatorFragment.this, agreementCheckBox, true);
                if (!TextUtils.isEmpty(faultString)) {
                    OAuthItem item = OAuthItem.from(faultString);
                    if (item != null) {
                        OauthUtil.startOauthActivity(MobileOperatorFragment.this, item.type, item.name);
                    }
                } else {
                    onLoginClicked(MobileOperatorFragment.this);
                }
            }
        };
    }

    public static void onLoginClicked(MobileOperatorFragment fragment) {
        fragment.login();
    }

    /**
     * toggleAgreement and setAgreementChecked both make the same setAgreementState call.
     */
    public static void toggleAgreement(MobileOperatorFragment fragment, AppCompatCheckBox agreementCheckBox, boolean isAgree) {
        fragment.setAgreementState(agreementCheckBox, isAgree);
    }

    public static void setAgreementChecked(MobileOperatorFragment fragment, AppCompatCheckBox agreementCheckBox, boolean isAgree) {
        fragment.setAgreementState(agreementCheckBox, isAgree);
    }


    /**
     * Does not check the agreement itself; onClick checks the box first, and onAgreed ticks it
     * before calling here.
     */
    private void login() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95bbc3297510ea16c9bb81eb4354026b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95bbc3297510ea16c9bb81eb4354026b");
            return;
        }
        OperatorLoginHelper.startLogin(presenter);
        // The true flag marks a login click that went ahead, as opposed to the false flag sent
        // from showAgreementError.
        LoginMonitor.getInstance().reportLoginClick(getActivity(), true, Utils.toOperatorName(operatorType));
        AnalyticsHelper.reportClick(this, "b_978tvyjh", "c_gdkxlx2v");

        Map<String, Object> params = new HashMap<>();
        params.put("operator_type", operatorType);

        AnalyticsHelper.reportClickWithParams(this, "b_7036d6g6", "c_lfb1eao8", params);
    }

    public void initOneKeyLogin(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "aee2437b63cd679148d7239d414faec4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "aee2437b63cd679148d7239d414faec4");
            return;
        }
        // Registers this fragment with the OneKeyLoginManager singleton using the CHINA_MOBILE
        // type, whatever operatorType holds.
        OneKeyLoginManager.INSTANCE.init(this, LoginConfig.LoginType2.CHINA_MOBILE.getType(), this);
    }


    @Override
    public void showMessage(String showNumber) {

        if (PatchProxy.isSupport(new Object[]{showNumber}, this, changeQuickRedirect, false, "86116354e588cdfbd0382a1e07d27b36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{showNumber}, this, changeQuickRedirect, false, "86116354e588cdfbd0382a1e07d27b36");
            return;
        }
        // An empty showNumber keeps the earlier phoneNumber, so the masked text does not go blank;
        // the null check covers calls made before initViews binds the view.
        if (!TextUtils.isEmpty(showNumber)) {
            phoneNumber = showNumber;
        }
        if (phoneNumberText != null) {
            phoneNumberText.setText(CarrierUtils.formatMaskedPhone(phoneNumber));
        }
        // The SSO lookup uses the raw showNumber argument, not the kept phoneNumber. If a token is
        // found, the image loader loads it and ImageResetCallback puts the default image back on
        // failure; if not, the default image is set directly.
        String token = SsoStorage.query(getContext(), showNumber);
        if (!TextUtils.isEmpty(token)) {
            PluginManager.getInstance().getImageLoader().load(token, new ImageResetCallback());
        } else if (operatorImage != null) {
            operatorImage.setImageResource(imageResId);
        }
    }

    @Override
    public void onClick(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6756ee4645858d33cc8fbe3e4d3b4b4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6756ee4645858d33cc8fbe3e4d3b4b4f");
            return;
        }
        // Only the change-number branch fills this map.
        Map<String, Object> params = new HashMap<>();

        // Matches by identity against the stored views; taps from any other view fall through and
        // do nothing.
        if (view == loginButton) {
            LoginMetricsReporter.reportOperatorClick(operatorManager.mapOperatorToChannel(operatorType), "点击");
            // An existing unticked box stops here with the error tips and no login; a null box
            // does not block.
            if (agreementCheckBox != null && !agreementCheckBox.isChecked()) {
                showAgreementError();
                return;
            }

            login();
        } else if (view == changeNumberText) {
            OperatorLoginHelper.changeNumber(getActivity());
            params.put("operator_type", operatorType);

            AnalyticsHelper.reportClickWithParams(this, "b_group_nyuhpvw8_mc", "c_lfb1eao8", params);
            LoginMetricsReporter.reportOperatorAction(operatorManager.mapOperatorToChannel(operatorType), "换号");
        }
    }

    public void showAgreementError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ae1125116112e2ba71d52d3c12c2cae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ae1125116112e2ba71d52d3c12c2cae");
            return;
        }
        // Reports a blocked login click (false flag), then shows the tips with a null from tag,
        // unlike checkPrivacyAgreed, which passes its caller's tag.
        LoginMonitor.getInstance().reportLoginClick(getActivity(), false, Utils.toOperatorName(operatorType));
        //点击登录后没有勾选协议的时候，提示协议
        showAgreementTips(termAgreeText, privacyTips, operatorType, operatorManager.mapOperatorToChannel(operatorType), null);
    }

    @Override
    public void onLoginFail(String msg, int code) {

        if (PatchProxy.isSupport(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, "3d980370e5cdd6db8165895bbdbc1d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, "3d980370e5cdd6db8165895bbdbc1d3b");
            return;
        }
        // Failure handling, including any retry or message, is handed off to OperatorLoginHelper
        // along with the presenter.
        OperatorLoginHelper.handleLoginFail(msg, code, this, presenter);
    }

    @Override
    public void showLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3417c8ea0fc115192b2d2bbbae8929e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3417c8ea0fc115192b2d2bbbae8929e6");
            return;
        }
        // The dialog is attached to the child fragment manager, and hideLoading dismisses it from
        // the same manager.
        ProgressDialogFragment.show(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d19ff396056b9db229ea2b3c664a622d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d19ff396056b9db229ea2b3c664a622d");
            return;
        }
        ProgressDialogFragment.dismiss(getChildFragmentManager());
    }

    @Override
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "540216d3d8b76e70233e15f424f55340", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "540216d3d8b76e70233e15f424f55340");
            return;
        }
        // The page type is set to the operator page before super.onResume, replacing the
        // carrier-specific type set in initViews.
        LoginMetricsReporter.updateLoginPageType(LoginMonitor.OPERATOR_PAGE);
        super.onResume();
        // A null or non-numeric operatorType makes parseInt throw; the exception is logged and 0
        // is reported. Example: "2" → 2, "" → 0.
        int operatorTypeInt = 0;
        try {
            operatorTypeInt = Integer.parseInt(operatorType);
        } catch (Exception e) {
            LogUtils2.log("MobileOperatorFragment.onResume", "exception", "");
        }
        LoginMonitor.getInstance().reportPageView(getActivity(), LoginMonitor.OPERATOR_PAGE, operatorTypeInt);
        LogUtils2.log("MobileOperatorFragment.onResume", "operatorType is : ", String.valueOf(operatorTypeInt));
        // Each resume reformats the text currently in the view, which after the first resume is
        // the output of the previous formatting.
        if (isTermsFormatEnabled && termAgreeText != null &&  termAgreeText.getText() != null) {
            termAgreeText.setText(Utils.formatTermsText(getContext(), termAgreeText.getText().toString(), operatorType));
        }
        if (this instanceof MobileOperatorFragment) {
            FragmentActivity activity = this.getActivity();
            // The login source and scene are reported only when the host is a LoginActivity; any
            // other host skips this.
            if (activity instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) activity;
                LoginMetricsReporter.reportLoginPage(loginActivity.getLoginSource(), loginActivity.getLoginScene());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "6022c9b397d66116be463fb1e23ef7e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "6022c9b397d66116be463fb1e23ef7e5");
            return;
        }
        // 一键登录处理回调
        if (requestCode == 1) {
            ActivityResultHelper.handleResult(this, LoginConfig.LoginType2.CHINA_MOBILE.getType(), requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f8755aa3da321eb0bf6cda670819884", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f8755aa3da321eb0bf6cda670819884");
            return;
        }
        super.onDestroy();
        // presenter is null if initVariables never ran, so detach is guarded; it runs after
        // super.onDestroy.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "f053e748d1f94e2bb8431befea8f2ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "f053e748d1f94e2bb8431befea8f2ddb");
            return;
        }
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in initVariables, or a recreated fragment falls back
        // to the plugin config.
        outState.putInt("imageDrawableResId", imageResId);
        outState.putString("operatorType", operatorType);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void showToast(int err) {

        if (PatchProxy.isSupport(new Object[]{new Integer(err)}, this, changeQuickRedirect, false, "99614c74254731ec67ce54cd8d5cc092", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(err)}, this, changeQuickRedirect, false, "99614c74254731ec67ce54cd8d5cc092");
            return;
        }
        ToastHelper.make(getActivity(), err).show();
    }

    /**
     * The private constructor means only this fragment can create it (in showMessage); as an inner
     * class it reads the fragment's current operatorImage and imageResId when a load fails.
     */
    public class ImageResetCallback extends ImageCallbackPlugin {
        private ImageResetCallback() {
            if (PatchProxy.isSupport(new Object[]{MobileOperatorFragment.this}, this, changeQuickRedirect, false, "7bd490806b8a69bc87944e15e8696a00", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MobileOperatorFragment.this}, this, changeQuickRedirect, false, "7bd490806b8a69bc87944e15e8696a00");
            }
        }

        @Override
        public void onLoadFailed() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20c0184b201a4849729ae5347fa7d8ff", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20c0184b201a4849729ae5347fa7d8ff");
                return;
            }
            // The image view may be null if the load fails before the views are bound, so the
            // default image is set only when it exists.
            if (operatorImage != null) {
                operatorImage.setImageResource(imageResId);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The same layout is used for every operator type; initViews tells them apart through
        // texts and listeners.
        return R.layout.passport_fragment_operator;
    }
}
