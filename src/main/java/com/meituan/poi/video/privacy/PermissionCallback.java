/*
 * Receives one permission outcome: the name, whether it was granted, and a result code.
 */
package com.meituan.poi.video.privacy;

public interface PermissionCallback {
    void notifyResult(String permissionName, boolean hasPermission, int code);
}
