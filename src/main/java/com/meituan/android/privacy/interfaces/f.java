package com.meituan.android.privacy.interfaces;

public interface f extends PermissionResultCallback {
}
