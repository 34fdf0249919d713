package com.meituan.msi.api.convert;

import com.meituan.msi.annotations.MsiSupport;

/**
 * pathConvert 的返回
 */
@MsiSupport
public class PathConvertResponse {
    public String convertedPath;
}
