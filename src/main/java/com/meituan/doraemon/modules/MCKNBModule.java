/*
 * Forwards method calls to MCKNBStrategy, putting a runtime permission request in front of a fixed
 * set of method keys. onCreate builds a table that maps each such key to its permission group.
 * invoke turns the arguments into a JSON string and fails with a context error when there is no
 * current activity. For keys in the table it requests permissions first and forwards only once
 * they are granted; any other key is forwarded at once. Activity results are passed straight
 * through to MCKNBStrategy.
 */
package com.meituan.doraemon.modules;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.knb.MCKNBStrategy;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.permission.internal.PermissionRegisterHelper;

import java.util.HashMap;
import java.util.Map;

public class MCKNBModule extends MCBaseModule {
    public static final String MODULE_NAME = "MCKNBModule";

    private Map<String, String[]> permissionsMap;

    public MCKNBModule(MCContext mcContext) {
        super(mcContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPermissions();
    }

    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public int getScheduleMode() {
        return 1;
    }

    @Override
    public void invoke(final String methodKey, final IModuleMethodArgumentMap args, final IModuleResultCallback callback) {
        // The arguments are serialized once, before the branch, so the same text is both logged
        // and forwarded; null arguments give a null string.
        final String params = (args == null) ? null : args.toJSONObject().toString();
        if (getCurrentActivity() == null) {
            MCLog.i(getModuleName(), String.format("knb invoke, activity is null, method:%s params:%s", methodKey, params));
            ErrorCodeMsg.contextErrorCallBack(callback);

        } else {
            // permissionsMap is only filled in onCreate, so invoke needs onCreate to have run
            // first.
            if (permissionsMap.containsKey(methodKey)) {
                requestPermissionIfNeed(methodKey, new IPermissionCallback() {
                    @Override
                    public void onGranted(String key) {
                        // Each forwarded call gets a fresh id from genCallbackId, and both
                        // forwarding paths pass the same trailing false flag.
                        MCKNBStrategy.invoke(getMCContext(), methodKey, params, MCKNBStrategy.genCallbackId(), callback, false);
                    }

                    @Override
                    public void onDenied(int errorCode, String errorMsg) {
                        // The denial's own code and message are dropped, so callers always see
                        // 5001 for a refused permission.
                        callback.fail(5001, ErrorCodeMsg.getMsg(5001));
                    }
                });
            } else {
                MCKNBStrategy.invoke(getMCContext(), methodKey, params, MCKNBStrategy.genCallbackId(), callback, false);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MCKNBStrategy.onActivityResult(activity, requestCode, resultCode, data);
    }

    private void requestPermissionIfNeed(@NonNull String key, @NonNull IPermissionCallback permissionCallback) {
        String[] permissions = permissionsMap.get(key);
        // An empty array means the method needs no permission, so the grant callback runs at once
        // without a request; a non-empty array is requested from the context under the method key.
        if (permissions != null && permissions.length <= 0) {
            permissionCallback.onGranted(key);
        } else {
            getMCContext().requestAPIPermissons(key, permissions, permissionCallback);
        }
    }

    private void initPermissions() {
        // Repeated onCreate calls reuse the map and clear it, so no entry from a previous fill
        // survives.
        if (permissionsMap == null) {
            permissionsMap = new HashMap<>(16);
        } else {
            permissionsMap.clear();
        }
        // 存储
        permissionsMap.put("chooseImage", PermissionRegisterHelper.getStoragePermissions());
        // 定位
        permissionsMap.put("getLocation", PermissionRegisterHelper.getLocationPermissions());
        // Several keys share one group: both location calls need the location permissions, and all
        // three contact calls need the contacts permissions.
        permissionsMap.put("stopLocating", PermissionRegisterHelper.getLocationPermissions());
        // 通讯录
        permissionsMap.put("addPhoneContact", PermissionRegisterHelper.getContactsPermissions());
        permissionsMap.put("pickContact", PermissionRegisterHelper.getContactsPermissions());
        permissionsMap.put("getContactList", PermissionRegisterHelper.getContactsPermissions());

        // 日历
        permissionsMap.put("setupCalendarEvent", PermissionRegisterHelper.getCalenderPermissions());
        // 扫一扫
        permissionsMap.put("scanQRCode", PermissionRegisterHelper.getCamerPermissions());
        // 存储
        permissionsMap.put("capture", PermissionRegisterHelper.getStoragePermissions());

        // 短信
        permissionsMap.put("sendSMS", PermissionRegisterHelper.getSMSPermissions());
        // 账号
        permissionsMap.put("getUserInfo", PermissionRegisterHelper.getAccountPermissions());
    }

}
