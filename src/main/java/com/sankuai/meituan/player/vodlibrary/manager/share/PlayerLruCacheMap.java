/*
 * Keeps shared players in a bounded map keyed by ShareKey. A parallel list records the order in
 * which keys were first added, and once the list reaches maxSize the earliest key is evicted.
 * Before an entry leaves through eviction or replacement, its player is stopped. Every put goes
 * through insert, and removeEntry and clear keep the list and the map in step.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.util.Log;

import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerLruCacheMap extends ConcurrentHashMap {
    private int maxSize;
    /**
     * Re-inserting an existing key does not move it, and reads never touch this list, so eviction
     * follows first-insertion order. LinkedList is not thread-safe, so callers are expected to
     * serialize access.
     */
    private LinkedList<ShareKey> recentKeys;

    public PlayerLruCacheMap(int maxSize) {
        super(maxSize);
        recentKeys = new LinkedList<>();
        this.maxSize = maxSize;
    }

    public PlayerPair<VodPlayerApi, Integer> insert(ShareKey key, PlayerPair<VodPlayerApi, Integer> value) {
        Log.i("PlayerLruCacheMap", "size:" + recentKeys.size() + ",msize:" + maxSize + ",key:" + key);
        if (key != null && value != null) {
            // Evicts only when the key is new and the list is full. For example, with maxSize 2
            // and A and B present, inserting C stops A's player and drops A before C is appended.
            if (!recentKeys.contains(key) && recentKeys.size() >= maxSize) {
                ShareKey keyOldest = recentKeys.removeFirst();
                releaseValue((PlayerPair<VodPlayerApi, Integer>) get(keyOldest));
                super.remove(keyOldest);
            }
            if (recentKeys.contains(key)) {
                PlayerPair<VodPlayerApi, Integer> preValue = (PlayerPair<VodPlayerApi, Integer>) get(key);
                Log.i("PlayerLruCacheMap", "prevalue:" + preValue + "value" + value);
                if (preValue != null) {
                    // This is a reference comparison. The old player is stopped only when a
                    // different instance replaces it, so re-putting the same player with a new
                    // count keeps it running.
                    if (preValue.first != value.first) {
                        releaseValue(preValue);
                    }
                }
            }else {
                recentKeys.add(key);
            }
            // super.put bypasses the override below, which would otherwise call back into insert.
            return (PlayerPair<VodPlayerApi, Integer>) super.put(key, value);
        }
        return null;
    }

    @Override
    public Object put(Object key, Object value) {
        // Generic puts are routed through insert. A null key or value stores nothing and returns
        // null.
        return insert((ShareKey) key, (PlayerPair<VodPlayerApi, Integer>) value);
    }

    /**
     * Drops the key from both the list and the map without stopping its player.
     */
    public PlayerPair<VodPlayerApi, Integer> removeEntry(ShareKey key) {
        if (key == null) return null;
        recentKeys.remove(key);
        return (PlayerPair<VodPlayerApi, Integer>) super.remove(key);
    }

    @Override
    public void clear() {
        recentKeys.clear();
        super.clear();
    }

    //释放缓存中的对象
    private void releaseValue(PlayerPair<VodPlayerApi, Integer> videoPlayerPair) {
        if (videoPlayerPair == null) {
            return;
        }
        VodPlayerApi vodPlayer = videoPlayerPair.first;
        if (vodPlayer != null) {
            vodPlayer.stop();
        }
    }
}
