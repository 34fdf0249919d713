/*
 * Runs the WeChat account-binding flow for a view. The constructor builds the WeChat API handle.
 * If WeChat is installed, it registers a local receiver for the "weixinlogin" action; otherwise it
 * tells the view to hide the WeChat icon. requestThirdPlatformToken stores the caller's token and
 * optional bgSource, then sends an authorization request to WeChat. The receiver delivers the auth
 * code, and bindWX posts it to the bind endpoint. The request fires only once both the code has
 * arrived and onResume has run, in either order. onPause resets that gate, and onDestroy cancels
 * pending requests and drops the receiver.
 */
package com.meituan.epassport.thirdparty.bindwx;

import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.utils.LifecycleUtils;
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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EpassportBindWXPresenter implements IEpassportBindWXPresenter {
    /**
     * Checked by PatchProxy at the top of most methods; when PatchProxy reports support, the call
     * goes through accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private IWXAPI wxApi;                   // 微信Api对象
    private WXLoginReceiver receiver;       // 微信广播接收器
    /**
     * Sent as the accessToken parameter of the bind request; it stays null until
     * requestThirdPlatformToken runs.
     */
    private String requestToken;            // 调用方传入的第三方登录接口的token
    private String code;                    // 获取微信授权后回掉的code
    private IEpassportBindWXView mBindView;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * -1 means no bgSource was given, and bindWX then leaves that parameter out of the request.
     */
    private int bgSource = -1;
    /**
     * Together with isOnReceive this gates bindWX, which sends only when both flags are true.
     */
    private boolean isOnResume = false;
    private boolean isOnReceive = false;

    public EpassportBindWXPresenter(IEpassportBindWXView EpassportLoginView) {
        if (PatchProxy.isSupport(new Object[]{EpassportLoginView}, this, changeQuickRedirect, false, "74d9bd14f8061bf00a99e6014a0b3133", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{EpassportLoginView}, this, changeQuickRedirect, false, "74d9bd14f8061bf00a99e6014a0b3133");
            return;
        }
        // A null view is rejected here, so mBindView is non-null from this point on.
        if (EpassportLoginView != null) {
            this.mBindView = EpassportLoginView;
        } else {
            throw new NullPointerException("IEPassportLoginView is null");
        }

        wxApi = WXAPIFactory.createWXAPI(mBindView.getFragmentActivity(), EPManifestUtil.getWeiXinAppKey(mBindView.getFragmentActivity()
                .getApplicationContext()), false);
        // The receiver is registered only when WeChat is installed; without it no auth code can
        // arrive, and requestThirdPlatformToken shows a toast instead.
        if (wxApi.isWXAppInstalled()) {
            registerWXBroadcast();
        } else {
            // 微信停靠栏隐藏微信图标
            mBindView.onWXIconVisible(false);
        }
    }

    /**
     * Subscriptions added here share the composite that onDestroy clears, so they are cancelled
     * with the presenter.
     */
    public void addDisposable(Subscription subscription) {
        if (PatchProxy.isSupport(new Object[]{subscription}, this, changeQuickRedirect, false, "384a6ff30d7e700e447f4831f568ca76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subscription}, this, changeQuickRedirect, false, "384a6ff30d7e700e447f4831f568ca76");
            return;
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * 注册微信广播, 监听微信授权结果
     */
    private void registerWXBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2fff0802b695a96d203359226b04c7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2fff0802b695a96d203359226b04c7a");
            return;
        }

        // A finishing activity gets no receiver, so no auth result will be delivered to this
        // presenter.
        if (LifecycleUtils.isActivityFinish(mBindView.getFragmentActivity())) {
            return;
        }

        // The null check on receiver stops a second registration when one is already in place.
        if (receiver == null && mBindView != null) {
            IntentFilter filter = new IntentFilter();
            // Only broadcasts carrying exactly this action string reach the receiver.
            filter.addAction("weixinlogin");

            receiver = new WXLoginReceiver();
            receiver.setReceiver(new IWXRegisterReceiver() {
                @Override
                public void unregisterReceiver() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "938e102cfe79d5aab10c636ab8825443", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "938e102cfe79d5aab10c636ab8825443");
                        return;
                    }
                    // The receiver can ask to be removed; this also resets the receiver field to
                    // null.
                    unRegisterWXBroadcast();
                }

                @Override
                public void requestCodeSuccess(String authCode) {
                    if (PatchProxy.isSupport(new Object[]{authCode}, this, changeQuickRedirect, false, "6a7938cc4cf8d502bce82c265ce1cdde", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{authCode}, this, changeQuickRedirect, false, "6a7938cc4cf8d502bce82c265ce1cdde");
                        return;
                    }
                    // The flag is set before calling bindWX. If the host has not resumed yet, that
                    // call returns early, and onResume later sends the stored code.
                    isOnReceive = true;
                    code = authCode;
                    bindWX("WECHAT_MOBILE_APP", code);
                }

                @Override
                public void requestCodeFail() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7242cdf2006307544bdc0d6d9ccf150", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7242cdf2006307544bdc0d6d9ccf150");
                        return;
                    }

                    if (mBindView != null) {
                        mBindView.onWXGetCodeFailed();
                    }
                }
            });

            // If registration throws, the field is reset so unRegisterWXBroadcast will not try to
            // unregister a receiver that was never registered.
            try {
                LocalBroadcastManager.getInstance(mBindView.getFragmentActivity()).registerReceiver(receiver, filter);
            } catch (Exception e) {
                receiver = null;
            }
        }
    }

    private void unRegisterWXBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58def341587e05bd12df15c53e7430e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58def341587e05bd12df15c53e7430e4");
            return;
        }

        // The receiver is unregistered only while the activity is still reachable; the field is
        // cleared either way.
        if (receiver != null && (mBindView != null && mBindView.getFragmentActivity() != null)) {
            LocalBroadcastManager.getInstance(mBindView.getFragmentActivity()).unregisterReceiver(receiver);
        }
        receiver = null;
    }

    @Override
    public void requestThirdPlatformToken(@NonNull String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "c3905fbb5d1a1eec990799eca480692a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "c3905fbb5d1a1eec990799eca480692a");
            return;
        }
        // Passing -1 means bindWX will omit bgSource.
        requestThirdPlatformToken(token, -1);
    }

    @Override
    public void requestThirdPlatformToken(@NonNull String token, int bgSource) {
        if (PatchProxy.isSupport(new Object[]{token, new Integer(bgSource)}, this, changeQuickRedirect, false, "89786b71424a4d1a85eb2235929d2ef8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, new Integer(bgSource)}, this, changeQuickRedirect, false, "89786b71424a4d1a85eb2235929d2ef8");
            return;
        }

        // Token and bgSource are stored before the finish check, so they are kept even when no
        // request is sent.
        requestToken = token;
        this.bgSource = bgSource;
        if (LifecycleUtils.isActivityFinish(this.mBindView.getFragmentActivity())) {
            return;
        }

        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // This asks WeChat for user-info scope; the state value is returned unchanged with the
            // authorization result.
            req.scope = "snsapi_userinfo";
            req.state = "epassport";
            wxApi.sendReq(req);
        } else if (mBindView != null) {
            ToastUtil.show(mBindView.getFragmentActivity(), "请先安装微信");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ca932ca7be430975faa41820d31b781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ca932ca7be430975faa41820d31b781");
            return;
        }
        isOnResume = true;
        // If no code has been received since the last onPause, isOnReceive is false and bindWX
        // returns without sending.
        bindWX("WECHAT_MOBILE_APP", code);
    }

    private void bindWX(String source, String code) {
        if (PatchProxy.isSupport(new Object[]{source, code}, this, changeQuickRedirect, false, "1b48f9248e1c029ea5008f4563fe84c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, code}, this, changeQuickRedirect, false, "1b48f9248e1c029ea5008f4563fe84c3");
            return;
        }

        // Example: the code arrives while the host is paused, so isOnReceive is true and
        // isOnResume is false, and the call returns. The next onResume sets isOnResume and calls
        // again, and the request goes out with the stored code.
        if (!isOnReceive || !isOnResume) {
            return;
        }
        if (LifecycleUtils.isActivityFinish(mBindView.getFragmentActivity())) {
            return;
        }
        // The request carries the caller token, the WeChat code, the app key from the manifest and
        // the category passed in as source.
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", requestToken);
        map.put("code", code);
        map.put("appid", EPManifestUtil.getWeiXinAppKey(mBindView.getFragmentActivity()));
        map.put("thirdCategory", source);
        // bgSource is added only when the caller supplied a value other than -1.
        if (bgSource != -1) {
            map.put("bgSource", String.valueOf(bgSource));
        }
        mBindView.showLoading();
        // The call runs on the IO scheduler and results are delivered on the main thread, so the
        // view callbacks run on the UI thread. The subscription joins the composite so onDestroy
        // can cancel it.
        mCompositeSubscription.add(ThirdPartyApiService.getInstance().bindWX(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EPassportApiResponse>() {
                    @Override
                    public void call(EPassportApiResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "05250354c907b5ffdd1262d0d3ef2d21", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "05250354c907b5ffdd1262d0d3ef2d21");
                            return;
                        }
                        // Loading is hidden before the result is reported, on both the success
                        // path and the error path.
                        mBindView.hideLoading();
                        mBindView.onWXBindSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "aa4e4d5db289897f4977208502e78cb4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "aa4e4d5db289897f4977208502e78cb4");
                            return;
                        }
                        mBindView.hideLoading();
                        mBindView.onWXBindFail(throwable);
                    }
                }));
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0732fddf2afe4337008a90d2e86b0ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0732fddf2afe4337008a90d2e86b0ad");
            return;
        }
        // Clearing isOnReceive means a later onResume will not resend the already-used code; a new
        // auth result must arrive first.
        isOnResume = false;
        isOnReceive = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a2cf8378f95436d50f9ee8f11e12776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a2cf8378f95436d50f9ee8f11e12776");
            return;
        }
        // Clearing cancels any in-flight bind so its callbacks do not reach the view after
        // destruction; the receiver is then removed.
        mCompositeSubscription.clear();
        unRegisterWXBroadcast();
    }

    /**
     * Visibility changes have no effect on the binding flow.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }
}
