/*
 * Runs a runtime-permission flow in its own activity, optionally checks the overlay permission
 * afterwards, and reports the outcome to a PermissionCallback. requestPermission stores the
 * callback in ClickListenerStore under a fixed key and starts the activity with the permission
 * list and the overlay flag. onCreate reads all three back, and onDestroy removes the callback.
 * Each result passed to onPermissionResult is counted. Once every requested permission has
 * answered, the activity shows a retry dialog, shows a go-to-settings dialog, or moves on to the
 * overlay step. The dialog buttons either end the flow through onDismiss or start a new round.
 */
package com.meituan.virtualdoctor.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.virtualdoctor.display.activity.VdDialogActivity;

import java.util.ArrayList;
import java.util.List;

import com.meituan.virtualdoctor.display.activity.ClickListenerStore;

public class VdPermissionActivity extends AppCompatActivity {

    private static final String PERMISSION_KEY = "permission_key";
    private static final String OVERLAY_KEY = "overlay_key";
    private String[] permissions;
    private PermissionCallback mCallback;
    private int requestCode;
    /**
     * onPermissionResult fills this list. retryPermission clears it, along with both counters,
     * before starting a new round.
     */
    private List<String> deniedList = new ArrayList<>();
    private int permissionTotalCount = 0;
    private boolean isRunOverLay = true;


    /**
     * Declining any dialog reports onDismiss and closes the activity without calling onSuccess.
     */
    private View.OnClickListener cancelPermission = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onDismiss();
            }
            finish();
        }
    };

    private View.OnClickListener retryPermission = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The counters must be zeroed before requesting again. Otherwise permissionTotalCount
            // would already equal permissions.length, and the very first new result would decide
            // the outcome.
            VdPermissionActivity.this.permissionTotalCount = 0;
            VdPermissionActivity.this.permissionRationaleCount = 0;
            VdPermissionActivity.this.deniedList.clear();
            requestPermissions();
        }
    };

    private View.OnClickListener goSetting = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = VdPermissionActivity.this;
            // 按厂商选择对应的应用设置页
            SettingIntentProvider provider;
            // Build.MANUFACTURER is matched exactly and case-sensitively, and any other value
            // falls back to DefaultSettingIntentProvider.
            switch (Build.MANUFACTURER) {
                case "vivo":
                    provider = new VivoSettingIntentProvider(context);
                    break;
                case "VdOPPO":
                    provider = new OppoSettingIntentProvider(context);
                    break;
                default:
                    provider = new DefaultSettingIntentProvider(context);
                    break;
            }
            // The settings page opens only when getSettingIntent() returns non-null, but onDismiss
            // and finish run either way.
            if (provider.getSettingIntent() != null) {
                context.startActivity(provider.getSettingIntent());
            }
            if (mCallback != null) {
                mCallback.onDismiss();
            }
            finish();
        }
    };

    private View.OnClickListener openPopWindow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OverlayPermissionHelper.openPermissionSettings(VdPermissionActivity.this);
            if (mCallback != null) {
                mCallback.onDismiss();
            }
            finish();
        }
    };

    private static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    public static void requestPermission(Context context, String[] permissions, boolean runOverlay, PermissionCallback callback) {
        // The callback goes through ClickListenerStore instead of the Intent because an arbitrary
        // callback object cannot travel in a Bundle. onCreate fetches it back under the same key.
        new ClickListenerStore().put("key_permission_callback", callback);
        Intent intent = new Intent(context, VdPermissionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bun = new Bundle();
        bun.putStringArray(PERMISSION_KEY, permissions);
        bun.putBoolean(OVERLAY_KEY, runOverlay);
        intent.putExtras(bun);

        context.startActivity(intent);
    }

    /**
     * 逐个请求所需的运行时权限
     */
    private void requestPermissions() {
        new com.tbruyelle.rxpermissions.b(this)
                .a(permissions)
                .c(this::onPermissionResult);
    }

    private int permissionRationaleCount = 0;

    /**
     * This runs once per permission result. For example, with three permissions the third call
     * brings permissionTotalCount to 3, which is at least 3, so the outcome is chosen. A nonzero
     * permissionRationaleCount shows the retry dialog. Otherwise a non-empty deniedList shows the
     * settings dialog. Otherwise the flow goes on to the overlay check, or straight to success
     * when isRunOverLay is false.
     */
    final void onPermissionResult(com.tbruyelle.rxpermissions.a permissionResult) {
        permissionTotalCount++;
        if (!permissionResult.b) {
            if (permissionResult.c) {
                permissionRationaleCount++;
            } else {
                deniedList.add(permissionResult.a);
            }
        }
        if (permissionTotalCount >= permissions.length) {
            if (permissionRationaleCount > 0) {
                VdDialogActivity.notifyDialog(
                        this,
                        "提示",
                        "打开权限才能继续使用该服务，是否重新打开？",
                        cancelPermission,
                        retryPermission);
            } else if (deniedList.size() > 0) {
                VdDialogActivity.notifyDialog(
                        this,
                        "提示",
                        "打开权限才能继续使用该服务，是否重新打开？",
                        cancelPermission,
                        goSetting);
            } else {
                if (isRunOverLay) {
                    requestDrawOverLays();
                } else {
                    if (mCallback != null) {
                        mCallback.onSuccess();
                    }
                    finish();
                }

            }
        }
    }

    /**
     * finish() runs after either branch, so the activity closes whether the overlay dialog is
     * shown or onSuccess is reported.
     */
    public void requestDrawOverLays() {
        if (!OverlayPermissionHelper.hasPermission(this)) {
            VdDialogActivity.notifyDialog(this,
                    "提示",
                    "悬浮窗权限关闭，是否重新打开？",
                    cancelPermission,
                    openPopWindow);
        } else {
            if (mCallback != null) {
                mCallback.onSuccess();
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            permissions = extras.getStringArray(PERMISSION_KEY);
            // isRunOverLay stays true when the extra is absent. Without extras, permissions stays
            // null.
            isRunOverLay = extras.getBoolean(OVERLAY_KEY, true);
        }
        mCallback = (PermissionCallback) new ClickListenerStore().get("key_permission_callback");
        // A null or empty permission list skips the runtime requests and goes straight to the
        // overlay check or to success.
        if (permissions != null && permissions.length > 0) {
            requestPermissions();
        } else {
            if (isRunOverLay) {
                requestDrawOverLays();
            } else {
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing the stored callback here keeps the store from holding it after this activity is
        // destroyed.
        new ClickListenerStore().remove("key_permission_callback");
        super.onDestroy();
    }
}
