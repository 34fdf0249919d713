/*
 * Base type holding a Context and a PermissionGuard, both fixed at construction and exposed to
 * subclasses as protected final fields, with no behavior of its own.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;

public class PermissionComponent {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context context;
    protected final PermissionGuard guard;

    public PermissionComponent(@NonNull Context context, @NonNull PermissionGuard permissionGuard) {
        this.guard = permissionGuard;
        this.context = context;
    }
}
