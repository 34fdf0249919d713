package com.meituan.msi.api.convert;

import com.meituan.msi.annotations.MsiSupport;

/**
 * pathConvert 的入参
 */
@MsiSupport
public class PathConvertParam {
    public String path;
}
