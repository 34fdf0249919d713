package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * One permission name and the Android permissions it stands for (none: nothing to ask).
 */
public class PermissionInfo {

    private final PermissionGuard guard;
    private final String name;
    private final String[] permissionGroup;

    public PermissionInfo(PermissionGuard guard, String name, String[] permissionGroup) {
        this.guard = guard;
        this.name = name;
        this.permissionGroup = permissionGroup;
    }

    public String getName() {
        return name;
    }

    public String[] getPermissionGroup() {
        return permissionGroup;
    }

    public boolean isGranted() {
        return guard.isGranted(permissionGroup);
    }

    /**
     * Refused with "don't ask again": a request shows nothing until the user changes it in settings.
     */
    public boolean isForbidden() {
        return !isGranted() && guard.isForbidden(name);
    }
}
