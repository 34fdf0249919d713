package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * 业务通过 ServiceLoader 按入口名注册的额外桥。
 */
public interface MRNReactPackageInterface {
    List<ReactPackage> getReactPackage();
}
