package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 进程内全部 MRN 引擎实例。
 */
public class MRNInstancePool {
    private static final MRNInstancePool sPool = new MRNInstancePool();

    private final ConcurrentLinkedQueue<MRNInstance> mQueue = new ConcurrentLinkedQueue<>();

    public static MRNInstancePool getPool() {
        return sPool;
    }

    public Queue<MRNInstance> getQueue() {
        return mQueue;
    }

    void add(MRNInstance instance) {
        if (instance != null && !mQueue.contains(instance)) {
            mQueue.add(instance);
        }
    }

    void remove(MRNInstance instance) {
        mQueue.remove(instance);
    }

    /**
     * 已加载该业务包、可以复用的实例；onlyIdle 为 true 时只取没有页面在用的。
     */
    public MRNInstance getDirtyInstance(String bundleName, boolean onlyIdle) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        for (MRNInstance instance : mQueue) {
            if (!TextUtils.equals(bundleName, instance.currentBundleName)) {
                continue;
            }
            if (instance.instanceState == MRNInstanceState.DIRTY
                    || (!onlyIdle && instance.instanceState == MRNInstanceState.USED)) {
                return instance;
            }
        }
        return null;
    }

    /**
     * 上下文已就绪、还没加载业务包的实例。
     */
    public MRNInstance getReadyInstance() {
        for (MRNInstance instance : mQueue) {
            if (instance.instanceState == MRNInstanceState.READY) {
                return instance;
            }
        }
        return null;
    }

    /**
     * 正在创建上下文的实例。
     */
    public MRNInstance getPendingInstance() {
        for (MRNInstance instance : mQueue) {
            if (instance.instanceState == MRNInstanceState.PENDING && instance.bundle == null
                    && instance.getReferenceCount() == 0) {
                return instance;
            }
        }
        return null;
    }

    public MRNInstance getInstanceByNameAndVersion(String bundleName, String version) {
        for (MRNInstance instance : mQueue) {
            MRNBundle bundle = instance.bundle;
            if (bundle != null && TextUtils.equals(bundle.name, bundleName) && TextUtils.equals(bundle.version, version)) {
                return instance;
            }
        }
        return null;
    }
}
