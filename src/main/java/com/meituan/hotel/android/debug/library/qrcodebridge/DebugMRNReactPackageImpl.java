/*
 * Supplies React packages to the MRN shell through MRNReactPackageInterface. getReactPackage
 * builds a new list holding one new DebugMRNReactPackage per call, which in turn exposes
 * QRCodeBridge to the pages that shell loads. When the PatchProxy redirect is active, its list is
 * returned instead.
 */
package com.meituan.hotel.android.debug.library.qrcodebridge;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DebugMRNReactPackageImpl implements MRNReactPackageInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> getReactPackage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51dc6eca9831a8ea1ae0dadd36b0b963", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51dc6eca9831a8ea1ae0dadd36b0b963");
        } else {
            // Exactly one package is listed, so adding more bridges means adding them here or
            // inside DebugMRNReactPackage.
            ArrayList<ReactPackage> list = new ArrayList<ReactPackage>();
            list.add(new DebugMRNReactPackage());
            return list;
        }
    }
}
