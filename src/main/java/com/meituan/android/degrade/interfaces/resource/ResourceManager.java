/*
 * Contract that DegradeResourceManager loads as a service and forwards fetch and put calls to.
 */
package com.meituan.android.degrade.interfaces.resource;

public interface ResourceManager {
    // 获取resource
    void fetchResource(ResourceRequest request, ResourceCallback callback);

    // 设置resource
    void putResource(String name, String version, String manifest);
}
