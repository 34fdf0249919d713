/*
 * Keeps a process-wide pool of ready MTVodVideoView players, keyed by a cache key built from each
 * video URL. Callers use the one instance from getInstance. Its synchronized methods store a view,
 * hand one back (taking it out of the pool or leaving it in), and release every pooled view. Every
 * call reads the configured pre-render pool size and does nothing when that size is zero or below.
 */
package com.sankuai.meituan.shortvideocore.mrn.cache;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.shortvideocore.config.ConfigContextHolder;
import com.sankuai.meituan.shortvideocore.config.ShortVideoConfig;
import com.sankuai.meituan.shortvideocore.mrn.MTVodVideoView;

public class MrnVideoCache {


    private static volatile MrnVideoCache instance = null;

    /**
     * Static, so all instances share one pool. It is built once, sized by the config value read at
     * the first construction, and later config changes do not resize it.
     */
    private static SafeMap pool;


    public MrnVideoCache() {
        int preRenderPoolSize = ShortVideoConfig.get(ConfigContextHolder.getContext()).getPreRenderPoolSize();
        if(pool == null) {
            pool = new SafeMap(preRenderPoolSize);
        }
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check under the lock stops two racing callers from each
     * creating one.
     */
    public static MrnVideoCache getInstance() {
        if (instance == null) {
            synchronized (MrnVideoCache.class) {
                if (instance == null) {
                    instance = new MrnVideoCache();
                }
            }
        }
        return instance;
    }
    public synchronized MTVodVideoView getPlayerView(String url){
        MTVodVideoView player = null;
        try {
            String cacheUrl = CacheKeys.getCacheKey(url);
            int preRenderPoolSize = ShortVideoConfig.get(ConfigContextHolder.getContext()).getPreRenderPoolSize();
            // A pool size of zero or less turns the pool off, so the lookup is skipped and null is
            // returned even if views were stored before.
            if(pool!=null&&preRenderPoolSize >0) {
                Log.i("MRNShortVideoCache", "getPlayerView preRenderPoolget = " + pool.toString());
                player = pool.get(cacheUrl);
                Log.i("MRNShortVideoCache", "getPlayerView preRenderPoolget = " + player+ "   cacheUrl = " +cacheUrl);
                // The entry is removed after being read so the same view is not handed out twice;
                // getPlayerViewWithoutDelete leaves it in place.
                pool.safeRemove(cacheUrl);
            }
        } catch (Exception e) {}
        return player;
    }

    public synchronized MTVodVideoView getPlayerViewWithoutDelete(String url) {
        MTVodVideoView player = null;
        try {
            String cacheUrl = CacheKeys.getCacheKey(url);
            int preRenderPoolSize = ShortVideoConfig.get(ConfigContextHolder.getContext()).getPreRenderPoolSize();
            if(pool!=null&&preRenderPoolSize >0) {
                Log.i("MRNShortVideoCache", "getPlayerViewWithoutDelete preRenderPoolget = " + pool.toString());
                player = pool.get(cacheUrl);
                Log.i("MRNShortVideoCache", "getPlayerViewWithoutDelete preRenderPoolget = " + player+ "   cacheUrl = " +cacheUrl);
            }
        } catch (Exception e) {}
        return player;
    }
    public synchronized void catchPlayerView(MTVodVideoView playerView,String url){
        try {
            String cacheUrl = CacheKeys.getCacheKey(url);
            int preRenderPoolSize = ShortVideoConfig.get(ConfigContextHolder.getContext()).getPreRenderPoolSize();
            if(pool!=null&&preRenderPoolSize >0&&playerView!=null) {
                // A view is stored only under a non-empty key, so a URL whose cache key comes back
                // empty is never pooled.
                if(!TextUtils.isEmpty(cacheUrl)) {
                    pool.safePut(cacheUrl, playerView);
                    Log.i("MRNShortVideoCache", "catchPlayerView preRender" + "  cacheUrl = " + cacheUrl);
                    Log.i("MRNShortVideoCache", "catchPlayerView preRenderPoolSize = " + pool.size());
                }
            }
        }catch (Exception e){}

    }
    /**
     * 清除缓存的player
     */
    public synchronized void clearPlayerPool(){
        try{
            int preRenderPoolSize = ShortVideoConfig.get(ConfigContextHolder.getContext()).getPreRenderPoolSize();
            if(pool!=null&&preRenderPoolSize >0) {
                // Each view is released before clear drops the references, because once the pool
                // is cleared nothing here can reach them to release them.
                for (MTVodVideoView player : pool.values()) {
                    player.release();
                }
                pool.clear();
                Log.i("MRNShortVideoCache", "preRenderPoolSize = " + pool.size());
            }

        }catch (Exception e){}
    }
}
