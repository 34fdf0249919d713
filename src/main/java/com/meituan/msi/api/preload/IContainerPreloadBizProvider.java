/*
 * Contract for a container's preloader: it takes the request and reports the outcome through the
 * callback.
 */
package com.meituan.msi.api.preload;

public interface IContainerPreloadBizProvider {
    void preload(PreloadBizParam param, PreloadBizCallback callback);
}
