package com.meituan.android.mrn.component.map;

/**
 * 接入方没有提供地图扩展能力时的默认实现：不扩展。
 */
public class SimpleMRNMapExtraProvider implements MRNMapExtraProvider {
}
