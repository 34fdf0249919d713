/*
 * Holds one display name for a dropdown entry. The constructor sets it once, and the
 * DropModelInterface accessor returns it unchanged.
 */
package com.meituan.epassport.base.widgets.dropdown;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDropModel implements DropModelInterface {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;

    public BaseDropModel(String name) {
        // If a patch replaces this constructor, the call is dispatched to the patch and name is
        // not assigned here.
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "22fb84d46aec52e9c76e66360de77e0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "22fb84d46aec52e9c76e66360de77e0b");
        } else {
            this.name = name;
        }
    }

    @Override
    public String getShowName() {
        return name;
    }
}
