package com.meituan.doraemon.api.permission;

import android.app.Activity;

/**
 * 接收系统权限申请的结果
 */
public interface IRequestPermissionsResult {
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
