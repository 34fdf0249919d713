/*
 * Runs the WeChat sign-in flow for a login screen. The constructor builds the IWXAPI handle and
 * registers a local broadcast receiver for the action "weixinlogin". requestThirdPlatformToken
 * then either sends a WeChat auth request or opens a scan page, based on whether WeChat is
 * installed and on bindType. The receiver callback stores the returned code and tells the view.
 * wxPlatformLogin sends a code to ThirdPartyApiService through an Rx chain: verification and SSO
 * error handlers may restart the call with a new parameter map, success stores the account, and
 * failure reports either a bind request or a plain error. Subscriptions are kept in one
 * CompositeSubscription, so onDestroy must be called to cancel pending calls and unregister the
 * receiver.
 */
package com.meituan.epassport.thirdparty.loginbywx;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.sso.SSOTransform;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.epassport.thirdparty.wxapi.IWXRegisterReceiver;
import com.meituan.epassport.thirdparty.wxapi.WXLoginReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportWXLoginPresenter implements IEPassportWXLoginPresenter {
    /**
     * Every method below first passes this static field to PatchProxy.isSupport. When that check
     * succeeds, the call goes to PatchProxy.accessDispatch instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EPassportWXLoginPresenter";
    private IEPassportWXLoginView mLoginView;
    private IWXAPI wxApi;
    private WXLoginReceiver receiver;
    /**
     * Selects what requestThirdPlatformToken does. Values 1, 2 and 3 follow the constructor's doc.
     * Any other value takes the same branch as 1 in both installWX and unInstallWX.
     */
    private int bindType;
    /**
     * Null until the receiver callback delivers a code. After that it holds the latest code, which
     * getWXCode returns and onLoginError reuses for error 1201.
     */
    private String wxCode;
    /**
     * Data for the ACTION_VIEW intent that opens the scan page. If it is still null when needed,
     * unInstallWX builds a default epassport URI and keeps it here.
     */
    private Uri scanActivityUri;
    //type=1授权，type=2直接带出扫码页面

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Handed to the WXLoginReceiver in registerWXBroadcast. Its three methods let the receiver
     * reach the presenter's state and view without holding the presenter itself.
     */
    private IWXRegisterReceiver callback =
            new IWXRegisterReceiver() {

                @Override
                public void unregisterReceiver() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                            "1fa1acb2a577f3449bf567e225f9ed31", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                "1fa1acb2a577f3449bf567e225f9ed31");
                        return;
                    }
                    // Sends the receiver's own unregister request through unRegisterWXBroadcast,
                    // so the receiver field is reset to null in the same way as on destroy.
                    unRegisterWXBroadcast();
                }

                @Override
                public void requestCodeSuccess(String wxCode) {
                    if (PatchProxy.isSupport(new Object[]{wxCode}, this, changeQuickRedirect, false,
                            "8bf90bda576165de859b6c95973ec7d5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{wxCode}, this, changeQuickRedirect, false,
                                "8bf90bda576165de859b6c95973ec7d5");
                        return;
                    }
                    // The outer-class qualifier is needed because the parameter has the same name
                    // as the field. Storing the code here keeps it available to getWXCode and to
                    // the 1201 bind path.
                    EPassportWXLoginPresenter.this.wxCode = wxCode;
                    if (mLoginView != null) {
                        mLoginView.onWXCodeSuccess(wxCode);
                    }
                }

                @Override
                public void requestCodeFail() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                            "f7b2eb79fa230e2e77a7fae375fa823a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                "f7b2eb79fa230e2e77a7fae375fa823a");
                        return;
                    }
                    if (mLoginView != null) {
                        mLoginView.onWXCodeFail();
                    }
                }
            };

    @Override
    public String getWXCode() {
        return wxCode;
    }

    public EPassportWXLoginPresenter(IEPassportWXLoginView loginView) {
        // Uses bindType 1 and no URI. Without WeChat installed this only shows the install toast
        // and never opens a scan page.
        this(loginView, 1, null);    //默认带唤起微信授权功能
    }

    /**
     * 绑定参数
     *
     * @param bindType        1 唤起微信授权，2 直接带出扫码页面，3 已安装微信时授权、未安装时带出扫码页面
     * @param scanActivityUri 扫二维码 uri
     */
    public EPassportWXLoginPresenter(IEPassportWXLoginView loginView, int bindType, Uri scanActivityUri) {
        if (PatchProxy.isSupport(new Object[]{loginView, bindType, scanActivityUri}, this, changeQuickRedirect, false,
                "970d781c113ad0d588711b86a138134c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginView, bindType, scanActivityUri}, this, changeQuickRedirect, false,
                    "970d781c113ad0d588711b86a138134c");
            return;
        }
        // Fails at construction because the constructor and most methods call
        // mLoginView.getFragmentActivity() without a null check.
        if (loginView == null) {
            throw new NullPointerException("IEPassportLoginView is null");
        }
        mLoginView = loginView;
        // Created once per presenter from the app key in the manifest. Both
        // requestThirdPlatformToken and requestWXCode use this same handle.
        wxApi = WXAPIFactory
                .createWXAPI(mLoginView.getFragmentActivity(),
                        EPManifestUtil.getWeiXinAppKey(mLoginView.getFragmentActivity().getApplicationContext()),
                        false);
        // Registration reads only the view and the activity, not bindType or the URI, so it can
        // run before those fields are set.
        registerWXBroadcast();
        this.bindType = bindType;
        // A null URI leaves the field null. The default scan URI is then built the first time the
        // scan page is needed.
        if (scanActivityUri != null) {
            this.scanActivityUri = scanActivityUri;
        }
    }

    public void setTypeAndUri(int mBindType, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{mBindType, uri}, this, changeQuickRedirect, false,
                "a1dfbb56eda82628292545fe3a16b07d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mBindType, uri}, this, changeQuickRedirect, false,
                    "a1dfbb56eda82628292545fe3a16b07d");
            return;
        }
        this.bindType = mBindType;
        // A null uri keeps whatever URI was set before, so this method can change the URI but
        // cannot clear it.
        if (uri == null) return;
        scanActivityUri = uri;
    }

    private void registerWXBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "e4b4cc794f3b62dfbb8198205a6ede61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e4b4cc794f3b62dfbb8198205a6ede61");
            return;
        }
        // While the activity is finishing, no receiver is registered, and receiver stays null.
        if (LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
            return;
        }
        // Registers at most one receiver. A later call returns early while one is held.
        if (receiver == null && mLoginView != null) {
            IntentFilter intentFilter = new IntentFilter();
            // Only local broadcasts with exactly this action string reach the receiver.
            intentFilter.addAction("weixinlogin");
            receiver = new WXLoginReceiver();
            receiver.setReceiver(callback);
            try {
                LocalBroadcastManager.getInstance(mLoginView.getFragmentActivity()).registerReceiver(receiver, intentFilter);
            } catch (Exception ex) {
                // If registration throws, the field is reset so that a later call to
                // registerWXBroadcast can try again with a new receiver.
                receiver = null;
            }
        }
    }

    private void unRegisterWXBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "9fb303c9ac981124e5ae56a46e568319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "9fb303c9ac981124e5ae56a46e568319");
            return;
        }
        // LocalBroadcastManager needs a context, so the view and its activity are checked first.
        // Without them the unregister call is skipped, but the field is still cleared below.
        if (receiver != null && mLoginView != null && mLoginView.getFragmentActivity() != null) {
            LocalBroadcastManager.getInstance(mLoginView.getFragmentActivity()).unregisterReceiver(receiver);
            LogUtils.message(TAG, "unregister receiver!");
        }
        // Always cleared, so calling this twice is harmless and a later registerWXBroadcast
        // creates a new receiver.
        receiver = null;
    }

    /**
     * Pausing does nothing here. The receiver and pending requests stay active until onDestroy.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "48ac050da5aa5a1cc897219a3852162e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "48ac050da5aa5a1cc897219a3852162e");
            return;
        }
        // Pending login calls are cancelled before the receiver goes away, so no success or error
        // callback reaches the view after destroy.
        mCompositeSubscription.clear();
        unRegisterWXBroadcast();
    }

    /**
     * Dispatches on install state, then on bindType inside the helpers. For example, installed
     * with type 2 opens the scan page, and installed with type 1 or 3 sends an auth request. Not
     * installed with type 2 or 3 opens the scan page, and not installed with type 1 only shows the
     * toast.
     */
    @Override
    public void requestThirdPlatformToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7017677323dcf2727eae43d886635183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7017677323dcf2727eae43d886635183");
            return;
        }
        // Nothing is started for an activity that is finishing, because both branches need that
        // activity.
        if (LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
            return;
        }
        if (wxApi.isWXAppInstalled()) {
            installWX();
        } else if (mLoginView != null) {
            unInstallWX();
        }
    }

    private void installWX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "67b0a9e7221db5a98cb1402134c65fa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "67b0a9e7221db5a98cb1402134c65fa8");
            return;
        }
        switch (bindType) {
            case 1: {
                requestWXCode();
                break;
            }
            case 2: {
                // Type 2 means the scan page even when WeChat is installed, so it reuses the
                // not-installed path. There bindType is still 2 and the scan branch is taken.
                unInstallWX();
                break;
            }
            case 3: {
                requestWXCode();
                break;
            }
            default: {
                requestWXCode();
                break;
            }
        }
    }

    /**
     * 请求 wx code，回调中携带 code
     */
    private void requestWXCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "a0815a10002dc7778fed1843d9a5bcf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "a0815a10002dc7778fed1843d9a5bcf5");
            return;
        }
        LogUtils.message(TAG, "request wx code");
        // The request only starts the WeChat auth screen. Its result is not returned here but
        // arrives later through the broadcast receiver, which calls requestCodeSuccess or
        // requestCodeFail on the callback.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "epassport";
        // The boolean result of sendReq is ignored, so a request that fails to send produces no
        // callback from this method.
        wxApi.sendReq(req);
    }

    private void unInstallWX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "3a331c0d2e472133a5a51592bea4a463", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3a331c0d2e472133a5a51592bea4a463");
            return;
        }
        switch (bindType) {
            // Type 1 never falls back to scanning. It only asks the user to install WeChat.
            case 1:
                ToastUtil.show(mLoginView.getFragmentActivity(), "请先安装微信");
                break;
            case 2:
            case 3:
                if (scanActivityUri == null) {
                    // The built URI is stored in the field, so later calls reuse it instead of
                    // building it again.
                    scanActivityUri = new Uri.Builder().scheme("epassport")
                            .authority("login.example").path("/wx_scan").build();
                }
                // An implicit VIEW intent with the DEFAULT category, so the scan page is started
                // by whichever activity declares an intent filter for the URI's scheme, authority
                // and path.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory("android.intent.category.DEFAULT");
                i.setData(scanActivityUri);
                mLoginView.getFragmentActivity()
                        .startActivity(i);
                break;
            default:
                ToastUtil.show(mLoginView.getFragmentActivity(), "请先安装微信");
        }
    }

    @Override
    public void wxPlatformLogin(String thirdCategory, String wxCode) {
        if (PatchProxy.isSupport(new Object[]{thirdCategory, wxCode}, this, changeQuickRedirect, false,
                "14b20d117d21e6289825630450018724", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{thirdCategory, wxCode}, this, changeQuickRedirect, false,
                    "14b20d117d21e6289825630450018724");
            return;
        }
        // An empty or null code returns before showing loading, so the view gets no callback at
        // all for it.
        if (TextUtils
                .isEmpty(wxCode)) {
            // WXCode 为空时什么都不做
            return;
        }
        // Checked after the code test. This means a finishing activity also ends the call
        // silently, with no loading shown.
        if (LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
            return;
        }

        // These three keys form the request map. The same map object is later given to both error
        // handlers, which can pass a changed map back into wxLogin.
        Map<String, String> params = new HashMap<>();
        params.put("code", wxCode);
        params.put("appid", EPManifestUtil.getWeiXinAppKey(mLoginView.getFragmentActivity()));
        params.put("thirdCategory", thirdCategory);

        wxLogin(params);
    }

    /**
     * Shows loading, then subscribes to the network login. The chain runs the request on the io
     * scheduler and delivers results on the main thread. The first onErrorResumeNext gives each
     * error to the verification handler. If the Observable it returns also errors, the second
     * handler tries SSO. If that one errors too, the error reaches onLoginError.
     */
    private void wxLogin(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false,
                "47aaa2e35a89e02d6bffc4dfd8b3bd02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false,
                    "47aaa2e35a89e02d6bffc4dfd8b3bd02");
            return;
        }
        LogUtils.message(TAG, "wxLogin");
        mLoginView.showLoading();
        // Each call, retries included, adds a new subscription to the same composite. Earlier
        // finished ones stay in it until onDestroy clears it.
        mCompositeSubscription.add(ThirdPartyApiService.getInstance()
                .loginByWX(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.map())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<EPassportApiResponse<TokenBaseModel>>>() {
                    @Override
                    public Observable<EPassportApiResponse<TokenBaseModel>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false,
                                "76ce27313c3cc07036ac61e5ebe18cbf", 4611686018427387904L)) {
                            return (Observable<EPassportApiResponse<TokenBaseModel>>)PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false,
                                    "76ce27313c3cc07036ac61e5ebe18cbf");
                        }
                        // params is the map this attempt was sent with, so a retry from this
                        // handler starts from the same values.
                        return onLoginYodaError(params, throwable);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<EPassportApiResponse<TokenBaseModel>>>() {
                    @Override
                    public Observable<EPassportApiResponse<TokenBaseModel>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false,
                                "7428d87ab49b9ccda37973e0997510cd", 4611686018427387904L)) {
                            return (Observable<EPassportApiResponse<TokenBaseModel>>)PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false,
                                    "7428d87ab49b9ccda37973e0997510cd");
                        }
                        return onLoginSsoError(params, throwable);
                    }
                })
                .subscribe(new Action1<EPassportApiResponse<TokenBaseModel>>() {
                    @Override
                    public void call(EPassportApiResponse<TokenBaseModel> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false,
                                "dd658997c5dbe9640219ac6f31bf4e2a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false,
                                    "dd658997c5dbe9640219ac6f31bf4e2a");
                            return;
                        }
                        onLoginSuccess(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false,
                                "be13f8df2c413e2ba080040347dbecf2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false,
                                    "be13f8df2c413e2ba080040347dbecf2");
                            return;
                        }
                        onLoginError(throwable);
                    }
                }));
    }

    private Observable onLoginYodaError(final Map params,
                                        Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{params, throwable}, this, changeQuickRedirect, false,
                "943842cd6f1b8804ec26b6b19d704683", 4611686018427387904L)) {
            return (Observable)PatchProxy.accessDispatch(new Object[]{params, throwable}, this, changeQuickRedirect, false,
                    "943842cd6f1b8804ec26b6b19d704683");
        }
        // Loading is hidden before handing off. A retry through wxLogin shows it again, so the
        // view sees hide and show in that order.
        mLoginView.hideLoading();
        // The returned Observable replaces the failed one in the chain, and whatever it emits or
        // throws goes on to the SSO handler and the subscriber. The action passed here starts a
        // whole new wxLogin with the map it is given.
        return VerifyTransform.onErrorYodaVerification(mLoginView.getFragmentActivity(), throwable,
                params, new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> map) {
                        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false,
                                "0bb11170e8230ac7884e408f4abc6d2d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false,
                                    "0bb11170e8230ac7884e408f4abc6d2d");
                            return;
                        }
                        wxLogin(map);
                    }
                });
    }

    private Observable onLoginSsoError(final Map params,
                                       Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{params, throwable}, this, changeQuickRedirect, false,
                "ecb7e2aaa0dfff123b30a025be3fde40", 4611686018427387904L)) {
            return (Observable)PatchProxy.accessDispatch(new Object[]{params, throwable}, this, changeQuickRedirect, false,
                    "ecb7e2aaa0dfff123b30a025be3fde40");
        }
        // Loading is hidden again here even if the verification handler already hid it, so the
        // view may get hideLoading twice for one failed attempt.
        mLoginView.hideLoading();
        // Works the same way as the verification step: the returned Observable takes the failed
        // one's place, and the action restarts wxLogin with a map supplied by SSOTransform.
        return SSOTransform.onErrorSSOLogin(mLoginView.getFragmentActivity(), throwable, params,
                new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> map) {
                        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false,
                                "982941f5dca84973f124a4d9d1debb22", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false,
                                    "982941f5dca84973f124a4d9d1debb22");
                            return;
                        }
                        wxLogin(map);
                    }
                });
    }

    private void onLoginSuccess(EPassportApiResponse<TokenBaseModel> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false,
                "7898fa73b6d7fa56bbbc9a0a14b03659", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false,
                    "7898fa73b6d7fa56bbbc9a0a14b03659");
            return;
        }
        LogUtils.message(TAG, "wxLogin success");
        // The account is stored before the view is told. The view then gets the token model read
        // back from EPassportPersistUtil, not the response object directly.
        mLoginView.hideLoading();
        EPassportPersistUtil.setAccount(response.getData());
        mLoginView.onWXLoginSuccess(EPassportPersistUtil.getTokenBaseModel());
    }

    private void onLoginError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false,
                "4486ccf3f1213c68ade0b6eb86a8f351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false,
                    "4486ccf3f1213c68ade0b6eb86a8f351");
            return;
        }
        // Hidden first, so both the bind path and the failure path end with loading off.
        mLoginView.hideLoading();
        // Code 1201 calls the bind callback with the code last stored by requestCodeSuccess, not
        // necessarily the one passed to wxPlatformLogin. onWXLoginFail below is skipped for this
        // error.
        if (error instanceof ServerException && ((ServerException) error).code == 1201) {
            // 该错误码走绑定操作
            mLoginView.onWXLoginNeedBind(wxCode, true);
            return;
        }
        // Every error except server code 1201 ends here, including network and verification
        // failures passed through by both handlers.
        if (mLoginView != null) {
            mLoginView.onWXLoginFail(error);
        }
    }
}
