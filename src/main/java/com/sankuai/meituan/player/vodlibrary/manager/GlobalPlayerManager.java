/*
 * Owns the process-wide player pool and decides which players may use it. The pool size and the
 * allow and deny lists come from two sources: an A/B-test JSON string parsed with Gson into
 * PlayerManagerConfig, and a cached remote MTVodPlayerConfig read from HornConfigCache. Each
 * getInstance call reruns initAll under the class lock, retrying whichever source has not loaded
 * yet. The A/B source runs first, so once it parses, its size decides the pool and the remote
 * source only adds its lists. releasePlayer and returnPlayer go through getPool, which applies the
 * feature switch and both sources' blacklists and whitelists before using the pool.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.metrics.util.DeviceLevelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.bean.MTVodPlayerConfig;

public class GlobalPlayerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile GlobalPlayerManager sInstance;
    /**
     * Used only to parse the A/B-test JSON string into playerConfig.
     */
    private Gson gson;
    /**
     * A/B-test settings; stays null until the JSON string is non-empty and parses.
     */
    private PlayerManagerConfig playerConfig;
    /**
     * Shared pool, created by whichever init path first succeeds; initPlayerManagerPools replaces
     * it when the A/B config loads after a pool already exists.
     */
    private PlayerPool playerPools;
    /**
     * Set as soon as the cached remote config has a manager section, even when its cache size
     * turns out to be zero or less and no pool is built.
     */
    private MTVodPlayerConfig.PlayerManagerConfig managerConfig;
    /**
     * Device level is looked up once and reused by both size methods, so the device class is
     * queried at most once per instance.
     */
    private DeviceLevelUtil.DeviceLevel cacheLevel;

    public GlobalPlayerManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7676a7e5a9ce9d3c329fa400e7ec0ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7676a7e5a9ce9d3c329fa400e7ec0ef");
            return;
        }
        gson = new Gson();
    }

    public static GlobalPlayerManager getInstance() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e0deb6829793a63b67d5857c1ad86079", 4611686018427387904L)) {
            if (sInstance == null) {
                synchronized (GlobalPlayerManager.class) {
                    if (sInstance == null) {
                        sInstance = new GlobalPlayerManager();
                    }
                }
            }
            // initAll runs on every call, not only the first, so a config that was missing earlier
            // is picked up later. The class lock stops two callers from building two pools at
            // once, and the early-return guards make repeat calls cheap once both sources have
            // loaded.
            synchronized (GlobalPlayerManager.class) {
                sInstance.initAll();
            }
            return sInstance;
        } else {
            return (GlobalPlayerManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e0deb6829793a63b67d5857c1ad86079");
        }
    }

    private void initAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83b535c9ecae0462fbe0f71297de68df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83b535c9ecae0462fbe0f71297de68df");
        } else {
            // The A/B path runs first. If it builds the pool, the remote path below sees
            // playerPools set and only records managerConfig.
            initPlayerManagerPools();

            initHornPools();
        }
    }

    private void initHornPools() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8222d87fc41a951bbf760821881bc54e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8222d87fc41a951bbf760821881bc54e");
            return;
        }
        // Skips once a pool exists and the remote section has been read. A pool built by the A/B
        // path alone does not skip, so the remote blacklist and whitelist still get loaded.
        if (playerPools != null && managerConfig != null)
            return;
        MTVodPlayerConfig mtVodPlayerConfig = HornConfigCache.getInstance().getConfig();
        if (mtVodPlayerConfig == null) {
            Log.i("GlobalMTPlayerManager", "initHornPools: mtVodPlayerConfig ==null");
            return;
        }
        MTVodPlayerConfig.PlayerManagerConfig mtPlayerManagerConfig = mtVodPlayerConfig.getPlayerManagerConfig();
        if (mtPlayerManagerConfig == null) {
            Log.i("GlobalMTPlayerManager", "initHornPools: mtPlayerManagerConfig ==null");
            return;
        }
        managerConfig = mtPlayerManagerConfig;
        int cacheSize = getActiveCacheSize(mtPlayerManagerConfig);
        // Zero or a negative size leaves managerConfig set but creates no pool, so getPool can
        // return null even though the lists are active.
        if (cacheSize <= 0) {
            return;
        }
        // An existing pool, such as one sized from the A/B config, is kept rather than resized.
        if (playerPools == null)
            playerPools = new PlayerPool(cacheSize);
        Log.i("GlobalMTPlayerManager", "initHornPools: playerManagerPools success  " + cacheSize);
    }


    /**
     * Returns the first positive size in this order: the 32-bit size when the process is not
     * 64-bit, then the size for the device level (HIGH, MIDDLE or LOW), then activeCacheSize. For
     * example, a 64-bit MIDDLE device with activeMiddleCacheSize 0 and activeCacheSize 6 gets 6. A
     * null config gives 11.
     */
    private int getABTestActiveCacheSize(PlayerManagerConfig config) {
        if (!PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "153564f384da550cb1f2b9d8a8f57016", 4611686018427387904L)) {
            if (config == null)
                return 11;
            PlayerManagerConfig.ActiveModelStrategy strategy = config.getActiveModelStrategy();
            if (strategy != null) {
                if (!ProcessUtils.is64Bit() && strategy.getActive32BitCacheSize() > 0) {
                    return strategy.getActive32BitCacheSize();
                }
                // Looked up here only when a strategy exists, so a config without one never
                // queries the device level.
                if (cacheLevel == null)
                    cacheLevel = DeviceLevelUtil.getDeviceLevel(ContextProvider2.getInstance().getContext());
                Log.i("GlobalMTPlayerManager", "getABTestActiveCacheSize: mLevel = " + cacheLevel);
                if (cacheLevel == DeviceLevelUtil.DeviceLevel.HIGH && strategy.getActiveHeightCacheSize() > 0) {
                    return strategy.getActiveHeightCacheSize();
                }
                if (cacheLevel == DeviceLevelUtil.DeviceLevel.MIDDLE && strategy.getActiveMiddleCacheSize() > 0) {
                    return strategy.getActiveMiddleCacheSize();
                }
                if (cacheLevel == DeviceLevelUtil.DeviceLevel.LOW && strategy.getActiveLowCacheSize() > 0) {
                    return strategy.getActiveLowCacheSize();
                }
            }
            return config.getActiveCacheSize();
        } else {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "153564f384da550cb1f2b9d8a8f57016")).intValue();
        }
    }

    /**
     * Same selection as getABTestActiveCacheSize, applied to the remote config's strategy getters
     * and sharing the cached device level; a null config also gives 11.
     */
    private int getActiveCacheSize(MTVodPlayerConfig.PlayerManagerConfig config) {
        if (!PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "a24dfa1b358cd8d5bdffa6d70a29a9ac", 4611686018427387904L)) {
            if (config == null)
                return 11;
            MTVodPlayerConfig.PlayerManagerConfig.ModelCacheStrategy strategy = config.getActiveModelStrategy();
            if (strategy != null) {
                if (!ProcessUtils.is64Bit() && strategy.get32BitCacheSize() > 0) {
                    return strategy.get32BitCacheSize();
                }
                if (cacheLevel == null)
                    cacheLevel = DeviceLevelUtil.getDeviceLevel(ContextProvider2.getInstance().getContext());
                Log.i("GlobalMTPlayerManager", "getActiveCacheSize: mLevel = " + cacheLevel);
                if (cacheLevel == DeviceLevelUtil.DeviceLevel.HIGH && strategy.getHeightCacheSize() > 0) {
                    return strategy.getHeightCacheSize();
                }
                if (cacheLevel == DeviceLevelUtil.DeviceLevel.MIDDLE && strategy.getMiddleCacheSize() > 0) {
                    return strategy.getMiddleCacheSize();
                }
                if (cacheLevel == DeviceLevelUtil.DeviceLevel.LOW && strategy.getLowCacheSize() > 0) {
                    return strategy.getLowCacheSize();
                }
            }
            // This fallback may be zero or negative, which initHornPools treats as "build no
            // pool".
            return config.getActiveCacheSize();
        } else {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "a24dfa1b358cd8d5bdffa6d70a29a9ac")).intValue();
        }
    }

    private void initPlayerManagerPools() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c5e381d7507414d1744e5704cbbd46b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c5e381d7507414d1744e5704cbbd46b");
            return;
        }
        // Because playerPools may already have come from the remote config, this path keeps
        // retrying on each getInstance until the A/B config parses.
        if (playerPools != null && playerConfig != null)
            return;
        String configJson = PlayerAbTestConfig.getPlayerManagerConfig();
        // A null or empty string stops here and leaves any pool from the remote config in place.
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: " + configJson);
        try {
            // A parse exception is logged and swallowed, leaving playerConfig at its earlier
            // value, so the null check below ends this attempt.
            playerConfig = gson.fromJson(configJson, PlayerManagerConfig.class);
        } catch (Exception e) {
            Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: " + e.getMessage());
        }
        PlayerManagerConfig config = playerConfig;
        if (config == null) {
            Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: playerManagerConfig ==null");
            return;
        }
        int cacheSize = getABTestActiveCacheSize(config);
        // The new pool is built and merged with any pool made from the remote config before it is
        // published in playerPools, so other callers never see it half set up.
        PlayerPool pool = new PlayerPool(cacheSize);
        PlayerPool oldPool = playerPools;
        if (oldPool != null) {
            pool.merge(oldPool);
        }
        playerPools = pool;
        Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: playerManagerPools success  " + cacheSize);
    }


    /**
     * Returns null when the feature switch is off, the player is null, neither config has loaded,
     * or the key fails the blacklist or whitelist checks; otherwise returns the current pool,
     * which itself may be null.
     */
    private PlayerPool getPool(String playerKey, MTVodPlayerImpl player) {
        if (!PatchProxy.isSupport(new Object[]{playerKey, player}, this, changeQuickRedirect, false, "23d4c5b6a72d6e713fbba6ccd7c28668", 4611686018427387904L)) {
            if (!VodPlayerConfig.getInstance().isPlayerManagerEnabled())
                return null;

            if (player == null) {
                return null;
            }
            if (playerConfig == null && managerConfig == null) {
                return null;
            }

            // The blacklist is checked before the whitelist, so a key present in both is excluded.
            if (isBlacklisted(playerKey))
                return null;
            if (isNotWhitelisted(playerKey))
                return null;
            // Can still be null when a config loaded but no pool was built, for example when the
            // remote size was zero or less.
            return playerPools;
        } else {
            return (PlayerPool) PatchProxy.accessDispatch(new Object[]{playerKey, player}, this, changeQuickRedirect, false, "23d4c5b6a72d6e713fbba6ccd7c28668");
        }
    }

    /**
     * Returns true when either config has its whitelist enabled and that whitelist is null or
     * lacks the key. For example, with the A/B whitelist enabled and holding only "a", the key "b"
     * returns true and gets no pool. Map values are ignored; only keys count.
     */
    private boolean isNotWhitelisted(String playerKey) {
        if (!PatchProxy.isSupport(new Object[]{playerKey}, this, changeQuickRedirect, false, "c2c1c8e1212ba75ccbb842d11c6aba6c", 4611686018427387904L)) {
            if (playerConfig != null &&
                    playerConfig.isWhitelistEnable() &&
                    (playerConfig.getWhitelist() == null ||
                    !playerConfig.getWhitelist().containsKey(playerKey)))
                return true;
            return managerConfig != null &&
                    managerConfig.isWhitelistEnable() &&
                    (managerConfig.getWhitelist() == null ||
                            !managerConfig.getWhitelist().containsKey(playerKey));
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{playerKey}, this, changeQuickRedirect, false, "c2c1c8e1212ba75ccbb842d11c6aba6c");
        }
    }

    /**
     * A key listed in either config's blacklist is excluded; map values are ignored and a null
     * list excludes nothing.
     */
    private boolean isBlacklisted(String playerKey) {
        if (!PatchProxy.isSupport(new Object[]{playerKey}, this, changeQuickRedirect, false, "31efe8acba0be8f6374afa157e215a31", 4611686018427387904L)) {
            if (playerConfig != null && playerConfig.getBlacklist() != null && playerConfig.getBlacklist().containsKey(playerKey))
                return true;

            return managerConfig != null &&
                    managerConfig.getBlacklist() != null &&
                    managerConfig.getBlacklist().containsKey(playerKey);
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{playerKey}, this, changeQuickRedirect, false, "31efe8acba0be8f6374afa157e215a31");
        }
    }

    /**
     * Checks only the switch and whether a pool exists; the blacklist and whitelist for a given
     * key are not consulted here.
     */
    public boolean isAvailable() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75d65c6767fbc882e051b510a0345ad9", 4611686018427387904L)) {
            return VodPlayerConfig.getInstance().isPlayerManagerEnabled() && playerPools != null;
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75d65c6767fbc882e051b510a0345ad9");
        }
    }

    /**
     * Passes the flag b through to the pool's release unchanged; when getPool yields null, the
     * call does nothing.
     */
    public void releasePlayer(String toString, MTVodPlayerImpl mMediaPlayer, boolean b) {
        if (PatchProxy.isSupport(new Object[]{toString, mMediaPlayer, Byte.valueOf(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "374ac458034b768f8b03d7b959e74b32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toString, mMediaPlayer, Byte.valueOf(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "374ac458034b768f8b03d7b959e74b32");
            return;
        }
        PlayerPool pool = getPool(toString, mMediaPlayer);
        if (pool != null)
            pool.release(mMediaPlayer, b);
    }

    public void returnPlayer(String playerKey, MTVodPlayerImpl player) {
        if (PatchProxy.isSupport(new Object[]{playerKey, player}, this, changeQuickRedirect, false, "2c06e6c7f865fc62a9474d7dce86df08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playerKey, player}, this, changeQuickRedirect, false, "2c06e6c7f865fc62a9474d7dce86df08");
            return;
        }
        // Same filters as releasePlayer; a player whose key fails them is never handed to the
        // pool's remove.
        PlayerPool pool = getPool(playerKey, player);
        if (pool != null)
            pool.remove(player);
    }


}
