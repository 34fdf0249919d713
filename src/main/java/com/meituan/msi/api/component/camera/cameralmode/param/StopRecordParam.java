package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StopRecordParam {
    public boolean compressed;// Boolean 启动视频压缩，默认 false
}
