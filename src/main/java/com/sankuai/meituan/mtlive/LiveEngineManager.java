/*
 * Keeps one process-wide manager, reached through getInstance, that caches a LiveInitializer per
 * engine type and records whether any of them has initialized successfully. initEngine gets or
 * creates the initializer for a type through getOrCreateEngine, runs its initialize with the
 * caller's callback, and sets the initialized flag only on success. Nothing shown ever clears that
 * flag. getInstance, initEngine and getOrCreateEngine first offer the call to PatchProxy and run
 * their own body only when it does not take the call.
 */
package com.sankuai.meituan.mtlive;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.init.LiveInitializer;

public class LiveEngineManager {
    /**
     * Hook handed to PatchProxy by the methods below; PatchProxy uses it to decide whether a call
     * is dispatched instead of running the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built lazily in getOrCreateEngine; a type whose create returned null is not stored, so
     * creation is tried again on the next call.
     */
    private SparseArray<LiveInitializer> engines;

    /**
     * Becomes true after the first successful initEngine for any type and is never reset in this
     * class.
     */
    private boolean initialized;

    /**
     * Private so that the only instance is the one built by InstanceHolder.
     */
    private LiveEngineManager() {
    }

    /**
     * 获取 LiveEngineManager 实例
     *
     * @return LiveEngineManager 
     */
    public static LiveEngineManager getInstance() {
        // When PatchProxy takes the call, its dispatched result is returned instead of the
        // holder's instance.
        if (PatchProxy.isSupport(
                new Object[]{},
                null,
                changeQuickRedirect,
                true,
                "ac74d1fefb80a75aed34382630926578",
                4611686018427387904L
        )) {
            return (LiveEngineManager) PatchProxy.accessDispatch(
                    new Object[]{},
                    null,
                    changeQuickRedirect,
                    true,
                    "ac74d1fefb80a75aed34382630926578"
            );
        }
        // The holder's static field is set up by the JVM on first access to the holder, so the
        // instance is built once without explicit locking.
        return InstanceHolder.getInstance();
    }

    /**
     * 初始化引擎
     *
     * @param engineType engine type
     * @param callback   init callback
     * @return 引擎不存在或初始化失败时为 false
     */
    public synchronized boolean initEngine(int engineType, @Nullable InitCallback callback) {
        if (PatchProxy.isSupport(
                new Object[]{engineType, callback},
                this,
                changeQuickRedirect,
                false,
                "90c418d9cbac26bb1e983dc7875d3feb",
                4611686018427387904L
        )) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[]{engineType, callback},
                    this,
                    changeQuickRedirect,
                    false,
                    "90c418d9cbac26bb1e983dc7875d3feb"
            );
        }
        // The method is synchronized, so lookup, creation and the flag write are serialized across
        // threads; getOrCreateEngine has no lock of its own and relies on this.
        LiveInitializer engine = getOrCreateEngine(engineType);
        // Short-circuits when create returned null: the result is false, initialize is not called,
        // and this method never invokes the callback itself.
        boolean succeed = engine != null && engine.initialize(callback);
        if (succeed) {
            // Only success sets the flag, so a later failure leaves an earlier success in place;
            // for example, type A succeeding and then type B failing keeps isInitialized true.
            initialized = true;
        }
        return succeed;
    }

    /**
     * Returns the cached initializer for engineType, or creates and caches one; it is called only
     * from the synchronized initEngine.
     */
    private LiveInitializer getOrCreateEngine(@MTLiveConfig.EngineType int engineType) {
        if (PatchProxy.isSupport(
                new Object[]{engineType},
                this,
                changeQuickRedirect,
                false,
                "6f448766b19fa3e8ad154a23c7141919",
                4611686018427387904L
        )) {
            return (LiveInitializer) PatchProxy.accessDispatch(
                    new Object[]{engineType},
                    this,
                    changeQuickRedirect,
                    false,
                    "6f448766b19fa3e8ad154a23c7141919"
            );
        }
        // The map is created on first use rather than in the constructor.
        if (engines == null) {
            engines = new SparseArray<>();
        }
        LiveInitializer engine = engines.get(engineType);
        if (engine == null) {
            engine = LiveInitializer.create(engineType);
            // A null from create goes back to the caller uncached.
            if (engine != null) {
                engines.put(engineType, engine);
            }
        }
        return engine;
    }

    /**
     * 初始化回调
     */
    public interface InitCallback {

        /**
         * 初始化成功
         */
        void onInitialSucceed();

        /**
         * 初始化失败
         *
         * @param errCode error code
         */
        void onInitialFailed(int errCode);
    }

    /**
     * Holder for the singleton; its static field is built when this class is first used.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final LiveEngineManager instance = new LiveEngineManager();

        public static LiveEngineManager getInstance() {
            return instance;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
