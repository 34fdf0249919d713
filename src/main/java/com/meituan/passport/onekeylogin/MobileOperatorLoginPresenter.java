/*
 * Drives carrier one-tap login: startProxyLogin asks OperatorLoginUtil for a carrier token, and on
 * success triggerLoginWithMeituan picks the matching login service ("0" telecom, "1" mobile, "2"
 * unicom) and sends the token to the backend. Private helpers never touch the view directly; each
 * wraps the update in a small Runnable task and posts it only while a view is attached, and the
 * task later calls a public show/hide method here. Failures at either step are logged and sent to
 * analytics, LoginMonitor and the per-carrier monitor chosen by the operator string. The carrier
 * callback holds the fragment through a WeakReference, and detach clears the fragment field.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.DebugConfig;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.NewChinaUnicomLoginMonitor;
import com.meituan.passport.interfaces.UmcCallback;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract;
import com.meituan.passport.login.fragment.presenter.RecommendOperatorPresenter;
import com.meituan.passport.onekeylogin.callback.OperatorLoginCallback;
import com.meituan.passport.onekeylogin.dialog.DialogOperatorProvider;
import com.meituan.passport.onekeylogin.model.OneKeyLoginParams;
import com.meituan.passport.onekeylogin.service.ChinaMobileLoginService;
import com.meituan.passport.onekeylogin.service.ChinaTelecomLoginService;
import com.meituan.passport.onekeylogin.service.ChinaUnicomLoginService;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.User;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.BaseRequestService;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MobileOperatorLoginPresenter extends BasePresenter<MobileProxyContract.MobileProxyView> implements MobileProxyContract.MobileProxyPresenter {
    /**
     * Every method starts with the same guard: when PatchProxy.isSupport finds a redirect in this
     * field for the method's key, accessDispatch runs it with the same arguments and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by initLogin from the cache or the dialog default and only posted for display;
     * startProxyLogin takes its operator from the current plugin instead.
     */
    private String operatorType;
    /**
     * Refreshed by loadOperatorCode; if no plugin is present it keeps its previous value, which is
     * null before the first successful load.
     */
    private String operatorCode;
    /**
     * Cleared by detach, so code that reads it after a login request has started must check for
     * null.
     */
    private Fragment fragment;
    /**
     * Taken from ContextHolder rather than from the fragment, so it stays set after detach and is
     * used for resources and OperatorLoginUtil.
     */
    private Context context;

    public MobileOperatorLoginPresenter(Fragment fragment, MobileProxyContract.MobileProxyView view) {
        super(view);
        Object[] args = {fragment, view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c366ea47679ca9b3dba33031b5061c6f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c366ea47679ca9b3dba33031b5061c6f");
            return;
        }
        this.fragment = fragment;
        this.context = ContextHolder.getContext();
    }

    @Override
    public void initLogin() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "34de8570f19965112015fa774fb12b70",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "34de8570f19965112015fa774fb12b70");
            return;
        }
        // An empty or null cached value falls back to the dialog's default operator, so a type is
        // always posted while a view is attached.
        operatorType = OperatorCache.INSTANCE.get();
        if (TextUtils.isEmpty(operatorType)) {
            operatorType = DialogOperatorProvider.INSTANCE.getOperatorDefault();
        }
        postOperatorType(operatorType);
    }

    private void postOperatorType(String type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1eb65cfa89934084f54ab291dce4324f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1eb65cfa89934084f54ab291dce4324f");
            return;
        }
        // With no attached view nothing is posted, so the type is simply not shown.
        if (getView() != null) {
            post(new OperatorTypeTask(this, type));
        }
    }

    /**
     * Expects an attached view: it is reached through the OperatorTypeTask posted by
     * postOperatorType, which checked the view only at posting time.
     */
    public final void showOperatorType(String type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "37860f3d1afb69d80cca339347fe9a68",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "37860f3d1afb69d80cca339347fe9a68");
            return;
        }
        getView().showMessage(type);
    }

    @Override
    public void startProxyLogin() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "49b9a7a532f202ff39beeb0222930539",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "49b9a7a532f202ff39beeb0222930539");
            return;
        }
        OperatorLoginUtil operatorLoginUtil = OperatorLoginUtil.getInstance(context);
        String currentOperator = null;
        // With no current plugin the operator stays null; then triggerLoginWithMeituan finds no
        // service and no per-carrier monitor branch matches.
        if (PluginManager.getInstance().getCurrentPlugin() != null) {
            currentOperator = PluginManager.getInstance().getCurrentPlugin().getOperatorType();
            LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "currentOperator is: ", currentOperator);
        }
        showLoading();
        // Copied into a local that is never reassigned so the anonymous callback can capture it;
        // currentOperator itself is reassigned above.
        String operator = currentOperator;
        operatorLoginUtil.login(new UmcCallback() {
            public ChangeQuickRedirect changeQuickRedirect;
            // Set when the callback is built, just before login starts, so reports measure from
            // request to result, e.g. built at 1000 ms and finished at 3500 ms gives time 2500.
            public long startTime = System.currentTimeMillis();
            // Weak, so a pending carrier callback does not keep the fragment alive; the reports
            // skip analytics once it has been collected.
            public WeakReference<Fragment> fragmentRef = new WeakReference<>(fragment);

            @Override
            public void onUmcSuccess(UmcLoginResultBean loginResultBean) {
                Object[] args = {loginResultBean};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aff13162fe03012d893130301a3bb7f9",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "aff13162fe03012d893130301a3bb7f9");
                    return;
                }
                //调试代码
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onSuccess[" + loginResultBean + "]");
                }

                LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "operator login succeed", loginResultBean.toString());
                // Posts a CloseDialogTask before the backend login begins.
                showLoginCanceled();
                // 得到授权码，向美团后台发起认证，进行登录
                triggerLoginWithMeituan(loginResultBean, operator);
                // Reported once the backend login has been set up, whatever its outcome.
                reportSuccess();
            }

            private void reportSuccess() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "10acbba07be0177110ee02ea160e6bdb",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "10acbba07be0177110ee02ea160e6bdb");
                    return;
                }
                final Map<String, Object> valueMap = new HashMap<>();
                valueMap.put("time", (System.currentTimeMillis() - startTime));
                valueMap.put("result", 1);
                valueMap.put("status", context.getResources().getString(R.string.passport_return_success));
                valueMap.put("operator_type", operator);

                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    AnalyticsHelper.sendEvent(fragment, "b_0d3ud55g", "c_lfb1eao8", valueMap);
                }
            }

            @Override
            public void onUmcError(int errorCode, String errorMsg) {
                Object[] args = {new Integer(errorCode), errorMsg};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dfa69216fa6070a15aef1157216a0e09",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "dfa69216fa6070a15aef1157216a0e09");
                    return;
                }
                //调试代码
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onFail[code:" + errorCode + ":errorMsg:" + errorMsg + "]");
                }

                LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "operator login fail", "code is: " + errorCode + ", msg is: " + errorMsg);
                // Posts a SwitchLoginTask with postDelayed before any error message is chosen.
                showUnavailable();
                AnalyticsHelper.sendEvent(fragment, "b_w6b4hfry", "c_gdkxlx2v");
                // Code 102101 shows the fixed passport_tips_io_error toast instead of going
                // through notifyLoginFail; any other code passes the carrier's own message and
                // code on.
                if (errorCode == 102101) {
                    dispatchErrorCode(R.string.passport_tips_io_error);
                } else {
                    notifyLoginFail(errorMsg, errorCode);
                }

                final Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    String refID = operatorLoginUtil.mapOperatorToChannel(operator);
                    // While recommendation has not finished, the channel id is replaced with
                    // "-999" for both monitor reports.
                    if (!RecommendHelper.getInstance().isRecommendFinished()) {
                        refID = "-999";
                    }
                    // The single-argument report is skipped in recommend mode; the report carrying
                    // the error code is sent either way.
                    if (!RecommendHelper.getInstance().isRecommendMode()) {
                        LoginMonitor.getInstance().reportLogin(fragment.getActivity(), refID, "login");
                    }
                    LoginMonitor.getInstance().reportLogin(fragment.getActivity(), errorCode, refID, "login");
                }
                // A null or unrecognised operator matches no branch, so no per-carrier token
                // failure is recorded.
                if (TextUtils.equals(operator, "0")) {
                    ChinaTelecomLoginMonitor.reportGetTokenFailure(errorCode, errorMsg);
                } else if (TextUtils.equals(operator, "1")) {
                    ChinaMobileMonitor.reportGetTokenFailure(errorCode, errorMsg);
                } else if (TextUtils.equals(operator, "2")) {
                    NewChinaUnicomLoginMonitor.reportGetTokenFailure(errorCode, errorMsg);
                }
                reportFailure();
            }

            private void reportFailure() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c87b3a91c916911d464985f7787a9af0",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "c87b3a91c916911d464985f7787a9af0");
                    return;
                }
                final Map<String, Object> valueMap = new HashMap<>();
                // Same payload as reportSuccess but with result 0 and the failure status string.
                valueMap.put("time", (System.currentTimeMillis() - startTime));
                valueMap.put("result", 0);
                valueMap.put("status", context.getResources().getString(R.string.passport_return_fail));
                valueMap.put("operator_type", operator);

                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    AnalyticsHelper.sendEvent(fragment, "b_0d3ud55g", "c_lfb1eao8", valueMap);
                }
            }
        });
    }

    private void loadOperatorCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c11efdf93fb6dba3997f8f2a077b304d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c11efdf93fb6dba3997f8f2a077b304d");
            return;
        }
        if (PluginManager.getInstance().getCurrentPlugin() != null) {
            operatorCode = PluginManager.getInstance().getCurrentPlugin().getOperatorCode();
        }
    }

    private void triggerLoginWithMeituan(final UmcCallback.UmcLoginResultBean resultBean, final String type) {
        Object[] args = {resultBean, type};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9ae9f707780cb64a8595d7e272f1d526",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9ae9f707780cb64a8595d7e272f1d526");
            return;
        }
        // Operator strings map to services as "1" mobile, "0" telecom, "2" unicom; anything else,
        // including null, logs and returns without contacting the backend.
        BaseRequestService<OneKeyLoginParams, User> service = null;
        if (TextUtils.equals(type, "1")) {
            service = new ChinaMobileLoginService();
        } else if (TextUtils.equals(type, "0")) {
            service = new ChinaTelecomLoginService();
        } else if (TextUtils.equals(type, "2")) {
            service = new ChinaUnicomLoginService();
        }
        if (service == null) {
            LogUtils.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "umcService is null", "");
            return;
        }
        // Refreshes operatorCode from the current plugin just before it is copied into the
        // request.
        loadOperatorCode();
        OneKeyLoginParams params = new OneKeyLoginParams();
        // Each value from the carrier result passes through ClickActionUtils.safeString before it
        // is stored in the request parameters.
        params.carrierLoginHint = ClickActionUtils.safeString(resultBean.accessToken);
        params.loginSource = ClickActionUtils.safeString(resultBean.uniqueId);
        params.clientVersion = ClickActionUtils.safeString(resultBean.refreshToken);
        params.sessionToken = ClickActionUtils.safeString(resultBean.scene);
        params.loginPageCategory = ClickActionUtils.safeString(operatorCode);
        params.operatorType = ClickActionUtils.safeString(type);
        service.setParams(params);
        service.setFragment(fragment);
        // Params, fragment, success callback and error handler are all set before execute so the
        // request runs fully configured; the callback receives the channel mapped from the
        // operator type.
        service.setCallback(new OperatorLoginCallback(fragment, OperatorLoginUtil.getInstance(this.context).mapOperatorToChannel(type)));
        service.setErrorHandler(new LoginErrorHandler() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleError(ApiException error, boolean loggedIn) { //美团登陆失败
                Object[] args = {error, new Byte(loggedIn ? (byte) 1 : (byte) 0)};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0637777e403f8e535e8e0a379e9cfc99",
                        4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "0637777e403f8e535e8e0a379e9cfc99");
                }
                String refID = OperatorLoginUtil.getInstance(context).mapOperatorToChannel(type);
                if (!RecommendHelper.getInstance().isRecommendFinished()) {
                    refID = "-999";
                }
                // Code 2 only sends the analytics event; no message is shown and ErrorReporter is
                // not called for it.
                if (error != null && error.code == 2) {
                    AnalyticsHelper.sendEvent(fragment, "b_w6b4hfry", "c_gdkxlx2v");
                } else if (error != null) {   //调试代码
                    if (DebugConfig.isDebug()) {
                        System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLoginWithMeituan:failed" + error);
                    }
                    // Code 101235 shows no failure message but is still passed to ErrorReporter
                    // when the fragment is present.
                    if (error.code != 101235) {
                        notifyLoginFail(error.getAllMessage(), error.code);
                    }
                    // Reads the presenter's fragment field at error time, so after detach these
                    // reports are skipped.
                    if (fragment != null) {
                        ErrorReporter.getInstance().reportError(fragment.getActivity(), error.code);
                    }
                }

                if (error != null && fragment != null) {
                    // Codes 401 to 405 are left out of this report, e.g. 404 is skipped while 500
                    // is reported.
                    if (error.code < 401 || error.code > 405) {
                        LoginMonitor.getInstance().reportLogin(fragment.getActivity(), error.code, refID, "-999");
                    }
                    if (error.code < 401 || error.code > 405 && error.code != 121048 && error.code != 101157 && !ApiExceptions.isRiskCode(error.code)) {
                        LoginMonitor.getInstance().reportLoginError(fragment.getActivity(), refID, "-999", error.code);
                    }
                }
                // The same 401 to 405 range is also kept out of the per-carrier report.
                if (error != null && (error.code < 401 || error.code > 405)) {
                    reportApiException(error, type);
                }
                LogUtils.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "login failed", error != null ? error.toString() : "");
                return false;
            }
        });
        service.execute();
    }

    /**
     * Only called with "0", "1" or "2", because the handler is installed only after
     * triggerLoginWithMeituan matched a service; other values would match no case.
     */
    private void reportApiException(ApiException error, String operatorType) {
        Object[] args = {error, operatorType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "974c73024670b7e85589fa1e4c5a2734",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "974c73024670b7e85589fa1e4c5a2734");
            return;
        }
        if (error == null) return;

        // Codes 101144 and 101135 go to reportRiskRejection, every other code to reportOther, e.g.
        // 101144 on "1" reaches ChinaMobileMonitor.reportRiskRejection.
        boolean isErrorRetryable = error.code == 101144 || error.code == 101135;
        switch (operatorType) {
            case "0":
                if (isErrorRetryable) {
                    ChinaTelecomLoginMonitor.reportRiskRejection(error);
                } else {
                    ChinaTelecomLoginMonitor.reportOther(error);
                }
                break;
            case "1":
                if (isErrorRetryable) {
                    ChinaMobileMonitor.reportRiskRejection(error);
                } else {
                    ChinaMobileMonitor.reportOther(error);
                }
                break;
            case "2":
                if (isErrorRetryable) {
                    NewChinaUnicomLoginMonitor.reportRiskRejection(error);
                } else {
                    NewChinaUnicomLoginMonitor.reportOther(error);
                }
                break;
        }
    }

    /**
     * The argument is a string resource id, not a carrier or server error code.
     */
    private void dispatchErrorCode(int errorCode) {
        Object[] args = {new Integer(errorCode)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e7bc991986b7e2ff63fa13ac74260abf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e7bc991986b7e2ff63fa13ac74260abf");
            return;
        }
        if (getView() != null) {
            post(new ErrorCodeTask(this, errorCode));
        }
    }

    /**
     * Reached through ErrorCodeTask and expects an attached view; the resource id goes straight to
     * showToast.
     */
    public final void showErrorCode(int errorCode) {
        Object[] args = {new Integer(errorCode)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f4da853e551be76e8e3176272141eb2a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f4da853e551be76e8e3176272141eb2a");
            return;
        }
        getView().showToast(errorCode);
    }

    private void notifyLoginFail(String errorMsg, int errorCode) {
        Object[] args = {errorMsg, new Integer(errorCode)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aa15b6af894083bae19feb6b6411011d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "aa15b6af894083bae19feb6b6411011d");
            return;
        }
        // Logs the current view and whether it is a RecommendOperatorPresenter.MobileProxyViewImpl
        // before posting.
        LogUtils.log("notifyLoginFail", "getView = " + getView(), "getView() = " + (getView() instanceof RecommendOperatorPresenter.MobileProxyViewImpl));
        if (getView() != null) {
            // The RetryLoginTask carries both the message and the code; nothing is posted without
            // a view.
            post(new RetryLoginTask(this, errorMsg, errorCode));
        }
    }

    /**
     * Expects an attached view, since getView is used here without a null check.
     */
    public final void showErrorMessage(String errorMsg, int errorCode) {
        Object[] args = {errorMsg, new Integer(errorCode)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5b6b2efaa5265dd8b77f3576cffb3870",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5b6b2efaa5265dd8b77f3576cffb3870");
            return;
        }
        getView().onLoginFail(errorMsg, errorCode);
    }

    /**
     * Posts a ReloadPageTask; startProxyLogin calls this before the carrier request.
     */
    private void showLoading() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "eca6ec707873e54990713962dda16b8d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "eca6ec707873e54990713962dda16b8d");
            return;
        }
        if (getView() != null) {
            post(new ReloadPageTask(this));
        }
    }

    /**
     * Public so a posted task can call it; it expects an attached view and forwards to the view's
     * showLoading.
     */
    public final void hideLoading() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "86559d7517702da197b2efa958a0704e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "86559d7517702da197b2efa958a0704e");
            return;
        }
        getView().showLoading();
    }

    /**
     * Posts a CloseDialogTask; used on carrier success before the backend login.
     */
    private void showLoginCanceled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "038b7a1a19d72c328aa409a547d43691",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "038b7a1a19d72c328aa409a547d43691");
            return;
        }
        if (getView() != null) {
            post(new CloseDialogTask(this));
        }
    }

    /**
     * Expects an attached view; it forwards to the view's hideLoading.
     */
    public final void hideRetryDialog() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "11fc1e87aac1de192e7c33febd47cbde",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "11fc1e87aac1de192e7c33febd47cbde");
            return;
        }
        getView().hideLoading();
    }

    /**
     * Uses postDelayed, unlike the other helpers, which post at once.
     */
    private void showUnavailable() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b716eb9bf816c878cb1ea8f438ba9bef",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b716eb9bf816c878cb1ea8f438ba9bef");
            return;
        }
        if (getView() != null) {
            postDelayed(new SwitchLoginTask(this));
        }
    }

    /**
     * Expects an attached view; like hideRetryDialog it forwards to the view's hideLoading.
     */
    public final void showRetryDialog() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e761e3610895c0596b1a138bc7ef913f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e761e3610895c0596b1a138bc7ef913f");
            return;
        }
        getView().hideLoading();
    }

    @Override
    public void detach() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e0c16f5929198d5926d7264b5a0bb4bd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e0c16f5929198d5926d7264b5a0bb4bd");
            return;
        }
        // The base class detaches the view first; the fragment is then cleared, so later error
        // handling skips fragment-based reports.
        super.detach();
        fragment = null;
    }
}
