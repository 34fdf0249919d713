package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiSupport;

/**
 * getAB 的入参
 */
@MsiSupport
public class GetABParam {
    public String key;
    public String platform;
}
