/*
 * Cache manager on AbstractCacheManager whose items last one hour and whose getMatchedItem returns
 * an item only when its stored order-list update time equals the caller's. getInstance and
 * clearAndNotify both return the single instance held by InstanceHolder, created when that holder
 * is first touched. MemoryCacheManager.flush writes its batched responses here through
 * clearAndNotify().saveResponseWithUpdateTime.
 */
package com.sankuai.mhotel.egg.service.net.ahead.cache;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;

public class AheadCacheBaseChangeTimeManager extends AbstractCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getCacheName() {
        return "AheadCacheBaseChangeTimeManager";
    }

    public static AheadCacheBaseChangeTimeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static AheadCacheBaseChangeTimeManager clearAndNotify() {
        return InstanceHolder.INSTANCE;
    }

    // Returns the cached item only when its order-list update time equals the given one.
    public CacheItem getMatchedItem(RequestConfig requestConfig, String str, boolean z) {
        Object[] objArr = {requestConfig, str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c834c2ef3b6f81b6212254d0b1198256", 4611686018427387904L)) {
            return (CacheItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c834c2ef3b6f81b6212254d0b1198256");
        }
        // The flag is forwarded to getCache as is; a null item is always a miss.
        CacheItem cache = super.getCache(requestConfig, z);
        // TextUtils.equals counts two nulls as equal, so an item stored without an update time
        // matches a null argument, while "100" against "101" is a miss.
        if (cache != null && TextUtils.equals(cache.orderListUpdateTime, str)) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("ORDER: 订单信息 时间戳匹配上 %s , 缓存时间: %s ,新请求时间: %s:", requestConfig.url, cache == null ? "空" : cache.orderListUpdateTime, str);
            }
            return cache;
        } else if (!AheadRequestManager.isDebugEnabled()) {
            return null;
        } else {
            AheadRequestManager.logDebugFormat("ORDER: 订单信息 时间戳未匹配 %s , 缓存时间: %s ,新请求时间: %s:", requestConfig.url, cache == null ? "空" : cache.orderListUpdateTime, str);
            return null;
        }
    }

    @Override
    public long getCacheDuration(RequestConfig requestConfig) {
        // 3600000 ms is one hour.
        return 3600000L;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static AheadCacheBaseChangeTimeManager INSTANCE = new AheadCacheBaseChangeTimeManager();
    }
}
