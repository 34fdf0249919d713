package com.meituan.android.mrn.component.map;

/**
 * 地图组件的扩展能力，由接入方提供并交给各地图 ViewManager
 */
public interface MRNMapExtraProvider {
}
