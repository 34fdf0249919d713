package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CheckIfVideoIsValidParam {
    public String path;// String 视频文件路径
}
