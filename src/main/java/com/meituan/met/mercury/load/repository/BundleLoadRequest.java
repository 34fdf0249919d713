/*
 * Describes a request to load one bundle, named by the bundle name and version in a BundleData.
 * The constructor fixes the strategy to LOCAL_DOWNLOAD and passes everything else to
 * BaseLoadRequest. getRequestedResourceNameVersion reports at most one name/version pair.
 */
package com.meituan.met.mercury.load.repository;

import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.bean.BundleData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.LoadCallback2;

import java.util.Collections;
import java.util.List;

/**
 * 按指定 bundle 的名称和版本加载资源的请求
 */
public class BundleLoadRequest extends BaseLoadRequest {
    public BundleData bundleData;

    public BundleLoadRequest(@NonNull String businessId, BundleData bundleData, DDLoadParams loadParams,
                             LoadCallback2 loadCallback2, LoadCallback loadCallback) {
        // Callers cannot choose the strategy: LOCAL_DOWNLOAD is always passed for this request
        // type.
        super(businessId, DDLoadStrategy.LOCAL_DOWNLOAD, loadParams, loadCallback2, loadCallback);
        this.bundleData = bundleData;
    }

    @NonNull
    @Override
    public List<ResourceNameVersion> getRequestedResourceNameVersion() {
        // A null bundle gives an empty list instead of null, so the @NonNull return contract still
        // holds.
        if (bundleData == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ResourceNameVersion(bundleData.getBundleName(), bundleData.getBundleVersion()));
    }
}
