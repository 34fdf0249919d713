/*
 * Declares the package update operations: looking up package info, checking for a newer version,
 * pre-downloading by app id and scene within a timeout, and downloading a wrapped package. All of
 * these return results asynchronously, through the returned ConcurrentFuture, an UpdateListener2
 * or an UpdateCallback.
 */
package com.meituan.msc.modules.update;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageUpdateRequest;

/**
 * 包更新、预下载及下载能力的接口定义
 */
public interface PackageUpdateApi {

    /**
     * 查询包信息
     */
    void queryPackageInfo(String appIdAndType, UpdateListener2 updateListener2);

    /**
     * 异步查询版本更新
     */
    ConcurrentFuture<PackageInfo2> fetchPackageUpdate(PackageUpdateRequest request);


    /**
     * 预下载 API
     */
    void preDownloadPackage(String appId, String scene, long timeout, UpdateCallback cb);

    /**
     * 下载包，结果通过回调返回
     */
    void downloadPackage(PackageInfoWrapper wrapper, String enjoyScene, UpdateCallback callback);

    /**
     * Returns load phase data bounded by deadLine; the implementing class decides what resetMark
     * clears.
     */
    DDLoadPhaseData getLoadPhaseData(long deadLine, boolean resetMark);
}
