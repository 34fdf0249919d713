package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * Permission names are the SDK's groups ("Camera", "Storage.read", "Locate.once", ...); the tag is
 * the caller's business token, "__checkOnly" for a plain check.
 */
public interface IPermissionGuard {

    int checkPermission(Context context, String permission, String tag);

    int checkPermission(Context context, String permission, String tag, boolean isMock);

    void checkPermissionAsync(Context context, String permission, String tag, PermissionResultCallback callback);

    void requestPermission(Activity activity, String permission, String tag, PermissionResultCallback callback);

    void registerPermissionGrantListener(String permission, PermissionResultCallback callback);

    void unregisterPermissionGrantListener(String permission, PermissionResultCallback callback);

    boolean isPrivacyMode(Context context);

    void setPrivacyMode(Context context, boolean isPrivacy);

    boolean registerPrivacyModeListener(Context context, PrivacyModeListener listener);

    void unregisterPrivacyModeListener(Context context, PrivacyModeListener listener);
}
