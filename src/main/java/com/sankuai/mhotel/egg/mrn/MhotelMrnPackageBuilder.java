package com.sankuai.mhotel.egg.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;

import java.util.Collections;
import java.util.List;

/**
 * 把本应用的 MhotelMrnPackage 交给 MRN：MRNInstanceManager 创建实例时，
 * 通过 ServiceLoader 取到所有 IMRNPackageBuilder 并合入它们的 ReactPackage。
 */
public class MhotelMrnPackageBuilder implements IMRNPackageBuilder {

    @Override
    public List<ReactPackage> buildReactPackage() {
        return Collections.<ReactPackage>singletonList(new MhotelMrnPackage());
    }
}
