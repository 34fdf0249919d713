/*
 * Supplies the React Native packages for the scan component through IMRNPackageBuilder, normally
 * returning a one-element list holding a new ScanPackage.
 */
package com.meituan.android.doraemon.components.scan;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class MCScanPackageBuilder implements IMRNPackageBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> buildReactPackage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect registered on changeQuickRedirect, the list
        // from accessDispatch is returned instead. Otherwise Arrays.asList wraps one ScanPackage
        // in a fixed-size list, so callers cannot add to it.
        List<ReactPackage> asList = PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "663ff668e7032bd1e58215e1ea4fbe84", 4611686018427387904L) ? (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "663ff668e7032bd1e58215e1ea4fbe84") : Arrays.asList(new ReactPackage[]{new ScanPackage()});
        return asList;
    }
}
