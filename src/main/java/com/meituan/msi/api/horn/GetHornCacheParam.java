package com.meituan.msi.api.horn;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 取 Horn 缓存的入参
 */
@MsiSupport
public class GetHornCacheParam {
    public String type;
}
