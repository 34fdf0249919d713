/*
 * Shows a one-tap login screen for a remembered recommended user, picking the input, button text,
 * layout and login path from an integer login type. initVariables resolves the user and the type,
 * then builds a presenter for that type; initViews binds the views, fills them from the user and
 * wires the click handlers. A login click either starts a third-party OAuth activity or hands
 * built params to the presenter. The presenter reports back through onSuccess, which moves an SMS
 * code request on to the verify page, and onFailure, which shows an inline hint or a password
 * recovery dialog.
 */
package com.meituan.passport.login.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.ClickableLinkMovement;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitor;
import com.meituan.passport.login.DefaultAvatarPlugin;
import com.meituan.passport.login.LoginPageConstants;
import com.meituan.passport.login.LoginType2;
import com.meituan.passport.login.fragment.presenter.AccountLoginPresenter;
import com.meituan.passport.login.fragment.presenter.LoginContract;
import com.meituan.passport.login.fragment.presenter.RecommendOperatorPresenter;
import com.meituan.passport.login.fragment.presenter.SmsCodePresenter;
import com.meituan.passport.module.InputCallback;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.RecommendOauthItem;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.retrieve.RetrievePassportActivity;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.CommonHornUtils;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginArguments;
import com.meituan.passport.utils.LoginStatistics;
import com.meituan.passport.utils.NavigationBarUtils;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportRoundImageView;
import com.meituan.passport.view.PwdInputView;
import com.sankuai.common.utils.NumberParser;
import com.sankuai.mhotel.R;

/**
 * Serves as the view side of the login contract. The presenter calls back into onSuccess,
 * onFailure and setLoginButtonEnabled, so those methods rely on initViews having bound the views
 * first.
 */
public class RecommendLoginFragment extends BasePassportFragment implements LoginContract.LoginView {

    /**
     * The user being shown. It is mirrored into the RecommendHelper singleton by setRecommendBean,
     * so other code that reads that helper sees the same user.
     */
    private RecommendBean recommendBean;
    /**
     * Drives every branch here. 100 is the password path; 300, 400 and 500 share the operator
     * presenter; 600 and 700 use OAuth with no presenter; any other value falls through to the SMS
     * code path.
     */
    protected int loginType;
    private int pendingCode = 86;
    private PassportRoundImageView avatarImage;// 用户头像
    private TextView userNameView;// 显示用户名，如果没有用户名，则隐藏
    private TextView phoneView;// 显示手机号，已做脱敏处理
    private PwdInputView passwordInput;// 密码输入框
    private PassportButton loginButton;// 登录按钮
    private TextView errorHintView;// 登录时的错误提示
    private TextView otherLoginTypeView;//登录其他账号
    protected TextView privacyAgreementView;//隐私协议文案
    private LoginContract.LoginPresenter presenter;// 登录的presenter
    private InputCallback inputCallback;// 输入框的回调
    /**
     * Latest text of the password box, kept by onPasswordChanged and read by buildLoginParams for
     * type 100. It stays null until the user types.
     */
    private String password;
    /**
     * Only assigned for types 600 and 700. Both initOauthButton and the OAuth branch of
     * onLoginClick dereference it, so those must run after initOauthItem.
     */
    private RecommendOauthItem oauthItem;//第三方登录相关配置
    /**
     * When true, the type-show metric, the other-account entry and the privacy text are
     * suppressed, the keyboard opens at once, and page and click analytics go through
     * AnalyticsHelper instead.
     */
    private boolean fromMultiRecommend;//是否是从多个推荐页面点过来的


    public RecommendLoginFragment() {
        // The callback is created once per instance and handed to the password input only for type
        // 100.
        inputCallback = new RecommendLoginStateListener(this);
    }

    @Override
    public void initVariables(Bundle bundle) {
        // Any failure while reading the parcel is swallowed and leaves bean null. That drops
        // through to the last logged-in user instead of crashing.
        Bundle arguments = getArguments();
        RecommendBean bean = null;
        if (arguments != null && arguments.containsKey("key.bundle.bean")) {
            try {
                bean = arguments.getParcelable("key.bundle.bean");
                fromMultiRecommend = arguments.getBoolean("key.bundle.from.multi");
            } catch (Exception ex) {
            }
        }
        // Order matters here: the bean and type must be set before initPresenter, which reads
        // loginType.
        setRecommendBean(bean == null ? RecommendUserManager.getInstance().getLastLoginUser() : bean);
        setLoginType(RecommendHelper.getInstance().getRecommendShowType());
        initPresenter();
    }

    public void setRecommendBean(RecommendBean bean) {
        this.recommendBean = bean;
        RecommendHelper.getInstance().setRecommendBean(bean);
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Yields no presenter for 600 and 700, so presenter stays null there and onLoginClick takes
     * the OAuth branch without touching it. For example, type 300 gives RecommendOperatorPresenter
     * and type 250 gives SmsCodePresenter.
     */
    public void initPresenter() {
        int i = loginType;
        if (i != 100) {
            if (i == 300 || i == 400 || i == 500) {
                this.presenter = new RecommendOperatorPresenter(this, this);
            } else if (i != 600 && i != 700) {
                this.presenter = new SmsCodePresenter(this, this);
            }
        } else {
            this.presenter = new AccountLoginPresenter(this, this);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.passport_fragment_recommend;
    }

    private void initUserInfo() {
        RecommendBean bean = recommendBean;
        // With no user, the method returns before adjustUI and initPasswordWatcher, so the layout
        // margins and the password listener stay untouched.
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.avatarUrl)) {
            PluginManager.getInstance().getImageHook().loadImage(recommendBean.avatarUrl, new DefaultAvatarPlugin(avatarImage));
        }
        // Hides the name when it is empty or when isSystemUsername equals 1, so a placeholder name
        // is never shown.
        if (!TextUtils.isEmpty(recommendBean.userName) && recommendBean.isSystemUsername != 1) {
            userNameView.setText(recommendBean.userName);
        } else {
            userNameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(recommendBean.phoneNum)) {
            phoneView.setText(com.meituan.passport.utils.CarrierUtils.formatMaskedPhone(recommendBean.phoneNum));
        }

        // Only case 100 leaves the password box visible. initPasswordWatcher later checks that
        // visibility, so only type 100 gets a text listener.
        switch (loginType) {
            case 100:
                passwordInput.requestFocus();
                passwordInput.setVisibility(View.VISIBLE);
                loginButton.setText(R.string.passport_password_login);
                passwordInput.setInputCallback(inputCallback);
                break;
            case 300:
            case 400:
            case 500:
                passwordInput.setVisibility(View.GONE);
                loginButton.setText(R.string.passport_recommend_mobile_login);
                break;
            case 600:
            case 700:
                // Must precede initOauthButton, whose posted task reads oauthItem.
                initOauthItem(loginType);//确定使用哪个第三方登录之后需要再第三方登录按钮
                passwordInput.setVisibility(View.GONE);
                initOauthButton();
                break;
            default:
                passwordInput.setVisibility(View.GONE);
                loginButton.setText(R.string.passport_sms_login);
                break;
        }
        adjustUI(loginType);
        initPasswordWatcher();
    }

    public void initOauthItem(int loginType) {
        this.oauthItem = RecommendOauthItem.from(RecommendUserManager.getInstance().getTypeName(loginType));
    }

    /**
     * Places the phone line and the login button as fractions of the real screen height, with
     * fixed dp values when the height is unknown (0 or less). Integer division is used. For a 2000
     * px screen with type 100, the phone margin is 400 if the name is shown and 3*2000/20=300 if
     * not. Other types get 2000/3=666 for the phone line and 2000*7/50=280 for the button.
     */
    private void adjustUI(int loginType) {
        int screenHeight;
        // Read after initUserInfo has set the name's visibility, because the type-100 margin
        // depends on it.
        boolean titleVisible = userNameView.getVisibility() == View.VISIBLE;
        screenHeight = NavigationBarUtils.getRealScreenHeight(getContext());
        LogUtils2.log("adJustUI", "screenHeight = " + screenHeight, "");
        ViewGroup.MarginLayoutParams userPhoneViewLayoutParams = (ViewGroup.MarginLayoutParams) phoneView.getLayoutParams();
        ViewGroup.MarginLayoutParams loginButtonLayoutParams = (ViewGroup.MarginLayoutParams) loginButton.getLayoutParams();
        if (loginType == 100) {
            if (screenHeight <= 0) {
                userPhoneViewLayoutParams.topMargin = Utils.dip2px(getContext(), 129.0F);
            } else {
                if (titleVisible) {
                    userPhoneViewLayoutParams.topMargin = screenHeight / 5;
                } else {
                    userPhoneViewLayoutParams.topMargin = 3 * screenHeight / 20;
                }
            }
        } else {
            if (screenHeight <= 0) {
                userPhoneViewLayoutParams.topMargin = Utils.dip2px(getContext(), 245.0F);
                loginButtonLayoutParams.topMargin = Utils.dip2px(getContext(), 114.0F);
            } else {
                userPhoneViewLayoutParams.topMargin = screenHeight / 3;
                loginButtonLayoutParams.topMargin = screenHeight * 7 / 50;
            }
        }
    }

    private void initOauthButton() {
        // Posted so that it runs after layout, when getWidth returns the measured width rather
        // than 0.
        loginButton.post(new Runnable() {
            @Override
            public void run() {
                // Half of the button width minus the text size. For a 900 px button with 42 px
                // text this gives 429, and the icon's left edge is then moved back by 46 dp from
                // that.
                int textWidth = (loginButton.getWidth() - (int) loginButton.getTextSize()) / 2;
                // 设置图片的位置（考虑距离按钮左侧的间距）
                int left = textWidth - Utils.dip2px(getContext(), 46.0F);
                Drawable drawable = getContext().getDrawable(oauthItem.imageRes);
                int dp = Utils.dip2px(getContext(), 28.0F);
                // The icon is a 28 dp square placed at the computed left offset, then attached as
                // the left compound drawable with the OAuth item's description as the label.
                drawable.setBounds(left, 0, Utils.dip2px(getContext(), 28.0F) + left, dp);
                loginButton.setCompoundDrawables(drawable, null, null, null);
                loginButton.setText(oauthItem.desc);
            }

        });
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        this.avatarImage = view.findViewById(R.id.avatar_image);
        this.userNameView = view.findViewById(R.id.avatar_title);
        this.phoneView = view.findViewById(R.id.mask_phone_num_text);
        this.passwordInput = view.findViewById(R.id.password_input_area);
        // Type names are looked up through RecommendUserManager and are used as the key for
        // metrics, the input's login type and the style lookups below.
        String typeName = RecommendUserManager.getInstance().getTypeName(loginType);
        passwordInput.setLoginType(typeName, "密码", "账号密码登录");
        if (fromMultiRecommend) {
            passwordInput.focusAndShowKeyboard();
        }
        this.loginButton = view.findViewById(R.id.login_button_area);
        this.errorHintView = view.findViewById(R.id.input_error_hint);
        otherLoginTypeView = view.findViewById(R.id.layout_other_login_type);
        privacyAgreementView = view.findViewById(R.id.privacy_agreement_message);
        // Each call below reads views found above, so the findViewById calls must stay first.
        initUserInfo();
        initClickActions();
        initPrivacyAgreement(loginType);
        reportTypeShow();
        applyTextStyle(phoneView, typeName, LoginStatistics.getInstance()
                .getStyle(typeName));
        applyButtonStyle(loginButton, typeName);
    }

    @Override
    public void onResume() {
        // Reported before super.onResume and on every resume, including returns from other
        // screens.
        LoginMetricsReporter.reportShow(LoginStatistics.PAGE_RECOMMEND);
        super.onResume();
        if (fromMultiRecommend) {
            //进入登录页面
            AnalyticsHelper.reportPageView(this, "c_group_e84oft53", null);
            return;
        }
        // MultipleRecommendFragment 不在这里记录进入登录页的日志
        if (this instanceof MultipleRecommendFragment) {
            return;
        }
        String extraData = "";
        if (PluginManager.getInstance().getOperatorHook() != null) {
            extraData = PluginManager.getInstance().getOperatorHook().getExtraData();
        }
        if (loginType == 300
                || loginType == 400
                || loginType == 500) {
            // Only the 300/400/500 types attach the operator hook's extra data, parsed to an int
            // with -999 as the fallback. All other types send -999 directly.
            LoginStatistics.getInstance().reportPageView(getActivity(), LoginStatistics.PAGE_RECOMMEND, NumberParser.parseInt(extraData, -999));
        } else {
            LoginStatistics.getInstance()
                    .reportPageView(getActivity(), LoginStatistics.PAGE_RECOMMEND, -999);
        }
    }

    /**
     * Skipped for the multi-recommend entry; otherwise sends one show event keyed by the type
     * name.
     */
    private void reportTypeShow() {
        if (fromMultiRecommend) {
            return;
        }
        LoginMetricsReporter.reportShow(RecommendUserManager.getInstance().getTypeName(loginType));
    }

    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    private void initPasswordWatcher() {
        if (passwordInput.getVisibility() == View.VISIBLE) {
            passwordInput.setTextChangeListener(new RecommendInputWatcher(this));
        }
    }

    /**
     * Any edit clears and hides a previous error hint, so a stale failure message disappears as
     * the user retypes.
     */
    public final void onPasswordChanged(Editable editable) {
        this.password = editable.toString();
        if (errorHintView != null) {
            errorHintView.setText("");
            errorHintView.setVisibility(View.GONE);
        }
    }

    private void initClickActions() {
        loginButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                onLoginClick();
            }
        });
        initOtherLoginEntry();
    }

    /**
     * Reports the click, clears the recommend-shown flag in RecommendHelper and starts the login
     * monitor before branching. If no presenter exists for a non-OAuth type, the click only logs
     * and does nothing further.
     */
    public void onLoginClick() {
        LoginMetricsReporter.reportClick(RecommendUserManager.getInstance().getTypeName(loginType), "点击");
        RecommendHelper.getInstance().setRecommendShown(false);
        LoginMonitor.recordStart();
        if (loginType == 600 || loginType == 700) {
            // Launches the OAuth flow; its result returns through onActivityResult.
            OauthUtil.startOauthActivity(this, oauthItem.type, oauthItem.name);
        } else {
            if (presenter != null) {
                LoginParams params = buildLoginParams();
                // Params must be set before login, because the presenter reads them while logging
                // in. onSuccess later reads them back from the SMS presenter.
                presenter.setParams(params);
                presenter.login();
                if (fromMultiRecommend) {
                    AnalyticsHelper.reportClick(this, "b_group_p299y58u_mc", "c_group_e84oft53",
                            null);
                } else {
                    LoginStatistics.getInstance().reportLoginClick(getActivity(), true, "-999");
                    LoginStatistics.getInstance().reportButtonClick(getActivity(), "-999", "login");
                }
            }
        }
    }

    public void initOtherLoginEntry() {
        if (fromMultiRecommend) {
            // INVISIBLE rather than GONE keeps the entry's space in the layout while removing it
            // from use.
            otherLoginTypeView.setVisibility(View.INVISIBLE);
            return;
        }
        otherLoginTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginStatistics.getInstance().reportSwitchAccount(getActivity(), false);
                LoginMonitor.recordStart();
                RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
                LoginMetricsReporter.reportJump(RecommendUserManager.getInstance().getTypeName(loginType), "登录其他账号");
            }
        });
    }


    public void initPrivacyAgreement(int loginType) {
        // Shown only when the remote switch allows it, the view exists and the page is not the
        // multi-recommend entry; otherwise the view keeps its layout default.
        if (CommonHornUtils.isShowPrivacyAgreement()) {
            if (privacyAgreementView != null && !fromMultiRecommend) {
                privacyAgreementView.setVisibility(View.VISIBLE);
                //隐私协议
                int textId = 0;
                // Each of 300, 400 and 500 gets its own agreement string; every other type uses
                // the generic login term.
                switch (loginType) {
                    case 300:
                        textId = R.string.passport_recommend_mobile_term;
                        break;
                    case 400:
                        textId = R.string.passport_recommend_telecom_term;
                        break;
                    case 500:
                        textId = R.string.passport_recommend_unicom_term;
                        break;
                    default:
                        textId = R.string.passport_recommend_login_term;
                        break;
                }
                if (textId != 0) {
                    privacyAgreementView.setText(textId);
                }
                // The movement method makes link spans in the text clickable, and the link color
                // is then set to the secondary text color.
                privacyAgreementView.setMovementMethod(ClickableLinkMovement.getInstance());
                SpannableHelper.setLinkColor(privacyAgreementView, getResources().getColor(R.color.textColorSecondary));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is routed to the shared result helper tagged with the recommend page
        // type; every other code goes to the base fragment.
        if (requestCode == 1) {
            ActivityResultHelper.handleActivityResult(this, LoginPageConstants.PageType.RECOMMEND.value(), requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter, if one was built, when the fragment is destroyed.
        if (presenter != null) {
            presenter.destroy();
        }
        Utils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onSuccess(Object data) {
        // Only an SMS code response is acted on; any other success payload is ignored here.
        if (data instanceof SmsRequestCode) {
            SmsRequestCode smsData = (SmsRequestCode) data;
            // Guards against a callback arriving after the fragment has been detached, when
            // getActivity would be null.
            if (isAdded()) {
                String mobile = "", code = "";
                boolean loginAuthConfirm = false;
                // Mobile and country code stay empty unless the presenter is the SMS one.
                // loginAuthConfirm stays false unless its params are RecommendMobileParams.
                if (presenter instanceof SmsCodePresenter) {
                    SmsCodePresenter smsPresenter = (SmsCodePresenter) presenter;
                    if (smsPresenter.getParams() instanceof RecommendMobileParams) {
                        loginAuthConfirm = ((RecommendMobileParams) smsPresenter.getParams()).loginAuthConfirm;
                    }
                    //手机号和国家码从登录参数中获取
                    mobile = smsPresenter.getParams().mobile.getValue().number;
                    code = smsPresenter.getParams().mobile.getValue().countryCode;
                }
                LogUtils2.log("RecommendLoginFragment.handleLoginSuccess", "mobile = " + mobile,
                        "countryCode = " + code);
                Bundle bundle = new LoginArguments.Builder()
                        .mobile(mobile)
                        .countryCode(code)
                        .action(smsData.action)
                        .value(smsData.value)
                        .register(smsData.type == 1)
                        .build();
                bundle.putBoolean("loginAuthConfirm", loginAuthConfirm);
                // Opens the dynamic verify page, carrying the phone, country code, server action
                // and value, and the auth-confirm flag.
                Utils.jumpTo(getActivity(), LoginType2.DynamicVerify.value(), bundle);
            }
        }
    }

    @Override
    public void onFailure(@NonNull ApiException e) {
        // Only error code 101005 is handled; every other failure is left to the presenter. An
        // empty extra message shows the plain message inline, if there is one; otherwise the
        // recovery dialog opens.
        if (e.code == 101005) {
            if (TextUtils.isEmpty(e.getExtraMessage())) {
                if (errorHintView != null && !TextUtils.isEmpty(e.getMessage())) {
                    errorHintView.setText(e.getMessage());
                    errorHintView.setVisibility(View.VISIBLE);
                }
            } else {
                showRetrieveDialog();
            }
        }
    }

    private void showRetrieveDialog() {
        new LoginPasswordRetrieve().setCallback(new LoginPasswordRetrieve.Callback() {
            @Override
            public void onSmsLogin() {
                // Each dialog callback checks isAdded, since the dialog can outlive the fragment's
                // attachment.
                if (isAdded() && getActivity() != null) {
                    // Moves to the dynamic account login with an empty bundle, so no phone is
                    // prefilled.
                    RecommendHelper.getInstance().jumpToTargetByNavigation(RecommendLoginFragment.this.getActivity(), LoginType2.DynamicAccount.value(), new Bundle());
                }
            }

            @Override
            public void onRetrievePassword() {
                if (isAdded()) {
                    RetrievePassportActivity.launch(getActivity(), "", "");
                }
            }
        }).show(getFragmentManager(), "errorMessageTv");
    }

    /**
     * Reads the recommend ticket from RecommendHelper for every type, but builds params only for
     * type 100 and the SMS default. Types 300 to 700 return null.
     */
    private LoginParams buildLoginParams() {
        LoginParams params = null;
        String ticket = RecommendHelper.getInstance().getRecommendTicket();
        switch (loginType) {
            case 300:
            case 400:
            case 500:
            case 600:
            case 700:
                break;
            case 100:
                params = new com.meituan.passport.pojo.request.AccountParams();
                com.meituan.passport.pojo.request.AccountParams accountParams = (com.meituan.passport.pojo.request.AccountParams) params;
                // Uses the password captured by onPasswordChanged, so it is null if nothing was
                // typed.
                accountParams.password = ClickAction3.of(password);
                accountParams.ticket = ClickAction3.of(ticket);
                break;
            default:
                params = new RecommendMobileParams();
                RecommendMobileParams mobileParams = (RecommendMobileParams) params;
                // Splits the stored phone number into the number and the country code. This needs
                // recommendBean to be non-null.
                mobileParams.mobile = ClickAction3.of(new Mobile(Utils.getPhoneNumber(recommendBean.phoneNum),
                        Utils.getCountryCode(recommendBean.phoneNum)));
                mobileParams.ticket = ClickAction3.of(ticket);
        }
        return params;
    }

    /**
     * Called through the presenter contract; loginButton must already be bound by initViews.
     */
    public final void setLoginButtonEnabled(boolean b) {
        loginButton.setEnabled(b);
    }
}
