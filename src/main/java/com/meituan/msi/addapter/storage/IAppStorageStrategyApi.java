/*
 * Declares two MSI storage APIs: getAppStorageInfo replies with a GetAppStorageInfoResponse, and
 * setAppStorageStrategy takes a SetAppStorageStrategyParam to turn automatic cleaning on or off.
 * Both receive the caller's context, through which the reply is sent.
 */
package com.meituan.msi.addapter.storage;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

public interface IAppStorageStrategyApi extends IMsiApi {
    /**
     * 获取应用存储的大小信息
     */
    @MsiApiMethod(name = "getAppStorageInfo", response = GetAppStorageInfoResponse.class, isExtendable = true)
    void getAppStorageInfo(@NonNull IMsiContext context);

    /**
     * 设置应用存储的清除策略
     */
    @MsiApiMethod(name = "setAppStorageStrategy", request = SetAppStorageStrategyParam.class, isExtendable = true)
    void setAppStorageStrategy(@NonNull SetAppStorageStrategyParam param, @NonNull IMsiContext context);
}
