package com.dianping.eunomia;

import com.dianping.eunomia.model.models.ModuleConfigResponse;

/**
 * 处理一次配置返回的结果：是否成功，以及要保存的完整配置（无变化时为 null）。
 */
public class PatchResult {
    public final boolean success;
    public final ModuleConfigResponse response;

    public PatchResult(boolean success, ModuleConfigResponse response) {
        this.success = success;
        this.response = response;
    }
}
