/*
 * Describes a request for a business's built-in resource package, always reported as one fixed
 * resource name/version pair. The two- and four-argument constructors pin the strategy to
 * LOCAL_ONLY. The one-argument form leaves the strategy and callbacks to BaseLoadRequest's own
 * constructor.
 */
package com.meituan.met.mercury.load.repository;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.LoadCallback2;

import java.util.Collections;
import java.util.List;

/**
 * 加载内置资源包的请求
 */
@Keep
public class PresetResourceRequest extends BaseLoadRequest {
    public PresetResourceRequest(@NonNull String businessId) {
        super(businessId);
    }

    public PresetResourceRequest(@NonNull String businessId, LoadCallback2 loadCallback2) {
        // Delegates with no LoadCallback and no DDLoadParams, so only loadCallback2 is set.
        this(businessId, loadCallback2, null, null);
    }

    public PresetResourceRequest(@NonNull String businessId, LoadCallback2 loadCallback2, LoadCallback loadCallback,
                                 DDLoadParams loadParams) {
        super(businessId, DDLoadStrategy.LOCAL_ONLY, loadParams, loadCallback2, loadCallback);
    }

    @NonNull
    @Override
    public List<ResourceNameVersion> getRequestedResourceNameVersion() {
        // The pair is the same for every instance, whatever the businessId or callbacks.
        return Collections.singletonList(new ResourceNameVersion("allPreset", ""));
    }
}
