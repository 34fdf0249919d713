/*
 * Response body listing camera devices, where each entry pairs a string identifier with a numeric
 * camera type.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
@Deprecated
public class GetCameraIdsResponse {
    public List<CameraIdInfo> devices;

    @MsiSupport
    public static class CameraIdInfo {
        public String id;//String,摄像头 ID
        public int type;//Number,摄像头类型
    }
}
