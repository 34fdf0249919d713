package com.dianping.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dianping.permission.PermissionRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授予的直接回调，其余经所在 Activity 的系统弹窗申请，结果按 requestCode 回给调用方。
 */
public class PermissionCheckHelper {
    private static final String FRAGMENT_TAG = "dp_permission_request";
    private static volatile PermissionCheckHelper instance;

    public interface PermissionCallbackListener {
        void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults);
    }

    public static PermissionCheckHelper instance() {
        if (instance == null) {
            synchronized (PermissionCheckHelper.class) {
                if (instance == null) {
                    instance = new PermissionCheckHelper();
                }
            }
        }
        return instance;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * labels 与 permissions 一一对应（弹窗说明文字）。没有 Activity 可弹窗时，未授予的权限回调为拒绝。
     */
    public void requestPermissions(Context context, int requestCode, String[] permissions, String[] labels, PermissionCallbackListener listener) {
        PermissionRequest2 request = new PermissionRequest2.PermissionRequestBuilder()
                .setRequestCode(requestCode)
                .setPermissions(permissions)
                .setLabels(labels)
                .setCallback(listener)
                .build();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionGranted(context, permission)) {
                request.putResult(permission, PackageManager.PERMISSION_GRANTED);
            } else {
                missing.add(permission);
            }
        }
        Activity activity = findActivity(context);
        if (missing.isEmpty() || activity == null || activity.isFinishing()) {
            for (String permission : missing) {
                request.putResult(permission, PackageManager.PERMISSION_DENIED);
            }
            request.notifyCallback();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.request = request;
        fragment.requestCode = requestCode;
        fragment.permissions = missing.toArray(new String[0]);
        fm.beginTransaction().add(fragment, FRAGMENT_TAG + requestCode).commitAllowingStateLoss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 无界面的 Fragment，替调用方接收 onRequestPermissionsResult，回调后移除自己。
     */
    public static class RequestFragment extends Fragment {
        PermissionRequest2 request;
        int requestCode;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // 进程重建后没有待回调的请求
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] perms, int[] grantResults) {
            if (code != requestCode || request == null) {
                return;
            }
            for (int i = 0; i < perms.length && i < grantResults.length; i++) {
                request.putResult(perms[i], grantResults[i]);
            }
            PermissionRequest2 done = request;
            request = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            done.notifyCallback();
        }
    }
}
