package com.meituan.doraemon.api.location;

import com.meituan.android.common.locate.MtLocation;

/**
 * 定位结果回调，location 可能为 null
 */
public interface ILocationListener {
    void onChange(MtLocation location);
}
