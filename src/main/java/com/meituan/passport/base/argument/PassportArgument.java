/*
 * Pairs a source string with an ArgumentStore and an initialized flag that starts false.
 */
package com.meituan.passport.base.argument;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PassportArgument {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArgumentStore arguments;
    private boolean initialized;
    private String source;

    public PassportArgument(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "907abbd8dac250246734ef77fa99aebc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "907abbd8dac250246734ef77fa99aebc");
            return;
        }
        this.initialized = false;
        // Starting with an empty store keeps arguments non-null unless the constructor was
        // dispatched through PatchProxy.
        this.arguments = new ArgumentStore();
        this.source = str;
    }

    public void setArguments(ArgumentStore argumentStore) {
        // A null store is ignored, so the previous store is kept.
        if (argumentStore != null) {
            this.arguments = argumentStore;
        }
    }
}
