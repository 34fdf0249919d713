/*
 * A preload provider that can decline a request through canPreload, which lets the caller fall
 * back to the provider named by preloadContainer.
 */
package com.meituan.msi.api.preload;

public interface PreloadSdkProvider extends IContainerPreloadBizProvider {
    boolean canPreload(PreloadBizParam param);
}
