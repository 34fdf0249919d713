package com.meituan.doraemon.sdk.provider;

import com.meituan.android.mrn.component.map.MRNMapExtraProvider;

/**
 * Adds no members, so any implementation is also an MRNMapExtraProvider.
 */
public interface IMCMapExtraProvider extends MRNMapExtraProvider {
}
