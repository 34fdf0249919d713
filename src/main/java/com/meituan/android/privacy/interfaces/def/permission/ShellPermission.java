package com.meituan.android.privacy.interfaces.def.permission;

/**
 * Where the system's permission dialog is asked for and answered; the app's hook
 * (ShellPermissionHook) stands in for these calls.
 */
public interface ShellPermission {
}
