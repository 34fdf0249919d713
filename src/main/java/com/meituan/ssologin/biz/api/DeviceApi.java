/*
 * Declares listing and deleting devices, each keyed by an ssoId string and wrapped in
 * DeviceBaseResponse.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;

/**
 * DeviceApiImpl implements both on the alternate base URL.
 */
public interface DeviceApi {
    /**
    * 查询设备列表
    */
    io.reactivex.Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices2(String ssoId);

    /**
    * 删除设备
    */
    io.reactivex.Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice2(String ssoId, String deviceId);
}
