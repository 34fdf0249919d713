/*
 * Converts cached performance entities into PerfData records and passes them to SerializeManager,
 * either for normal reporting or for crash storage. startReport does its work on a single
 * background thread, skips crash caches and groups records by each cache's URL key.
 * startCrashStorage runs on the caller's thread and only acts when a non-empty crash cache exists,
 * saving it together with the other caches that hold local data. release shuts the executor and
 * SerializeManager down, after which startReport does nothing.
 */
package com.meituan.android.common.performance.report;

import com.meituan.android.common.performance.cache.ICache;
import com.meituan.android.common.performance.serialize.SerializeManager;
import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManagerDefault implements IReportManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * One worker thread, so report jobs run one at a time in the order submitted; release sets
	 * this to null.
	 */
	private ExecutorService singlePool = Executors.newSingleThreadExecutor();
	SerializeManager mSerializeManager = new SerializeManager();
	
	@Override
	public synchronized void startReport(final Map<String,ICache<Entity>> map) {
		if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 4762)){
            PatchProxy.accessDispatchVoid(new Object[]{map}, this, changeQuickRedirect, false, 4762);
            return;
        }
		// After release the pool is null or shut down and the request is dropped without error.
		if (singlePool != null && !singlePool.isShutdown()) {
            singlePool.submit(new Runnable() {
                @Override
                public void run() {
                    if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4769)){
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4769);
                        return;
                    }
                    Map<String, ArrayList<PerfData>> resultMap = new HashMap<>();
                    // The map is not copied: the job iterates it later on the worker thread, so it
                    // sees the map as it is at that time.
                    Iterator it = map.keySet().iterator();
                    while (it.hasNext()) {
                        @SuppressWarnings("SuspiciousMethodCalls")
                        ICache<Entity> cache = map.get(it.next());
                        // 剔除崩溃数据
                        if (cache.isCrashCache()) {
                            continue;
                        }

                        // Empty caches are skipped before allocating a list for them.
                        if (cache.size() == 0) continue;

                        ArrayList<Entity> list = new ArrayList<>();
                        cache.getAllData(list);
                        // getAllData can still leave the list empty, in which case the cache adds
                        // no record.
                        if (list.size() != 0) {
                            // Caches sharing a URL key are collected into one list, e.g. two
                            // caches with URL key "u" give resultMap {"u": [recordA, recordB]}.
                            ArrayList<PerfData> l = resultMap.get(cache.getUrlKey());
                            if (l == null) {
                                l = new ArrayList<>();
                                resultMap.put(cache.getUrlKey(), l);
                            }
                            PerfData per = new PerfData();
                            per.mJsonKey = cache.getJsonKey();
                            per.mLocalKey = cache.getLocalKey();
                            per.mLocalCount = cache.getLocalCacheCount();

                            for (Entity entity : list) {
                                // Each entity is converted with toJson and appended to the
                                // record's mData in cache order.
                                per.mData.put(entity.toJson());
                            }
                            l.add(per);
                        }
                    }

                    // SerializeManager is only called when at least one cache contributed data.
                    if (resultMap.size() != 0) {
                        mSerializeManager.startSerialize(resultMap);
                    }
                }
            });
        }
	}

    @Override
    public void startCrashStorage(Map<String, ICache<Entity>> map) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 4763)){
            PatchProxy.accessDispatchVoid(new Object[]{map}, this, changeQuickRedirect, false, 4763);
            return;
        }
        // Unlike startReport, this runs synchronously on the caller's thread and is not
        // synchronized.
        ArrayList<PerfData> crashPerfList = new ArrayList<>();
        // Holds the crash cache's record; if several crash caches are non-empty, only the last one
        // iterated is kept.
        PerfData crashPerfData = null;
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            @SuppressWarnings("SuspiciousMethodCalls")
            ICache<Entity> cache = map.get(it.next());
            PerfData perfData = null;

            // Empty caches, including an empty crash cache, produce no record.
            if (cache.size() == 0) continue;

            // 崩溃数据单独保存，其余有本地缓存的数据加入列表
            if (cache.isCrashCache()) {
                // The chained assignment makes perfData and crashPerfData the same object, so the
                // fill step below populates the crash record; non-crash caches with a local count
                // of 0 get no record at all.
                perfData = crashPerfData = new PerfData();
            } else if (cache.getLocalCacheCount() > 0) {
                perfData = new PerfData();
                crashPerfList.add(perfData);
            }

            if (perfData != null) {
                perfData.mJsonKey = cache.getJsonKey();
                perfData.mLocalKey = cache.getLocalKey();
                perfData.mLocalCount = cache.getLocalCacheCount();

                ArrayList<Entity> list = new ArrayList<>();
                cache.getAllData(list);
                for (Entity entity : list) {
                    perfData.mData.put(entity.toJson());
                }
            }
        }

        // Example: crash cache A with 3 entries and normal cache B with local count 2 give
        // startCrashSerialize(recordA, [recordB]); with only B present nothing is saved, and B's
        // record is discarded.
        if (crashPerfData != null) {
            LogUtil.d("PerformanceManager","crash数据存储");
            mSerializeManager.startCrashSerialize(crashPerfData, crashPerfList);
        }
    }

    @Override
    public void startCrashReport() {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4764)){
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4764);
            return;
        }
        this.mSerializeManager.startCrashReport();
    }

	@Override
	public synchronized void release() {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4765)){
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4765);
            return;
        }
        // shutdown lets jobs already submitted finish but rejects new ones; nulling the field
        // below makes later startReport calls no-ops.
        if(singlePool != null){
			singlePool.shutdown();
		}
		singlePool = null;
		mSerializeManager.release();
	}

}
