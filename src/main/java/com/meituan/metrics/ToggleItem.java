/*
 * Pairs a fixed name with an on/off flag that callers can change.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToggleItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;
    private String name;

    public ToggleItem(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e4248410891406c6b4c1b7537658a52a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e4248410891406c6b4c1b7537658a52a");
            return;
        }
        // Every item starts disabled and stays off until setEnabled(true); the name has no setter
        // and keeps the value given here.
        this.enabled = false;
        this.name = name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return this.name;
    }
}
