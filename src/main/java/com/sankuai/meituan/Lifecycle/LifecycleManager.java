/*
 * Hands out one lazily created LifecycleManager, whose other behaviour comes from StrategyConfig.
 */
package com.sankuai.meituan.Lifecycle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LifecycleManager extends StrategyConfig {


    /**
     * Volatile so that under double-checked locking another thread never sees a partly constructed
     * instance.
     */
    private static volatile LifecycleManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    // 获取单例对象
    public static LifecycleManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fd1e580353fbf0105e88be6522d03cae", 4611686018427387904L)) {
            return (LifecycleManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fd1e580353fbf0105e88be6522d03cae");
        }
        // The unlocked check skips synchronization once the instance exists, and the second check
        // stops two racing threads from both constructing.
        if (instance == null) {
            synchronized (LifecycleManager.class) {
                if (instance == null) {
                    instance = new LifecycleManager();
                }
            }
        }

        return instance;
    }


}
