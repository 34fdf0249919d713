package com.meituan.doraemon.api.permission;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * A link in APIPermissionsManager's chain. Each requestAPIPermissons call should end in exactly
 * one onGranted or onDenied, and extra calls are logged and ignored.
 */
public interface IPermissionManager {

    int checkPermission(Context context, List<String> allNeededPermission, String requestNativeApi);

    /**
     * 请求小程序授权，管理工具，负责 API 权限与其它权限类型的联动
     *
     * @param context
     * @param method
     * @param permissions
     * @param requestNativeApi
     * @param callback
     */
    void requestAPIPermissons(Activity context, String method, String[] permissions, String requestNativeApi, @NonNull IPermissionCallback callback);

    /**
     * 准备销毁处理一些内存文件等
     */
    void onDestory();
}
