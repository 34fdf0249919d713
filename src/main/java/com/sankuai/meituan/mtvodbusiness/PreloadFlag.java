/*
 * Holds one preload switch; the constructor sets it to false and no method shown changes it, so
 * isEnabled returns false.
 */
package com.sankuai.meituan.mtvodbusiness;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadFlag {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;

    public PreloadFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed for this constructor, the call is dispatched through
        // PatchProxy and the default assignment below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e099accc1250137c23f2fb9eea12fc6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e099accc1250137c23f2fb9eea12fc6a");
            return;
        }
        this.enabled = false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
