package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class FlashLightResp {
    public boolean isTorchOpen;// Boolean 手电筒是否打开
}
