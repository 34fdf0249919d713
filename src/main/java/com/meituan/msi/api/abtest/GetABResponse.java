package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiSupport;
import java.util.Map;

/**
 * getAB 的返回
 */
@MsiSupport
public class GetABResponse {
    public String data;
    public Map<String, Object> extra;
}
