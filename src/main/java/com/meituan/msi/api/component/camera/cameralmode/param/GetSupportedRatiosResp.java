/*
 * Response body holding the list of picture aspect ratios that the device supports, as strings.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
@Deprecated
public class GetSupportedRatiosResp {
    public List<String> supportedRatios;//String[]设备支持的画面宽高比列表
}
