/*
 * Holds a named boolean flag that starts disabled and changes only through setEnabled; the name is
 * set once in the constructor.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlagHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled = false;
    private String name;

    public FlagHolder(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "e4248410891406c6b4c1b7537658a52a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "e4248410891406c6b4c1b7537658a52a");
        } else {
            this.name = name;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gives the same result as isEnabled; there is no separate readiness state.
     */
    public boolean isReady() {
        return this.enabled;
    }

    public String getName() {
        return this.name;
    }
}
