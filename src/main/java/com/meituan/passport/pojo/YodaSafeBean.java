/*
 * Holds two flags for turning off the first and second verification themes, which default to
 * false. toString prints both flags for logging.
 */
package com.meituan.passport.pojo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YodaSafeBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean disableFirstVerifyYodaTheme;
    public boolean disableSecondVerifyYodaTheme;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8e62b6e85c5b85d3c7f6a3154499fb2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8e62b6e85c5b85d3c7f6a3154499fb2");
        }
        // The guard above can replace this text; otherwise both flag values are printed in
        // declaration order.
        return "YodaSafeBean{disableFirstVerifyYodaTheme=" + this.disableFirstVerifyYodaTheme + ", disableSecondVerifyYodaTheme=" + this.disableSecondVerifyYodaTheme + '}';
    }
}
