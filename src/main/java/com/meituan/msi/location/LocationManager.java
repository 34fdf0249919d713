package com.meituan.msi.location;

/**
 * 宿主的定位管理
 */
public interface LocationManager {
    /**
     * 当前定位 token，没有时为 null
     */
    TokenHolder getTokenHolder();
}
