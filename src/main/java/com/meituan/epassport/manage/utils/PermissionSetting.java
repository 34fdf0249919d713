package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 权限被拒绝后引导用户去系统设置开启
 */
public class PermissionSetting {

    private final Activity activity;
    private final boolean finishOnCancel;
    private AlertDialog dialog;

    /**
     * cancelable 为 true 时可以取消弹窗留在当前页
     */
    public PermissionSetting(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.finishOnCancel = !cancelable;
    }

    public boolean isDialogVisible() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * title、message 为空时使用默认文案
     */
    public void showSetting(String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? "权限申请" : title)
                .setMessage(TextUtils.isEmpty(message) ? "需要相机和存储权限，请在设置中开启" : message)
                .setPositiveButton("去设置", (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (finishOnCancel) {
                        activity.finish();
                    }
                })
                .setCancelable(!finishOnCancel)
                .show();
    }
}
