/*
 * Supplies MRN with this module's React packages: each call to buildReactPackage returns a new
 * list holding one ShortVideoReactPackage, unless a registered patch supplies the result instead.
 */
package com.sankuai.meituan.shortvideocore.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : MRN框架中包的构造器
 */
public class MRNShortVideoPackageBuilder implements IMRNPackageBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> buildReactPackage() {
        // When PatchProxy reports support for this method through changeQuickRedirect, the
        // dispatched result is returned and the list below is never built.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efeb734636b949f24ae2b9ab589fa128", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efeb734636b949f24ae2b9ab589fa128");
        }

        List<ReactPackage> packageList = new ArrayList<>();
        packageList.add(new ShortVideoReactPackage());
        return packageList;
    }
}
