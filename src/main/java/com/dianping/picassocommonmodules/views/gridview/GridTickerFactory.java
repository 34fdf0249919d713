/*
 * Drives a per-frame callback loop for a DismissCallback. create picks a Choreographer-based
 * ticker on API 16 and above and a Handler-based one below that, and both expose only start().
 * Once started, a ticker calls target.onFrame with the milliseconds since the previous tick and
 * then re-posts itself. The loop ends itself, clearing running, when the target is null or
 * isAnimating() returns false, so a later start() is needed to resume. The running flag and
 * lastFrameTime are instance state shared between start() and the posted callback.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridTickerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Choreographer exists only from API 16 (JELLY_BEAN), hence the version split; the fallback
     * delivers the same onFrame calls through a Handler.
     */
    public static Ticker create(DismissCallback target) {
        // When a patch is installed through changeQuickRedirect, the call is routed to PatchProxy
        // and its result returned, skipping the body below; the same guard opens every method in
        // these files.
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "55ecac1f803ee34851afea062b428410", 4611686018427387904L)) {
            return (Ticker) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "55ecac1f803ee34851afea062b428410");
        }
        if (Build.VERSION.SDK_INT >= 16) {
            return ChoreographerTicker.create(target);
        }
        return HandlerTicker.create(target);
    }

    public interface Ticker {
        /**
         * 启动ticker
         */
        void start();
    }

    /**
     * Fallback ticker that reschedules itself with Handler.post, so ticks follow the handler's
     * message queue rather than display vsync.
     */
    public static class HandlerTicker implements Ticker {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DismissCallback target;
        private Handler handler;
        private Runnable runnable;
        private boolean running;
        private long lastFrameTime;

        public static Ticker create(DismissCallback target) {
            if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "f22543553483e6190f29c9d7a519b202", 4611686018427387904L)) {
                return (Ticker) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "f22543553483e6190f29c9d7a519b202");
            }
            // new Handler() binds to the calling thread's Looper, so create must be called on a
            // thread that has one, and every frame then runs on that thread.
            return new HandlerTicker(target, new Handler());
        }

        public HandlerTicker(DismissCallback target, Handler handler) {
            if (PatchProxy.isSupport(new Object[]{target, handler}, this, changeQuickRedirect, false, "3e7830648e31111b3f900af6e1f35de7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{target, handler}, this, changeQuickRedirect, false, "3e7830648e31111b3f900af6e1f35de7");
                return;
            }
            this.target = target;
            this.handler = handler;
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "616432a9a103e20aaa3e4d826b6fcd22", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "616432a9a103e20aaa3e4d826b6fcd22");
                        return;
                    }
                    // Stop check made before each frame: clearing running here lets a later
                    // start() re-arm the loop; otherwise start() would keep returning early.
                    if (!running || target == null || !target.isAnimating()) {
                        running = false;
                        return;
                    }
                    // The delta is measured against lastFrameTime, which start() seeds, so the
                    // first frame reports the delay since start(): started at 1000 and run at 1016
                    // gives onFrame(16).
                    long nowTime = SystemClock.uptimeMillis();
                    long frameTime = nowTime - lastFrameTime;
                    target.onFrame(frameTime);
                    lastFrameTime = nowTime;
                    handler.post(runnable);
                }
            };
        }

        @Override
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7fffaedc29590f2694f3e1c664acd1c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7fffaedc29590f2694f3e1c664acd1c");
                return;
            }
            // A second start() while running does nothing, so only one callback chain is active at
            // a time.
            if (running) {
                return;
            }
            running = true;
            lastFrameTime = SystemClock.uptimeMillis();
            // Removing before posting leaves the handler holding a single pending copy of the
            // runnable.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    /**
     * Vsync-aligned ticker: the frame callback registers itself again with the Choreographer after
     * each frame, giving one onFrame per display frame while the target keeps animating.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static class ChoreographerTicker implements Ticker {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DismissCallback target;
        private Choreographer choreographer;
        private Choreographer.FrameCallback frameCallback;
        private boolean running;
        private long lastFrameTime;

        public static ChoreographerTicker create(DismissCallback target) {
            if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "801a72bc3079f556af0954a33da755c4", 4611686018427387904L)) {
                return (ChoreographerTicker) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "801a72bc3079f556af0954a33da755c4");
            }
            // Choreographer.getInstance() belongs to the calling thread's Looper, so create must
            // run on a looper thread.
            return new ChoreographerTicker(target, Choreographer.getInstance());
        }

        public ChoreographerTicker(DismissCallback target, Choreographer choreographer) {
            if (PatchProxy.isSupport(new Object[]{target, choreographer}, this, changeQuickRedirect, false, "206aade026eee89d5aa877899ee8c2a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{target, choreographer}, this, changeQuickRedirect, false, "206aade026eee89d5aa877899ee8c2a9");
                return;
            }
            this.target = target;
            this.choreographer = choreographer;
            this.frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "02d7cf61ebded2e60bde67e0b54897ed", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "02d7cf61ebded2e60bde67e0b54897ed");
                        return;
                    }
                    if (!running || target == null || !target.isAnimating()) {
                        running = false;
                        return;
                    }
                    // Elapsed time comes from uptimeMillis, as in HandlerTicker, so the target
                    // receives milliseconds on either path.
                    long nowTime = SystemClock.uptimeMillis();
                    long frameTime = nowTime - lastFrameTime;
                    target.onFrame(frameTime);
                    lastFrameTime = nowTime;
                    choreographer.postFrameCallback(frameCallback);
                }
            };
        }

        @Override
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eafdb4a8c07c538246b349521e656fd2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eafdb4a8c07c538246b349521e656fd2");
                return;
            }
            if (running) {
                return;
            }
            running = true;
            lastFrameTime = SystemClock.uptimeMillis();
            choreographer.removeFrameCallback(frameCallback);
            choreographer.postFrameCallback(frameCallback);
        }
    }
}
