/*
 * Runs the hotel login screen. A view pager offers an account-password tab and a mobile-code tab,
 * and a separate entry starts a national-certificate login; each outcome comes back through the
 * view callbacks this activity implements. Clicks go to EPassportLoginPresenter or to the nation
 * presenter. Their success callbacks turn a TokenBaseModel into a User with buildUser, keep it in
 * the user field, and hand it to MHotelLoginCallback in completeLogin. Failures become toasts and,
 * for ordinary logins, a metrics report. The loginType field is the one piece of shared state that
 * changes the flow, and nearly every method first offers its call to PatchProxy.
 */
package com.sankuai.mhotel.biz.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.login.EPassportChoseAccountLoginCallBack;
import com.meituan.epassport.base.login.EPassportLoginPresenter;
import com.meituan.epassport.base.login.IEPassportLoginView;
import com.meituan.epassport.base.login.OnMobileLoginListener;
import com.meituan.epassport.base.login.chooseaccount.EPassportChoseAccountFragment;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.thirdparty.nationcertificate.EPassportNationLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginPresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginView;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.BottomDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.view.PrivacyAgreementDialog;
import com.sankuai.mhotel.biz.mine.FreeSecretLoginActivity;
import com.sankuai.mhotel.biz.welcome.WelcomeActivity;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.SystemUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.rallavik.android.i18n.I18nCore;

/**
 * Implements both view interfaces so that the two presenters created in onCreate call back into
 * the same screen. onPause and onDestroy call those presenters directly, so they rely on onCreate
 * having run first.
 */
public class MHotelLoginActivity extends RxBaseActivity implements IEPassportLoginView, IEPassportNationLoginView {
    /**
     * Passed to every PatchProxy.isSupport check. When that check returns true, accessDispatch
     * runs in place of the method body and the method returns right away.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportLoginPresenter loginPresenter;
    private IEPassportNationLoginPresenter nationLoginPresenter;
    /**
     * Set to this activity in onCreate. It is used as the Toast context in onNationLoginNeedBind.
     */
    private Context context;
    /**
     * Written only by loginWithMobile, together with countryCode. The chosen-account callback
     * reads both to decide whether to try the mobile-aware hook. After an account-password login
     * the field stays null, so that hook is skipped.
     */
    private String mobile;
    private int countryCode;
    /**
     * Built in onCreate from the UserCenter2 module and the two launch extras. completeLogin
     * passes it the finished User.
     */
    private MHotelLoginCallback loginHelper;
    private TabIndicator tabIndicator;
    private LoginPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ViewGroup container;
    private MHotelLoginActivity activity;
    /**
     * Created lazily by showLoading and set back to null by hideLoading. Each show that follows a
     * hide therefore builds a new dialog.
     */
    private Dialog loadingDialog;
    private Dialog pendingDialog;
    /**
     * Holds the last User built from a login token. It is null until a login succeeds, and
     * completeLogin shows the failure toast while it is still null.
     */
    private User user;
    /**
     * The national-certificate entry. onCreate and onNationLoginNeedBind switch its visibility,
     * always opposite to tipsLayout in the latter.
     */
    private LinearLayout nationLayout;
    private LinearLayout tipsLayout;
    /**
     * Starts as THIRDPARTY_DEFAULT, and only onNationLoginNeedBind changes it, to
     * THIRDPARTY_NATION. Nothing here sets it back, so every later account login on this screen
     * goes through accountLoginAndBindNation.
     */
    private String loginType;


    /**
     * The initial field values are assigned here rather than at their declarations. They are
     * therefore skipped too when PatchProxy takes the constructor call.
     */
    public MHotelLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8130a8bffb108905eb37af07e6fb850", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8130a8bffb108905eb37af07e6fb850");
            return;
        }
        pendingDialog = null;
        user = null;
        loginType = "THIRDPARTY_DEFAULT";
    }

    /**
     * Starts the login screen as the root of a new task. NEW_TASK plus CLEAR_TASK removes every
     * activity already in that task, so Back cannot return to them. onCreate reads the two extras
     * back and gives them to MHotelLoginCallback.
     */
    public static void launch(Context context, String targetPath, String wrapUri) {
        if (PatchProxy.isSupport(new Object[]{context, targetPath, wrapUri}, null, changeQuickRedirect, true, "22132ce16dfb051ce82b0eba3b956a80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, targetPath, wrapUri}, null, changeQuickRedirect, true, "22132ce16dfb051ce82b0eba3b956a80");
            return;
        }
        Intent intent = new Intent(context, MHotelLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extra_path", targetPath);
        intent.putExtra("extra_wrap_uri", wrapUri);
        context.startActivity(intent);
    }

    /**
     * Builds the screen in a fixed order: texts and layout tweaks, then the pager, then the
     * callback helper and the two presenters, then the click and language listeners. The pager's
     * mobile listener only reaches loginPresenter when a button is pressed, so the presenter can
     * be created after setupLoginPager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "52864414c29f871a0eb4ce7408a94b68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "52864414c29f871a0eb4ce7408a94b68");
            return;
        }
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(R.layout.mh_activity_login);

        TextView loginPageWelcomeText = (TextView) findViewById(R.id.hello_text);
        TextView loginPageHelloText = (TextView) findViewById(R.id.welcome_text);
        TextView switchLanguage = (TextView) findViewById(R.id.switch_language);
        TextView forgetPassword = (TextView) findViewById(R.id.login_help);

        // Each label asks the i18n client for its key and passes the bundled string resource as
        // the fallback when the client has no value. The view found as hello_text gets the welcome
        // message, and welcome_text gets the message content.
        loginPageWelcomeText.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_welcomeMessage", getString(R.string.loginPage_welcomeMessage)));
        loginPageHelloText.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_welcomeMessageContent", getString(R.string.loginPage_welcomeMessageContent)));
        switchLanguage.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_languageDisplayText", getString(R.string.loginPage_languageDisplayText)));
        forgetPassword.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_forgotPasswordLink", getString(R.string.loginPage_forgotPasswordLink)));

        // Sets the welcome text's top margin to 111 dp in pixels minus the status bar height. For
        // example, density 3.0 and a 72 px status bar give (int)(111 × 3.0) − 72 = 333 − 72 = 261
        // px.
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) loginPageWelcomeText.getLayoutParams());
        float localSystemDensity = getResources().getDisplayMetrics().density;
        layoutParams.topMargin = (int) (111 * localSystemDensity) - SystemUtils.getStatusBarHeight(this);

        nationLayout = (LinearLayout) findViewById(R.id.login_renzheng_layout);

        // 非中文环境隐藏国家网证登录入口
        if (!"ebooking".equals("ebooking") || !"zh-CN".equals(LanguageUtils.getLanguage(this))) {
            // The entry is hidden here for any language other than zh-CN. onNationLoginNeedBind
            // can make it visible again later.
            nationLayout.setVisibility(View.GONE);
        }

        tipsLayout = (LinearLayout) findViewById(R.id.login_tips_layout);
        // Starts hidden. Only onNationLoginNeedBind with hasBinded true shows it.
        tipsLayout.setVisibility(View.GONE);
        container = (ViewGroup) findViewById(R.id.login_fragment_container);

        setupLoginPager(container);

        // Both values stay null when the intent has no such extras. They are passed to
        // MHotelLoginCallback unchanged.
        String targetPath = null;
        String wrapUri = null;
        if (getIntent() != null) {
            targetPath = getIntent().getStringExtra("extra_path");
            wrapUri = getIntent().getStringExtra("extra_wrap_uri");
        }
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // The helper keeps the target path and wrap URI from launch. completeLogin later gives it
        // the built User.
        loginHelper = new MHotelLoginCallback(userCenter, targetPath, wrapUri);
        loginPresenter = new EPassportLoginPresenter(this);
        nationLoginPresenter = new EPassportNationLoginPresentDelegate(this);

        // Both click listeners receive this activity, so they act through its public methods.
        findViewById(R.id.login_help).setOnClickListener(new LoginFirstClickListener(this));

        findViewById(R.id.welcome_text).setOnClickListener(new LoginSecondClickListener(this));
        nationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9b8e56d414ea2412ebd44ba918fcd1bd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9b8e56d414ea2412ebd44ba918fcd1bd");
                    return;
                }
                // Asks the nation presenter for a third-platform code. If onNationCodeSuccess is
                // then called with a non-empty code and ticket, it turns them into a nation login.
                nationLoginPresenter.requestThirdPlatformCode();
            }
        });

        // Registers onLanguageChanged as a method reference. Any language change from I18nCore
        // then restarts the app at the welcome screen.
        I18nCore.addListener(this::onLanguageChanged);
    }

    public final void onHelpClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ffdc2db74dc0141471cc4fc321a25a48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ffdc2db74dc0141471cc4fc321a25a48");
            return;
        }
        // Does exactly what showForgotPasswordDialog does. The View argument is not used.
        showForgotPasswordDialog();
    }

    public final void onFreeSecretLoginClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4bb7ce42e968566cb9fb94109a8fa419", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4bb7ce42e968566cb9fb94109a8fa419");
            return;
        }
        // Starts FreeSecretLoginActivity only when AppInfo2.channel equals "undefined". For any
        // other channel the click does nothing.
        if ("undefined".equals(AppInfo2.channel)) {
            startActivity(new Intent(this, FreeSecretLoginActivity.class));
        }
    }

    public final void onLanguageChanged(I18nCore i18n) {
        if (PatchProxy.isSupport(new Object[]{i18n}, this, changeQuickRedirect, false, "3a10c2d1fd69b14eb41787ee6f43773a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{i18n}, this, changeQuickRedirect, false, "3a10c2d1fd69b14eb41787ee6f43773a");
            return;
        }
        // CLEAR_TOP with SINGLE_TOP reuses a WelcomeActivity already in the task and drops the
        // activities above it instead of stacking a new copy. finish then removes this login
        // screen as well.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void showForgotPasswordDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e3948230748a786f3a4d8ecc4d8cf57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e3948230748a786f3a4d8ecc4d8cf57");
            return;
        }
        // Each of the two actions defers to the login hook registered under "epassport". It
        // returns that hook's boolean to the dialog unchanged.
        BottomDialog bottomDialog = new BottomDialog(this, R.style.BottomDialogs);
        bottomDialog.setOnActionClickListener(new BottomDialog.OnActionClickListener() {
            @Override
            public boolean onForgotPassword() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fdf2dbbbd8bca7d1c1ee323bf72a980", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fdf2dbbbd8bca7d1c1ee323bf72a980");
                }
                return EPassportSdkPlugins.getEPassportLoginHook("epassport").onPasswordForgetClick(MHotelLoginActivity.this);
            }

            @Override
            public boolean onForgotAccountAndPassword() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b1ce5f5b89114150cf84e3431ee0227", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b1ce5f5b89114150cf84e3431ee0227");
                }
                return EPassportSdkPlugins.getEPassportLoginHook("epassport").onAccountAndPasswordForgetClick(MHotelLoginActivity.this);
            }
        });
        bottomDialog.showExternal();
    }

    public void loginWithAccount(String account, String password, boolean needUnLock, int unlockDays) {
        if (PatchProxy.isSupport(new Object[]{account, password, Byte.valueOf(needUnLock ? (byte) 1 : (byte) 0), Integer.valueOf(unlockDays)}, this, changeQuickRedirect, false, "d9043fc7b76b88bc9c46dc6c3453cd2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, Byte.valueOf(needUnLock ? (byte) 1 : (byte) 0), Integer.valueOf(unlockDays)}, this, changeQuickRedirect, false, "d9043fc7b76b88bc9c46dc6c3453cd2f");
            return;
        }
        // Does nothing until onCreate has created the presenter. Once onNationLoginNeedBind has
        // switched loginType to THIRDPARTY_NATION, the login also sends the ticket code held by
        // the nation presenter so the account gets bound; otherwise it is a plain account login.
        if (loginPresenter != null) {
            if(loginType.equals("THIRDPARTY_NATION") && nationLoginPresenter != null){
                loginPresenter.accountLoginAndBindNation(account, password, needUnLock, unlockDays,nationLoginPresenter.getTicketCode());
            }else {
                loginPresenter.accountLogin(account, password, needUnLock, unlockDays);
            }
        }
    }

    private void setupLoginPager(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "674d29666cbb5d40e57cc086083d581c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "674d29666cbb5d40e57cc086083d581c");
            return;
        }
        // The adapter gets one listener for the account tab and one for the mobile tab. The view
        // passed in must contain login_view_pager and title_ti.
        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setAccountLoginListener(new LoginAccountListener(this));
        pagerAdapter.setMobileLoginListener(new OnMobileLoginListener() {
            @Override
            public void onSendSmsClick(int countryCode, String mobile) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(countryCode), mobile}, this, changeQuickRedirect, false, "4f31342ad7e4621bd980f9ef497a33bb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(countryCode), mobile}, this, changeQuickRedirect, false, "4f31342ad7e4621bd980f9ef497a33bb");
                    return;
                }
                // Sends the code request straight to loginPresenter. onSendSmsSuccess or
                // onSendSmsFailed reports the result back to this activity.
                loginPresenter.sendSmsCode(countryCode, mobile);
            }

            @Override
            public void onLoginClick(int countryCode, String mobile, String smsCode, String requestCode) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(countryCode), mobile, smsCode, requestCode}, this, changeQuickRedirect, false, "86886a29049fcbe0bc4fe0a56c261a94", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(countryCode), mobile, smsCode, requestCode}, this, changeQuickRedirect, false, "86886a29049fcbe0bc4fe0a56c261a94");
                    return;
                }
                // Goes through loginWithMobile rather than straight to the presenter, so the
                // number and country code are remembered for the chosen-account callback.
                loginWithMobile(countryCode, mobile, smsCode, requestCode);
            }

            @Override
            public void onSendVoiceClick(int countryCode, String mobile) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(countryCode), mobile}, this, changeQuickRedirect, false, "78bb4803c2ddd66e25e085741e90cbe4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(countryCode), mobile}, this, changeQuickRedirect, false, "78bb4803c2ddd66e25e085741e90cbe4");
                    return;
                }
                // The voice-code request takes the same country code and number as the SMS
                // request.
                loginPresenter.sendVoiceCode(countryCode,mobile);
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.login_view_pager);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabIndicator) view.findViewById(R.id.title_ti);
        // Binding the indicator after the adapter is set lets it read the pages from the pager.
        tabIndicator.setViewPager(viewPager);
    }

    public void loginWithMobile(int countryCode, String mobile, String smsCode, String requestCode) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(countryCode), mobile, smsCode, requestCode}, this, changeQuickRedirect, false, "e0409c8c1ff02932be73101021418242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(countryCode), mobile, smsCode, requestCode}, this, changeQuickRedirect, false, "e0409c8c1ff02932be73101021418242");
            return;
        }

        // Stored before the request is sent. The chosen-account callback in onNeedChooseAccount
        // can then pass them to the mobile-aware login hook.
        this.countryCode = countryCode;
        this.mobile = mobile;
        if (loginPresenter != null) {
            loginPresenter.mobileLogin(countryCode, mobile, smsCode, requestCode);
        }
    }

    private void completeLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35cc5d591a9df5381ca8ffd0c3289c0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35cc5d591a9df5381ca8ffd0c3289c0c");
            return;
        }
        // buildUser never returns null. So once any success path has run, user is non-null and
        // login goes on, even with an empty User.
        if (user != null) {
            loginHelper.login(this, user);
        } else {
            ToastUtils.showToast(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_toast_loginFailed", getString(R.string.loginPage_toast_loginFailed)));
        }
    }

    private User buildUser(TokenBaseModel tokenModel) {
        if (PatchProxy.isSupport(new Object[]{tokenModel}, this, changeQuickRedirect, false, "52a5856456af93d22cb0da92afd98c6b", 4611686018427387904L)) {
            return (User) PatchProxy.accessDispatch(new Object[]{tokenModel}, this, changeQuickRedirect, false, "52a5856456af93d22cb0da92afd98c6b");
        }
        // Always returns a new User. Fields are copied only when the model, its bizAcct and its
        // access token are all non-null, so a partial model yields an empty User rather than null.
        User user = new User();
        if (tokenModel != null && tokenModel.getBizAcct() != null && tokenModel.getAccessToken() != null) {
            AccountInfo accountInfo = tokenModel.getBizAcct();
            AccessToken accessToken = tokenModel.getAccessToken();
            // The token values and the account fields are copied one by one into the User that
            // MHotelLoginCallback receives.
            user.setAccessToken(accessToken.getAccessToken());
            user.setRefreshToken(accessToken.getRefreshToken());
            user.setRefreshIn(accessToken.getRefreshIn());
            user.setExpireIn(accessToken.getExpireIn());
            user.setBizAcctId(accountInfo.getId());
            user.setLogin(accountInfo.getLogin());
            user.setBgSources(accountInfo.getBgSources());
            user.setMaskMobile(accountInfo.getMaskMobile());
            user.setContact(accountInfo.getContact());
            user.setName(accountInfo.getName());
        }
        return user;
    }

    @Override
    public void onSendSmsSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57edaa6c3ad76444f609cae272c749a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57edaa6c3ad76444f609cae272c749a2");
            return;
        }
        // Skips all UI work when the activity is finishing or gone, because the result can arrive
        // after the user has left.
        if (LifecycleUtils.isActivityFinish(this)) {
            return;
        }
        // The hook may handle the success itself. Only when it returns false does the default
        // toast appear, and the countdown starts in both cases.
        if (!EPassportSdkPlugins.getEPassportLoginHook("epassport").onSendSmsSuccess(this)) {
            ToastUtils.showToast(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_toast_sms_sentSuccess", getString(R.string.loginPage_toast_sms_sentSuccess)));
        }
        notifyMobileFragments();
    }

    private void notifyMobileFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc9237bb37f03a4dfc8fed735292aacd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc9237bb37f03a4dfc8fed735292aacd");
            return;
        }
        // Returns quietly when the adapter or its fragment list is missing. Otherwise every
        // EPassportMobileLoginFragment in the list starts its countdown, and other fragment types
        // are skipped.
        if (pagerAdapter == null || pagerAdapter.getFragments() == null) {
            return;
        }
        for (Fragment fragment : pagerAdapter.getFragments()) {
            if (fragment instanceof EPassportMobileLoginFragment) {
                ((EPassportMobileLoginFragment) fragment).startSmsCountdown();
            }
        }
    }

    @Override
    public void onSendSmsFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "4fb3288a096bd3d596fc7df3dfe9b9d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "4fb3288a096bd3d596fc7df3dfe9b9d9");
            return;
        }

        // A non-server error throws ClassCastException, and a null error throws
        // NullPointerException on getErrorMsg. Both land in the catch, which shows the generic
        // code-failure text.
        try {
            ToastUtils.showToast(((ServerException) e).getErrorMsg());
        } catch (Exception ex) {
            ToastUtils.showToast(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_toast_verificationCodeRetrievalFailed", getString(R.string.loginPage_toast_verificationCodeRetrievalFailed)));
        }
    }

    /**
     * 登陆成功
     *
     * @param tokenModel tokenModel里边会有相关账号信息
     */
    @Override
    public void onLoginSuccess(TokenBaseModel tokenModel) {
        if (PatchProxy.isSupport(new Object[]{tokenModel}, this, changeQuickRedirect, false, "2cf925b657ad6f81c233a815971531c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tokenModel}, this, changeQuickRedirect, false, "2cf925b657ad6f81c233a815971531c8");
            return;
        }
        // A missing model or bizAcct shows the failure toast and stops. A missing access token
        // passes this check, and buildUser then returns an empty User.
        if (tokenModel == null || tokenModel.getBizAcct() == null) {
            ToastUtils.showToast(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_toast_loginFailed", getString(R.string.loginPage_toast_loginFailed)));
            return;
        }
        user = buildUser(tokenModel);
        // The account id is passed to LocationUtils as a string; for example, id 12345 becomes
        // "12345".
        LocationUtils.setUserid(String.valueOf(tokenModel.getBizAcct().getId()));
        completeLogin();
        // The privacy check runs after completeLogin has handed the user over, on the application
        // context rather than the activity.
        PrivacyAgreementDialog.checkPrivacyStatus(getApplicationContext());
    }

    /**
     * Hands the mobile info, switch response, mobile number and ticket to the account-chooser
     * fragment. It supplies the callback that finishes login once an account is picked.
     */
    @Override
    public void onNeedChooseAccount(MobileInfoNew mobileInfo, MobileSwitchResponse switchResponse, String mobile, String ticket) {
        if (PatchProxy.isSupport(new Object[]{mobileInfo, switchResponse, mobile, ticket}, this, changeQuickRedirect, false, "7dc23f6da7201c8c435283ec63dbfbc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileInfo, switchResponse, mobile, ticket}, this, changeQuickRedirect, false, "7dc23f6da7201c8c435283ec63dbfbc9");
            return;
        }
        //在这里弹框，关于选择账号的弹框

        EPassportChoseAccountFragment.of(getSupportFragmentManager(),
                null, mobileInfo,
                switchResponse, mobile,
                ticket, new EPassportChoseAccountLoginCallBack() {
                    @Override
                    public boolean onLoginSuccess(TokenBaseModel tokenModel) {
                        if (PatchProxy.isSupport(new Object[]{tokenModel}, this, changeQuickRedirect, false, "28e1dccb66b055e4ea70e0dc7ec104e5", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{tokenModel}, this, changeQuickRedirect, false, "28e1dccb66b055e4ea70e0dc7ec104e5");
                        }
                        // The User is built first so that completeLogin has it. If a mobile number
                        // was remembered, the mobile-aware hook gets the first chance; when the
                        // number is empty or that hook returns false, the plain hook is tried.
                        // Only if that also returns false does the activity finish the login
                        // itself. Example: an account-password login leaves mobile null, so only
                        // the plain hook is asked.
                        user = buildUser(tokenModel);
                        if (MHotelLoginActivity.this instanceof FragmentActivity) {
                            if (TextUtils.isEmpty(MHotelLoginActivity.this.mobile) ||
                                    !EPassportSdkPlugins.getEPassportLoginHook("epassport")
                                            .onLoginSuccess(getFragmentActivity(), tokenModel, countryCode, MHotelLoginActivity.this.mobile)) {
                                if (!EPassportSdkPlugins.getEPassportLoginHook("epassport")
                                        .onLoginSuccess(getFragmentActivity(), tokenModel)) {
                                    completeLogin();
                                    PrivacyAgreementDialog.checkPrivacyStatus(getApplicationContext());
                                }
                            }
                        }
                        // Returns true whichever branch ran, including when a hook handled the
                        // login.
                        return true;
                    }

                    @Override
                    public boolean onLoginFailure(Throwable error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "1a9d3b6b79ff65a2412635dc243672d6", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "1a9d3b6b79ff65a2412635dc243672d6");
                        }
                        // The hook gets the first chance. Only when it returns false and the error
                        // is a ServerException is the server message shown; other errors pass
                        // silently. The method returns true either way.
                        if (!EPassportSdkPlugins.getEPassportLoginHook("epassport")
                                .onLoginFailure(getFragmentActivity(), error)
                                && error instanceof ServerException) {
                            ToastUtils.showToast(((ServerException) error).getErrorMsg());
                        }
                        return true;
                    }
                });
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Returns this activity. The hooks and the centered toasts use it as their
        // FragmentActivity.
        return this;
    }

    @Override
    public void onLoginFailed(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "2396136a256789a9d48cdd0dad7a8ef6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "2396136a256789a9d48cdd0dad7a8ef6");
            return;
        }
        // The root-cause message is reported to metrics before any toast, so each failure is
        // counted even when nothing is shown. Only a ServerException produces a toast; any other
        // error's cast fails and falls into the empty catch.
        String errorMsg = ThrowableUtils.getRootCauseMessage(error);
        reportError(errorMsg);
        try {
            ToastUtils.showToast(((ServerException) error).getErrorMsg());
        } catch (Exception ex) {
        }
    }

    public void reportError(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "4051c5730d2fc48dc9667f9f10361332", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "4051c5730d2fc48dc9667f9f10361332");
            return;
        }
        // Sends one counter value of 1 per call. The tags carry the message prefixed with the
        // fixed code -99, a fixed app version string and the platform name.
        String errorInfo = "code:-99, error info:" + errorMsg;
        MCMetricsData.obtain()
                .addValue("MEAppCoreExceptionEP", 1)
                .addTag("error_info", errorInfo)
                .addTag("app_version", "6.1.10")
                .addTag("platform", "android")
                .send();
    }

    @Override
    public void accountNotExisted(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "2d6532677411fe65af3985136fc04330", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "2d6532677411fe65af3985136fc04330");
            return;
        }
        // The mobile argument is not used. The user sees the same generic failure text as for
        // other failed logins.
        ToastUtils.showToast(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_toast_loginFailed", getString(R.string.loginPage_toast_loginFailed)));
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e98d6fcfc6e7576f76f133019ce0c7f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e98d6fcfc6e7576f76f133019ce0c7f9");
            return;
        }

        // Reuses the dialog while it exists. A new one, titled with the localized logging-in text,
        // is created only after hideLoading has cleared the field.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this, LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_toast_loggingIn", getString(R.string.loginPage_toast_loggingIn)));
        }
        // This second check covers createLoadingDialog returning null, which would otherwise throw
        // on show.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b436daad91b541fa3e883186d7e8d2c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b436daad91b541fa3e883186d7e8d2c7");
            return;
        }
        // Clearing the field after dismissing makes the next showLoading build a new dialog
        // instead of reshowing a dismissed one.
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c951a122ce523faf1856751fadbe6ef8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c951a122ce523faf1856751fadbe6ef8");
            return;
        }
        // Both presenters are told about the pause before the activity's own onPause runs.
        loginPresenter.onPause();
        nationLoginPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66b0db3fd5fd7292ac31e4ec52f5dd1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66b0db3fd5fd7292ac31e4ec52f5dd1e");
            return;
        }
        // Both presenters are released before super.onDestroy.
        loginPresenter.onDestroy();
        nationLoginPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "9b9414af58068b81168ed73a5f3ff4d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "9b9414af58068b81168ed73a5f3ff4d7");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment tagged "sso", if one is attached. Without a fragment
        // under that tag, only the superclass sees it.
        if (getSupportFragmentManager().findFragmentByTag("sso") != null) {
            getSupportFragmentManager().findFragmentByTag("sso").onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNationLoginSuccess(TokenBaseModel tokenModel) {
        if (PatchProxy.isSupport(new Object[]{tokenModel}, this, changeQuickRedirect, false, "0cdbf1ff442b9b4b1365e10c6a5abb70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tokenModel}, this, changeQuickRedirect, false, "0cdbf1ff442b9b4b1365e10c6a5abb70");
            return;
        }
        // A nation login success takes the same path as an ordinary one, including the null-model
        // check, the user-id update and the privacy check.
        onLoginSuccess(tokenModel);
    }

    @Override
    public void onNeedBindPhone(AccountInfoNew accountInfo, String ticket) {

    }

    @Override
    public void onNationLoginNeedBind(String ticket, boolean hasBinded) {
        if (PatchProxy.isSupport(new Object[]{ticket, Byte.valueOf(hasBinded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fdb8d00f38b487486b81e232d2cdc0f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket, Byte.valueOf(hasBinded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fdb8d00f38b487486b81e232d2cdc0f7");
            return;
        }
        // If the certificate is already bound, the entry is hidden and the tips are shown;
        // otherwise the entry stays visible and the tips stay hidden.
        if (hasBinded) {
            nationLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            nationLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        }
        // From here on, loginWithAccount binds the nation ticket to whichever account logs in
        // next.
        loginType = "THIRDPARTY_NATION";
        // Shows a fixed Chinese message asking the user to log in with their account so it is
        // bound to the national certificate for next time.
        Toast.makeText(context, "请登录您的账号与国家网证绑定，以便下次使用国家网证登录", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onWxBindSuccess() {

    }

    @Override
    public void onWxBindFail(Throwable error) {

    }

    @Override
    public void onNationCodeSuccess(String code, String tickertCode) {
        if (PatchProxy.isSupport(new Object[]{code, tickertCode}, this, changeQuickRedirect, false, "85ef17726b1188d556ed6e5c3642d560", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, tickertCode}, this, changeQuickRedirect, false, "85ef17726b1188d556ed6e5c3642d560");
            return;
        }
        // Both the code and the ticket are required. If either is null or empty, the callback is
        // ignored with no message.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(tickertCode)) {
            return;
        }
        // Passes the fixed type string "CT_DID_APP" along with both values. The result arrives
        // through onNationLoginSuccess, onNationLoginNeedBind or onNationLoginFail.
        nationLoginPresenter.nationLogin("CT_DID_APP", code, tickertCode);
    }

    @Override
    public void onNationCodeFail() {

    }

    @Override
    public void onNationBindSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55022d3dac66902c7c3fecc8c5f36879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55022d3dac66902c7c3fecc8c5f36879");
            return;
        }
        // Logs only; the screen shows nothing for a successful bind.
        Log.i(TAG, "onNationBindSuccess: 获取国家网证登录并绑定成功");
    }

    @Override
    public void onNationBindFail(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "a38e1774298b78962ea7245044c6b36d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "a38e1774298b78962ea7245044c6b36d");
            return;
        }
        // Logs only; the user sees no message when the bind fails.
        Log.i(TAG, "onNationBindSuccess: 该EB账号已绑定其他网证账号，获取国家网证登录并绑定失败");
    }

    @Override
    public void onNationLoginFail(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "62b7e747ec1e8aa8d543c6d929478be9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "62b7e747ec1e8aa8d543c6d929478be9");
            return;
        }
        // Only a ServerException produces a centered toast. An empty server message falls back to
        // a fixed failure text, and other error types are ignored.
        if (error instanceof ServerException) {
            ServerException serverException = (ServerException) error;
            if (TextUtils.isEmpty(serverException.getErrorMsg())) {
                ToastUtil.showCenterToast(getFragmentActivity(), "国家网证登录失败");
            } else {
                ToastUtil.showCenterToast(getFragmentActivity(), serverException.getErrorMsg());
            }
        }
    }
}
