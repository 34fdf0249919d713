// Stand-in for the location SDK's master locator: holds the context whose system LocationManager its loaders read, and the last fix its loaders got (the SDK's location cache).
package com.meituan.android.common.locate;

import android.content.Context;
import android.os.SystemClock;

public class MasterLocator {

    private final Context context;

    private MtLocation lastFix;
    private long lastFixElapsed;

    MasterLocator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    Context getContext() {
        return context;
    }

    synchronized void cacheFix(MtLocation fix) {
        lastFix = fix;
        lastFixElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * 缓存的定位（状态码 9），不超过 maxAge 毫秒；没有则返回 null
     */
    synchronized MtLocation getCachedFix(long maxAge) {
        if (lastFix == null || SystemClock.elapsedRealtime() - lastFixElapsed > maxAge) {
            return null;
        }
        return new MtLocation(lastFix, LocationLoaderFactoryImpl.STATUS_CACHED);
    }
}
