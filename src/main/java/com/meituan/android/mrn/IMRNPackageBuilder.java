package com.meituan.android.mrn;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * 提供一组注册到 MRN 引擎的 ReactPackage。
 */
public interface IMRNPackageBuilder {
    List<ReactPackage> buildReactPackage();
}
