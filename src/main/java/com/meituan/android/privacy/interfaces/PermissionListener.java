package com.meituan.android.privacy.interfaces;

public interface PermissionListener extends PermissionResultCallback {
}
