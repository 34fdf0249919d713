/*
 * Renews an SSO id from a stored ticket (tgc) and reports the outcome to the listeners in
 * LoginSwitches.AuthConfig, then closes itself. onCreate restores the tgc from SpUtils, decrypting
 * it, when LoginInfo holds none, and asks SsoLoginPresenter for auth; the presenter answers
 * through the TgcLoginView callbacks. A success, from onTgcSuccess or from a JSON login result
 * delivered to onNewIntent, stores the encrypted tgc and calls onSuccess; failures, a 10 s
 * timeout, or returning here after extra verification call onFailure through onTgcError. If the
 * server asks for more verification, AuthActivity opens and the timeout is cancelled. Every
 * outcome clears the flag, resets AuthConfig and calls finishDelayed.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginResultListener;
import com.meituan.ssologin.LoginSwitches;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.presenter.SsoLoginPresenter;
import com.meituan.ssologin.utils.CryptoUtils;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SpUtils;
import com.meituan.ssologin.view.api.TgcLoginView;
import com.sankuai.mhotel.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RenewalSsoActivity extends BaseActivity implements TgcLoginView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once AuthActivity is launched; while true, onResume treats coming back to this screen as
     * the user giving up.
     */
    private boolean authStarted;
    private CryptoUtils cryptoUtils;
    private View loadingView;
    private SsoLoginPresenter presenter;
    /**
     * Read from the intent in onCreate; when null no request is sent, and only the timeout or
     * onNewIntent ends the screen.
     */
    private String clientId;
    /**
     * Defaults to true before and during onCreate; false hides loadingView so the renewal runs
     * without a visible spinner.
     */
    private boolean showUi;

    /**
     * Any message it receives reports a timeout failure; only message 0 is ever sent, and it is
     * removed again once verification starts and in onDestroy.
     */
    private Handler timeoutHandler;

    public RenewalSsoActivity() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96fabfca8990cd1d68e726fc9c67090f", 4611686018427387904L)) {
            showUi = true;
            timeoutHandler = new Handler() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (!PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "a3312269547db464d089ae73db357745", 4611686018427387904L)) {
                        LogUtils2.logWithTag(this, "handleMessage TIME OUT");
                        // Goes through the normal failure path, so listeners get -1 and the screen
                        // finishes.
                        RenewalSsoActivity.this.onTgcError(-1, "TIME OUT");
                        super.handleMessage(msg);
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "a3312269547db464d089ae73db357745");
                }
            };
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96fabfca8990cd1d68e726fc9c67090f");
    }

    public static void start(Activity context, String extralogin) {
        if (!PatchProxy.isSupport(new Object[]{context, extralogin}, null, changeQuickRedirect, true, "d2f1d23cfc273c33bef1a722cca52884", 4611686018427387904L)) {
            Intent intent = new Intent(context, RenewalSsoActivity.class);
            // The two flags are combined into the launch intent; the login_result extra is read
            // back by onNewIntent, not by onCreate.
            intent.setFlags(67108864);
            intent.addFlags(536870912);
            intent.putExtra("login_result", extralogin);
            context.startActivity(intent);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, extralogin}, null, changeQuickRedirect, true, "d2f1d23cfc273c33bef1a722cca52884");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "486e295292223563b9d2910cffb58cc9", 4611686018427387904L)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_authorization);
            overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
            LogUtils2.logWithTag(this, "打开ssoid续期页面");
            this.loadingView = findViewById(R.id.loading_content);
            clientId = getIntent().getStringExtra("key_client_id");
            // The extra defaults to true, so the loading view stays visible unless a caller sets
            // it to false.
            showUi = getIntent().getBooleanExtra("key_show_ui", true);
            if (!showUi) {
                loadingView.setVisibility(View.GONE);
            }
            cryptoUtils = new CryptoUtils();
            presenter = new SsoLoginPresenter(this);
            if (clientId != null) {
                // Falls back to storage only when the in-memory tgc is empty, and decrypts only a
                // non-empty stored value, so an empty store leaves LoginInfo unchanged.
                if (TextUtils.isEmpty(LoginInfo.getInstance().getTgc())) {
                    String tgcEncrypt = SpUtils.getInstance().getString("key_tgc", "");
                    if (!TextUtils.isEmpty(tgcEncrypt)) {
                        LoginInfo.getInstance().setTgc(cryptoUtils.decrypt(tgcEncrypt));
                    }

                }
                // The tgc may still be empty here if nothing was stored; the presenter receives it
                // as is.
                presenter.getSsoIdAuth(clientId, LoginInfo.getInstance().getTgc());
            }

            // Queued even when clientId is null. Example: if no callback arrives within 10000 ms,
            // handleMessage calls onTgcError(-1, "TIME OUT").
            timeoutHandler.sendEmptyMessageDelayed(0, 10000L);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "486e295292223563b9d2910cffb58cc9");
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "6b803eeb5e69c07de197013f763f8536", 4611686018427387904L)) {
            super.onNewIntent(intent);
            // Cleared before parsing so the onResume that follows this return is not taken as a
            // user cancel.
            authStarted = false;
            String sso = intent.getStringExtra("login_result");
            LogUtils2.logWithTag(this, "走了new intent中的 授权成功");
            // An absent or empty result is reported as a failure with the same message the other
            // failure paths use.
            if (TextUtils.isEmpty(sso)) {
                onTgcError(-1, "登录信息为空");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(sso);
                String ssoid = jsonObject.optString("ssoid");
                String tgc = jsonObject.optString("tgc");
                int tgcCookieExpireTime = jsonObject.optInt("tgcCookieExpireTime");
                String tgcCookieName = jsonObject.optString("tgcCookieName");
                String account = jsonObject.optString("account");
                // optString gives an empty string for a missing key, and the encrypted value is
                // stored only when it is non-empty.
                String encryptSg = cryptoUtils.encrypt(tgc);
                if (!TextUtils.isEmpty(encryptSg)) {
                    SpUtils.getInstance().putString("key_tgc", encryptSg);
                }
                // Success needs a non-empty ssoid; firstLoginType is passed as an empty string
                // when absent.
                if (!TextUtils.isEmpty(ssoid)) {
                    for (LoginResultListener listener : LoginSwitches.AuthConfig.getListeners()) {
                        listener.onSuccess(ssoid, jsonObject.optString("firstLoginType"));
                    }
                    LogUtils2.logWithTag(this, "走了new intent中的 授权返回成功");
                    LoginSwitches.AuthConfig.setFlag(false);
                    LoginSwitches.AuthConfig.reset();
                    finishDelayed();
                } else {
                    onTgcError(-1, "登录信息为空");
                }
            } catch (Exception e) {
                onTgcError(-1, "登录信息为空");
                e.printStackTrace();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "6b803eeb5e69c07de197013f763f8536");
    }

    @Override
    public void onTgcAuthRequired(int retryCount, String smsText, String smsMasked, List<String> loginTypeList,
                                  String interCode, String uname, List<AuthFactor> customFactorList) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(retryCount), smsText, smsMasked, loginTypeList, interCode, uname, customFactorList}, this, changeQuickRedirect, false, "b815ff16772cb9cfa24026f1debd1ca9", 4611686018427387904L)) {
            // Forwards the masked phone, login types, code, user name and custom factors to
            // AuthActivity.
            AuthActivity.launch(this, smsMasked, (ArrayList<String>) loginTypeList, interCode, uname, (ArrayList<AuthFactor>) customFactorList);
            LogUtils2.logWithTag(this, "RenewalSsoActivity onLoginAuth " + smsText);
            // The timeout is cancelled while the user verifies, so a slow verification is not cut
            // off at 10 s.
            timeoutHandler.removeMessages(0);
            authStarted = true;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(retryCount), smsText, smsMasked, loginTypeList, interCode, uname, customFactorList}, this, changeQuickRedirect, false, "b815ff16772cb9cfa24026f1debd1ca9");
    }

    @Override
    public void onTgcSuccess(TgcLoginResponse response) {
        if (!PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "20428d6c45dc801c95503492f48df902", 4611686018427387904L)) {
            // A null response or null data reports nothing; if the timeout is still queued it
            // later reports failure instead.
            if (null != response && null != response.getData()) {
                // The new tgc is persisted before the ssoid check, so it is stored even when the
                // response then counts as a failure.
                String encryptSg = cryptoUtils.encrypt(response.getData().getTgc());
                if (!TextUtils.isEmpty(encryptSg)) {
                    SpUtils.getInstance().putString("key_tgc", encryptSg);
                }
                if (!TextUtils.isEmpty(response.getData().getSsoid())) {
                    LogUtils2.logWithTag(this, "getSsoIdSuccess");
                    for (LoginResultListener listener : LoginSwitches.AuthConfig.getListeners()) {
                        listener.onSuccess(response.getData().getSsoid(), response.getData().getFirstLoginType());
                    }
                    LoginSwitches.AuthConfig.setFlag(false);
                    LoginSwitches.AuthConfig.reset();
                    finishDelayed();
                } else {
                    onTgcError(-1, "登录信息为空");
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "20428d6c45dc801c95503492f48df902");
    }


    @Override
    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "294575189c73c65af432a95e2f929f42", 4611686018427387904L)) {
            super.onResume();
            // onNewIntent runs before onResume when a result comes back, so authStarted is still
            // true here only if no result arrived.
            if (authStarted) {
                LogUtils2.logWithTag(this, "RenewalSsoActivity 用户主动返回");
                onTgcError(-1, "登录信息为空");
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "294575189c73c65af432a95e2f929f42");
    }

    /**
     * Shared by timeout, presenter errors, bad results and user return; each registered listener
     * gets onFailure before the config is reset.
     */
    @Override
    public void onTgcError(int code, String errorMsg) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, "9da3e180494d9cecf3a0485bd4c76652", 4611686018427387904L)) {
            LogUtils2.logWithTag(this, "getSsoIdFailed" + errorMsg);
            for (LoginResultListener listener : LoginSwitches.AuthConfig.getListeners()) {
                listener.onFailure(code, errorMsg);
            }
            // The flag and listeners are reset after notifying, so later renewals start with a
            // fresh AuthConfig.
            LoginSwitches.AuthConfig.setFlag(false);
            LoginSwitches.AuthConfig.reset();
            finishDelayed();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, "9da3e180494d9cecf3a0485bd4c76652");
    }

    /**
     * Progress display is left to loadingView's state from onCreate; these view callbacks do
     * nothing.
     */
    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onTgcMessage(String message) {

    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8425f904d2d8f0a447073b021b5fc3b8", 4611686018427387904L)) {
            LogUtils2.logWithTag(this, "RenewalSsoActivity onDestroy");
            // Detaches the presenter and clears the queued timeout, so no late callback or timeout
            // touches this destroyed activity.
            presenter.detachView();
            timeoutHandler.removeMessages(0);
            super.onDestroy();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8425f904d2d8f0a447073b021b5fc3b8");
    }

    @Override
    public void needDegraded() {

    }

    /**
     * Finishes through an RxJava timer of 0 ms, so finish runs from a separate emission rather
     * than inside the callback that reported the outcome.
     */
    private void finishDelayed() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d0b25b07b1ecadfc1d76e868505eeb4", 4611686018427387904L)) {
            io.reactivex.Observable.timer(0, TimeUnit.MILLISECONDS).subscribe((Consumer<Long>) new Consumer<Long>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(Long aLong) throws Exception {
                    if (!PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "2015c0fc1cd4e870e67c899caa008d7f", 4611686018427387904L)) {
                        RenewalSsoActivity.this.finish();
                        // Uses the same fade animations as on open, so the screen closes the way
                        // it appeared.
                        RenewalSsoActivity.this.overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "2015c0fc1cd4e870e67c899caa008d7f");
                }
            }, (Consumer<Throwable>) new Consumer<Throwable>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (!PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "fa69c40772896fe54088e0fb9b86fbb3", 4611686018427387904L)) {
                        // An error in the timer is only printed, and the activity then stays open.
                        throwable.printStackTrace();
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "fa69c40772896fe54088e0fb9b86fbb3");
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d0b25b07b1ecadfc1d76e868505eeb4");
    }
}
