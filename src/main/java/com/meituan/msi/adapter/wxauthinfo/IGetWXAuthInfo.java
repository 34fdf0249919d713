/*
 * Runs the WeChat OAuth flow for two MSI entry points: fetching an authorization code, or binding
 * the WeChat account to the logged-in user. msiGetWXAuthInfo and msiBindWXAccount wrap the
 * incoming context and call startOauth or bindWXAccount, which claim the inProgress flag and
 * launch the OAuth activity; the outcome returns through onActivityResult. Shared flags inProgress
 * and bindRequested decide whether a second request is rejected and whether the returned code goes
 * straight back or on to OAuthBindService for binding. Both flags are cleared on every path out of
 * onActivityResult.
 */
package com.meituan.msi.adapter.wxauthinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;

import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.MsiApiExtension;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.user.UserManager;
import com.meituan.passport.clickaction.ClickAction2;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.oauthlogin.OAuthResultParser;
import com.meituan.passport.oauthlogin.model.OAuthModel;
import com.meituan.passport.oauthlogin.service.OAuthBindService;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.ThirdPartyLoginRequest;
import com.sankuai.meituan.oauth.OauthResult;

public class IGetWXAuthInfo implements IMsiGetWXAuthInfo, MsiApiExtension {
    /**
     * 操作是否正在进行
     */
    @VisibleForTesting
    public boolean inProgress;

    /**
     * 是否发起绑定请求，如果请求是请求绑定，这里为true
     * 如果这次请求是获取授权code，这里为false
     */
    private boolean bindRequested;

    public IGetWXAuthInfo() {
        inProgress = false;
        bindRequested = false;
    }

    /**
     * Lets one request run at a time: if inProgress is already set it reports 500 with
     * defaultErrorCode and returns false, otherwise it claims the flag and returns true; the flag
     * stays set until onActivityResult clears it.
     */
    private boolean tryBegin(ApiContext apiRequest, ApiCallback2<WXAuthInfoResult> callback) {
        if (inProgress) {
            apiRequest.onError(500, "操作进行中", ApiError.of(defaultErrorCode));
            return false;
        }
        inProgress = true;
        return true;
    }

    public void bindWXAccount(final ApiContext apiRequest,
                              final ApiCallback2<WXAuthInfoResult> callback) {
        if (!tryBegin(apiRequest, callback)) {
            return;
        }

        // Set only after tryBegin succeeded, so startOauth skips its own check and
        // onActivityResult takes the bind branch.
        bindRequested = true;
        startOauth(apiRequest, callback);
    }


    public void startOauth(final ApiContext apiRequest, final ApiCallback2<WXAuthInfoResult> callback) {
        // 绑定的请求中，inProgress为true，要跳过检查，否则会停留在tryBegin，并且不会释放
        if (!bindRequested && !tryBegin(apiRequest, callback)) {
            return;
        }
        // The "weixin" intent selects the provider; its result comes back through
        // onActivityResult.
        apiRequest.startActivityForResult(OAuthResultParser.getInstance().getOauthIntent("weixin"), 97);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onActivityResult(int resultCode, Intent data, final ApiContext apiContext) {
        if (resultCode == Activity.RESULT_OK) {
            // A missing intent or an extra of any other type falls to the 20003 error below.
            if (data != null && data.getSerializableExtra("oauth_result") instanceof OauthResult) {
                final OauthResult result = (OauthResult) data.getSerializableExtra("oauth_result");
                if (bindRequested) {
                    UserManager userManager = UserManager.getInstance();
                    // Binding needs a logged-in user; otherwise it reports 10002 and drops to the
                    // flag reset at the end of the method.
                    if (userManager == null || !userManager.isLogin()) {
                        apiContext.onError(500, "用户未登陆橙果", ApiError.fromCode(10002));
                    } else {
                        final OAuthModel oauthModel = new OAuthModel(result.getType(), result.getCode());
                        final OAuthBindService parser = new OAuthBindService();
                        // This early return skips the reset at the end of the method, so it clears
                        // both flags itself.
                        if (apiContext.getActivity() == null) {
                            apiContext.onError(500, "绑定微信账号失败", ApiError.of(58999));
                            bindRequested = false;
                            inProgress = false;
                            return;
                        }
                        // The cast requires the host activity to be a FragmentActivity.
                        parser.setActivity((FragmentActivity) apiContext.getActivity());
                        parser.setErrorHandler(new LoginErrorHandler() {
                            @Override
                            public boolean handleError(ApiException e, boolean b) {
                                // A bind failure goes back to the caller as 20005, carrying the
                                // exception message.
                                apiContext.onError(500, e.getMessage(), ApiError.fromCode(20005));
                                return false;
                            }
                        });
                        parser.setSuccessCallback(new ResponseCallback<BindStatus>() {
                            @Override
                            public void onSuccess(BindStatus bindStatus) {
                                // A null status counts as failure; otherwise the result carries
                                // both the OAuth code and the bound nickname.
                                if (bindStatus == null) {
                                    apiContext.onError(500, "绑定微信账号失败", ApiError.fromCode(20002));
                                } else {
                                    WXAuthInfoResult bindInfo = new WXAuthInfoResult();
                                    bindInfo.code = result.getCode();
                                    bindInfo.nickName = bindStatus.nickName;
                                    apiContext.onSuccess(bindInfo);
                                }

                            }
                        });
                        // The request takes its parameters from the OAuthModel built above,
                        // holding the type and code from the OAuth result.
                        parser.setRequest(new ThirdPartyLoginRequest(ClickAction3.wrap(new ClickAction2() {
                            @Override
                            public Object getParam() {
                                return getModel();
                            }

                            public OAuthModel getModel() {
                                return oauthModel;
                            }
                        })));
                        parser.start();
                    }
                } else {
                    // Code-only path: the result holds just the authorization code and nickName
                    // stays unset.
                    WXAuthInfoResult wxAuthInfoResult = new WXAuthInfoResult();
                    wxAuthInfoResult.code = result.getCode();
                    apiContext.onSuccess(wxAuthInfoResult);
                }
            } else {
                apiContext.onError(500, "获取微信账号信息失败", ApiError.fromCode(20003));
            }

        } else {
            // Any result code other than RESULT_OK reports 20004 with the message
            // OAuthResultParser reads from the intent.
            apiContext.onError(500, OAuthResultParser.getInstance().getErrorMessage(data), ApiError.fromCode(20004));
        }

        // Clears both flags as soon as parser.start() returns, whatever the bind outcome, so that
        // a new request can begin.
        bindRequested = false;
        inProgress = false;
    }

    /**
     * Error code that tryBegin reports when a request is already running.
     */
    protected static int defaultErrorCode = 10002;

    @Override
    @MsiApiDefaultImpl
    public void msiGetWXAuthInfo(IMsiContext iMsiContext) {
        // The context must be an ApiContext; the new wrapper serves as both the request and the
        // callback target.
        ApiContext apiRequest3 = new ApiContext((ApiContext) iMsiContext);
        startOauth(apiRequest3, new com.meituan.msi.api.ApiCallback<>(apiRequest3));
    }

    @Override
    @MsiApiDefaultImpl
    public void msiBindWXAccount(IMsiContext iMsiContext) {
        ApiContext apiRequest3 = new ApiContext((ApiContext) iMsiContext);
        bindWXAccount(apiRequest3, new com.meituan.msi.api.ApiCallback(apiRequest3));
    }
}
