/*
 * Response body with one flag telling whether the camera has a torch.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
@Deprecated
public class HasTorchResp {
    public boolean hasTorch;//Boolean摄像头是否有手电筒
}
