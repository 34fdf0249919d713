/*
 * Runs the passport login screen. It shows a ViewPager of account and mobile login tabs plus
 * WeChat and national eID entry points, and passes each tab's input to one of three presenters,
 * which call back here through the view interfaces this class implements. onCreate reads the flags
 * packed by instance(...) and builds the presenters before onViewCreated wires the views, so the
 * presenters exist before any click can reach them. Almost every outcome is offered first to the
 * login hook chosen by hookKey, and the fragment shows its own toast or dialog, or finishes the
 * activity, only when the hook returns false. Shared fields link the flows: bindType turns a plain
 * login into login-and-bind once a third-party sign-in needs binding, mobile picks the phone-aware
 * success hook, and isBindMobile with tokenModel holds back success until the bind-phone screen
 * returns.
 */
package com.meituan.epassport.base.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.login.chooseaccount.EPassportChoseAccountFragment;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.thirdparty.loginbywx.EPassportWXLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.thirdparty.nationcertificate.EPassportNationLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginPresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginView;
import com.meituan.epassport.base.ui.TabIndicator;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.sankuai.mhotel.R;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Serves as the single view for three presenters: account/mobile, WeChat and national eID. Each
 * presenter receives this instance in onCreate and reports back through the interface methods
 * below.
 */
public class EPassportLoginFragment extends BaseFragment implements IEPassportLoginView, IEPassportWXLoginView, IEPassportNationLoginView {

    /**
     * Owns the tab fragments. startCount and setLoginBtnText reach the tabs through its fragment
     * list, and both do nothing before initView has created it.
     */
    private TitlePagerAdapter mPagerAdapter;

    private ViewPager mViewPager;

    private TabIndicator mTabIndicator;

    private ImageView closeView;

    private TextView mWaringText;

    /**
     * Argument keys written by the five-argument instance() and read back in onCreate. The hook
     * tag uses the literal key "epassport_hook" instead of a constant.
     */
    private static final String REMEMBER_PW = "remember_pw";

    private static final String SHOW_INTERCODE = "show_intercode";

    private static final String SHOW_OTHER_LOGIN = "show_other_login";

    public static final String HIDE_CLOSE = "hide_close";

    /**
     * Request code for the bind-phone screen launched in onNeedBindPhone. onActivityResult acts
     * only on a result that carries this code.
     */
    public static final int BIND_MOBILE_REQUEST_CODE = 100;

    private boolean isShowRememberLayout;

    private boolean isShowInterCode;

    private boolean isHideClose;

    /**
     * Key for EPassportSdkPlugins.getEPassportLoginHook, used by every callback. The shorter
     * factories set it to "epassport", and it stays null when the fragment has no arguments
     * bundle.
     */
    private String hookKey;

    /**
     * Null after an account login. After a mobile login it holds the number last submitted from
     * the mobile tab, and its emptiness decides whether the phone-aware hook overload is tried.
     */
    private String mobile;

    private int interCode;

    /**
     * Token parked by onLoginSuccess while the bind-phone screen is open. onActivityResult
     * finishes the login with it.
     */
    private TokenBaseModel tokenModel;

    /**
     * Set by onNeedBindPhone and consumed by the next onLoginSuccess, which stores the token
     * instead of finishing and then resets the flag to false.
     */
    private boolean isBindMobile;

    private IEPassportLoginPresenter loginPresenter;

    private IEPassportWXLoginPresenter wxLoginPresenter;

    private IEPassportNationLoginPresenter nationLoginPresenter;

    /**
     * Starts true, but onCreate overwrites it whenever arguments exist. The need-bind callbacks
     * set it to the opposite of needBind.
     */
    private boolean isOtherLoginvisible = true;

    /**
     * Holds THIRDPARTY_DEFAULT, THIRDPARTY_WX or THIRDPARTY_NATION. accountLogin and mobileLogin
     * compare against it to choose between plain login and login-and-bind. Only onWXLoginNeedBind
     * and onNationLoginNeedBind change it.
     */
    private String bindType = "THIRDPARTY_DEFAULT";

    private TextView thirdPartyInfoLayout;

    private LinearLayout otherLoginLayout;

    /**
     * Records whether the last code request was by voice, so onSendSmsSuccess can skip the resend
     * countdown for voice codes.
     */
    private boolean isVoiceVerify = false;

    public EPassportLoginFragment() {
    }

    /**
     * Default factory. It turns showInterCode off, and takes remember-password from the current
     * theme and third-party visibility from ThirdPartyHelper.
     */
    public static EPassportLoginFragment instance() {
        return instance(false, BizThemeManager.THEME.isShowKeepPwd(), ThirdPartyHelper.getShowThirdParty());
    }

    @SuppressWarnings("WeakerAccess")
    public static EPassportLoginFragment instance(boolean showInterCode, boolean rememberPw, boolean showOtherLogin) {
        // Keeps the close button visible and uses "epassport" as the hook tag.
        return instance(showInterCode, rememberPw, showOtherLogin, false, "epassport");
    }

    /**
     * Packs every flag into the arguments bundle. The fragment framework keeps arguments across
     * re-creation, so onCreate can read them back there instead of relying on constructor fields.
     */
    public static EPassportLoginFragment instance(boolean showInterCode, boolean rememberPw, boolean showOtherLogin, boolean isHideClose, String tag) {
        EPassportLoginFragment fragment = new EPassportLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(REMEMBER_PW, rememberPw);
        bundle.putBoolean(SHOW_INTERCODE, showInterCode);
        bundle.putBoolean(SHOW_OTHER_LOGIN, showOtherLogin);
        bundle.putBoolean(HIDE_CLOSE, isHideClose);
        bundle.putString("epassport_hook", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the flags keep their field defaults: isOtherLoginvisible stays true,
        // the other booleans stay false, and hookKey stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowRememberLayout = bundle.getBoolean(REMEMBER_PW);
            isShowInterCode = bundle.getBoolean(SHOW_INTERCODE);
            isOtherLoginvisible = bundle.getBoolean(SHOW_OTHER_LOGIN);
            isHideClose = bundle.getBoolean(HIDE_CLOSE);
            hookKey = bundle.getString("epassport_hook");
        }
        // Each presenter is given this fragment as its view. onPause, onDestroy and
        // onHiddenChanged forward to all three without null checks, so they must be created here,
        // before any of those lifecycle calls.
        loginPresenter = new EPassportLoginPresenter(this);
        // The WeChat presenter receives the SDK's third-party bind type and scan URI once, at
        // creation time, so later changes in EPassportSdkManager do not reach it.
        wxLoginPresenter = new EPassportWXLoginPresentDelegate(this, EPassportSdkManager.getThirdBindType(), EPassportSdkManager.getScanUri());
        nationLoginPresenter = new EPassportNationLoginPresentDelegate(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_login_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void initView(View view) {
        // The adapter receives the display flags and hookKey for the tabs it builds. The listeners
        // set below are the only path from tab input to the presenters.
        mPagerAdapter = new TitlePagerAdapter(getChildFragmentManager(), isShowInterCode, isShowRememberLayout, hookKey);
        mPagerAdapter.setAccountListener(this::accountLogin);
        mPagerAdapter.setMobileListener(new OnMobileLoginListener() {
            @Override
            public void onSendSmsClick(int interCode, String mobile) {
                // The flag is set before the request is sent so that onSendSmsSuccess knows which
                // kind of code request finished. The voice branch below sets it to true.
                isVoiceVerify = false;
                loginPresenter.sendSmsCode(interCode, mobile);
            }

            @Override
            public void onLoginClick(int interCode, String mobile, String smsCode, String token) {
                // Login goes through mobileLogin so that it applies the same bindType routing as
                // accountLogin and records interCode and mobile.
                mobileLogin(interCode, mobile, smsCode, token);
            }

            @Override
            public void onSendVoiceClick(int interCode, String mobile) {
                isVoiceVerify = true;
                loginPresenter.sendVoiceCode(interCode, mobile);
            }
        });
        mViewPager = view.findViewById(R.id.login_view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        mTabIndicator = view.findViewById(R.id.title_ti);
        mTabIndicator.setViewPager(mViewPager);

        closeView = view.findViewById(R.id.close_btn);
        // HIDE_CLOSE lets an embedding screen remove the close button entirely. GONE also removes
        // the button from layout.
        if (isHideClose) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        // throttleFirst passes the first tap and drops further taps for one second. For example,
        // taps at 0.0 s, 0.4 s and 1.2 s reach the handler at 0.0 s and 1.2 s.
        RxView.clicks(closeView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A hook that returns true has handled the back action itself, and the activity
                // stays open.
                if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onBackPressed(getFragmentActivity())) {
                    return;
                }

                closeActivity();
            }
        });

        mWaringText = view.findViewById(R.id.register_warning_tv);
        mWaringText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRegister();
            }
        });
        // The registration link appears only when the theme asks for it, and is then made
        // clickable and given the theme colour.
        if (BizThemeManager.THEME.isShowRegisterText()) {
            mWaringText.setVisibility(View.VISIBLE);
            mWaringText.setClickable(true);
            // Throttled like the close button, so toRegister runs at most once per one-second
            // window from these taps.
            RxView.clicks(mWaringText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    toRegister();
                }
            });
            mWaringText.setTextColor(BizThemeManager.THEME.getThemeColor());
        } else {
            mWaringText.setVisibility(View.GONE);
        }

        otherLoginLayout = view.findViewById(R.id.third_party_layout);

        // Hides or shows the whole third-party block from the SHOW_OTHER_LOGIN flag. The need-bind
        // callbacks may toggle it again later.
        if (isOtherLoginvisible) {
            otherLoginLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginLayout.setVisibility(View.GONE);
        }

        ConstraintLayout wxLoginLayout = view.findViewById(R.id.wx_login_layout);
        // Inside that block, each entry has its own switch in ThirdPartyHelper, so WeChat and
        // national eID can be shown independently.
        if (ThirdPartyHelper.getShowWX()) {
            wxLoginLayout.setVisibility(View.VISIBLE);
        } else {
            wxLoginLayout.setVisibility(View.GONE);
        }

        ConstraintLayout nationLoginLayout = view.findViewById(R.id.nation_login_layout);
        if (ThirdPartyHelper.getShowCT()) {
            nationLoginLayout.setVisibility(View.VISIBLE);
        } else {
            nationLoginLayout.setVisibility(View.GONE);
        }
        // Starts the WeChat sign-in through the presenter. A GONE icon cannot be tapped, so this
        // only fires while both the entry and its parent block are visible.
        RxView.clicks(view.findViewById(R.id.wx_login_icon)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                wxLoginPresenter.requestThirdPlatformToken();
            }
        });

        // Starts the national eID sign-in by asking the presenter for a platform code.
        // onNationCodeSuccess is the interface method that continues the flow with such a code.
        RxView.clicks(view.findViewById(R.id.nation_login_icon)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                nationLoginPresenter.requestThirdPlatformCode();
            }
        });

        thirdPartyInfoLayout = view.findViewById(R.id.wx_info_layout);
        // Sets the hint text but leaves its visibility as laid out. The need-bind callbacks make
        // the hint visible, and the national eID case replaces its text.
        thirdPartyInfoLayout.setText(EpassportTextUtils.getI18nText("ep_sdk_login_bind_wechat", "请登录您的账号与微信绑定，以便下次使用微信登录"));

        ((TextView) view.findViewById(R.id.wx_login_text)).setText(EpassportTextUtils.getI18nText("ep_sdk_wechat_login", "微信登录"));
        ((TextView) view.findViewById(R.id.nation_login_text)).setText(EpassportTextUtils.getI18nText("ep_sdk_national_eid_login", "国家网证登录"));
        // Every label here is looked up by key through EpassportTextUtils.getI18nText, and each
        // call also passes a literal or resource text.
        mWaringText.setText(EpassportTextUtils.getI18nText("ep_sdk_register_account", getString(R.string.epassport_account_register)));
    }

    @Override
    public void showToast(@StringRes int messageRes) {
        // Resolves the string resource with getString before showing it, so it must run while the
        // fragment is attached.
        ToastUtil.show(getContext(), getString(messageRes));
    }

    /**
     * 注册按钮
     */
    private void toRegister() {
        // Returns early when LifecycleUtils reports the activity finished. Otherwise the hook may
        // take over registration, and only when it returns false does the SDK's sign-up screen
        // open.
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        if (!EPassportSdkPlugins.getEPassportLoginHook(hookKey).onRegisterClick(getActivity())) {
            EPassportSdkManager.startSignUpActivity(getContext());
        }
    }

    /**
     * Clears mobile so that a later success uses only the two-argument hook overload. interCode is
     * left as it was.
     */
    public void accountLogin(String account, String password, boolean rememberPw, int interCode) {
        this.mobile = null;

        // For example, once onWXLoginNeedBind has set THIRDPARTY_WX, the credentials go to
        // accountLoginAndBindWX together with the code held by wxLoginPresenter. The national eID
        // branch likewise attaches the presenter's ticket code.
        if (bindType.equals("THIRDPARTY_WX") && wxLoginPresenter != null) {
            String wechatCode = wxLoginPresenter.getWXCode();
            loginPresenter.accountLoginAndBindWX(account, password, rememberPw, interCode, wechatCode);
            return;
        }

        if (bindType.equals("THIRDPARTY_NATION") && nationLoginPresenter != null) {
            String ticketCode = nationLoginPresenter.getTicketCode();
            loginPresenter.accountLoginAndBindNation(account, password, rememberPw, interCode, ticketCode);
            return;
        }

        // Reached while bindType is still THIRDPARTY_DEFAULT, or when the matching third-party
        // presenter is null.
        loginPresenter.accountLogin(account, password, rememberPw, interCode);
    }

    public void mobileLogin(int interCode, String mobile, String smsCode, String token) {
        // These are set by mobile login and cleared by account login. The success handlers pass the interCode and mobile
        // to the phone-aware hook only when mobile is non-empty.
        this.interCode = interCode;
        this.mobile = mobile;

        // Same routing as accountLogin, with the SMS code and token from the mobile tab passed
        // through unchanged.
        if (bindType.equals("THIRDPARTY_WX") && wxLoginPresenter != null) {
            String wechatCode = wxLoginPresenter.getWXCode();
            loginPresenter.mobileLoginAndBindWX(interCode, mobile, smsCode, token, wechatCode);
            return;
        }

        if (bindType.equals("THIRDPARTY_NATION") && nationLoginPresenter != null) {
            String ticketCode = nationLoginPresenter.getTicketCode();
            loginPresenter.mobileLoginAndBindNation(interCode, mobile, smsCode, token, ticketCode);
            return;
        }

        loginPresenter.mobileLogin(interCode, mobile, smsCode, token);
    }

    @Override
    public void onSendSmsSuccess() {
        // Skipped once the activity is finishing, so a late reply cannot toast or start a
        // countdown on a closing screen.
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        // The hook may replace only the toast. The countdown below still starts whatever the hook
        // returns, but only for SMS requests, not voice ones.
        if (!EPassportSdkPlugins.getEPassportLoginHook(hookKey).onSendSmsSuccess(getActivity())) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_sms_sent", getString(R.string.epassport_login_send_sms_success)));
        }
        if (!isVoiceVerify) {
            startCount();
        }
    }
    
    /**
     * Starts the resend countdown on every mobile tab the adapter holds. Other tab types are
     * skipped, and the null checks make this do nothing before initView.
     */
    private void startCount() {
        if (mPagerAdapter != null && mPagerAdapter.getmFragmentList() != null) {
            for (Fragment fragment : mPagerAdapter.getmFragmentList()) {
                if (fragment instanceof EPassportMobileLoginFragment) {
                    ((EPassportMobileLoginFragment) fragment).startCount();
                }
            }
        }
    }

    @Override
    public void onSendSmsFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        // Only a ServerException produces a toast, showing its message. Any other error is silent
        // unless the hook handles it.
        if (!EPassportSdkPlugins.getEPassportLoginHook(hookKey).onSendSmsFailure(getActivity(), e)) {
            if (e instanceof ServerException) {
                showToast(((ServerException) e).getErrorMsg());
            }
        }
    }

    @Override
    public void onLoginSuccess(TokenBaseModel tokenBaseModel) {
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        // While a bind-phone screen is pending, the token is parked in tokenModel and the flag
        // reset. onActivityResult then completes the login instead of this method.
        if (isBindMobile) {
            this.tokenModel = tokenBaseModel;
            isBindMobile = false;
            return;
        }

        String successStr = EpassportTextUtils.getI18nText("ep_sdk_login_successfully", getString(R.string.epassport_login_success));

        // The phone-aware hook overload is asked first, but only when mobile is non-empty; the
        // plain overload is asked next. After accountLogin, mobile is null, so only the plain
        // overload is consulted.
        if (!TextUtils.isEmpty(mobile) && EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginSuccess(getFragmentActivity(), tokenBaseModel, interCode, mobile)) {
            return;
        }

        if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginSuccess(getFragmentActivity(), tokenBaseModel)) {
            return;
        }

        // The toast is skipped for an empty success string, but the activity finishes either way.
        if (!TextUtils.isEmpty(successStr)) {
            showToast(successStr);
        }
        getActivity().finish();
    }

    @Override
    public void onNeedChooseAccount(MobileInfoNew mobileInfo, MobileSwitchResponse mobileSwitchResponse, String account, String password) {
        // Opens the account chooser as a child fragment. Its callback repeats onLoginSuccess's
        // hook order and toast-and-finish fallback, without the bind-phone deferral, and returns
        // true from every branch.
        EPassportChoseAccountFragment.of(getChildFragmentManager(), null, mobileInfo, mobileSwitchResponse, account, password, new EPassportChoseAccountLoginCallBack() {
            @Override
            public boolean onLoginSuccess(TokenBaseModel tokenBaseModel) {
                // When the fragment is detached, getActivity() is null, this check fails and the
                // success is dropped. The method still returns true.
                if (getActivity() instanceof FragmentActivity) {
                    if (!TextUtils.isEmpty(mobile) &&
                            EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginSuccess(
                                    getFragmentActivity(),
                                    tokenBaseModel,
                                    interCode,
                                    mobile)) {
                        return true;
                    }

                    if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginSuccess(getFragmentActivity(), tokenBaseModel)) {
                        return true;
                    }

                    // Unlike onLoginSuccess, this passes the success string to showToast even when
                    // it is empty.
                    String successStr = EpassportTextUtils.getI18nText("ep_sdk_login_successfully", getString(R.string.epassport_login_success));
                    showToast(successStr);
                    getActivity().finish();
                }
                return true;
            }

            @Override
            public boolean onLoginFailure(Throwable throwable) {
                // Same handling as onLoginFailed, but it runs without the activity-finishing check
                // and hands the hook getFragmentActivity() instead of getActivity().
                if (!EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginFailure(getFragmentActivity(), throwable)) {
                    if (throwable instanceof ServerException) {
                        showToast(((ServerException) throwable).getErrorMsg());
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onNeedBindPhone(AccountInfoNew accountInfoNew, String token) {
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        // The flag is raised before the bind screen starts, so a login success that arrives
        // afterwards is held back until onActivityResult.
        isBindMobile = true;
        // jump to bind mobile page
        Intent intent = new Intent(getContext(), ManagerHelper.getManagerInterface().getBindPhoneActivityClass());
        // The account info and token travel to the bind-phone activity as extras under these
        // literal keys. The activity class comes from the manager interface.
        intent.putExtra("INTENT_KEY_ACCOUNT_INFO", accountInfoNew);
        intent.putExtra("INTENT_KEY_ACCOUNT_TOKEN", token);
        // Started from the host activity with BIND_MOBILE_REQUEST_CODE, the code onActivityResult
        // checks before completing the deferred login.
        getFragmentActivity().startActivityForResult(intent, BIND_MOBILE_REQUEST_CODE);
    }

    private void closeActivity() {
        // Guards against finishing twice when the activity is already finishing, for example after
        // the dialog's register button.
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        getActivity().finish();
    }

    @Override
    public void onLoginFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        // Mirrors onSendSmsFailed: the hook gets first say, and only a ServerException message is
        // shown by default.
        if (!EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginFailure(getActivity(), throwable)) {
            if (throwable instanceof ServerException) {
                showToast(((ServerException) throwable).getErrorMsg());
            }
        }
    }

    @Override
    public void accountNotExisted(final String mobile) {
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        // Without a hook, a dialog shows the number as its message. The negative button opens
        // sign-up and closes this screen; the positive button has a null listener, so it only
        // dismisses the dialog and leaves the user on the form.
        if (!EPassportSdkPlugins.getEPassportLoginHook(hookKey).onAccountNotExisted(getActivity(), mobile)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(EpassportTextUtils.getI18nText("ep_sdk_account_does_not_exist", "帐号不存在"))
                    .setMessage(mobile)
                    .setNegativeButton(EpassportTextUtils.getI18nText("ep_sdk_go_to_register", "去注册"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EPassportSdkManager.startSignUpActivity(getContext());
                            //关闭当前页面
                            closeActivity();
                        }
                    })
                    .setPositiveButton(EpassportTextUtils.getI18nText("ep_sdk_change_phone_number", "更换手机号"), null)
                    .show();
        }
    }

    @Override
    public void onWxBindSuccess() {
        // WeChat bind results go only to the hook, and this fragment adds no default feedback.
        // onNationBindSuccess and onNationBindFail behave the same way.
        EPassportSdkPlugins.getEPassportLoginHook(hookKey).onWxBindSuccess(getActivity());
    }

    @Override
    public void onWxBindFail(Throwable throwable) {
        EPassportSdkPlugins.getEPassportLoginHook(hookKey).onWxBindFail(getActivity(), throwable);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Returns getActivity() unchanged, so callers receive null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Progress is toggled through BaseFragment.showProgress only while the activity is alive.
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        showProgress(false);
    }

    @Override
    public void onPause() {
        // Pauses all three presenters before the fragment's own onPause.
        loginPresenter.onPause();
        wxLoginPresenter.onPause();
        nationLoginPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each presenter gets its onDestroy before the fragment's own destruction.
        loginPresenter.onDestroy();
        wxLoginPresenter.onDestroy();
        nationLoginPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility changes reach all three presenters after the superclass has handled them.
        loginPresenter.onHiddenChanged(hidden);
        wxLoginPresenter.onHiddenChanged(hidden);
        nationLoginPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onNationBindSuccess() {
        EPassportSdkPlugins.getEPassportLoginHook(hookKey).onNationBindSuccess(getActivity());
    }

    @Override
    public void onNationBindFail(Throwable throwable) {
        EPassportSdkPlugins.getEPassportLoginHook(hookKey).onNationBindFail(getActivity(), throwable);
    }

    @Override
    public void onNationLoginFail(Throwable e) {
        // Unlike the success path, this runs without the activity-finishing check. A hook
        // returning true suppresses the default toast.
        if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onNationLoginFailed(getActivity(), e)) {
            return;
        }
        if (e instanceof ServerException) {
            ServerException error = (ServerException) e;
            // An empty server message falls back to a fixed text, and non-server errors show
            // nothing.
            if (TextUtils.isEmpty(error.getErrorMsg())) {
                ToastUtil.showCenterToast(getFragmentActivity(), "国家网证登录失败");
            } else {
                ToastUtil.showCenterToast(getFragmentActivity(), error.getErrorMsg());
            }
        }
    }

    @Override
    public void onNationLoginSuccess(TokenBaseModel tokenBaseModel) {
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        // The hook may take over entirely; otherwise the fragment toasts and closes the activity,
        // with no check for an empty string.
        if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onNationLoginSuccess(getActivity(), tokenBaseModel)) {
            return;
        }
        String successStr = EpassportTextUtils.getI18nText("ep_sdk_login_successfully", getString(R.string.epassport_login_success));
        showToast(successStr);
        getActivity().finish();
    }

    @Override
    public void onNationCodeFail() {

    }

    @Override
    public void onNationCodeSuccess(String code, String eidToken) {
        // Both the code and eidToken must be non-empty. If either is missing the sign-in silently
        // stops here.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(eidToken)) {
            // Passes the literal login type "CT_DID_APP" together with both values to the
            // presenter.
            nationLoginPresenter.nationLogin("CT_DID_APP", code, eidToken);
        }
    }

    @Override
    public void onNationLoginNeedBind(String token, boolean needBind) {
        // The field is updated even when the view is gone, so the block's visibility state still
        // follows needBind.
        isOtherLoginvisible = !needBind;
        if (otherLoginLayout == null) {
            return;
        }
        // needBind true hides the third-party block, so the user completes binding through the
        // account or mobile tab.
        if (needBind) {
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            otherLoginLayout.setVisibility(View.VISIBLE);
        }
        // These steps run for both values of needBind. From here on the tab buttons read as
        // login-and-bind, and the next login is routed through the national eID bind calls with
        // the presenter's ticket code.
        setLoginBtnText(EpassportTextUtils.getI18nText("ep_sdk_login_and_bind", getString(R.string.epassport_login_bind_text)));
        bindType = "THIRDPARTY_NATION";
        thirdPartyInfoLayout.setVisibility(View.VISIBLE);
        thirdPartyInfoLayout.setText(EpassportTextUtils.getI18nText("ep_sdk_login_bind_national_credential", "请登录您的账号与国家网证绑定，以便下次使用国家网证登录"));
    }

    @Override
    public void onWXLoginFail(Throwable e) {
        // Same fallback rules as onNationLoginFail, except that the empty-message text also comes
        // from getI18nText.
        if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onWXLoginFailed(getActivity(), e)) {
            return;
        }
        if (e instanceof ServerException) {
            ServerException error = (ServerException) e;
            if (TextUtils.isEmpty(error.getErrorMsg())) {
                ToastUtil.showCenterToast(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_wechat_login_failed", "微信登录失败"));
            } else {
                ToastUtil.showCenterToast(getFragmentActivity(), error.getErrorMsg());
            }
        }
    }

    @Override
    public void onWXLoginSuccess(TokenBaseModel tokenBaseModel) {
        if (LifecycleUtils.isActivityFinish(getActivity())) return;

        // A hook returning true keeps the activity open. Otherwise the fragment shows the success
        // toast and finishes.
        if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onWXLoginSuccess(getActivity(), tokenBaseModel)) {
            return;
        }
        String successStr = EpassportTextUtils.getI18nText("ep_sdk_login_successfully", getString(R.string.epassport_login_success));
        showToast(successStr);
        getActivity().finish();
    }

    @Override
    public void onWXCodeFail() {
    }

    @Override
    public void onWXCodeSuccess(String code) {
        // An empty code stops the flow. Otherwise the literal platform type "WECHAT_MOBILE_APP"
        // goes to the presenter with the code.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        wxLoginPresenter.wxPlatformLogin("WECHAT_MOBILE_APP", code);
    }

    @Override
    public void onWXLoginNeedBind(String token, boolean needBind) {
        // Mirror of onNationLoginNeedBind, but it sets bindType to THIRDPARTY_WX and restores the
        // WeChat hint text set in initView.
        isOtherLoginvisible = !needBind;
        if (otherLoginLayout == null) {
            return;
        }
        if (needBind) {
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            otherLoginLayout.setVisibility(View.VISIBLE);
        }
        setLoginBtnText(EpassportTextUtils.getI18nText("ep_sdk_login_and_bind", getString(R.string.epassport_login_bind_text)));
        bindType = "THIRDPARTY_WX";
        thirdPartyInfoLayout.setVisibility(View.VISIBLE);
        thirdPartyInfoLayout.setText(EpassportTextUtils.getI18nText("ep_sdk_login_bind_wechat", "请登录您的账号与微信绑定，以便下次使用微信登录"));
    }

    /**
     * Sends the new text to both tab types. Fragments of any other type are skipped, and before
     * initView nothing happens.
     */
    private void setLoginBtnText(String text) {
        if (mPagerAdapter != null && mPagerAdapter.getmFragmentList() != null) {
            for (Fragment fragment : mPagerAdapter.getmFragmentList()) {
                if (fragment instanceof EPassportMobileLoginFragment) {
                    ((EPassportMobileLoginFragment) fragment).setLoginBtnText(text);
                } else if (fragment instanceof EPassportAccountLoginFragment) {
                    ((EPassportAccountLoginFragment) fragment).setLoginBtnText(text);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Completes the login that onLoginSuccess held back. It requires the bind request code, an
        // attached activity and a parked tokenModel; without a parked token the result is ignored.
        if (requestCode == BIND_MOBILE_REQUEST_CODE && getFragmentActivity() instanceof FragmentActivity && tokenModel != null) {

            // Uses the same hook order as onLoginSuccess: the phone-aware overload only when
            // mobile is non-empty, then the plain overload, then toast and finish.
            if (!TextUtils.isEmpty(mobile) && EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginSuccess(
                    getFragmentActivity(), tokenModel, interCode, mobile)) {
                return;
            }
            if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onLoginSuccess(getFragmentActivity(), tokenModel)) {
                return;
            }

            String successStr = EpassportTextUtils.getI18nText("ep_sdk_login_successfully", getString(R.string.epassport_login_success));
            showToast(successStr);
            getActivity().finish();
        }
    }
}
