/*
 * Supplies the React Native packages for the native side: the custom package defined alongside,
 * plus a map package.
 */
package com.meituan.doraemon.reactpackage;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.component.map.MRNMapReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * 提供自定义的Native实现
 */
public class MCMainPackageBuilder implements IMRNPackageBuilder {

    @Override
    public List<ReactPackage> buildReactPackage() {
        // Arrays.asList returns a fixed-size list, so callers cannot add packages to it.
        return Arrays.<ReactPackage>asList(
            new MCMainReactPackage(),
            new MRNMapReactPackage()
        );
    }
}
