package com.meituan.msi.api.diskinfo;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * 磁盘空间信息（getDiskInfo），宿主的默认实现是 system.DiskInfoApi
 */
public interface IGetDiskInfo extends IMsiApi {
    @MsiApiMethod(name = "getDiskInfo", response = DiskInfoResponse.class)
    void getDiskInfo(@NonNull IMsiContext context);
}
