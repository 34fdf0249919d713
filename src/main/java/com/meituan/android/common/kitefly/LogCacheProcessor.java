/*
 * A log-processing step that chooses, by log status, whether to buffer, store or send each log.
 * Status 1 logs are buffered in memory in the main process and written straight to the DB
 * elsewhere; once the DB count reaches REQUEST_THRESHOLD, the cache is reported. Status 4 logs are
 * reported at once, and all others go to the inherited process. Construction sets mNext to a
 * LogPickupProcessorNew.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import com.meituan.android.common.kitefly.utils.Logw;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CommonShortcuts;

public class LogCacheProcessor extends LogProcessor {
	public static ChangeQuickRedirect changeQuickRedirect;

    public LogCacheProcessor(Context context, LogCacher cacher, LogUploader uploader) {
		super(context, cacher, uploader);
		Object[] objArr = {context, cacher, uploader};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "476f6a01121e2612711bc4be80217fc6", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "476f6a01121e2612711bc4be80217fc6");
		} else {
			// Runs only when PatchProxy does not take over the constructor.
			mNext = new LogPickupProcessorNew(context, cacher, uploader);
		}
    }

    @Override
    public boolean process(Log data) {
    	Object[] objArr = {data};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49d2c9bb535b17f11af65ddb7b5eb9ec", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49d2c9bb535b17f11af65ddb7b5eb9ec");
		}
        try {
            // Both registrations run on every call, before the status is examined.
            registerApplicationCallback(mContext);
            registerAnrListener();
            // 正常日志先缓存到内存及DB中，超过阈值时上报
            if (data.status == 1) {
                // When CommonShortcuts.isMainProcess(mContext) holds, logs are buffered in memory first. Otherwise each log
                // is written to the DB directly.
                if (CommonShortcuts.isMainProcess(mContext)) {
                    // Holding arrayLock makes the add, the size check and the batch insert one
                    // step for concurrent callers.
                    synchronized (arrayLock) {
                        boolean insertBatch = logArray.add(data);
                        if (logArray.size() >= BATCH_THRESHOLD) {
                            insertBatch = insertBatchDBInner();
                            // The DB count is checked after the batch insert, so logs just flushed
                            // count toward REQUEST_THRESHOLD.
                            if (mCacher.calculateDBCount().get() >= REQUEST_THRESHOLD) {
                                Logw.i("FLY_DEBUG", "LogCacheProcessor over threshold~  " + REQUEST_THRESHOLD);
                                return reportCachedLog();
                            }
                        } else {
                            if (mCacher.calculateDBCount().get() >= REQUEST_THRESHOLD) {
                                Logw.i("FLY_DEBUG", "LogCacheProcessor over threshold~  " + REQUEST_THRESHOLD);
                                return reportCachedLog();
                            }
                        }
                        // Below BATCH_THRESHOLD this is the add result; otherwise it is the batch
                        // insert result.
                        return insertBatch;
                    }
                } else {
                    boolean result = justcachingInDB(data);
                    if (mCacher.calculateDBCount().get() >= REQUEST_THRESHOLD) {
                        Logw.i("FLY_DEBUG", "LogCacheProcessor over threshold~  " + REQUEST_THRESHOLD);
                        return reportCachedLog();
                    }
                    return result;
                }
            } else if (data.status == 4) {
                boolean result = reportQuickly(data);
                // The earlier logs are inserted whatever the quick report returned, and only the
                // report outcome is returned.
                insertExistLog(); // 上报，然后插入之前的日志
                return result;
            } else {
                return super.process(data);
            }
        } catch (Throwable e) {
            reportSelf(e);
            return false;
        }
    }
}
