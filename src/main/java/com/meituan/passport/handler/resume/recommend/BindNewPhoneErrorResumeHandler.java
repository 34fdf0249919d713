/*
 * In recommend-login mode, turns a phone-binding conflict error into a dialog that shows the
 * already-bound number and offers two ways on. handleError parses the conflict data, builds a
 * ConfirmDialog, shows it on the main thread and returns the handler's subject. Each button
 * completes the subject, and so does the close icon through BindNewPhoneCancelListener and
 * onDialogDismiss, so the failed request ends quietly. The positive button then starts an SMS-code
 * login for the bound number with the fragment stored by bindFragment, and the negative button
 * jumps to normal login. Any other error, mode or missing fragment is passed straight back as an
 * error stream.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.ErrorCodes;
import com.meituan.passport.clickaction.ParamHolder;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.SmsLoginMonitor;
import com.meituan.passport.handler.resume.BaseApiHandler;
import com.meituan.passport.handler.resume.recommend.data.BindNewPhoneData;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.login.fragment.presenter.SmsCodePresenter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 用于提醒用户输入的手机号和原手机号匹配，如果匹配则继续发起验证码获取
 */
public class BindNewPhoneErrorResumeHandler<T> extends BaseApiHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One subject per handler, completed by whichever dialog action fires first; calls made after
     * it has completed have no effect because a completed subject is in its terminal state.
     */
    private PublishSubject<T> subject;
    /**
     * Holds a value only when the fragment passed in was a RecommendLoginFragment; handleError
     * shows the dialog only when it is set.
     */
    private RecommendLoginFragment loginFragment;
    /**
     * Set only by the three-argument constructor and used only to pick the QQ wording of the
     * third-party conflict message; the two-argument constructor leaves it null.
     */
    private String scene;

    public BindNewPhoneErrorResumeHandler(FragmentActivity activity, Fragment fragment) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, false, "");
            return;
        }
        subject = PublishSubject.create();
        bindFragment(activity, fragment);
    }

    public BindNewPhoneErrorResumeHandler(FragmentActivity activity, Fragment fragment, String scene) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, fragment, scene}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, scene}, this, changeQuickRedirect, false, "");
            return;
        }
        subject = PublishSubject.create();
        bindFragment(activity, fragment);
        this.scene = scene;
    }

    private void bindFragment(FragmentActivity activity, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, false, "");
            return;
        }
        // Any other fragment, null included, is only logged, and the field stays unset.
        if (fragment instanceof RecommendLoginFragment) {
            this.loginFragment = (RecommendLoginFragment) fragment;
        } else {
            LogUtils2.log("BindNewPhoneErrorResumeHandler", "fragment = null", "");
        }
    }

    @Override
    public Observable<T> handleError(final ApiException exception, final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{exception, activity}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{exception, activity}, this, changeQuickRedirect, false, "");
        }
        LogUtils2.log("BindNewPhoneErrorResumeHandler.errorResume", "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
        // Both recommend mode and a bound fragment are required; without either, the error passes
        // through unchanged.
        if (RecommendHelper.getInstance().isRecommendMode() && loginFragment != null) {
            // A dialog is shown only for the two conflict codes and only when the error carries a
            // non-empty data payload, which is parsed on the next lines.
            if (exception != null && (exception.code == ErrorCodes.BIND_PHONE_CONFLICT || exception.code == ErrorCodes.OAUTH_BIND_CONFLICT) && !TextUtils.isEmpty(exception.data)) {
                String content;
                final String metricsReportEventKey;
                final BindNewPhoneData newPhoneData = Utils.parseErrorData(exception, BindNewPhoneData.class);
                final String forbidenDialogTryOtherButton = Utils.getString(R.string.passport_recommend_login_other_login_methods);
                final String forbidenDialogTryAgainButton = Utils.getString(R.string.passport_recommend_login_try_dynamic_login);
                String areaCodeMobile = newPhoneData.maskMobile;
                // A non-86 country code is prefixed with a space: code 44 with masked mobile
                // 7***1234 gives "44 7***1234". Code 86, or an empty code, leaves the masked
                // number as it is.
                if (!TextUtils.isEmpty(newPhoneData.countryCode)) {
                    if (!TextUtils.equals("86", newPhoneData.countryCode)) {
                        areaCodeMobile = newPhoneData.countryCode + " " + areaCodeMobile;
                    }
                }
                // The metrics key chosen in each branch labels this dialog in the later show and
                // click reports.
                if (exception.code == ErrorCodes.BIND_PHONE_CONFLICT) {
                    content = String.format(Utils.getString(R.string.passport_recommend_dialog_bind_already), areaCodeMobile);
                    metricsReportEventKey = "手机号绑定不一致弹窗";
                } else {
                    String wechatQqPrefix = String.format(Utils.getString(R.string.passport_recommend_dialog_wechat_qq_fail_prefix), areaCodeMobile);
                    if (OauthUtil.isQQ(this.scene)) {
                        content = "QQ";
                    } else {
                        content = "";
                    }
                    // The message is "QQ" followed by the formatted prefix when the scene is QQ,
                    // and the formatted prefix alone otherwise.
                    content = content + wechatQqPrefix;
                    metricsReportEventKey = "三方绑定不一致弹窗";
                }

                final ConfirmDialog dialog = ConfirmDialog.ConfirmDialogBuilder.create()
                        .setMessage(content)
                        .setNegativeText(forbidenDialogTryOtherButton)
                        .setCloseListener(new BindNewPhoneCancelListener(this))
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
                                    return;
                                }
                                // The original stream is completed before the user is sent to
                                // normal login, so subscribers see the request end with no error.
                                subject.onCompleted();
                                LoginMonitor.getInstance().reportDialogClick(activity, forbidenDialogTryOtherButton);
                                RecommendHelper.getInstance().jumpToNormalLogin(activity);
                                LoginMetricsReporter.reportRecommendDialogClick(metricsReportEventKey, "登录其他账号");
                            }
                        })
                        .setPositiveText(forbidenDialogTryAgainButton)
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
                                    return;
                                }
                                // The original stream is completed first; then a separate SMS
                                // login starts with a new presenter that uses the fragment for
                                // both of its roles and is installed on the fragment.
                                subject.onCompleted();
                                LoginMonitor.getInstance().reportDialogClick(activity, forbidenDialogTryAgainButton);
                                SmsCodePresenter smsCodePresenter = new SmsCodePresenter(loginFragment, loginFragment);
                                if (loginFragment != null) {
                                    loginFragment.setPresenter(smsCodePresenter);
                                }
                                // The login targets the masked number and country code from the
                                // error payload, together with the current recommend ticket.
                                RecommendMobileParams params = new RecommendMobileParams(true);
                                LogUtils2.log("BindNewPhoneErrorResumeHandler.errorResume", "newPhoneData.maskMobile = " + newPhoneData.maskMobile, "newPhoneData.countryCode = " + newPhoneData.countryCode);
                                params.mobile = ParamHolder.wrap(new Mobile(newPhoneData.maskMobile, newPhoneData.countryCode));
                                params.ticket = ParamHolder.wrap(RecommendHelper.getInstance().getRecommendTicket());
                                smsCodePresenter.setParams(params);
                                smsCodePresenter.login();
                                // Both monitors are started only after login() has been called.
                                SmsLoginMonitor.start();
                                RecommendLoginMonitor.start();
                                LoginMetricsReporter.reportRecommendDialogClick(metricsReportEventKey, "");
                            }
                        }).setButtonStyle(2)
                        .setLayout(R.layout.passport_recommend_center_dialog)
                        .setCloseVisible(true)
                        .build();
                // Because the dialog is not cancelable, back presses and outside touches do not
                // dismiss it, and it closes through its buttons or close icon, each of which
                // completes the subject.
                dialog.setCancelable(false);

                // The dialog is shown on the main thread because handleError may run on another
                // thread (the log above records which one); the subject is returned before the
                // dialog appears.
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                            return;
                        }
                        dialog.show(activity.getSupportFragmentManager(), "tryLoginDialog");
                        LoginMetricsReporter.reportRecommendDialogShow(metricsReportEventKey);
                    }
                });
                LoginMonitor.getInstance().reportDialogShow(activity);
                // asObservable hides the Subject, so callers can subscribe but cannot push events
                // into it.
                return subject != null ? subject.asObservable() : Observable.error(exception);
            } else {
                return Observable.error(exception);
            }
        } else {
            return Observable.error(exception);
        }
    }

    /**
     * The view argument is ignored; this only completes the pending subject.
     */
    public final void onDialogDismiss(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
            return;
        }
        subject.onCompleted();
    }

    /**
     * Static readers of the private subject and fragment that take the handler as an argument and
     * return raw or unchecked values.
     */
    public static PublishSubject getSubject(BindNewPhoneErrorResumeHandler arg){
        return arg.subject;
    }

    public static RecommendLoginFragment getLoginFragment(BindNewPhoneErrorResumeHandler arg){
        return arg.loginFragment;
    }
}
