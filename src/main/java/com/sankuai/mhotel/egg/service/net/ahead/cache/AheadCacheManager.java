/*
 * Cache manager on AbstractCacheManager named AheadCacheManager, keeping the base class's duration
 * and lookups; getInstance and clearAndNotify both return the one InstanceHolder instance.
 */
package com.sankuai.mhotel.egg.service.net.ahead.cache;

import com.meituan.robust.ChangeQuickRedirect;

public class AheadCacheManager extends AbstractCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getCacheName() {
        return "AheadCacheManager";
    }

    public static AheadCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static AheadCacheManager clearAndNotify() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static AheadCacheManager INSTANCE = new AheadCacheManager();
    }
}
