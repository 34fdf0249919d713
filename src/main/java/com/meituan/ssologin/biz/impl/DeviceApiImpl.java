/*
 * Implements DeviceApi by sending device list and delete calls to the alternate base URL. Each
 * turns the caller's string into a cookie value by prefixing a fixed name ending in '=', and
 * otherwise passes its arguments through.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseApiProvider;
import com.meituan.ssologin.biz.api.DeviceApi;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;

public class DeviceApiImpl extends BaseApiProvider implements DeviceApi {

    /**
     * Hides the inherited static field, giving this class its own PatchProxy hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices2(String cookie) {
        // When a patch is present, its result is cast to the raw io.reactivex.Observable.
        if (PatchProxy.isSupport(new Object[]{cookie},
                this,
                changeQuickRedirect,
                false,
                "92e3d62434a6fd30b262aa68f1cfc347",4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, false, "92e3d62434a6fd30b262aa68f1cfc347");
        }
        // This is plain string concatenation: input abc yields the prefix followed directly by
        // abc, and a null input yields the prefix followed by the text null.
        return getAltService().queryDevices("com.sankuai.it.iam.iamdc_ssoid=" + cookie);
    }

    @Override
    public io.reactivex.Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice2(String cookie, String deviceId) {
        if (PatchProxy.isSupport(new Object[]{cookie, deviceId},
                this,
                changeQuickRedirect,
                false,
                "d6a5b3234591a18f2cd293aa865d7405",4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(new Object[]{cookie, deviceId}, this, changeQuickRedirect, false, "d6a5b3234591a18f2cd293aa865d7405");
        }
        // Same prefix rule as queryDevices2, and deviceId is passed unchanged as the second
        // argument.
        return getAltService().deleteDevice("com.sankuai.it.iam.iamdc_ssoid=" + cookie, deviceId);
    }
}
