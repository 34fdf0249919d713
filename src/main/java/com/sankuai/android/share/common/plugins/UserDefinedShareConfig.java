/*
 * Supplies a lazily cached string read from the Horn configuration cache under the key
 * "share_user_defined", through one shared instance.
 */
package com.sankuai.android.share.common.plugins;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserDefinedShareConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final UserDefinedShareConfig instance = new UserDefinedShareConfig();
    private String userDefined;

    public static UserDefinedShareConfig getInstance() {
        return instance;
    }

    public String getUserDefined() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11b5ea5a38fd0464950b5b40f6011572", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11b5ea5a38fd0464950b5b40f6011572");
        }
        // A non-null value is read once and kept, so later cache changes are not seen; a null
        // result is retried on every call.
        if (this.userDefined == null) {
            this.userDefined = Horn.accessCache("share_user_defined");
        }
        return this.userDefined;
    }
}
