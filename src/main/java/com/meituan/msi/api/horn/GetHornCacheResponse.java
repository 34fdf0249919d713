package com.meituan.msi.api.horn;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Horn 缓存内容
 */
@MsiSupport
public class GetHornCacheResponse {
    public Object content;
}
