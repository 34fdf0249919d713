/*
 * Answers, for each bundle URL, whether code caching should be enabled.
 */
package com.meituan.doraemon.sdk.provider;

public interface IJSCodeCacheProvider {
    boolean enableCodeCache(String bundleUrl);
}
