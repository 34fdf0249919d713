package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

public class SubPoi {
}
