/*
 * Runs the one-tap carrier login screen: it shows the masked phone number that the presenter
 * reports and a carrier-specific terms text, and it starts a login only once the agreement
 * checkbox is ticked. init picks the carrier code from the saved state or the plugin hook, and
 * setupViews uses that code to choose texts and metrics channels and then asks the presenter to
 * start. Taps on the login button, the switch-number link and the other-methods link go through
 * onClick. An unchecked box shows an agreement tip, and confirming it goes through
 * agreementCallback, which starts either the presenter login or an OAuth login. The checkbox state
 * is kept in CIPStorage, so it carries over between visits.
 */
package com.meituan.passport.onekeylogin.outer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.ClickableLinkMovement;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.OperatorActionCallback;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.dialogs.BottomListDialogFragment;
import com.meituan.passport.dialogs.OuterOtherLoginDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.login.LoginConfig;
import com.meituan.passport.login.LoginPageType;
import com.meituan.passport.login.LoginPlatformRegistry;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginHelper;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.ImageDownloader;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.FeatureToggle;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.OuterMopImageView;
import com.sankuai.mhotel.R;
import com.sankuai.meituan.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

public class OuterMobileOperatorFragment extends BasePassportFragment implements View.OnClickListener,
        BottomListDialogFragment.ItemSource, MobileProxyContract.MobileProxyView {

    /**
     * Carrier code as a string: "0", "1" or "2" select the three term texts and metrics modules in
     * setupViews. It stays empty when there is no saved state and no hook, and it is null if a
     * restored bundle lacks the key.
     */
    private String operatorType = "";
    private AppCompatTextView loginButton;
    private OuterMopImageView mopImageView;
    private TextView termAgreeView;
    private AppCompatCheckBox agreeCheckBox;
    private MobileProxyContract.MobileProxyPresenter presenter;
    private TextView changeNumberView;
    /**
     * Last non-empty number the presenter delivered through showMessage; it is saved and restored
     * with the instance state.
     */
    private String phoneNumber;
    private TextView phoneNumberView;
    private AppCompatTextView chinaMobileServiceView;
    private OperatorLoginUtil operatorHelper;
    private AppCompatImageView guideGifView;
    /**
     * Persistent store holding the checkbox choice under "passport_operator_checkbox"; created in
     * init, so setupViews and onCheckBoxChanged depend on init running first.
     */
    private CIPStorageCenter storage;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_operator_outer;
    }

    @Override
    public void init(Bundle b) {
        // The presenter is built before the carrier code is known, but it is only driven later, by
        // presenter.initLogin in setupViews.
        presenter = new MobileOperatorLoginPresenter(this, this);
        // A restored bundle takes priority over the hook, so a recreated fragment keeps the
        // carrier and number it showed before rather than querying again.
        if (b != null) {
            operatorType = b.getString("operatorType");
            phoneNumber = b.getString("phoneNumber");
        } else {
            if (PluginManager.getInstance().getMobileOperatorHook() != null) {
                operatorType = PluginManager.getInstance().getMobileOperatorHook().getOperatorType();
            }
        }

        LogUtils2.log(
                "OuterMobileOperatorFragment.initVaribles",
                b != null ? "savedInstanceState isn't null" : "savedInstanceState is null",
                "operatorType is : " + operatorType
        );

        storage = CIPStorageCenter.instance(getContext(), "homepage_passport", 2);
        operatorHelper = OperatorLoginUtil.getInstance(ContextHolder.getContext());
    }

    @Override
    public void setupViews(View view, Bundle b) {
        mopImageView = view.findViewById(R.id.image);

        loginButton = view.findViewById(R.id.login);
        agreeCheckBox = view
                .findViewById(R.id.passport_mobile_operator_checkbox);
        View tipView;
        // The config flag chooses which view acts as the tap target for toggling the agreement;
        // both variants get the same OperatorClickListener below.
        if (PassportConfig.isTipViewEnabled()) {
            tipView = view
                    .findViewById(R.id.passport_mobile_operator_tip_view);
        } else {
            tipView = view
                    .findViewById(R.id.passport_mobile_operator_tip_container);
        }
        termAgreeView = view
                .findViewById(R.id.passport_mobile_operator_tip_term_agree);
        phoneNumberView = view.findViewById(R.id.phone_number);
        loginButton.setOnClickListener(this);
        changeNumberView = view.findViewById(R.id.change_number);
        changeNumberView.setOnClickListener(this);
        chinaMobileServiceView = view.findViewById(R.id.passport_chinamobile_service);
        chinaMobileServiceView.setOnClickListener(this);
        // The other-methods link stays in the layout but is made invisible when the platform
        // registry disables that login type, so the layout keeps its spacing.
        if (!LoginPlatformRegistry.INSTANCE.isEnabled(LoginConfig.LoginType2.CHINA_MOBILE)) {
            chinaMobileServiceView.setVisibility(View.INVISIBLE);
        }
        guideGifView = view.findViewById(R.id.guide_gif);


        // Each known code picks a matching metrics module and terms string. Any other value,
        // including empty or null, leaves the layout's default text and reports no module;
        // TextUtils.equals tolerates null.
        if (TextUtils.equals(operatorType, "0")) {
            LoginMetricsReporter.reportModuleShow("china_tele");
            termAgreeView.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            LoginMetricsReporter.reportModuleShow("china_mobile");
            termAgreeView.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            LoginMetricsReporter.reportModuleShow("china_unicom");
            termAgreeView.setText(R.string.passport_china_unicom_term_agreed);
        }
        // The channel string is computed once here and captured by the checkbox listener and the
        // term movement; onClick instead maps operatorType again on each tap.
        final String channel = operatorHelper.mapOperatorToChannel(operatorType);

        termAgreeView.setOnClickListener(termClickListener);

        tipView.setOnClickListener(new OperatorClickListener(this));

        // The saved choice is applied before the change listener is attached, so restoring it does
        // not write storage again or report a checkbox click.
        setCheckBoxChecked(agreeCheckBox, storage.getBoolean("passport_operator_checkbox", false));

        agreeCheckBox.setOnCheckedChangeListener(new OperatorCheckedListener(this, channel));

        // agreementCallback must exist before any tap can reach showAgreementTip, which is why it
        // is installed during view setup.
        setupAgreementListener();
        // Giving the terms view a link movement makes the clickable spans in the terms text
        // respond to taps; the same instance is handed on so term taps can be tied to the channel.
        ClickableLinkMovement movement = new ClickableLinkMovement();
        termAgreeView.setMovementMethod(movement);
        setupTermMovement(movement, channel);
        SpannableHelper.applyTermStyle(termAgreeView);
        presenter.initLogin();
        mopImageView.playAnimation();

        loadGuideGif(view);

        // Pixel 2 设备上使用固定的图片高度
        String deviceModel = Build.MODEL;
        if (deviceModel.equals("Pixel 2")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mopImageView.getLayoutParams();
            layoutParams.height = com.meituan.passport.utils.Utils.dp2px(getContext(), 170.0F);
            mopImageView.setLayoutParams(layoutParams);
        }

        // The login button is configured last, after the channel is known and the presenter has
        // started.
        setupLoginButton(loginButton, channel);
    }

    /**
     * 点击提示区域时切换复选框状态
     */
    public final void toggleCheckBox(View v) {
        // Only flips the box; persisting and reporting happen in onCheckBoxChanged through the
        // change listener.
        agreeCheckBox.toggle();
    }

    /**
     * Called by the checkbox listener for both user taps and programmatic changes made through
     * setCheckBoxChecked after setup, so every change is stored and reported.
     */
    public final void onCheckBoxChanged(String channel, CompoundButton buttonView, boolean isChecked) {
        storage.setBoolean("passport_operator_checkbox", isChecked);
        LoginMonitor.getInstance().reportCheckBoxClick(getActivity(), isChecked ? "勾选" : "取消", operatorHelper.mapOperatorToChannel(operatorType));
        onAgreementChanged(channel, isChecked);
    }

    @Override
    public void onResume() {
        LoginMetricsReporter.reportModuleShow(LoginMonitor.PAGE_CID);
        super.onResume();
        // Defaults to 0 when the code is empty, null or not numeric, so the page view is still
        // reported, for example with type 0 when operatorType is "".
        int type = 0;
        try {
            type = Integer.parseInt(operatorType);
            LogUtils2.log("OuterMobileOperatorFragment.onResume", "type is : ", String.valueOf(type));
        } catch (Exception e) {
            LogUtils2.log("OuterMobileOperatorFragment.onResume", "exception", "");
        }
        LoginMonitor.getInstance().reportPageView(getActivity(), LoginMonitor.PAGE_CID, type);
        LogUtils2.log("OuterMobileOperatorFragment.onResume", "operatorType is : ", String.valueOf(type));

        // On later resumes the terms text is reformatted for the current carrier, which keeps it
        // matching after the view comes back.
        if (initialized) {
            if (termAgreeView != null && termAgreeView.getText() != null) {
                termAgreeView.setText(Utils.formatOperatorTerm(getContext(), termAgreeView.getText().toString(), operatorType));
            }
        }

        FragmentActivity act = getActivity();
        // The close-and-back metrics are only reported when the host is LoginActivity, because the
        // source and entry values come from it.
        if (act instanceof LoginActivity) {
            LoginActivity loginAct = (LoginActivity) act;
            LoginMetricsReporter.reportCloseAndBack(loginAct.getLoginSource(), loginAct.getLoginEntry());
        }
    }

    @Override
    public void onClick(View v) {
        // Any handled tap hides the guide animation first, even a tap that then only shows the
        // agreement tip.
        guideGifView.setVisibility(View.GONE);
        if (v == loginButton) {
            LoginMetricsReporter.reportLoginBtn(operatorHelper.mapOperatorToChannel(operatorType), "点击");
            LoginMonitor.getInstance().reportLoginClick(getActivity(), agreeCheckBox.isChecked(), Utils.getOperatorName(operatorType));
            // When the box is unchecked no login starts; the tip is shown instead, and confirming
            // it reaches onAgreeConfirm, which then logs in.
            if (!agreeCheckBox.isChecked()) {
                showAgreementTip(termAgreeView, agreeCheckBox, operatorType, operatorHelper.mapOperatorToChannel(operatorType), null);
            } else {
                this.startPresenterLogin();
            }
        } else if (v == changeNumberView) {
            // Switching numbers navigates to the SMS-code page, using the login button only as an
            // anchor to find the nav controller.
            Navigation.findNavController(loginButton).navigate(LoginPageType.OuterDynamicAccount.navigationId(), null);
            LoginMetricsReporter.reportSwitchLoginTypeBtn(operatorHelper.mapOperatorToChannel(operatorType), "换号");
        } else if (v == chinaMobileServiceView) {
            showOtherLoginDialog();
            LoginMetricsReporter.reportSwitchLoginTypeBtn(operatorHelper.mapOperatorToChannel(operatorType),
                    "使用其他方式登录");
        }
    }

    @Override
    public List<KeyValue> getLoginTypes() {
        // Builds the bottom-dialog entries. The SMS-code entry is always first, and each OAuth
        // entry is added only if OAuth is enabled, the client is supported and its feature toggle
        // is on, so the list can hold one to three items.
        List<KeyValue> items = new ArrayList<>();
        items.add(new KeyValue(LoginPageType.OuterDynamicAccount.typeName(), ClickAction3.label("手机验证码登录")));

        if (ActivityResultHelper.isOAuthEnabled() && Utils.isWechatSupported() && FeatureToggle.getInstance().isEnabled("wechat_login")) {
            items.add(new KeyValue(OAuthItem.WEIXIN.type, ClickAction3.label("微信登录")));
        }

        if (ActivityResultHelper.isOAuthEnabled() && Utils.isQQSupported() && FeatureToggle.getInstance().isEnabled("qq_login")) {
            items.add(new KeyValue(OAuthItem.QQ.type, ClickAction3.label("QQ登录")));
        }

        return items;
    }

    @Override
    public View.OnClickListener getOAuthClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags matching one of the two OAuth types take the OAuth path; any other tag is
                // treated as a LoginPageType name, such as the SMS-code entry from getLoginTypes,
                // and is navigated to.
                if (v.getTag() != null && (v.getTag().equals(OAuthItem.WEIXIN.type) || v.getTag().equals(OAuthItem.QQ.type))) {
                    OAuthItem item = OAuthItem.from(v.getTag().toString());
                    if (item == null) {
                        return;
                    }
                    LoginMetricsReporter.reportLoginBtn(item.type, "点击");
                    if (!agreeCheckBox.isChecked()) {
                        // The tag is passed to the tip so that confirming the agreement resumes
                        // this same OAuth login, not the carrier login.
                        showAgreementTip(termAgreeView, agreeCheckBox, operatorType, String.valueOf(v.getTag()), item.type);
                        LoginMonitor.getInstance().reportLoginClick(getActivity(), false, item.name + "登录");
                    } else {
                        startOAuthLogin(item.type, item.name);
                    }
                } else {
                    Navigation.findNavController(chinaMobileServiceView).navigate(LoginPageType.from((String) v.getTag()).navigationId(), null);
                    LoginMetricsReporter.reportPasswordFreeLogin(OAuthItem.VERIFICATION_PASSWORD.type);
                }
            }
        };
    }

    private void startOAuthLogin(String oAuthType, String oAuthName) {
        // A null intent means this OAuth type cannot be launched, so the user sees an error toast
        // with its name. The click is still reported as agreed afterwards in both cases.
        Intent intent = ActivityResultHelper.getOAuthIntent(oAuthType);
        if (intent == null) {
            ToastHelper.make(this.getView(), this.getResources().getString(R.string.passport_index_wechat_error, oAuthName)).show();
        } else {
            // The multi-task login marker from the host intent is copied onto the OAuth intent, so
            // the result flow can use it.
            if (this.getActivity() != null && this.getActivity().getIntent() != null
                    && !TextUtils.isEmpty(this.getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"))) {
                intent.putExtra("mmpMultiTaskLogin",
                        this.getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"));
            }
            // The result comes back through onActivityResult with request code 1.
            startActivityForResult(intent, 1);
        }
        LoginMonitor.getInstance().reportLoginClick(getActivity(), true, oAuthName + "登录");
    }


    private void startPresenterLogin() {
        presenter.startProxyLogin();
    }

    private void showOtherLoginDialog() {
        OuterOtherLoginDialogFragment fragment = new OuterOtherLoginDialogFragment();
        // Shown as a child dialog, so it shares this fragment's lifecycle.
        fragment.show(getChildFragmentManager(), "");
    }

    public void setupAgreementListener() {
        agreementCallback = new OperatorActionCallback() {
            @Override
            public void onTipClick(View view) {
                boolean checked = agreeCheckBox != null && agreeCheckBox.isChecked();
                // When the tap came from the checkbox itself, the box has already toggled itself;
                // flipping it here as well would undo that, so only taps on other views toggle it
                // manually.
                if (!(view instanceof CompoundButton) && agreeCheckBox != null) {
                    // Event type 1 is the standard view-clicked accessibility event, so screen
                    // readers announce the manual toggle as a click.
                    agreeCheckBox.sendAccessibilityEvent(1);
                    setCheckBoxChecked(agreeCheckBox, !checked);
                    LoginMonitor.getInstance().reportCheckBoxClick(getActivity(), !checked ? "勾选" : "取消", operatorHelper.mapOperatorToChannel(operatorType));
                }
            }

            @Override
            public void onAgreeConfirm(@NonNull String tag) {
                // Confirming the tip counts as agreement, so the box is ticked before the login
                // begins; the tick also goes through onCheckBoxChanged and is stored.
                setCheckBoxChecked(agreeCheckBox, true);
                // A non-empty tag that maps to an OAuth item resumes that OAuth login, while an
                // unknown tag does nothing; an empty tag means the carrier login was requested.
                if (!TextUtils.isEmpty(tag)) {
                    OAuthItem item = OAuthItem.from(tag);
                    if (item != null) {
                        startOAuthLogin(item.type, item.name);
                    }
                } else {
                    startPresenterLogin();
                    LoginMonitor.getInstance().reportLoginClick(getActivity(), agreeCheckBox.isChecked(), Utils.getOperatorName(operatorType));
                }
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this fragment after destroy.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showMessage(String message) {
        // An empty message keeps the earlier number, for example one restored from the bundle, so
        // the view is not blanked.
        if (!TextUtils.isEmpty(message)) {
            phoneNumber = message;
        }
        if (phoneNumberView != null) {
            phoneNumberView.setText(CarrierUtils.formatMaskedPhone(phoneNumber));
        }
    }

    @Override
    public void showLoading() {
        ProgressDialogFragment.showProgress(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogFragment.hideProgress(getChildFragmentManager());
    }

    @Override
    public void onLoginFail(String error, int errorCode) {
        // Failure handling is delegated with the presenter, so the helper can react to the failure
        // and offer a retry through it.
        OperatorLoginHelper.showLoginFailure(error, errorCode, this, presenter);
    }

    @Override
    public void showToast(int id) {
        ToastHelper.make(getActivity(), id).show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle instance) {
        super.onSaveInstanceState(instance);
        // These keys must match the ones read in init; otherwise a recreated fragment falls back
        // to the hook and loses the number.
        instance.putString("operatorType", operatorType);
        instance.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OAuth results are routed using the index fragment's class name rather than this class,
        // so they follow the same handling as that page.
        ActivityResultHelper.onActivityResult(this, OuterMobileIndexFragment.class.getSimpleName(), requestCode, resultCode, data);
    }

    private void loadGuideGif(View view) {
        String filePath = "http://img.example/scarlett/db4091b029f993acf834a8717e110332421410.gif";
        PluginManager.getInstance().getImageDownloader().download(filePath, new ImageDownloader.Callback() {
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding the guide on stop means it is not visible when the user returns to the page.
        guideGifView.setVisibility(View.GONE);
    }
}
