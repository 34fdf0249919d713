/*
 * Runs a single-sign-on authorization screen. On creation it reads a client id and a cookie map
 * from the intent. If memory holds no ticket, it decrypts one from preferences. It then asks the
 * presenter for an sso id and arms a ten-second timeout. The TgcLoginView methods carry the
 * outcome: onTgcMessage sends a url to an external authorization activity whose result returns in
 * onActivityResult, onTgcSuccess stores the ticket and reports the sso id, and onTgcError reports
 * failure. Success, error and the 20103 result each notify the callbacks registered in
 * LoginCallbackManager, reset its authorized flag, clear its callbacks and close the screen.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.ssologin.LoginCallbackManager;
import com.meituan.ssologin.callback.ErrorCallback;
import com.meituan.ssologin.callback.LoginCallback;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.presenter.SsoLoginPresenter;
import com.meituan.ssologin.utils.CryptoUtils;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SpUtils;
import com.meituan.ssologin.view.api.TgcLoginView;
import com.sankuai.mhotel.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AuthorizationActivity extends BaseActivity implements TgcLoginView {

    private String clientId;
    /**
     * Read from key_show_ui; when false the loading view is hidden, so the screen shows no
     * spinner.
     */
    private boolean showUi = true;
    private View loadingView;
    /**
     * Encrypts the ticket before it is written to preferences under key_tgc and decrypts it when
     * it is read back.
     */
    private CryptoUtils tgcCipher;
    private SsoLoginPresenter presenter;
    /**
     * Message 0 is posted ten seconds after each sso id request unless onTgcMessage or onDestroy
     * removes it first; when it fires, the flow fails as error -1 with "TIME OUT".
     */
    private Handler timeoutHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            onTgcError(-1, "TIME OUT");
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
        LogUtils2.logWithTag(this, "打开了授权页面");
        loadingView = findViewById(R.id.loading_content);
        clientId = getIntent().getStringExtra("key_client_id");
        // A missing cookie extra becomes an empty map, so the presenter is never passed null.
        HashMap<String, String> cookieInfo = (HashMap<String, String>) getIntent().getSerializableExtra("key_cookie_info");
        if (cookieInfo == null) {
            cookieInfo = new HashMap<>();
        }
        showUi = getIntent().getBooleanExtra("key_show_ui", true);
        if (!showUi) {
            loadingView.setVisibility(View.GONE);
        }
        tgcCipher = new CryptoUtils();
        presenter = new SsoLoginPresenter(this);
        // Without a client id no request is sent and no timeout is armed, but the authorized flag
        // is still set below.
        if (clientId != null) {
            // 本地没有tgc
            if (TextUtils.isEmpty(LoginInfo.getInstance().getTgc())) {
                // 尝试从本地存储中获取
                String encryptedTgc = SpUtils.getInstance().getString("key_tgc", "");
                if (!TextUtils.isEmpty(encryptedTgc)) {
                    LoginInfo.getInstance().setTgc(tgcCipher.decrypt(encryptedTgc));
                }
            }
            presenter.getSsoId(clientId, LoginInfo.getInstance().getTgc(), cookieInfo);
            timeoutHandler.sendEmptyMessageDelayed(0, 10000);
        }
        // Marks an authorization as in progress; onTgcError, the success path, the 20103 result
        // and onDestroy set it back to false.
        LoginCallbackManager.instance.setAuthorized(true);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onTgcMessage(String s) {
        // Opens an external view with the url from onTgcMessage under request code 1. A failure to
        // start it is reported to the callbacks as error -1.
        timeoutHandler.removeMessages(0);
        // The url travels as the link_url extra, and the result comes back to onActivityResult
        // under request code 1.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("messenger://www.messenger.example/NAWebview"));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("link_url", s);
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            onTgcError(-1, "无法打开信使授权页面");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the one used in onTgcMessage, is handled here; any other code only
        // reaches super.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A result without a code extra reads as -1, falls to the default branch and
                    // is reported as error -1 with the generic unknown-error message.
                    int code = data.getIntExtra("code", -1);
                    String tgc = data.getStringExtra("tgc");
                    switch (code) {
                        case 200:
                        {
                            // 携带tgc发起一次鉴权请求
                            HashMap<String,String> cookie = new HashMap<>();
                            // A new empty cookie map goes with the returned ticket instead of the
                            // cookies from the launching intent, and the timeout is armed again
                            // for this second request.
                            presenter.getSsoId(clientId, tgc, cookie);
                            timeoutHandler.sendEmptyMessageDelayed(0, 10000);
                            // 保存tgc，并加密后存储到本地
                            LoginInfo.getInstance().setTgc(tgc);
                            // If encryption yields an empty string, nothing is written and any
                            // previously stored ticket stays.
                            String encryptedTgc = tgcCipher.encrypt(tgc);
                            if (!TextUtils.isEmpty(encryptedTgc)) {
                                SpUtils.getInstance().putString("key_tgc", encryptedTgc);
                            }
                        }
                        break;
                        case 20100:
                        {
                            onTgcError(20100, "信使Oauth用户拒绝授权");
                        }
                        break;
                        case 20101:
                        {
                            onTgcError(20101, "未从信使Oauth获取到用户信息");
                        }
                        break;
                        case 20103:
                        {
                            // 返回统一的错误码和错误信息
                            for (LoginCallback callback : LoginCallbackManager.instance.getCallbacks()) {
                                if (callback instanceof ErrorCallback) {
                                    ((ErrorCallback)callback).onAuthError(20103, "授权失败:从信使授权遇到未知错误");
                                } else {
                                    callback.onError(20103, "授权失败:从信使授权遇到未知错误");
                                }
                            }
                            LoginCallbackManager.instance.setAuthorized(false);
                            LoginCallbackManager.instance.clearCallbacks();
                            AuthorizationActivity.this.finish();
                        }
                        break;
                        case 504:
                        {
                            onTgcError(504, "授权超时，请重试");
                        }
                        break;
                        default:
                        {
                            onTgcError(-1, "从信使授权遇到未知错误");
                        }
                        break;
                    }

                } else {
                    onTgcError(-1, "授权失败:数据为空");
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Backing out of the external page returns RESULT_CANCELED, which is reported as
                // error -1.
                onTgcError(-1, "您已取消授权");
            } else {
                onTgcError(-1, "授权失败");
            }
        }
    }

    @Override
    public void onTgcSuccess(TgcLoginResponse response) {
        // A null response or null data does nothing: no callback fires and the screen stays open.
        if (response != null && response.getData() != null) {
            String tgc = response.getData().getTgc();
            // The ticket is stored encrypted before the sso id is checked, so it is kept even when
            // the sso id is empty and the flow then fails.
            String encryptedTgc = tgcCipher.encrypt(tgc);
            if (!TextUtils.isEmpty(encryptedTgc)) {
                SpUtils.getInstance().putString("key_tgc", encryptedTgc);
            }
            if (!TextUtils.isEmpty(response.getData().getSsoid())) {
                for (LoginCallback callback : LoginCallbackManager.instance.getCallbacks()) {
                    // Each callback gets the sso id and the first login type from the same
                    // response.
                    callback.onSuccess(response.getData().getSsoid(),response.getData().getFirstLoginType());
                }
                LoginCallbackManager.instance.setAuthorized(false);
                LoginCallbackManager.instance.clearCallbacks();
                finishAfterDelay();
            } else {
                onTgcError(-1, "登录信息为空");
            }
        }
    }

    @Override
    public void onTgcError(int code, String message) {
        // Every callback gets the same code with the failure prefix prepended to the message; for
        // example, the 504 result delivers code 504 and the prefix followed by its timeout text.
        for (LoginCallback callback : LoginCallbackManager.instance.getCallbacks()) {
            callback.onError(code, "授权失败:" + message);
        }
        LoginCallbackManager.instance.setAuthorized(false);
        LoginCallbackManager.instance.clearCallbacks();
        // Callbacks have already been notified and cleared before the 500 ms close begins.
        finishAfterDelay();
    }

    @Override
    public void onTgcAuthRequired(int errorcode, String linkurl, String token, List<String> authenables, String host, String authtype, List<AuthFactor> factors) {
        // nothing
    }

    @Override
    public void needDegraded() {

    }

    private void finishAfterDelay() {
        // Waits 500 ms on an RxJava timer, then finishes with the same fade animations used when
        // the screen opened; a timer error is only printed.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long o) throws Exception {
                        AuthorizationActivity.this.finish();
                        AuthorizationActivity.this.overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Resets the flag and drops any pending timeout message, so the handler cannot report an
        // error for a screen that is gone.
        LoginCallbackManager.instance.setAuthorized(false);
        timeoutHandler.removeMessages(0);
        super.onDestroy();
    }
}
