package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 泳道 url
 */
@MsiSupport
public class GetSwimlaneResponse {
    public String url;
}
