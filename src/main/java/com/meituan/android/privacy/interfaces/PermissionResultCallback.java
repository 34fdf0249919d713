package com.meituan.android.privacy.interfaces;

/**
 * result: 2 granted; -4 denied; -7 denied for good (the system won't ask again); -8 unknown
 * permission name; -13 / -14 granted / not granted for a check-only tag.
 */
public interface PermissionResultCallback {

    void onResult(String permission, int result);
}
