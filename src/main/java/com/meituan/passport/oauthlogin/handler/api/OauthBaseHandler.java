/*
 * Base class for OAuth handlers. It turns a returned result into one of three outcomes: a login
 * call, an error call, or a bind-phone callback. The result arrives either as an activity result
 * or as a relayed broadcast. onActivityResult reads the activity through a weak reference and
 * routes by request code. Codes 10000 and 10001 parse an OAuthModel or an error, and code 11
 * reports success or failure to the callback. Subclasses supply onLogin and onError and may
 * override the empty onResult and onErrorWithCode hooks.
 */
package com.meituan.passport.oauthlogin.handler.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.oauthlogin.handler.broadcast.OauthMsgBroadcastReceiver;
import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.passport.oauthlogin.model.OAuthModel;
import com.meituan.passport.oauthlogin.OAuthResultParser;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

public abstract class OauthBaseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the handler does not keep the activity reachable; once it is cleared,
     * onActivityResult returns without any callback.
     */
    protected WeakReference<Activity> activityRef;
    protected String provider;
    /**
     * Used only on request code 11; when null, that path just logs.
     */
    protected OauthServiceHandler.OauthResultCallback callback;
    /**
     * Together with receiver, this gates unregisterReceiver; both are reset after a successful
     * unregister, so repeat calls do nothing.
     */
    private boolean registered;
    private OauthMsgBroadcastReceiver receiver;

    public abstract void onLogin(FragmentActivity activity, OAuthModel model);

    public abstract void onError(String errorMsg);

    /**
     * Empty hook, reached only for request code 10001 with a non-OK result and a parsed error code
     * of 0.
     */
    public void onResult(int resultCode, Intent data) {
    }

    /**
     * Empty hook, reached only for request code 10001 with a non-OK result and a nonzero parsed
     * error code.
     */
    public void onErrorWithCode(int code, String errorMsg) {
    }

    public void unregisterReceiver() {
        // When a Robust redirect is installed, the call is handed to PatchProxy and the body below
        // is skipped; the same guard opens every patched method in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        Context context = ContextHolder.getContext();
        // All three conditions must hold; with a null application context, the flag and receiver
        // are kept, so a later call can still unregister.
        if (registered && receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            registered = false;
            receiver = null;
            LogUtils2.log("OauthBaseHandler.unregisterReceiver", "", "");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "");
            return;
        }
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (requestCode) {
                case 10000:
                case 10001:
                    // A null parsed model ends the call without unregistering or notifying anyone;
                    // an activity that is not a FragmentActivity also gets no onLogin.
                    if (resultCode == Activity.RESULT_OK) {
                        OAuthModel oAuthModel = OAuthResultParser.getInstance().parseModel(data);
                        if (oAuthModel == null) {
                            return;
                        }
                        if (activity instanceof FragmentActivity) {
                            onLogin((FragmentActivity) activity, oAuthModel);
                        }
                    } else {
                        // Each non-OK result for 10000 or 10001 unregisters before any subclass
                        // hook runs.
                        unregisterReceiver();
                        String errMsg = OAuthResultParser.getInstance().parseMessage(data);
                        // Example: requestCode 10001 with parsed code 0 goes to
                        // onResult(resultCode, data), while parsed code 5 goes to
                        // onErrorWithCode(5, errMsg).
                        if (requestCode == 10001) {
                            int errCode = OAuthResultParser.getInstance().parseCode(data);
                            if (errCode != 0) {
                                onErrorWithCode(errCode, errMsg);
                            } else {
                                onResult(resultCode, data);
                            }
                        } else {
                            onError(errMsg);
                            // Failures on 10000 also add a BabelErrorLog entry chosen by whether
                            // provider equals "weixin", then trigger a SkyeyeMonitor report.
                            if (requestCode == 10000) {
                                if (TextUtils.equals("weixin", provider)) {
                                    BabelErrorLog.addMessage("");
                                } else {
                                    BabelErrorLog.addMessage("");
                                }
                                SkyeyeMonitor.report();
                            }
                        }
                    }
                    break;
                // Both outcomes of request 11 notify the callback first and unregister afterwards.
                case 11:
                    if (resultCode == Activity.RESULT_OK) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        LogUtils2.log("OauthBaseHandler.onActivityResult", "bind phone success", "");
                    } else {
                        if (callback != null) {
                            // The failure message is a localized string read through the activity;
                            // the exception's code is set to -1 by its constructor.
                            callback.onFailure(new OauthException(Utils.getString(activity, R.string.passport_bind_phone_failed)));
                        }
                        LogUtils2.log("OauthBaseHandler.onActivityResult", "bind phone failed", "");
                    }
                    unregisterReceiver();
                    break;
                default:
                    break;
            }
        }
    }
}
