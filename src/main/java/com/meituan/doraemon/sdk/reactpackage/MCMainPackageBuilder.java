/*
 * Supplies the React packages an MRN host loads. The main package comes first, then a map package.
 * The map package's extra provider comes from MCEnviroment or, when that is null, from a new
 * SimpleMRNMapExtraProvider. An installed patch dispatcher can return a different list instead.
 */
package com.meituan.doraemon.sdk.reactpackage;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.component.map.MRNMapReactPackage;
import com.meituan.android.mrn.component.map.SimpleMRNMapExtraProvider;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class MCMainPackageBuilder implements IMRNPackageBuilder {
    /**
     * Static, so one redirect covers every instance; it is copied to a local before the patch
     * check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> buildReactPackage() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MCMainPackageBuilder.changeQuickRedirect;
        // Hot-patch hook: delegate to an installed patch when one is present
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "d6dde031d5432599d343bbecb0514c8b",
                4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false,
                    "d6dde031d5432599d343bbecb0514c8b");
        }
        // Arrays.asList gives a fixed-size list, and getMapExtraProvider is read twice: once for
        // the null test and once for the value passed on.
        return Arrays.asList(new ReactPackage[]{new MCMainReactPackage(), new MRNMapReactPackage(MCEnviroment.getMapExtraProvider() == null ? new SimpleMRNMapExtraProvider() : MCEnviroment.getMapExtraProvider())});
    }
}
