package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CheckIfVideoIsValidResp {
    public boolean isValid;// Boolean 视频是否有效
}
