/*
 * Gson-bound model of the A/B-test player manager settings: keyed allow and deny lists for the
 * shared pool, plus the pool sizes to choose from. GlobalPlayerManager reads only the keys of the
 * whitelist and blacklist, never their integer values. Values come only from JSON or the
 * constructor's defaults, since the class exposes getters and no setters.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PlayerManagerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;


    @SerializedName("whitelist")
    private HashMap<String, Integer> whitelist;

    /**
     * Defaults to false, so a whitelist in the JSON is ignored unless this flag is also set to
     * true.
     */
    @SerializedName("whitelistEnable")
    private boolean whitelistEnable;

    @SerializedName("blacklist")
    private HashMap<String, Integer> blacklist;

    @SerializedName("activeCacheSize")
    private int activeCacheSize;

    @SerializedName("activeModelStrategy")
    private ActiveModelStrategy activeModelStrategy;

    public PlayerManagerConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d58fc4db53cf0f0cc978301450f94673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d58fc4db53cf0f0cc978301450f94673");
        } else {
            // Gson uses a no-argument constructor when one exists, so JSON without activeCacheSize
            // keeps this 11.
            activeCacheSize = 11;
        }
    }

    /**
     * Per-device sizes that default to 0 when absent from the JSON; getABTestActiveCacheSize
     * treats any value of 0 or below as unset and moves on to the next choice.
     */
    public static class ActiveModelStrategy {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("active32BitCacheSize")
        private int active32BitCacheSize;
        @SerializedName("activeHeightCacheSize")
        private int activeHeightCacheSize;

        @SerializedName("activeMiddleCacheSize")
        private int activeMiddleCacheSize;

        @SerializedName("activeLowCacheSize")
        private int activeLowCacheSize;

        public int getActive32BitCacheSize() {
            return active32BitCacheSize;
        }

        public int getActiveHeightCacheSize() {
            return activeHeightCacheSize;
        }

        public int getActiveMiddleCacheSize() {
            return activeMiddleCacheSize;
        }

        public int getActiveLowCacheSize() {
            return activeLowCacheSize;
        }
    }

    public boolean isWhitelistEnable() {
        return whitelistEnable;
    }

    public int getActiveCacheSize() {
        return activeCacheSize;
    }

    public ActiveModelStrategy getActiveModelStrategy() {
        return activeModelStrategy;
    }

    public HashMap<String, Integer> getBlacklist() {
        return blacklist;
    }

    public HashMap<String, Integer> getWhitelist() {
        return whitelist;
    }



}
