/*
 * Serves the getDeviceFingerprintData API: it asks MTGuard for the device fingerprint string, puts
 * that string in a new FingerprintResponse, reports the response through the ApiContext success
 * callback and also returns it to the caller.
 */
package com.meituan.msi.api.fingerprint;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceFingerprintDataApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取设备指纹数据
     */
    @MsiApiMethod(name = "getDeviceFingerprintData", response = FingerprintResponse.class)
    public FingerprintResponse getDeviceFingerprintData(ApiContext apiContext) {
        Object[] args = {apiContext};
        // When PatchProxy reports support for this method, the dispatched result replaces
        // everything below and MTGuard is not called.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ddba0c832a8a422e5afed4f3c2deb874",
                4611686018427387904L)) {
            return (FingerprintResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "ddba0c832a8a422e5afed4f3c2deb874");
        }
        String deviceFingerprintData = MTGuard.deviceFingerprintData(null);
        FingerprintResponse response = new FingerprintResponse();
        response.deviceFingerprintData = deviceFingerprintData;
        apiContext.onSuccess(response);
        return response;
    }

}
