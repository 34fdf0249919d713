/*
 * Dialog fragment that, once created, builds an SSO login client from the shared required
 * parameters and environment type, then opens the SSO login screen from its host activity. The
 * result returns through onActivityResult, where a JSON payload is parsed for an ssoid and
 * reported to the registered SSOLoginCallback as success or failure. The fragment dismisses itself
 * after any activity result.
 */
package com.meituan.epassport.base.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.EnvType;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.config.LoginConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOFragment extends SimpleDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 唤醒SSO登录requestCode
     */
    private static final int SSO_REQUEST_CODE = 0x2710;
    /**
     * Built in initSSO and used by startSSOLogin; it stays null until onCreate has run initSSO.
     */
    private SsoSdk ssoLoginAgent;
    /**
     * Optional; when unset, login results are dropped, though the fragment still dismisses itself.
     */
    private SSOLoginCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1f28cfd3903537fabc542ba3578859a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1f28cfd3903537fabc542ba3578859a2");
            return;
        }
        super.onCreate(savedInstanceState);
        // initSSO must run first, since startSSOLogin calls login on the agent it creates.
        initSSO();
        startSSOLogin();
    }

    @Override
    public void onPostSuccess(Object result) {

    }

    @Override
    public void onPostFailure(EpassportException error) {

    }

    public void setSSOLoginCallback(final SSOLoginCallback callback) {
        this.callback = callback;
    }

    private void initSSO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d144d870a1708f60474d03a9f4f2a8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d144d870a1708f60474d03a9f4f2a8b");
            return;
        }
        LoginConfig.setRetryCount(1);
        IRequiredParams params = ParamsManager.INSTANCE.getRequiredParams();
        // env type 4 is production, anything else uses the test environment
        ssoLoginAgent = new SsoSdk.SsoLoginBuilder()
                .setShowLogo(false)
                .setCallbackUrl(params.getSsoTitle())
                .setClientId("fe.epassport")
                .setAppId(params.getSsoHostAppId())
                .setEnvironment(EPassportEnv.INSTANCE.getEnvType() != 4 ? EnvType.TEST : EnvType.PROD)
                .init3(getContext());
    }

    private void startSSOLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bf62c2cfc152ca3898b08abc8a8bd6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bf62c2cfc152ca3898b08abc8a8bd6b");
            return;
        }
        // Launches from the host activity with SSO_REQUEST_CODE, which onActivityResult matches to
        // recognise this login's reply.
        ssoLoginAgent.login(getActivity(), null, null, SSO_REQUEST_CODE);
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "06db6457e01b370f7850d1df222eb190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "06db6457e01b370f7850d1df222eb190");
            return;
        }
        // Other request codes and non-OK results, such as a cancelled login, skip the callback
        // entirely and go straight to dismissal.
        if (requestCode == SSO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            boolean success = false;
            String ssoid = "";
            try {
                // A null intent or missing extra becomes an empty string, which JSONObject
                // rejects, so success stays false and onLoginFailed is called. For example,
                // {"ssoid":"abc"} yields onLoginSuccess("abc"), while {"code":1} makes getString
                // throw and reports failure.
                String resultData = data != null ? data.getStringExtra("login_result") : null;
                JSONObject obj = new JSONObject(resultData != null ? resultData : "");
                ssoid = obj.getString("ssoid");
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (this.callback != null) {
                if (success) {
                    this.callback.onLoginSuccess(ssoid);
                } else {
                    this.callback.onLoginFailed();
                }
            }
        }
        // Runs for every result, matched or not; allowing state loss avoids the exception a normal
        // dismiss throws once the activity state has been saved.
        dismissAllowingStateLoss();
    }
}
