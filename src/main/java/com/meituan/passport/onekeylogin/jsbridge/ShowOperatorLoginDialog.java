/*
 * Lets a web page request the carrier one-key login dialog and later receive the login outcome.
 * exec reads the cid from the call's JSON arguments and rejects the call through returnException
 * when the user is already logged in (-2), the cid is empty (-3), or the current process lacks a
 * usable pre-login result (-1). Otherwise it opens the dialog and subscribes to UserCenter login
 * events. The first event then decides the reply: success JSON on login, error -4 on cancel, after
 * which the subscription ends.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.UserCenter;
import com.meituan.passport.DebugConfig;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginDialogMonitor;
import com.meituan.passport.onekeylogin.OperatorCache;
import com.meituan.passport.utils.CarrierUtils;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.mhotel.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShowOperatorLoginDialog extends BaseJsHandler {
    /**
     * Read by PatchProxy.isSupport in each method; when a patch is reported, the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getSignature() {
        return "ltcuZASFl+g1yVyPC3Il6n46wnT2uJOsB/ib+FE/JvRbQSd7R5ZUGTFwbb/vLfGnjXS0rU2+JEv2gYX6XpcifQ==";
    }

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "609c920afc7de3795011486fc5feaf3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "609c920afc7de3795011486fc5feaf3d");
            return;
        }
        // Logged before any check, so rejected calls also leave a trace.
        LogUtils2.log("ShowOperatorLoginDialog.exec", "", "");
        String str = "";
        // With no bean, host, activity or resources, exec returns without any JS callback or
        // failure report.
        if (!(jsBean() == null || jsHost() == null)) {
            Activity activity = jsHost().getActivity();
            if (!(activity == null || activity.getResources() == null)) {
                // Missing arguments leave the cid as "", which ends in error -3 unless the user is
                // already logged in.
                if (jsBean().argsJson != null) {
                    str = jsBean().argsJson.optString("cid");
                    if (DebugConfig.isDebug()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("LoginActivity-->cid:");
                        sb.append(str);
                        System.out.println(sb.toString());
                    }
                }
                // The checks run in a fixed order and the first failure wins, so a logged-in user
                // with no cid still gets -2, not -3.
                if (UserCenter.getInstance(activity).isLogin()) {
                    String string = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_had_been_login);
                    if (DebugConfig.isDebug()) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("LoginActivity-->");
                        sb2.append(string);
                        System.out.println(sb2.toString());
                    }
                    returnException(-2, str, string);
                    return;
                }
                if (TextUtils.isEmpty(str)) {
                    String string2 = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_cid_null);
                    if (DebugConfig.isDebug()) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("LoginActivity-->");
                        sb3.append(string2);
                        System.out.println(sb3.toString());
                    }
                    returnException(-3, str, string2);
                    return;
                }
                // The main process needs the cached pre-login to have succeeded, while any other
                // process only needs a non-empty cached pre-login token; both failures use -1 but
                // carry different messages.
                if (ProcessUtils.isMainProcess(activity)) {
                    if (!OperatorCache.INSTANCE.isPreLoginSuccess()) {
                        String string3 = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_prelogin_fail);
                        if (DebugConfig.isDebug()) {
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append("LoginActivity-->");
                            sb4.append(string3);
                            System.out.println(sb4.toString());
                        }
                        returnException(-1, str, string3);
                        return;
                    }
                } else if (TextUtils.isEmpty(OperatorCache.INSTANCE.getPreLoginToken())) {
                    String string4 = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_child_process_prelogin_fail);
                    if (DebugConfig.isDebug()) {
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("LoginActivity-->");
                        sb5.append(string4);
                        System.out.println(sb5.toString());
                    }
                    returnException(-1, str, string4);
                    return;
                }
                // Only a call that passed every check reaches here, and its reply comes later from
                // the login-event subscription, not from exec.
                showOperatorLoginDialog(activity, str);
                listenLoginEvent(activity.getApplicationContext());
            }
        }
    }

    /**
     * Every failure is reported to OperatorLoginDialogMonitor with the cid, source "H5", code and
     * message, but the page gets the error only when the message is non-empty; an empty message is
     * monitored yet never answered.
     */
    private void returnException(int i, String str, String str2) {
        String str3 = str;
        String str4 = str2;
        Object[] objArr = {Integer.valueOf(i), str3, str4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27f47e0f9632022ea3f005f465963001", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27f47e0f9632022ea3f005f465963001");
            return;
        }
        OperatorLoginDialogMonitor.reportDialogFailure(str3, "H5", i, str4);
        if (!TextUtils.isEmpty(str2)) {
            if (DebugConfig.isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("LoginActivity-->");
                sb.append(str4);
                System.out.println(sb.toString());
            }
            LogUtils2.log("ShowOperatorLoginDialog.returnException", "exception = ", str4);
            jsCallbackError(i, str4);
        }
    }

    /**
     * Work is subscribed on the io scheduler and delivered on the Android main thread. The
     * subscriber replies on the first event and then unsubscribes, so later login events are not
     * relayed to this call.
     */
    private void listenLoginEvent(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "850b2dc399fe98581e8f779a15b3e001", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "850b2dc399fe98581e8f779a15b3e001");
            return;
        }
        UserCenter.getInstance(context).loginEventObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            // This instance field shadows the class's static patch field inside the subscriber's
            // methods.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05660fb805837404143cd3a36c2bdd6b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05660fb805837404143cd3a36c2bdd6b");
                    return;
                }
                unsubscribe();
            }

            @Override
            public void onError(Throwable th) {
                Object[] objArr = {th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd1592510e0daafd14141e531010cc72", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd1592510e0daafd14141e531010cc72");
                    return;
                }
                // A stream error or completion ends the subscription without any JS reply.
                unsubscribe();
            }

            @Override
            public void onNext(Object obj) {
                handleLoginEvent((UserCenter.LoginEvent) obj);
            }

            public void handleLoginEvent(UserCenter.LoginEvent loginEvent) {
                Object[] objArr = {loginEvent};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06beefaf15837f741c5d83d30c0289b6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06beefaf15837f741c5d83d30c0289b6");
                    return;
                }
                // login replies {"status":"success"}, cancel replies error -4 with the user-cancel
                // message, and any other event type sends nothing, though the unsubscribe below
                // still stops listening.
                if (loginEvent.type == UserCenter.LoginEventType.login) {
                    JSONObject jSONObject = new JSONObject();
                    // Key and value are literals; the catch exists only for the checked exception.
                    try {
                        jSONObject.put("status", "success");
                    } catch (JSONException unused) {
                    }
                    ShowOperatorLoginDialog.this.jsCallback(jSONObject);
                    if (DebugConfig.isDebug()) {
                        System.out.println("LoginActivity-->Login success");
                    }
                } else if (loginEvent.type == UserCenter.LoginEventType.cancel) {
                    String string = Utils.getString(context, R.string.passport_operator_login_dialog_exception_user_cancel_login);
                    if (DebugConfig.isDebug()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("LoginActivity-->");
                        sb.append(string);
                        System.out.println(sb.toString());
                    }
                    ShowOperatorLoginDialog.this.jsCallbackError(-4, string);
                }
                unsubscribe();
            }
        });
    }

    private void showOperatorLoginDialog(Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dec1e9199df2d61c88b0b72a86a638e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dec1e9199df2d61c88b0b72a86a638e");
        } else if (activity != null) {
            // The map carries the cid as "cate_page" and "H5" as "type" and goes with the activity
            // to CarrierUtils.reportDefaultDialog; nothing is returned here.
            HashMap hashMap = new HashMap();
            hashMap.put("cate_page", str);
            hashMap.put("type", "H5");
            StringBuilder sb = new StringBuilder();
            sb.append("cid = ");
            sb.append(str);
            LogUtils2.log("ShowOperatorLoginDialog.showOperatorLoginDialog", sb.toString(), "type = H5");
            CarrierUtils.reportDefaultDialog(activity, hashMap);
        }
    }
}
