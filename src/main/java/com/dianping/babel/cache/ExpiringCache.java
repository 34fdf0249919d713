/*
 * Decides whether a stored entry is still fresh for the request's cache type, and builds the
 * response that load emits. NORMAL entries last five minutes, HOURLY entries one hour, and DAILY
 * entries until the day boundary computed by startOfDay. CRITICAL entries stay fresh whenever they
 * have a body, and any other type counts as expired.
 */
package com.dianping.babel.cache;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExpiringCache extends AbstractBabelCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.dianping.babel.cache.AbstractBabelCache
    public BabelResponse buildResult(BabelRequest babelRequest, CacheEntry cacheEntry) {
        Object[] objArr = {babelRequest, cacheEntry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e37bca2f58e892afe58766a7dc39e4f3", 4611686018427387904L)) {
            return (BabelResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e37bca2f58e892afe58766a7dc39e4f3");
        }
        // true when the cached entry is missing or has expired
        boolean z;
        if (cacheEntry != null && cacheEntry.body != null && (babelRequest.getCacheType() == CacheType.NORMAL || babelRequest.getCacheType() == CacheType.HOURLY || babelRequest.getCacheType() == CacheType.DAILY)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Age in milliseconds; a negative age means the stored timestamp is later than now,
            // and every branch below treats that as expired.
            long j = currentTimeMillis - cacheEntry.timestamp;
            long dayStart = startOfDay(currentTimeMillis);
            if (babelRequest.getCacheType() == CacheType.NORMAL) {
                // Example: an entry 299999 ms old stays fresh and one 300001 ms old is expired;
                // exactly 300000 ms is still fresh because the test is strictly greater.
                z = j < 0 || j > 300000;
            } else if (babelRequest.getCacheType() == CacheType.HOURLY) {
                z = j < 0 || j > 3600000;
            } else if (babelRequest.getCacheType() == CacheType.DAILY) {
                // DAILY ignores age and checks only the day boundary: an entry written one minute
                // before local midnight expires one minute later.
                z = j < 0 || cacheEntry.timestamp < dayStart;
            } else {
                throw new RuntimeException("unknown cache type " + babelRequest.getCacheType());
            }
        } else {
            z = true;
        }
        // CRITICAL never enters the expiry branch, so z is true for it; this second term marks it
        // fresh anyway when a body exists, so load never evicts it.
        boolean z2 = !z || (babelRequest.getCacheType() == CacheType.CRITICAL && cacheEntry != null && cacheEntry.body != null);
        if (cacheEntry == null || cacheEntry.body == null) {
            // A miss still reports code 0 and success true, with no body, so callers must check
            // the body to detect it.
            return new BabelResponse.ResponseBuilder().setCode(0).setSuccess(true).setMessage("error.").build();
        }
        // The stored write time is passed through so callers can tell how old the data is; headers
        // are decoded from the JSON that save stored.
        return new BabelResponse.ResponseBuilder().setCode(0).setBody(cacheEntry.body).setHeaders(parseHeaders(cacheEntry.headers)).setSuccess(true).setTimestamp(cacheEntry.timestamp).setFresh(z2).build();
    }

    public ExpiringCache(CacheStore cacheStore) {
        super(cacheStore);
        Object[] objArr = {cacheStore};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91c630cefbffe7d6947b01989f6e0e57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91c630cefbffe7d6947b01989f6e0e57");
        }
    }

    // Start of the calendar day (UTC+8) containing the given time.
    private long startOfDay(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fcaa0c191849025c9be1fdce8609177", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fcaa0c191849025c9be1fdce8609177")).longValue();
        }
        // Example: for j = 0 the shifted value is 28800000, and its remainder by 86400000 is also
        // 28800000. The result is 0 - 28800000 = -28800000, the midnight that starts that local
        // day.
        long currentTimeMillis = j + 28800000L;
        return (currentTimeMillis - (currentTimeMillis % 86400000L)) - 28800000L;
    }
}
