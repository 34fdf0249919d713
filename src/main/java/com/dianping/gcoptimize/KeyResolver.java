package com.dianping.gcoptimize;

/**
 * 考虑一个 module 在不同时期会有不同的 key, 所以需要提供一个获取 key 的策略
 */

public interface KeyResolver {
    /**
     * Returns the key for a module, given the request's url and query.
     */
    String resolve(String module, String url, String query);
}
