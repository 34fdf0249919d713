package com.meituan.android.privacy.interfaces;

public interface d_2 extends PermissionResultCallback {
}
