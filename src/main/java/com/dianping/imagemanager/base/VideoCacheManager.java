/*
 * Keeps the application context and one shared VideoCache in a single instance, which getInstance
 * returns from the nested holder class. init passes the context on to ImageManager and, on its
 * first call with a non-null context, stores the application context. getVideoCache builds the
 * VideoCache on first request from that stored context, so init is expected to run before it.
 */
package com.dianping.imagemanager.base;

import android.app.Application;
import android.content.Context;

import com.dianping.imagemanager.video.cache.VideoCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean inited;
    public Context appContext;
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of getVideoCache also
     * sees a fully built cache.
     */
    public volatile VideoCache videoCache;
    private Object lock;

    private VideoCacheManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cdfc0e3820cadb18cb390274b37aff3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cdfc0e3820cadb18cb390274b37aff3");
            return;
        }
        this.inited = false;
        // Guards creation of videoCache so only one thread builds it.
        this.lock = new Object();
    }

    public static VideoCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, "c8318a4994d6fc5aebed35a7688162a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, "c8318a4994d6fc5aebed35a7688162a9");
            return;
        }
        ImageManager.getInstance().init(context);
        // Only the first call with a non-null context takes effect; a null context leaves inited
        // false, so a later call can still initialise.
        if (!this.inited && context != null) {
            if (context instanceof Application) {
                this.appContext = context;
            } else {
                this.appContext = context.getApplicationContext();
            }
            this.inited = true;
        }
    }

    public VideoCache getVideoCache() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "7592b287ea0f86b2a95f7dca27aa2400", 4611686018427387904L)) {
            return (VideoCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "7592b287ea0f86b2a95f7dca27aa2400");
        }
        // Double-checked locking: the outer test skips the lock once the cache exists, and the
        // inner test stops a thread that waited on the lock from building a second cache.
        if (this.videoCache == null) {
            synchronized (this.lock) {
                if (this.videoCache == null) {
                    try {
                        this.videoCache = new VideoCache(this.appContext);
                    } catch (Exception e) {
                        this.videoCache = null;
                    }
                }
            }
        }
        return this.videoCache;
    }

    /**
     * The instance is created when this class is first initialised, which the JVM does once and
     * thread-safely.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final VideoCacheManager instance = new VideoCacheManager();
    }
}
