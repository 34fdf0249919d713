/*
 * Runs an authorization flow for a client. On creation it marks authorization as in progress in
 * LoginCallbackManager and starts an SDK login with request code 1001. When that login returns OK,
 * it makes sure LoginInfo holds a TGC, restoring it from encrypted shared preferences if needed,
 * then asks SsoLoginPresenter for an ssoid for the Intent's client id. The result goes to every
 * queued LoginCallback; the authorized flag is then cleared, the queue emptied, and the screen
 * closes after a short delay.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.LoginCallbackManager;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.callback.LoginCallback;
import com.meituan.ssologin.presenter.SsoLoginPresenter;
import com.meituan.ssologin.utils.CryptoUtils;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SpUtils;
import com.meituan.ssologin.view.api.TgcLoginView;
import com.sankuai.mhotel.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AuthLoginActivity extends BaseActivity implements TgcLoginView {
    private SsoLoginPresenter presenter;
    private View loadingView;
    private CryptoUtils cipher;
    private String clientId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);

        LogUtils2.logWithTag(this, "打开了授权页面");
        loadingView = findViewById(R.id.loading_content);
        // clientId may be null here; it is checked only when the login result comes back, where a
        // null value is reported through onTgcError.
        clientId = getIntent().getStringExtra("key_client_id");

        cipher = new CryptoUtils();
        presenter = new SsoLoginPresenter(this);
        // onActivityResult matches on request code 1001, so the two values must change together.
        SsoSdk.INSTANCE.login(this, "", "", 1001);
        // The flag is set before any result arrives; onTgcSuccess with an ssoid and onTgcError
        // reset it to false.
        LoginCallbackManager.instance.setAuthorized(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data == null || clientId == null) {
                    onTgcError(-1, "从大象授权遇到未知错误");
                    return;
                }
                // A TGC already in memory wins; the stored one is decrypted only when memory is
                // empty. If both are empty, the presenter is still called with the empty value.
                if (TextUtils.isEmpty(LoginInfo.getInstance().getTgc())) {
                    String tgc = SpUtils.getInstance().getString("key_tgc", "");
                    if (!TextUtils.isEmpty(tgc)) {
                        LoginInfo.getInstance().setTgc(cipher.decrypt(tgc));
                    }
                }
                presenter.getSsoIdAuth(clientId, LoginInfo.getInstance().getTgc());
            } else if (resultCode == RESULT_CANCELED) {
                onTgcError(-1, "您已取消授权");
            } else {
                onTgcError(-1, "授权失败");
            }
        }
    }

    @Override
    public void onTgcSuccess(TgcLoginResponse response) {
        // A null response or null data returns here without notifying callbacks, clearing the flag
        // or closing the screen.
        if (response == null || response.getData() == null) {
            return;
        }
        // The new TGC is encrypted before it is stored under "key_tgc", the same key that
        // onActivityResult decrypts from.
        String tgc = cipher.encrypt(response.getData().getTgc());
        if (!TextUtils.isEmpty(tgc)) {
            // 存一下当前的TGC
            SpUtils.getInstance().putString("key_tgc", tgc);
        }
        // A response without an ssoid is treated as a failure and routed through onTgcError, so
        // the queued callbacks get onError instead.
        if (!TextUtils.isEmpty(response.getData().getSsoid())) {
            // 授权过程中登录成功，所有在队列上的callback都被执行
            for (LoginCallback cb : LoginCallbackManager.instance.getCallbacks()) {
                cb.onSuccess(response.getData().getSsoid(), response.getData().getFirstLoginType());
            }
            // Callbacks run before the queue is cleared, so each queued callback is notified once
            // for this authorization.
            LoginCallbackManager.instance.setAuthorized(false);
            LoginCallbackManager.instance.clearCallbacks();
            finishWithDelay();
        } else {
            onTgcError(-1, "登录信息为空");
        }
    }

    @Override
    public void onTgcAuthRequired(int code, String message, String loginLevel, List<String> authList, String interCode, String phone, List<AuthFactor> factorList) {

    }

    @Override
    public void onTgcMessage(String message) {

    }

    @Override
    public void onTgcError(int code, String message) {
        // 授权过程中登录失败，所有在队列上的callback都被执行
        for (LoginCallback cb : LoginCallbackManager.instance.getCallbacks()) {
            cb.onError(code, "授权失败:" + message);
        }
        LoginCallbackManager.instance.setAuthorized(false);
        // 主体清空回调缓存队列
        LoginCallbackManager.instance.clearCallbacks();
        finishWithDelay();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void needDegraded() {

    }

    /**
     * Waits 500 ms on an RxJava timer and then closes, applying the same fade animations used when
     * the screen opened.
     */
    private void finishWithDelay() {
        Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                finish();
                overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }
}
