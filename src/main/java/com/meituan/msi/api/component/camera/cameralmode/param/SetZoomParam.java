package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SetZoomParam {
    public float zoom;// Number 缩放级别，范围 [1, maxZoom]
}
