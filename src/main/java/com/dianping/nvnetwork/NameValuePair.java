/*
 * Holds a name and value string assigned once in the constructor and read through getters; there
 * are no setters and neither argument is checked, so either getter can return null.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NameValuePair {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String value;

    public NameValuePair(String name, String value) {
        Object[] objArr = {name, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a replacement is dispatched for this constructor, the two assignments below are
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "436d2162b908e666a1c31c12c9ad47d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "436d2162b908e666a1c31c12c9ad47d6");
            return;
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
