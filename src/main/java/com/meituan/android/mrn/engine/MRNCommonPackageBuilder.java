/*
 * Builds the set of React Native packages that an MRN instance registers. Each call to
 * buildReactPackage returns a new list: the stock main package, the MRN replacement, main and
 * component packages, SVG, BindingX, WebView, masked view, linear gradient, gesture handler, net
 * info and MSI view packages.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.bindingx.BindingXPackage;
import com.meituan.android.mrn.component.MRNComponentPackage;
import com.meituan.android.mrn.module.msi.msiviews.MRNMSIPackage;
import com.meituan.android.mrn.shell.MRNMainPackage;
import com.meituan.android.mrn.shell.MRNReplaceReactPackage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.BV.LinearGradient.LinearGradientPackage;
import org.reactnative.maskedview.RNCMaskedViewPackage;

import java.util.ArrayList;
import java.util.List;

public class MRNCommonPackageBuilder implements IMRNPackageBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.mrn.IMRNPackageBuilder
    public List<ReactPackage> buildReactPackage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNCommonPackageBuilder.changeQuickRedirect;
        // When a patch redirect is installed, its returned list is used instead of the one built
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1aff0f4102cb5f4103b28d9bc659802", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1aff0f4102cb5f4103b28d9bc659802");
        }
        // A new list is built on every call, so a caller may modify it without affecting later
        // calls; the packages are added in the order written below.
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new MRNReplaceReactPackage());
        packages.add(new MRNMainPackage());
        packages.add(new SvgPackage());
        packages.add(new BindingXPackage());
        packages.add(new MRNComponentPackage());
        packages.add(new RNCWebViewPackage());
        packages.add(new RNCMaskedViewPackage());
        packages.add(new LinearGradientPackage());
        packages.add(new RNGestureHandlerPackage());
        packages.add(new NetInfoPackage());
        packages.add(new MRNMSIPackage());
        return packages;
    }
}
