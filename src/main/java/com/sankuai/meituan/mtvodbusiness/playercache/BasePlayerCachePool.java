/*
 * Keeps VideoPlayer objects keyed by a string id in a PlayerLruCache, each held through a
 * SoftReference so the garbage collector may clear it. Callers can peek (read and keep the entry),
 * take (read and remove, without releasing), or remove (release the player and drop the entry).
 * The public methods are synchronized on the pool instance. Each swallows exceptions, so a failure
 * gives null or does nothing.
 */
package com.sankuai.meituan.mtvodbusiness.playercache;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.VideoPlayer;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;

import java.lang.ref.SoftReference;

public abstract class BasePlayerCachePool
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor with the requested capacity; subclasses can reach it directly.
     */
    protected PlayerLruCache cache;
    
    public BasePlayerCachePool(final int n) {
        Object[] params = {new Integer(n)};
        ChangeQuickRedirect redirect = BasePlayerCachePool.changeQuickRedirect;
        // Each method first asks PatchProxy whether a redirect covers it. If so, the dispatched
        // result is used and the body is skipped.
        if (PatchProxy.isSupport(params, this, redirect, false, "bc266e75949e152dfa14be9b3e8c2a32",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "bc266e75949e152dfa14be9b3e8c2a32");
            return;
        }
        Log.i("BasePlayerCachePool", "BasePlayerCachePool: " + n);
        this.cache = new PlayerLruCache(n);
    }
    
    public synchronized void removePlayer(final String s) {
        Object[] params = {s};
        ChangeQuickRedirect redirect = BasePlayerCachePool.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "64cc314d384a880830f19049db6272c6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "64cc314d384a880830f19049db6272c6");
            return;
        }
        // The player is released before its entry is dropped. A missing key yields a null
        // reference, which releasePlayer ignores.
        try {
            this.releasePlayer((SoftReference<VideoPlayer>)this.cache.get(s));
            this.cache.removePlayer(s);
            LogUtils2.log("BasePlayerCachePool", "removePlayer: videoId:" + s + " removePlayer:" + this.cache.size());
        }
        catch (Exception ex) {}
    }
    
    /**
     * Hands the cached player to the caller and drops the entry without releasing the player, so
     * the caller now owns its lifetime.
     */
    public synchronized VideoPlayer takePlayer(final String s) {
        Object[] params = {s};
        ChangeQuickRedirect redirect = BasePlayerCachePool.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b177c9a4febc3c3bcc845dfb514bf072",
                4611686018427387904L)) {
            return (VideoPlayer) PatchProxy.accessDispatch(params, this, redirect, false,
                    "b177c9a4febc3c3bcc845dfb514bf072");
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        VideoPlayer videoPlayer = null;
        try {
            final SoftReference<VideoPlayer> softReference = (SoftReference<VideoPlayer>)this.cache.get(s);
            // A null reference means there is no entry. A cleared soft reference makes get return
            // null, and the entry is still removed below.
            if (softReference != null) {
                videoPlayer = softReference.get();
            }
            this.cache.removePlayer(s);
        }
        catch (Exception ex) {}
        return videoPlayer;
    }
    
    /**
     * Works like takePlayer but leaves the entry and its eviction position unchanged, so the pool
     * still owns the player.
     */
    public synchronized VideoPlayer peekPlayer(final String s) {
        Object[] params = {s};
        ChangeQuickRedirect redirect = BasePlayerCachePool.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "46ff6d0f793963120eda19621371012d",
                4611686018427387904L)) {
            return (VideoPlayer) PatchProxy.accessDispatch(params, this, redirect, false,
                    "46ff6d0f793963120eda19621371012d");
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        VideoPlayer videoPlayer = null;
        try {
            final SoftReference<VideoPlayer> softReference = (SoftReference<VideoPlayer>)this.cache.get(s);
            if (softReference != null) {
                videoPlayer = softReference.get();
            }
        }
        catch (Exception ex) {}
        return videoPlayer;
    }
    
    private void releasePlayer(final SoftReference<VideoPlayer> referrers) {
        Object[] params = {referrers};
        ChangeQuickRedirect redirect = BasePlayerCachePool.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "058fd7dc84a0a0833573460d4470d69f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "058fd7dc84a0a0833573460d4470d69f");
            return;
        }
        // A null reference or a cleared referent both mean there is nothing to release.
        if (referrers == null) {
            return;
        }
        final VideoPlayer videoPlayer = referrers.get();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }
}
