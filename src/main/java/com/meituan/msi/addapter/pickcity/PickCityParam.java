/*
 * Carries the options for a city-picking request: a numeric type, and flags for returning a result
 * and showing districts. The constructor sets both flags to true.
 */
package com.meituan.msi.addapter.pickcity;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class PickCityParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public boolean needResult;
    public boolean showDistrict;

    public PickCityParam() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b98c432f8d26fa4a59efd5e0c63af3ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b98c432f8d26fa4a59efd5e0c63af3ec");
            return;
        }
        this.needResult = true;
        this.showDistrict = true;
    }

    public boolean isTypeValid() {
        // Only 0, 1 and 2 pass this check, and the default 0 does too. Negative and larger values
        // are rejected.
        return type == 0 || type == 1 || type == 2;
    }
}
