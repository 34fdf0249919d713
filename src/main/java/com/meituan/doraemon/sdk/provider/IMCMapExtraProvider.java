package com.meituan.doraemon.sdk.provider;

import com.meituan.android.mrn.component.map.MRNMapExtraProvider2;

/**
 * Adds no members, so any implementation is also an MRNMapExtraProvider2.
 */
public interface IMCMapExtraProvider extends MRNMapExtraProvider2 {
}
