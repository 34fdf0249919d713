package com.meituan.android.privacy.interfaces;

public interface AsyncPermissionResultCallback extends PermissionResultCallback {
}
