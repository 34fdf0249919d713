/*
 * Keeps a bounded record of which storage objects are open, keyed by operation key, in an LRU
 * cache. updateFd adds or removes records as operations occur. releaseFd evicts the least recently
 * used records beyond the strategy's limit and clears the memory cache of the storage center each
 * one points to. The enabled, releasing and disabled flags gate both paths. Any exception sets
 * disabled, which stops both methods for the rest of this instance's life.
 */
package com.meituan.android.cipstorage;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * 文件句柄的管理类
 */
public class FdManager {
    private volatile boolean enabled;
    /**
     * True while releaseFd evicts, so updateFd skips its changes during that time.
     */
    private volatile boolean releasing;
    // 是否禁用Fd管理
    private volatile boolean disabled;
    /**
     * Supplies isEnabled and getMaxFdCount, the entry count above which releaseFd evicts.
     */
    private volatile StrategyConfig strategy;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile FdManager instance;
    /**
     * LruCache orders entries by access, so get and put refresh an entry's recency.
     */
    private LruCache<String, FdModel> fdCache;

    public FdManager() {
        enabled = false;
        releasing = false;
        disabled = false;
        strategy = new StrategyConfig();
    }

    public static FdManager getInstance() {
        if (instance == null) {
            synchronized (FdManager.class) {
                if (instance == null) {
                    instance = new FdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only an FdOperation supplies the key, channel and config; any other operation, or a missing
     * field, changes nothing. When an entry is not deleted it is inserted only if absent, so an
     * existing record keeps its first mode, though the get still marks it recently used.
     */
    public void updateFd(Operation operation, int mode, boolean deleted) {
        if (!enabled || fdCache == null || !strategy.isEnabled() || releasing || operation == null || disabled) {
            return;
        }

        try {
            String key = null;
            String channel = null;
            ChannelConfig channelConfig = null;
            if (operation instanceof FdOperation) {
                key = ((FdOperation) operation).getKey();
                channel = ((FdOperation) operation).getChannel();
                channelConfig = ((FdOperation) operation).getConfig();
            }

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(channel) || channelConfig == null) {
                return;
            }

            if (deleted) {
                fdCache.remove(key);
            } else {
                FdModel fdModel = fdCache.get(key);
                if (fdModel == null) {
                    fdModel = new FdModel(channel, channelConfig, mode);
                    fdCache.put(key, fdModel);
                }
            }

        } catch (Exception e) {
            // Setting disabled turns both updateFd and releaseFd into no-ops from now on.
            disabled = true;
            Reporter.reportException("handle_operator_fd_exception", e);
        }
    }

    @WorkerThread
    public synchronized int releaseFd() {
        if (!enabled || !strategy.isEnabled() || releasing || disabled) {
            return 0;
        }

        try {
            int released = fdCache.size() - strategy.getMaxFdCount();
            if (released <= 0) {
                // 不需要释放
                return 0;
            }

            releasing = true;
            // evict the surplus entries, least recently used first
            Map<String, FdModel> snapshot = fdCache.snapshot();
            int remaining = released;
            for (Iterator<Map.Entry<String, FdModel>> it = snapshot.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, FdModel> entry = it.next();
                String key = entry.getKey();
                FdModel fdModel = entry.getValue();
                // Decremented for every visited entry, even one with an empty key or null model,
                // so exactly `released` entries are visited.
                --remaining;
                if (!TextUtils.isEmpty(key)) {
                    fdCache.remove(key);
                }
                if (fdModel != null) {
                    // Looks up the storage center by the record's channel and mode, then drops its
                    // in-memory cache for the stored config.
                    CIPStorageCenter.instance(Reporter.context, fdModel.getChannel(), fdModel.getMode())
                            .clearMemoryCache(fdModel.getConfig());
                }
                if (remaining <= 0) {
                    break;
                }
            }
            snapshot.clear();

            Reporter.report("release_fd", released, null);
            releasing = false;
            return released;

        } catch (Exception e) {
            disabled = true;
            Reporter.reportException("release_fd_exception", e);
            return 0;
        }
    }

    /**
     * equals and hashCode compare channel and config but not mode, so two records differing only
     * in mode are equal.
     */
    public static class FdModel {
        private String channel;
        private ChannelConfig config;
        private int mode;

        public FdModel(String channel, ChannelConfig config, int mode) {
            this.channel = channel;
            this.config = config;
            this.mode = mode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            FdModel fdModel = (FdModel) o;
            return Objects.equals(channel, fdModel.channel) && Objects.equals(config, fdModel.config);
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + (channel != null ? channel.hashCode() : 0);
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        public String getChannel() {
            return channel;
        }

        public ChannelConfig getConfig() {
            return config;
        }

        public int getMode() {
            return mode;
        }

        @Override
        public String toString() {
            return "CIPFdModel{" +
                    "channel='" + channel + '\'' +
                    ", config=" + config +
                    ", mode=" + mode +
                    '}';
        }
    }
}
