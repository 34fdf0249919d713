/*
 * Loader contract that looks up stored offline data for an API request and returns null when
 * nothing matches.
 */
package com.dianping.dataservice.buff;

import android.support.annotation.Nullable;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;

public interface BuffLoader {
    /**
     * 根据给定的request获取离线数据
     *
     * @param mapiRequest request
     * @return 对应的response，找不到返回空
     */
    @Nullable
    MapiResponse fetch(MapiRequest mapiRequest);
}
