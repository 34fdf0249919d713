/*
 * Exposes general host capabilities (user account, device and app info, permissions, settings
 * screens, push token, A/B values, Wi-Fi info and a verification flow) to callers that address
 * this module by name. invoke() maps a method-name string to a private handler. Each handler
 * validates its IModuleMethodArgumentMap, calls an environment singleton, the permission manager
 * or a platform API, and answers through IModuleResultCallback with a map built by
 * getModuleArgumentFactory(). User info, login, logout, verification and permission requests
 * answer later, from library callbacks. The only per-instance state is yodaIsInitialized, which
 * makes the fingerprint-plugin registration in yodaVerify happen once.
 */
package com.meituan.doraemon.api.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.dianping.util.ViewUtils;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.plugins.FingerprintPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.api.account.IGetUserInfoCallback;
import com.meituan.doraemon.api.account.ILoginCallback;
import com.meituan.doraemon.api.account.ILogoutCallback;
import com.meituan.doraemon.api.account.MCUserInfo;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ApiParamUtils;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.permission.MCPermissionTransfer;
import com.meituan.doraemon.api.permission.internal.MCSystemPermissionManager;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.doraemon.api.utils.DeviceUtils;
import com.meituan.doraemon.api.utils.NetUtils;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.UIUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final module that routes every call through invoke(); the handlers below are private, so
 * invoke() is the only public way in besides getModuleName().
 */
public final class MCGeneralModule extends MCBaseModule {

    /**
     * Same literal that getModuleName() returns and that the unknown-method log line is tagged
     * with.
     */
    public static final String MODULE_NAME = "MCGeneralModule";
    /**
     * Static and shared by all instances; every method and anonymous callback in this class passes
     * it to PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by compareAndSet in yodaVerify so the fingerprint plugin is registered a single
     * time per module instance.
     */
    private AtomicBoolean yodaIsInitialized;

    public MCGeneralModule(MCContext context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Pattern used at the top of every method here: when PatchProxy reports support for this
        // method's key, the call is handed to accessDispatch and the method returns without
        // running its own body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b411750ceeeac53480ccd2629ed3f266", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b411750ceeeac53480ccd2629ed3f266");
            return;
        }
        // Starts false; only yodaVerify flips it to true, and nothing resets it.
        this.yodaIsInitialized = new AtomicBoolean(false);
    }

    @Override
    @NonNull
    public String getModuleName() {
        // Equal to MODULE_NAME; invoke() also uses it as the tag when logging an unknown method.
        return "MCGeneralModule";
    }

    @Override
    public void invoke(String methodName, IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        Object[] objArr = {methodName, arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e128dbebe38d441ead036010deb0c39a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e128dbebe38d441ead036010deb0c39a");
            return;
        }
        // String switch: a null methodName throws NullPointerException here instead of reaching
        // the default branch.
        switch (methodName) {
            // Handlers that need no input (getUserInfo, getSystemInfo, getAppInfo, getFingerprint,
            // getPushToken) get only the callback; the others also get the argument map.
            case "getUserInfo":
                getUserInfo(callback);
                return;
            case "getSystemInfo":
                getSystemInfo(callback);
                return;
            case "getAppInfo":
                getAppInfo(callback);
                return;
            case "getFingerprint":
                getFingerprint(callback);
                return;
            case "getAB":
                getAB(arguments, callback);
                return;
            case "authorize":
                authorize(arguments, callback);
                return;
            case "getSetting":
                getSetting(arguments, callback);
                return;
            case "openSetting":
                openSetting(arguments, callback);
                return;
            case "logan":
                logan(arguments, callback);
                return;
            case "getPushToken":
                getPushToken(callback);
                return;
            case "login":
                login(arguments, callback);
                return;
            case "logout":
                logout(arguments, callback);
                return;
            case "getWifiInfo":
                getWifiInfo(arguments, callback);
                return;
            case "yodaVerify":
                yodaVerify(arguments, callback);
                return;
            default:
                // Unrecognised names are reported to the caller as a nonexistent function and
                // logged with the key, e.g. "MethodKey:foo".
                ErrorCodeMsg.notExistFunctionCallBack(methodName, callback);
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodName);
                return;
        }
    }

    /**
     * Starts an interactive verification for a non-empty requestCode on the current
     * FragmentActivity and reports the library's outcome: success carries requestCode and
     * responseCode, cancel gives code 3000, and an error passes the library's code and message
     * through.
     */
    private void yodaVerify(IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7c32f0ab350a6730a3a7c361217be4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7c32f0ab350a6730a3a7c361217be4f");
        } else if (!ApiParamUtils.checkApiParam(arguments, "requestCode", ModuleArgumentType.String)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else {
            String requestCode = arguments.getString("requestCode");
            // A present but empty string passes the type check, so emptiness is tested separately.
            if (TextUtils.isEmpty(requestCode)) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            Activity activity = getCurrentActivity();
            // YodaConfirm.getInstance takes a FragmentActivity; a null activity also fails
            // instanceof and gets the context error.
            if (!(activity instanceof FragmentActivity)) {
                ErrorCodeMsg.contextErrorCallBack(callback);
                return;
            }
            // Register the fingerprint provider with Yoda only once
            if (this.yodaIsInitialized.compareAndSet(false, true)) {
                YodaPluginManager.getInstance().setFingerprintPlugin(new FingerprintPlugin() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String requestfingerPrint() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "4554364af33d86e9557a64998a744049", 4611686018427387904L)) {
                            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "4554364af33d86e9557a64998a744049");
                        }
                        // Whenever the verification library asks for a fingerprint, this plugin
                        // supplies the value from MCEnviroment.
                        return MCEnviroment.getFingerprint();
                    }
                });
            }
            try {
                // The listener captures the final callback, so each outcome of this request
                // reaches the caller who started it.
                YodaConfirm.getInstance((FragmentActivity) activity, new YodaResponseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onYodaResponse(String requestCode, String responseCode) {
                        Object[] objArr = {requestCode, responseCode};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "867da8787d8aa808e57bd19b35e386e8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "867da8787d8aa808e57bd19b35e386e8");
                            return;
                        }
                        // Both codes go back as strings under "requestCode" and "responseCode".
                        IModuleMethodArgumentMap resultArguments = MCGeneralModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
                        resultArguments.putString("requestCode", requestCode);
                        resultArguments.putString("responseCode", responseCode);
                        callback.success(resultArguments);
                    }

                    @Override
                    public void onCancel(String requestCode) {
                        Object[] objArr = {requestCode};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "6e84b11108ff3188c924a6ebd2a887b6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "6e84b11108ff3188c924a6ebd2a887b6");
                            return;
                        }
                        // Cancel is reported as failure code 3000, with the requestCode appended
                        // to the message, e.g. "cancel, requestCode:abc".
                        callback.fail(3000, "cancel, requestCode:" + requestCode);
                    }

                    @Override
                    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                        Object[] objArr = {requestCode, error};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "c783b64de2bfc8434a926597e5bf4f09", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "c783b64de2bfc8434a926597e5bf4f09");
                            return;
                        }
                        // If the library passes a null error, the caller still gets a failure:
                        // code 0 and a fixed default message.
                        int code = 0;
                        String msg = "验证失败，请重试";
                        if (error != null) {
                            code = error.code;
                            msg = error.message;
                        }
                        callback.fail(code, msg);
                    }
                }).startConfirm(requestCode);
            } catch (Exception e) {
                // Any exception thrown while creating the confirm instance or starting the flow is
                // turned into error 1099.
                ErrorCodeMsg.errorCallBack(1099, callback);
            }
        }
    }

    /**
     * Returns the connected Wi-Fi's SSID, BSSID and signal strength, but only after the
     * "Locate.once" permission check passes for the caller's scene token.
     */
    private void getWifiInfo(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd63282774e2475158df458a85543f01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd63282774e2475158df458a85543f01");
            return;
        }
        // The permission manager is built with the app's display name from DeviceUtils, presumably
        // so it can name the app in its prompts.
        MCSystemPermissionManager systemManager = new MCSystemPermissionManager(DeviceUtils.getAppName(getContext()));
        // The same scene token is passed to both the permission check and the wifi manager
        // factory.
        String sceneToken = DataFormatChecker.getSceneToken(arguments);
        int status = systemManager.checkPermission(getCurrentActivity(), Collections.singletonList("Locate.once"), sceneToken);
        // Only a positive status continues; zero or a negative value goes to
        // errorPermissionCallback with the scope name "Locate.once".
        if (status > 0) {
            // Built on the application context, so the lookup does not hold on to the current
            // activity.
            MtWifiManager wifiManager = Privacy.createWifiManager(getContext().getApplicationContext(), sceneToken);
            if (wifiManager == null) {
                ErrorCodeMsg.contextErrorCallBack(callback);
                return;
            }
            WifiInfo wifiInfo = null;
            // A SecurityException from the platform is reported as a context error, like a missing
            // manager or a null connection info.
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (SecurityException e) {
                ErrorCodeMsg.contextErrorCallBack(callback);
                return;
            }
            if (wifiInfo == null) {
                ErrorCodeMsg.contextErrorCallBack(callback);
                return;
            }
            IModuleMethodArgumentMap resultArguments = getModuleArgumentFactory().createMethodArgumentMapInstance();
            resultArguments.putString("ssid", wifiInfo.getSSID());
            // The access point's BSSID is returned under the key "mac".
            resultArguments.putString("mac", wifiInfo.getBSSID());
            // Signal strength is the raw RSSI integer from WifiInfo.
            resultArguments.putInt("strength", wifiInfo.getRssi());
            callback.success(resultArguments);
            return;
        }
        ErrorCodeMsg.errorPermissionCallback(status, callback, "Locate.once");
    }

    /**
     * Thin entry point; login() also calls it, so both paths return the same user map.
     */
    private void getUserInfo(IModuleResultCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d894b48862f6b04095d179d8f13b6692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d894b48862f6b04095d179d8f13b6692");
        } else {
            getUserInfoInternal(callback);
        }
    }

    private void getUserInfoInternal(final IModuleResultCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "626c7b1fc24030489d4d5507fdec53bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "626c7b1fc24030489d4d5507fdec53bd");
            return;
        }
        // Asynchronous: the result goes to the caller only when the environment's
        // IGetUserInfoCallback fires.
        APIEnviroment.getInstance().getUserInfo(new IGetUserInfoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(@NonNull MCUserInfo user) {
                Object[] objArr = {user};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "36b1887592d94136da4988dbb1537796", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "36b1887592d94136da4988dbb1537796");
                } else if (user.isLogin()) {
                    IModuleMethodArgumentMap resultArguments = MCGeneralModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
                    resultArguments.putString("id", user.getAccountId());
                    resultArguments.putString("userName", user.getUserName());
                    String str = "";
                    // Only mobile is normalised (null becomes ""); id, userName, token and type
                    // are passed through unchanged.
                    resultArguments.putString("mobile", user.getMobile() == null ? str : user.getMobile());
                    resultArguments.putString("token", user.getToken());
                    resultArguments.putString("type", user.getAccountType());
                    // The expandProperties map is always attached; it stays empty when the expand
                    // string is empty or is not valid JSON, because the JSONException is
                    // swallowed.
                    IModuleMethodArgumentMap resultUserInfoExpandArguments = MCGeneralModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
                    if (!TextUtils.isEmpty(user.getExpandJSONStr())) {
                        try {
                            resultUserInfoExpandArguments.append(new JSONObject(user.getExpandJSONStr()));
                        } catch (JSONException e) {
                        }
                    }
                    // Nested map, so the caller sees the expand JSON object's fields under
                    // "expandProperties".
                    resultArguments.putMap("expandProperties", resultUserInfoExpandArguments);
                    callback.success(resultArguments);
                } else {
                    ErrorCodeMsg.errorCallBack(21001, callback);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Object[] objArr = {Integer.valueOf(errorCode), errorMsg};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "71041ba053581237898cbc348705d72b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "71041ba053581237898cbc348705d72b");
                } else {
                    // Lookup failures pass the environment's code and message through unchanged.
                    callback.fail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Reads the optional boolean forceJump. If it is true, or no user is logged in, the login flow
     * runs; otherwise the current user info is returned without prompting. Example: forceJump
     * absent and a user logged in gives getUserInfo directly.
     */
    private void login(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "457a53961b3d3c23ae5f55ed22736332", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "457a53961b3d3c23ae5f55ed22736332");
            return;
        }
        boolean forceJump = false;
        if (arguments != null && arguments.hasKey("forceJump")) {
            // A forceJump of any non-boolean type is a parameter error rather than being treated
            // as false.
            if (arguments.getType("forceJump") != ModuleArgumentType.Boolean) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            forceJump = arguments.getBoolean("forceJump");
        }
        if (forceJump || !APIEnviroment.getInstance().isLogin()) {
            login(callback);
        } else {
            getUserInfo(callback);
        }
    }

    /**
     * Starts the environment's login flow; after it succeeds, getUserInfo is fetched so the caller
     * receives the user map rather than a bare success.
     */
    private void login(final IModuleResultCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61b519941a1a71b1bc2e7f92c81e8377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61b519941a1a71b1bc2e7f92c81e8377");
            return;
        }
        APIEnviroment.getInstance().login(new ILoginCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "52ae72645675c71622cd279703b7e077", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "52ae72645675c71622cd279703b7e077");
                } else if (callback != null) {
                    MCGeneralModule.this.getUserInfo(callback);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Object[] objArr = {Integer.valueOf(errorCode), errorMsg};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "d0409a2226efa0bd140bfaf3bd13ce1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "d0409a2226efa0bd140bfaf3bd13ce1a");
                } else if (callback != null) {
                    callback.fail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Logs the user out with reason 20000 by default. An explicit "reason" must be a Number equal
     * to 20000 or 10000; e.g. 30000 or the string "20000" gives a parameter error and no logout
     * happens.
     */
    private void logout(IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e3e248531d54a66690e47d2ae3f8e47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e3e248531d54a66690e47d2ae3f8e47");
            return;
        }
        int logoutReason = 20000;
        if (arguments != null && arguments.hasKey("reason")) {
            if (arguments.getType("reason") != ModuleArgumentType.Number) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            logoutReason = arguments.getInt("reason");
            // Validation finishes before APIEnviroment.logout is called, so a rejected reason
            // never triggers a logout.
            if (!(logoutReason == 20000 || logoutReason == 10000)) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }
        APIEnviroment.getInstance().logout(logoutReason, new ILogoutCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "cbc25873ad050c2a41ad6a287ea88abb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "cbc25873ad050c2a41ad6a287ea88abb");
                } else if (callback != null) {
                    // Success carries no data, only the default success response.
                    ErrorCodeMsg.defSuccessCallBack(callback);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Object[] objArr = {Integer.valueOf(errorCode), errorMsg};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "8d9c95ea5711ee1aacd8d74020b43887", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "8d9c95ea5711ee1aacd8d74020b43887");
                } else if (callback != null) {
                    callback.fail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Collects device and screen info through getSystemInfoInternal. Because any Throwable is
     * caught and logged, a failure while gathering becomes an internal error for the caller
     * instead of escaping invoke().
     */
    private void getSystemInfo(IModuleResultCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2dbdd7eabbe2cab3419363baddd9445b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2dbdd7eabbe2cab3419363baddd9445b");
            return;
        }
        IModuleMethodArgumentMap resultArguments = null;
        try {
            resultArguments = getSystemInfoInternal();
        } catch (Throwable e) {
            MCLog.codeLog("MCCodeLogError", e);
        }
        // resultArguments stays null only when the internal call threw, since the internal method
        // otherwise returns a map.
        if (resultArguments == null) {
            ErrorCodeMsg.internalErrorCallBack(callback);
        } else {
            callback.success(resultArguments);
        }
    }

    @NotNull
    private IModuleMethodArgumentMap getSystemInfoInternal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5a1f6c2770a836576f1a543b7e64cf5", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5a1f6c2770a836576f1a543b7e64cf5");
        }
        IModuleMethodArgumentMap arguments = getModuleArgumentFactory().createMethodArgumentMapInstance();
        arguments.putString("brand", getNonNullString(Build.BRAND));
        arguments.putString("model", getNonNullString(Build.MODEL));
        // pixelRatio is the display density, e.g. 3.0 on a screen with 3 physical pixels per dp.
        arguments.putDouble("pixelRatio", getContext().getResources().getDisplayMetrics().density);
        arguments.putInt("screenWidth", ViewUtils.getScreenWidthPixels(getContext()));
        arguments.putInt("screenHeight", ViewUtils.getScreenHeightPixels(getContext()));
        // Window size stays 0x0 when there is no current activity, window or decor view; a decor
        // that has not been measured yet also reports 0.
        int windowWidth = 0;
        int windowHeight = 0;
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Window w = activity.getWindow();
            if (w != null) {
                View decor = w.getDecorView();
                if (decor != null) {
                    windowWidth = decor.getMeasuredWidth();
                    windowHeight = decor.getMeasuredHeight();
                }
            }
        }
        // The OneIdHandler is created here but read only for the last field, the local unionId.
        OneIdHandler oneIdHandler = OneIdHandler.getInstance(getContext());
        arguments.putInt("windowWidth", windowWidth);
        arguments.putInt("windowHeight", windowHeight);
        arguments.putInt("statusBarHeight", UIUtil.getStatusBarHeight(getContext()));
        arguments.putString("language", getNonNullString(Locale.getDefault().getLanguage()));
        // Prefixes the release string, e.g. "Android 11", or "Android unknown" when
        // Build.VERSION.RELEASE is empty.
        arguments.putString("system", String.format("Android %s", getNonNullString(Build.VERSION.RELEASE)));
        arguments.putString("platform", "android");
        arguments.putString("ip", NetUtils.getIPAddress(getContext()));
        arguments.putString("uuid", APIEnviroment.getInstance().getUUID());
        // Stored as a double, unlike the int statusBarHeight above.
        arguments.putDouble("softMenuBarHeight", DeviceUtils.getSoftMenuBarHeight(getContext()));
        arguments.putString("dpid", MCEnviroment.getDpId());
        arguments.putString("unionId", oneIdHandler.getLocalOneId());
        return arguments;
    }

    /**
     * Same guard pattern as getSystemInfo: a Throwable while building the app info is logged and
     * reported as an internal error.
     */
    private void getAppInfo(IModuleResultCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a751854b3a48ec254f5e42f65847d747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a751854b3a48ec254f5e42f65847d747");
            return;
        }
        IModuleMethodArgumentMap resultArguments = null;
        try {
            resultArguments = getAppInfoInternal();
        } catch (Throwable e) {
            MCLog.codeLog("MCCodeLogError", e);
        }
        if (resultArguments == null) {
            ErrorCodeMsg.internalErrorCallBack(callback);
        } else {
            callback.success(resultArguments);
        }
    }

    @NotNull
    private IModuleMethodArgumentMap getAppInfoInternal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9cf82227b09d50420bfb69f982210fe0", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9cf82227b09d50420bfb69f982210fe0");
        }
        IModuleMethodArgumentMap arguments = getModuleArgumentFactory().createMethodArgumentMapInstance();
        arguments.putString("package", getNonNullString(getContext().getPackageName()));
        APIEnviroment env = APIEnviroment.getInstance();
        arguments.putString("version", getNonNullString(env.getAppVersion()));
        arguments.putInt("appId", env.getAppCatId());
        arguments.putString("doraemonVersion", getNonNullString(env.getDoraemonVersion()));
        // Engine and container type come from the mini-app environment, so they describe the
        // calling container rather than the host app.
        arguments.putString("engineType", getNonNullString(getMiniAppEvn().getEngineType()));
        arguments.putString("containerType", getNonNullString(getMiniAppEvn().getContainerType()));
        return arguments;
    }

    @NonNull
    private String getNonNullString(@Nullable String string) {
        Object[] objArr = {string};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc916f89a122fe17eac55f19989f4a31", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc916f89a122fe17eac55f19989f4a31");
        }
        return TextUtils.isEmpty(string) ? "unknown" : string;
    }

    /**
     * Writes caller-supplied text to MCLog.logan. Content missing, of a non-string type, or empty
     * gives a parameter error instead of an empty log entry.
     */
    @Deprecated
    private void logan(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9aa2a0d3ce6bad54b6586126f7230ef1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9aa2a0d3ce6bad54b6586126f7230ef1");
        } else if (arguments == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else {
            String log = null;
            if (arguments.hasKey("content") && arguments.getType("content") == ModuleArgumentType.String) {
                log = arguments.getString("content");
            }
            if (!TextUtils.isEmpty(log)) {
                // The tag argument is null; only the content string is logged.
                MCLog.logan(null, log);
                ErrorCodeMsg.defSuccessCallBack(callback);
                return;
            }
            ErrorCodeMsg.paramsErrorCallBack(callback);
        }
    }

    /**
     * Returns APIEnviroment's fingerprint under "fingerprint"; with a null callback it does
     * nothing. The verification plugin above reads MCEnviroment instead.
     */
    private void getFingerprint(IModuleResultCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b19a0d8512c3c33ff1129ca75d566d7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b19a0d8512c3c33ff1129ca75d566d7c");
        } else if (callback != null) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            result.putString("fingerprint", APIEnviroment.getInstance().getFingerprint());
            callback.success(result);
        }
    }

    /**
     * Looks up an A/B value for a string "key". No configured IMCCustomAB gives 3500; a null or
     * empty value gives 3700; otherwise the value is returned under "data".
     */
    private void getAB(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d5522f7e38e98f80e97759e7012ff96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d5522f7e38e98f80e97759e7012ff96");
        } else if (arguments == null || !arguments.hasKey("key") || arguments.getType("key") != ModuleArgumentType.String) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else {
            String key = arguments.getString("key");
            IMCCustomAB customAB = APIEnviroment.getInstance().getMCCustomAB();
            if (customAB == null) {
                ErrorCodeMsg.errorCallBack(3500, callback);
                return;
            }
            String value = customAB.getAB(key);
            if (!TextUtils.isEmpty(value)) {
                IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
                result.putString("data", value);
                callback.success(result);
                return;
            }
            ErrorCodeMsg.errorCallBack(3700, callback);
        }
    }

    /**
     * Ensures the permission behind "scope" is granted, prompting the user if needed. Checks run
     * in order: empty scope gives a parameter error, an unknown name gives 5199, the notification
     * scope is read from NotificationManagerCompat, and any other scope is mapped to system
     * permissions and checked, then requested.
     */
    private void authorize(IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9379ee4500351a0e4d4132502c3b4eff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9379ee4500351a0e4d4132502c3b4eff");
            return;
        }
        // Without a callback there is nobody to answer, so the request is dropped before any
        // prompt could appear.
        if (callback == null) {
            return;
        }
        if (arguments == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String permission = null;
        // The scene token is read before the scope is validated and is used only for the
        // system-permission check and request.
        String sceneToken = DataFormatChecker.getSceneToken(arguments);
        if (arguments.hasKey("scope") && arguments.getType("scope") == ModuleArgumentType.String) {
            permission = arguments.getString("scope");
        }
        if (TextUtils.isEmpty(permission)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else if (!MCPermissionTransfer.isValidPermissionName(permission)) {
            // 5199 is sent with its message from ErrorCodeMsg.getMsg, unlike the other failures,
            // which use helper callbacks.
            callback.fail(5199, ErrorCodeMsg.getMsg(5199));
        } else if (MCPermissionTransfer.isNotificationPermission(permission)) {
            // Notification access cannot be requested at runtime here, so it is only reported as
            // enabled or not.
            if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                ErrorCodeMsg.defSuccessCallBack(callback);
            } else {
                ErrorCodeMsg.errorDefaultPermissionCallback(callback, "通知");
            }
        } else {
            List<String> permissionList = MCPermissionTransfer.getSystemPermissionInfo(permission);
            // A valid scope name that maps to no system permissions is treated as a parameter
            // error.
            if (permissionList == null || permissionList.isEmpty()) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            int status = new MCSystemPermissionManager(DeviceUtils.getAppName(getContext())).checkPermission(getCurrentActivity(), permissionList, sceneToken);
            // A positive status means no prompt is needed; only a status of 0 or below triggers
            // the request.
            if (status > 0) {
                ErrorCodeMsg.defSuccessCallBack(callback);
            } else {
                // The prompt goes through MCContext, and the answer arrives later through
                // IPermissionCallback.
                getMCContext().requestAPIPermissons("requestPermission", permissionList.toArray(new String[0]), sceneToken, new IPermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGranted(String permission) {
                        Object[] objArr = {permission};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "3b7fe5cc2ff7e43033f28d2c4f84dbfe", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "3b7fe5cc2ff7e43033f28d2c4f84dbfe");
                            return;
                        }
                        ErrorCodeMsg.defSuccessCallBack(callback);
                    }

                    @Override
                    public void onDenied(int code, String permission) {
                        Object[] objArr = {Integer.valueOf(code), permission};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "dabbabac03225cb9ed5e9bf50b8d5838", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "dabbabac03225cb9ed5e9bf50b8d5838");
                            return;
                        }
                        // A denial passes the manager's code and the denied permission name to
                        // errorPermissionCallback, as getWifiInfo does for its single scope.
                        ErrorCodeMsg.errorPermissionCallback(code, callback, permission);
                    }
                });
            }
        }
    }

    /**
     * Read-only twin of authorize: the same validation and checks, but it never prompts. When not
     * granted it reports the status for the first mapped permission only.
     */
    private void getSetting(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb9a9b345c917bc8b601f239e7afa0ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb9a9b345c917bc8b601f239e7afa0ad");
            return;
        }
        if (callback == null) {
            return;
        }
        if (arguments == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String permission = null;
        String sceneToken = DataFormatChecker.getSceneToken(arguments);
        if (arguments.hasKey("scope") && arguments.getType("scope") == ModuleArgumentType.String) {
            permission = arguments.getString("scope");
        }
        if (TextUtils.isEmpty(permission)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else if (!MCPermissionTransfer.isValidPermissionName(permission)) {
            callback.fail(5199, ErrorCodeMsg.getMsg(5199));
        } else if (MCPermissionTransfer.isNotificationPermission(permission)) {
            if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                ErrorCodeMsg.defSuccessCallBack(callback);
            } else {
                ErrorCodeMsg.errorDefaultPermissionCallback(callback, "通知");
            }
        } else {
            List<String> permissionList = MCPermissionTransfer.getSystemPermissionInfo(permission);
            if (permissionList == null || permissionList.isEmpty()) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            int status = new MCSystemPermissionManager(DeviceUtils.getAppName(getContext())).checkPermission(getCurrentActivity(), permissionList, sceneToken);
            if (status > 0) {
                ErrorCodeMsg.defSuccessCallBack(callback);
            } else {
                // Only permissionList.get(0) is named in the error, even when the scope maps to
                // several permissions.
                ErrorCodeMsg.errorPermissionCallback(status, callback, permissionList.get(0));
            }
        }
    }

    /**
     * Opens the system notification settings for the notification scope, and the app details
     * screen for any other valid scope. Success is reported right after launching, whether or not
     * a screen actually opened, because launch failures are caught and logged.
     */
    private void openSetting(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        Object[] objArr = {arguments, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d36d8476541daf648d10db5306172bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d36d8476541daf648d10db5306172bd");
        } else if (callback == null) {
        } else {
            if (arguments == null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            String permission = null;
            if (arguments.hasKey("scope") && arguments.getType("scope") == ModuleArgumentType.String) {
                permission = arguments.getString("scope");
            }
            if (TextUtils.isEmpty(permission)) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
            } else if (!MCPermissionTransfer.isValidPermissionName(permission)) {
                callback.fail(5199, ErrorCodeMsg.getMsg(5199));
            } else {
                if (MCPermissionTransfer.isNotificationPermission(permission)) {
                    gotoAppNotificationSettings();
                } else {
                    gotoAppDetailsSettings();
                }
                ErrorCodeMsg.defSuccessCallBack(callback);
            }
        }
    }

    /**
     * Launches the system app-details screen for this package, using a "package:" URI built by
     * Uri.fromParts. With no current activity nothing starts; any exception is logged instead of
     * thrown.
     */
    private void gotoAppDetailsSettings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a80eb8a7b0b6a4fee7c971b55f558c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a80eb8a7b0b6a4fee7c971b55f558c8");
            return;
        }
        try {
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            if (getCurrentActivity() != null) {
                getCurrentActivity().startActivity(localIntent);
            }
        } catch (Exception e) {
            MCLog.codeLog("gotoAppDetailsSettings", e);
        }
    }

    /**
     * Opens this app's notification settings using the intent form for the running API level: the
     * standard extras on 26 and later, "app_package" and "app_uid" on 21 to 25. Below 21, or when
     * nothing resolves the intent, or on any exception, it falls back to the app-details screen.
     */
    @SuppressLint({"InlinedApi"})
    private void gotoAppNotificationSettings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a791b2b6679fdfb99f2a0deb2fffeca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a791b2b6679fdfb99f2a0deb2fffeca");
            return;
        }
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName());
                // The app's uid is also put under the channel-id extra.
                intent.putExtra("android.provider.extra.CHANNEL_ID", getContext().getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getContext().getPackageName());
                intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
            } else {
                gotoAppDetailsSettings();
                return;
            }
            // With no current activity neither the notification screen nor the fallback opens.
            if (getCurrentActivity() != null) {
                // resolveActivity checks that some activity handles the intent before starting it,
                // which avoids an ActivityNotFoundException on devices without this screen.
                if (intent.resolveActivity(getCurrentActivity().getPackageManager()) != null) {
                    getCurrentActivity().startActivity(intent);
                } else {
                    gotoAppDetailsSettings();
                }
            }
        } catch (Exception e) {
            MCLog.codeLog("gotoAppNotificationSettings", e);
            // The fallback runs after logging, so a failure here still tries to show the details
            // screen.
            gotoAppDetailsSettings();
        }
    }

    /**
     * Returns MCEnviroment's push token. A null token gives 3500 and an empty one gives 3700, the
     * same two codes getAB uses for a missing provider and an empty value.
     */
    private void getPushToken(IModuleResultCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04a558a9acee5f54a42eb8f36dd3ff11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04a558a9acee5f54a42eb8f36dd3ff11");
        } else if (callback != null) {
            String pushToken = MCEnviroment.getPushToken();
            // token is an alias of pushToken; both checks below test the same value.
            String token = pushToken;
            if (pushToken == null) {
                ErrorCodeMsg.errorCallBack(3500, callback);
            } else if (TextUtils.isEmpty(token)) {
                ErrorCodeMsg.errorCallBack(3700, callback);
            } else {
                IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
                result.putString("pushToken", token);
                callback.success(result);
            }
        }
    }

    private String getIPAddress(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9af8c454364c15a3077d70e5473ae0d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9af8c454364c15a3077d70e5473ae0d");
        } else if (context == null) {
            return null;
        } else {
            try {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; a null service
                // throws, and the catch below turns that into "".
                NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    return "";
                }
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
                return null;
            } catch (Throwable th) {
                return "";
            }
        }
    }
}
