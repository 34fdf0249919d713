package com.sankuai.meituan.mtlive.core.horn;

/**
 * Keys must be non-null and stable. onRegistered runs once for each accepted registration.
 */
public interface HornItem<T> {

    /**
     * 已经注册
     */
    void onRegistered();

    /**
     * 将 key 作为 horn的key
     * @return horn key
     */
    String getKey();

}
