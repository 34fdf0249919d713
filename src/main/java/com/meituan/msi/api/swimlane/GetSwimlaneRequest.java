package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 取泳道 url 的入参
 */
@MsiSupport
public class GetSwimlaneRequest {
    public String url;
}
