/*
 * Maps each id to a SoftReference<VideoPlayer> and caps the number of entries at maxSize, with
 * recentKeys recording keys in insertion order so the oldest can be evicted. putPlayer, and the
 * overridden put, keep the list and the map in step. They evict and release the eldest player when
 * a new key would pass the cap, and release a player that is being replaced. removePlayer and
 * clear drop keys from both without releasing anything. Reads through get do not reorder keys, so
 * eviction follows first insertion, not last use.
 */
package com.sankuai.meituan.mtvodbusiness.playercache;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.VideoPlayer;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;

public class PlayerLruCache extends HashMap<String, SoftReference<VideoPlayer>>
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mirrors the map's keys, oldest first, as long as entries change only through putPlayer, put,
     * removePlayer or clear.
     */
    private LinkedList<String> recentKeys;
    /**
     * The eviction cap, also passed to HashMap as its initial capacity. With a cap of 2, putting
     * a, b and then c evicts and releases a.
     */
    private int maxSize;
    
    // Plain map puts go through the LRU bookkeeping as well
    @Override
    public SoftReference<VideoPlayer> put(final String key, final SoftReference<VideoPlayer> value) {
        return this.putPlayer(key, value);
    }
    
    public PlayerLruCache(final int n) {
        super(n);
        Object[] params = {new Integer(n)};
        ChangeQuickRedirect redirect = PlayerLruCache.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ac59e11ee3f0fb25e1b7a00d3f1b1d8c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ac59e11ee3f0fb25e1b7a00d3f1b1d8c");
            return;
        }
        this.recentKeys = new LinkedList<String>();
        this.maxSize = n;
    }
    
    public SoftReference<VideoPlayer> putPlayer(final String s, final SoftReference<VideoPlayer> referrers) {
        Object[] params = {s, referrers};
        ChangeQuickRedirect redirect = PlayerLruCache.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7addbff573406de171bfa1fce8a4ee86",
                4611686018427387904L)) {
            return (SoftReference<VideoPlayer>) PatchProxy.accessDispatch(params, this, redirect, false,
                    "7addbff573406de171bfa1fce8a4ee86");
        }
        // contains scans the linked list, so each put takes time linear in the number of cached
        // keys.
        Log.i("PlayerLruCacheMap", "size:" + this.recentKeys.size() + ",msize:" + this.maxSize + ",key:" + s);
        // Eviction happens only for a new key when the list is at the cap; overwriting an existing
        // key never evicts.
        if (!this.recentKeys.contains(s) && this.recentKeys.size() >= this.maxSize) {
            final String eldestKey = this.recentKeys.removeFirst();
            this.releasePlayer((SoftReference<VideoPlayer>)this.get(eldestKey));
            super.remove(eldestKey);
        }
        if (this.recentKeys.contains(s)) {
            final SoftReference<VideoPlayer> softReference = (SoftReference<VideoPlayer>)this.get(s);
            Log.i("PlayerLruCacheMap", "prevalue:" + softReference + "value" + referrers);
            // This compares the wrapped players, so a new SoftReference wrapping the same player
            // does not release that player.
            if (softReference != referrers && (softReference == null || referrers == null
                    || softReference.get() != referrers.get())) {
                // A replaced player is released, including when the new value is null. Putting the
                // same reference again does nothing.
                this.releasePlayer(softReference);
            }
        }
        else {
            // New keys go to the tail. An existing key keeps its place, so putting it again does
            // not protect it from eviction.
            this.recentKeys.add(s);
        }
        // Returns the previous reference, whose player may already have been released above.
        return (SoftReference<VideoPlayer>)super.put(s, referrers);
    }
    
    private void releasePlayer(final SoftReference<VideoPlayer> referrers) {
        Object[] params = {referrers};
        ChangeQuickRedirect redirect = PlayerLruCache.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "34e315bf575caa7e78181bed17801b44",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "34e315bf575caa7e78181bed17801b44");
            return;
        }
        if (referrers == null) {
            return;
        }
        final VideoPlayer videoPlayer = referrers.get();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }
    
    /**
     * Unlinks the key and the entry without releasing the player, leaving that to the caller. A
     * missing key returns null.
     */
    public SoftReference<VideoPlayer> removePlayer(final String s) {
        Object[] params = {s};
        ChangeQuickRedirect redirect = PlayerLruCache.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7307b0c77f628169d58963dca55356a1",
                4611686018427387904L)) {
            return (SoftReference<VideoPlayer>) PatchProxy.accessDispatch(params, this, redirect, false,
                    "7307b0c77f628169d58963dca55356a1");
        }
        this.recentKeys.remove(s);
        return (SoftReference<VideoPlayer>)super.remove(s);
    }
    
    @Override
    public void clear() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = PlayerLruCache.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c850aefdf894bacbd6a6b8aab6567596",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "c850aefdf894bacbd6a6b8aab6567596");
            return;
        }
        // Drops all keys and entries without releasing any cached player.
        this.recentKeys.clear();
        super.clear();
    }
}
