/*
 * Exposes host-side functions to a script container by string key: device and app metadata, a log
 * hook, a fingerprint and A/B value lookup, account details, and permission checks and requests
 * that can open the system settings screens. invoke is the single entry point; it maps a method
 * key to a private handler, and each handler answers through the given result callback. Success
 * carries an argument map built by the module's argument factory, and failure carries a numeric
 * code. The three scope-based handlers share one flow: they read "scope", treat a notification
 * scope on its own through NotificationManagerCompat, and otherwise turn the scope into Android
 * permission names with MCPermissionTransfer before testing them.
 */
package com.meituan.doraemon.modules;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dianping.util.ViewUtils;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.CustomABProvider;
import com.meituan.doraemon.api.account.IGetUserInfoCallback;
import com.meituan.doraemon.account.MCAccountManager;
import com.meituan.doraemon.api.account.MCUserInfo;
import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.permission.MCPermissionTransfer;
import com.meituan.doraemon.api.permission.internal.PermissionRegisterHelper;
import com.meituan.doraemon.utils.DeviceUtils;
import com.sankuai.meituan.android.knb.util.UIUtil;

import java.util.List;
import java.util.Locale;

public final class MCGeneralModule extends MCBaseModule {
    public MCGeneralModule(MCContext context) {
        super(context);
    }

    @Override
    @NonNull
    public String getModuleName() {
        // The name returned here is also the log tag used when an unknown method key arrives.
        return "MCGeneralModule";
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap arguments, IModuleResultCallback resultCallback) {
        // A Java string switch on a null methodKey throws NullPointerException before any case is
        // tried.
        switch (methodKey) {
            case "getSystemInfo":
                getSystemInfo(resultCallback);
                break;
            case "getAppInfo":
                getAppInfo(resultCallback);
                break;
            case "logan":
                logan(arguments, resultCallback);
                break;
            case "getFingerprint":
                getFingerprint(resultCallback);
                break;
            case "getAB":
                getAB(arguments, resultCallback);
                break;
            case "getUserInfo":
                getUserInfo(resultCallback);
                break;
            case "authorize":
                authorize(arguments, resultCallback);
                break;
            case "getSetting":
                getSetting(arguments, resultCallback);
                break;
            case "openSetting":
                openSetting(arguments, resultCallback);
                break;
            default:
                // Unknown keys fail with code 1001 when a callback exists, and the key is logged
                // in either case.
                if (resultCallback != null) {
                    resultCallback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);
                break;
        }
    }

    private void getUserInfo(final IModuleResultCallback resultCallback) {
        // Account data is read only after the container grants the account permissions listed by
        // PermissionRegisterHelper; the lookup itself runs in onGranted.
        getMCContext().requestAPIPermissons("getUserInfo",
                PermissionRegisterHelper.getAccountPermissions(),
                new IPermissionCallback() {
                    @Override
                    public void onGranted(String permission) {
                        getUserInfoInternal(resultCallback);
                    }

                    @Override
                    public void onDenied(int errorCode, String errorMessage) {
                        // A denial passes the container's own code and message through unchanged.
                        resultCallback.fail(errorCode, errorMessage);
                    }
                });
    }

    private void getUserInfoInternal(final IModuleResultCallback resultCallback) {
        // The lookup is asynchronous, so the result reaches the caller only when the account
        // manager calls back.
        MCAccountManager.instance().getUserInfo(new IGetUserInfoCallback() {
            @Override
            public void onSuccess(@NonNull MCUserInfo userInfo) {
                // The five account fields are copied as they are, without the "unknown"
                // substitution used for system info, so they may be null or empty.
                IModuleMethodArgumentMap argumentMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                argumentMap.putString("id", userInfo.getAccountId());
                argumentMap.putString("userName", userInfo.getUserName());
                argumentMap.putString("interCode", userInfo.getInterCode());
                argumentMap.putString("mobile", userInfo.getMobile());
                argumentMap.putString("token", userInfo.getToken());
                resultCallback.success(argumentMap);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                resultCallback.fail(errorCode, errorMessage);
            }
        });
    }

    private void getSystemInfo(IModuleResultCallback resultCallback) {
        IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance();
        // A null or empty brand or model is reported as "unknown".
        map.putString("brand", getNonNullString(Build.BRAND));
        map.putString("model", getNonNullString(Build.MODEL));

        // Density is the scale from dp to pixels; for example, a screen 1080 pixels wide at
        // density 3.0 is 360 dp wide.
        map.putDouble("pixelRatio", getContext().getResources().getDisplayMetrics().density);
        map.putInt("screenWidth", ViewUtils.getScreenWidthPixels(getContext()));
        map.putInt("screenHeight", ViewUtils.getScreenHeightPixels(getContext()));

        // Window size is the decor view's measured size. It reads 0 before the first layout pass,
        // and both fields are set to 0 when there is no current activity or window.
        if (getCurrentActivity() != null && getCurrentActivity().getWindow() != null
                && getCurrentActivity().getWindow().getDecorView() != null) {
            map.putInt("windowWidth", getCurrentActivity().getWindow().getDecorView().getMeasuredWidth());
            map.putInt("windowHeight", getCurrentActivity().getWindow().getDecorView().getMeasuredHeight());
        } else {
            map.putInt("windowWidth", 0);
            map.putInt("windowHeight", 0);
        }

        map.putInt("statusBarHeight", UIUtil.getStatusBarHeight(getContext()));
        map.putString("language", getNonNullString(Locale.getDefault().getLanguage()));
        map.putString("system", getNonNullString(Build.VERSION.RELEASE));
        map.putString("platform", "android");

        // ip and uuid skip getNonNullString, so they can be passed on as null or empty.
        map.putString("ip", AppUtil.getIPAddress(getContext()));
        map.putString("uuid", MCEnviroment.getUUID());

        // Unlike statusBarHeight, this height is reported as a double.
        map.putDouble("softMenuBarHeight", DeviceUtils.getSoftMenuBarHeight(getContext()));
        resultCallback.success(map);
    }

    private void getAppInfo(IModuleResultCallback resultCallback) {
        IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance();
        map.putString("package", getNonNullString(getContext().getPackageName()));
        map.putString("version", getNonNullString(MCEnviroment.getAppVersion()));
        map.putInt("appId", MCEnviroment.getAppCatId());
        map.putString("doraemonVersion", getNonNullString("2.1.24"));
        // Engine and container types come from the mini-app environment object and default to
        // "unknown" when empty.
        map.putString("enginetype", getNonNullString(getMiniAppEvn().getEngineType()));
        map.putString("containertype", getNonNullString(getMiniAppEvn().getContainerType()));
        resultCallback.success(map);
    }

    @NonNull
    private String getNonNullString(@Nullable String origin) {
        // Both null and "" become "unknown"; any other value, even whitespace, is returned as it
        // is.
        return TextUtils.isEmpty(origin) ? "unknown" : origin;
    }

    private void logan(IModuleMethodArgumentMap arguments, IModuleResultCallback resultCallback) {
        String message = null;
        // A missing "content" leaves message null; it is still handed to the logger, and the call
        // still reports success.
        if (arguments.hasKey("content")) {
            message = arguments.getString("content");
        }
        MCLog.logan(null, message);
        ErrorCodeMsg.defSuccessCallBack(resultCallback);
    }

    private void getFingerprint(IModuleResultCallback resultCallback) {
        // With no callback nothing is read, because there would be no way to return it.
        if (resultCallback != null) {
            IModuleMethodArgumentMap resultmap = getModuleArgumentFactory().createMethodArgumentMapInstance();
            resultmap.putString("fingerprint", MCEnviroment.getFingerprint());
            resultCallback.success(resultmap);
        }
    }

    private void getAB(IModuleMethodArgumentMap arguments, IModuleResultCallback resultCallback) {
        // A missing "key" is a parameter error; otherwise the provider's answer is returned under
        // "data" as it is.
        if (arguments.hasKey("key")) {
            String ab = CustomABProvider.instance().getAB(arguments.getString("key"));
            IModuleMethodArgumentMap resultmap = getModuleArgumentFactory().createMethodArgumentMapInstance();
            resultmap.putString("data", ab);
            resultCallback.success(resultmap);
        } else {
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
        }
    }

    private void authorize(IModuleMethodArgumentMap arguments, final IModuleResultCallback resultCallback) {
        // With no callback there is nowhere to report, so the call returns without checking or
        // prompting.
        if(resultCallback == null){
            return;
        }

        if(arguments == null){
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }

        String scope = null;
        if(arguments.hasKey("scope")){
            scope = arguments.getString("scope");
        }
        if(TextUtils.isEmpty(scope)){
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }
        // Notification access is not a runtime permission and cannot be requested here. The call
        // only checks whether notifications are enabled and fails with 5001 when they are off.
        if (MCPermissionTransfer.isNotificationPermission(scope)) {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getContext());
            if(managerCompat.areNotificationsEnabled()){
                ErrorCodeMsg.defSuccessCallBack(resultCallback);
            }else{
                resultCallback.fail(5001, ErrorCodeMsg.getMsg(5001));
            }
            return;
        }

        List<String> systemPermissions = MCPermissionTransfer.getSystemPermissionInfo(scope);
        // A scope the transfer cannot map gives a null or empty list. Rejecting it here matters,
        // because checkPermission returns true for an empty list and would otherwise report
        // success for an unknown scope.
        if(systemPermissions == null || systemPermissions.isEmpty()){
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }

        // If every permission is already granted, the call succeeds without showing a prompt.
        // Otherwise the container is asked to request the whole set under the "requestPermission"
        // key.
        if(checkPermission(systemPermissions)){
            ErrorCodeMsg.defSuccessCallBack(resultCallback);
        }else {
            getMCContext().requestAPIPermissons("requestPermission",
                    systemPermissions.toArray(new String[0]), new IPermissionCallback() {
                @Override
                public void onGranted(String permission) {
                    ErrorCodeMsg.defSuccessCallBack(resultCallback);
                }

                @Override
                public void onDenied(int errorCode, String errorMessage) {
                    // Any denial is reported as 5001, whatever code the container gave, so callers
                    // see the same code as on the check-only paths.
                    resultCallback.fail(5001, ErrorCodeMsg.getMsg(5001));
                }
            });
        }
    }

    /**
     * Validation matches authorize, but this path is read-only: it never prompts and reports 5001
     * when any mapped permission is missing.
     */
    private void getSetting(IModuleMethodArgumentMap arguments, IModuleResultCallback resultCallback) {
        if(resultCallback == null){
            return;
        }

        if(arguments == null){
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }

        String scope = null;
        if(arguments.hasKey("scope")){
            scope = arguments.getString("scope");
        }
        if(TextUtils.isEmpty(scope)){
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }
        if (MCPermissionTransfer.isNotificationPermission(scope)) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
            if (notificationManagerCompat.areNotificationsEnabled()) {
                ErrorCodeMsg.defSuccessCallBack(resultCallback);
            } else {
                resultCallback.fail(5001, ErrorCodeMsg.getMsg(5001));
            }
            return;
        }

        List<String> systemPermissions = MCPermissionTransfer.getSystemPermissionInfo(scope);
        if(systemPermissions == null || systemPermissions.isEmpty()){
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }

        if(checkPermission(systemPermissions)){
            ErrorCodeMsg.defSuccessCallBack(resultCallback);
        }else{
            resultCallback.fail(5001, ErrorCodeMsg.getMsg(5001));
        }
    }

    /**
     * Returns true only if every listed permission is granted, stopping at the first one that is
     * not. For example, with CAMERA granted and RECORD_AUDIO not, [CAMERA, RECORD_AUDIO] returns
     * false on the second entry. Below API 23, permissions are granted at install, so the method
     * returns true without checking.
     */
    private boolean checkPermission(final List<String> systemPermissions){
        if(systemPermissions == null || systemPermissions.isEmpty()){
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            for(String systemPermission : systemPermissions) {
                if (ContextCompat.checkSelfPermission(getContext(), systemPermission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }else{
            return true;
        }
    }

    /**
     * Success is reported right after the settings screen is launched. It is also reported when no
     * activity was available or the launch failed, so it does not mean the user changed anything.
     */
    private void openSetting(IModuleMethodArgumentMap arguments, IModuleResultCallback resultCallback) {
        if(resultCallback == null){
            return;
        }

        if(arguments == null){
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }

        String scope = null;
        if(arguments.hasKey("scope")){
            scope = arguments.getString("scope");
        }
        if(TextUtils.isEmpty(scope)){
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }

        // Notification scopes go to the app's notification page; every other scope goes to the app
        // details page.
        if (MCPermissionTransfer.isNotificationPermission(scope)) {
            gotoAppNotificationSettings();
        } else {
            gotoAppDetailsSettings();
        }
        ErrorCodeMsg.defSuccessCallBack(resultCallback);
    }

    private void gotoAppDetailsSettings() {
        try {
            // The data URI is "package:" plus this app's package name, so the details page opens
            // for this app. Any exception, such as no activity able to handle the intent, is
            // logged and swallowed.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = android.net.Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            if(getCurrentActivity() != null) {
                getCurrentActivity().startActivity(intent);
            }
        } catch (Exception e) {
            MCLog.codeLog("gotoAppDetailsSettings", e);
        }
    }

    /**
     * InlinedApi is suppressed because Settings constants added in API 26 are also used on the API
     * 21–25 branch, where they are compiled in as string literals.
     */
    @SuppressLint("InlinedApi")
    private void gotoAppNotificationSettings() {
        try {
            Intent localIntent = new Intent();
            // API 26 and above use the platform's EXTRA_APP_PACKAGE. API 21–25 pass the package
            // and uid under the "app_package" and "app_uid" extras. Older versions fall back to
            // the app details page.
            if (Build.VERSION.SDK_INT >= 26) {
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                localIntent.putExtra("app_uid", getContext().getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT >= 21) {
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                localIntent.putExtra("app_package", getContext().getPackageName());
                localIntent.putExtra("app_uid", getContext().getApplicationInfo().uid);
            } else {
                gotoAppDetailsSettings();
                return;
            }
            if(getCurrentActivity() != null) {
                // resolveActivity checks that some activity can handle the intent. If none can, or
                // the launch throws, the app details page is opened instead, and nothing is opened
                // when there is no current activity.
                if (localIntent.resolveActivity(getCurrentActivity().getPackageManager()) != null) {
                    getCurrentActivity().startActivity(localIntent);
                } else {
                    gotoAppDetailsSettings();
                }
            }
        } catch (Exception e) {
            MCLog.codeLog("gotoAppNotificationSettings", e);
            gotoAppDetailsSettings();
        }
    }

}
