/*
 * Provides one shared pool, created lazily on the first getInstance call. Its capacity is taken
 * from BusinessConfig's default quality value.
 */
package com.sankuai.meituan.mtvodbusiness.playercache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.basic.BusinessConfig;

public class PlayerCachePool extends BasePlayerCachePool
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed pool to
     * other threads.
     */
    private static volatile PlayerCachePool instance;
    
    public PlayerCachePool() {
        // The superclass constructor must run first, so the cache already exists before the patch
        // check below can return.
        super(BusinessConfig.getInstance().getDefaultQuality());
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = PlayerCachePool.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "382cd371e2ab2d5640fe104c648309f5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "382cd371e2ab2d5640fe104c648309f5");
            return;
        }
    }
    
    public static PlayerCachePool getInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = PlayerCachePool.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "ca3836023ea0bb7348cb023311adc79c",
                4611686018427387904L)) {
            return (PlayerCachePool) PatchProxy.accessDispatch(params, null, redirect, true,
                    "ca3836023ea0bb7348cb023311adc79c");
        }
        // The unlocked check skips locking once the instance exists. The second check under the
        // class lock stops two threads that both saw null from each creating a pool.
        if (PlayerCachePool.instance == null) {
            synchronized (PlayerCachePool.class) {
                if (PlayerCachePool.instance == null) {
                    PlayerCachePool.instance = new PlayerCachePool();
                }
            }
        }
        return PlayerCachePool.instance;
    }
}
