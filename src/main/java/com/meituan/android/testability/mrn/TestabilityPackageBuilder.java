/*
 * Supplies the MRN container with a new list holding one TestabilityReactPackage each time React
 * packages are built, which registers the testability bridge.
 */
package com.meituan.android.testability.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;

import java.util.ArrayList;
import java.util.List;

public class TestabilityPackageBuilder implements IMRNPackageBuilder {
    @Override
    public List<ReactPackage> buildReactPackage() {
        List<ReactPackage> reactPackages = new ArrayList<>();
        reactPackages.add(new TestabilityReactPackage());
        return reactPackages;
    }
}
