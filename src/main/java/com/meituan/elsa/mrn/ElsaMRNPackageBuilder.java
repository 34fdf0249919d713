/*
 * Gives the MRN host a list holding one ElsaReactPackage; each call builds a new list and a new
 * package.
 */
package com.meituan.elsa.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;

import java.util.ArrayList;
import java.util.List;

public class ElsaMRNPackageBuilder implements IMRNPackageBuilder {
    @Override
    public List<ReactPackage> buildReactPackage() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new ElsaReactPackage());
        return packages;
    }
}
