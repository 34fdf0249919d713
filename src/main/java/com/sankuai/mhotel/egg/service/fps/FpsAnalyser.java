/*
 * Measures the main thread's frame rate over a run of frames and hands the average to a listener.
 * start() posts a Choreographer frame callback that re-posts itself each frame while counting.
 * stop(), or passing 1800 frames, only flags the end, and the next callback computes the rate and
 * stops re-posting. state goes 1 to 2 on start, 2 to 3 on stop or the frame limit, and 3 to 1 when
 * the run ends, so start() is ignored until the previous run has ended. monitorPage installs a
 * listener that logs the rate and forwards it to FpsReporter under the class's canonical name.
 */
package com.sankuai.mhotel.egg.service.fps;

import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FpsAnalyser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static FpsAnalyser instance;
    private FpsListener listener;
    // 1 = idle, 2 = counting frames, 3 = stop requested
    private int state;
    /**
     * Number of frame callbacks counted in the current run; start() resets it to 0.
     */
    private int frameCount;
    /**
     * Frame time in nanoseconds of the first counted frame; 0 means not yet set for this run.
     */
    private long startTime;
    private Choreographer choreographer;
    private Choreographer.FrameCallback frameCallback;

    /**
     * Lazily creates the shared instance with double-checked locking; because the constructor
     * throws off the main thread, the first call must come from the main thread.
     */
    public static FpsAnalyser getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "993498db2cc5bab5621231ccb1f7898d", 4611686018427387904L)) {
            return (FpsAnalyser) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "993498db2cc5bab5621231ccb1f7898d");
        }
        if (instance == null) {
            synchronized (FpsAnalyser.class) {
                if (instance == null) {
                    instance = new FpsAnalyser();
                }
            }
        }
        return instance;
    }

    public FpsAnalyser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eea2bdbbb7a4084548fe8fc7a5ff260a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eea2bdbbb7a4084548fe8fc7a5ff260a");
            return;
        }
        // Choreographer.getInstance is per thread, so this check ties the callback to main-thread
        // frames; any other thread gets IllegalStateException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("need main thread");
        }
        state = 1;
        choreographer = Choreographer.getInstance();
        initFrameCallback();
    }

    private void initFrameCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af31476a3ed19a26408515326b073fda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af31476a3ed19a26408515326b073fda");
            return;
        }
        frameCallback = new Choreographer.FrameCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doFrame(long l) {
                if (PatchProxy.isSupport(new Object[]{new Long(l)}, this, changeQuickRedirect, false, "d89bdc1aee8aca43e11e66b6532d4927", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(l)}, this, changeQuickRedirect, false, "d89bdc1aee8aca43e11e66b6532d4927");
                    return;
                }
                // A frame outside the counting state ends the chain because nothing is re-posted;
                // only state 3 yields a result, and state is reset to 1 first so a new start() is
                // accepted even when nothing is reported.
                if (choreographer == null || state != 2) {
                    if (state == 3) {
                        state = 1;
                        // A stop before any frame was counted leaves frameCount 0, so no rate is
                        // reported and the division below cannot divide by zero.
                        if (frameCount == 0) {
                            return;
                        }
                        // Elapsed nanoseconds to now are divided by frameCount with long division,
                        // then 1e9 over that gives frames per second, capped at 60; e.g.
                        // 36,020,000,000 ns over 1801 frames is 20,000,000 ns each, so 50 fps. A
                        // per-frame value that rounds to 0 gives infinity, which the cap turns
                        // into 60.
                        float fps = Math.min(60.0f, 1.0E9f / ((System.nanoTime() - startTime) / frameCount));
                        if (listener != null) {
                            listener.onFps(fps);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // The frame timestamp uses the System.nanoTime time base, so it can be subtracted
                // from System.nanoTime() when the rate is computed.
                if (startTime == 0) {
                    startTime = l;
                }
                frameCount++;
                // At the 1801st counted frame the run flags itself finished but still re-posts
                // once, so the result comes on the following frame, about 30 seconds in at 60 fps.
                if (frameCount > 1800) {
                    state = 3;
                }
                postFrameCallback();
            }
        };
    }

    private void postFrameCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e4a05b587254633e76a62671296e791", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e4a05b587254633e76a62671296e791");
        } else {
            choreographer.postFrameCallback(frameCallback);
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cda9629b2d18f944dcd539751e73eca5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cda9629b2d18f944dcd539751e73eca5");
            return;
        }
        // Only an idle analyser starts; calls while counting or while awaiting the final frame are
        // ignored.
        if (state != 1) {
            return;
        }
        startTime = 0L;
        frameCount = 0;
        state = 2;
        postFrameCallback();
    }

    public void stop() {
        // stop only flags the run; the already posted callback reports on the next frame, to
        // whichever listener is set at that moment.
        if (state != 2) {
            return;
        }
        state = 3;
    }

    public void setListener(FpsListener fpsListener) {
        this.listener = fpsListener;
    }

    public void monitorPage(Class cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, "68779e1706508918b55fb07f855ee541", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, "68779e1706508918b55fb07f855ee541");
        } else if (cls == null) {
            setListener(null);
        } else {
            // getCanonicalName is null for anonymous and local classes, and FpsReporter.report
            // then drops the value because the name is empty.
            final String pageName = cls.getCanonicalName();
            setListener(new FpsListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFps(float f) {
                    if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "1161709b55f88941bf87f6cd4c86e589", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "1161709b55f88941bf87f6cd4c86e589");
                        return;
                    }
                    Log.d("FpsAnalyser", "page:" + pageName + "\tfps:" + f);
                    // report throws if FpsReporter.init has not run, and here that happens inside
                    // the frame callback on the main thread.
                    FpsReporter.getInstance().report(pageName, Float.valueOf(f));
                }
            });
        }
    }

    public interface FpsListener {
        void onFps(float f);
    }
}
