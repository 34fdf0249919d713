/*
 * Runs a background HandlerThread that, once started, wakes every 100 ms and turns each
 * SpeedCounter's accumulated count into a per-second speed. SpeedTracker passes in its own counter
 * map, so additions and removals made there are seen here directly. Both sides hold
 * SpeedTracker.lock while changing that map and while reading or resetting counts.
 * startCalculating starts the thread lazily and posts the first tick. Each tick re-posts itself
 * until removeSpeedTracking leaves the map empty.
 */
package com.dianping.videoview.utils.speedtracker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class SpeedCalculatorThread extends HandlerThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on this thread's looper by the first startCalculating; it is null before that.
     */
    private Handler handler;
    /**
     * Volatile so that the unlocked first check in startCalculating sees a start made by another
     * thread.
     */
    private volatile boolean started;
    private volatile ConcurrentHashMap<String, SpeedCounter> speedMap;

    public SpeedCalculatorThread(ConcurrentHashMap<String, SpeedCounter> concurrentHashMap) {
        super("SpeedCalculator");
        Object[] objArr = {concurrentHashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f561599c2ec5f6a5a6ce672e56759ec9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f561599c2ec5f6a5a6ce672e56759ec9");
        } else {
            this.speedMap = concurrentHashMap;
        }
    }

    // Called every 100 ms, so the count of one interval times 10 gives the rate per second.
    private void computeSpeed(SpeedCounter speedCounter) {
        Object[] objArr = {speedCounter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a809a118fe14495a796327ea46bf74a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a809a118fe14495a796327ea46bf74a");
            return;
        }
        // Holding the lock keeps an addCount made through SpeedTracker from landing between
        // reading the count and resetting it, where it would be lost.
        synchronized (SpeedTracker.lock) {
            // A zero count leaves the previous speed in place, so speed keeps its last non-zero
            // value. Example: 35 units in one interval give a speed of 350, and count goes back to
            // 0.
            if (speedCounter.getCount() != 0) {
                speedCounter.setSpeed(speedCounter.getCount() * 10);
                speedCounter.reset();
            }
        }
    }

    public void startCalculating() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34fe532e59321b744f4ab4803ff1193e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34fe532e59321b744f4ab4803ff1193e");
            return;
        }
        // HandlerThread.start() may run only once. getLooper() blocks until the new thread has
        // prepared its looper, so the handler is built on a ready looper.
        if (!this.started) {
            synchronized (this) {
                if (!this.started) {
                    start();
                    this.handler = new SpeedCalcHandler(getLooper());
                    // This is set after the handler exists, so any caller that skips the outer
                    // check finds a handler.
                    this.started = true;
                }
            }
        }
        synchronized (this) {
            // Only one tick chain may exist: a second pending message would run computeSpeed twice
            // per 100 ms and roughly halve every reported speed.
            if (this.handler.hasMessages(0)) {
                return;
            }
            this.handler.sendEmptyMessage(0);
        }
    }

    public void removeSpeedTracking(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6ec0b9c0db589aa0732f07b4cd5820e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6ec0b9c0db589aa0732f07b4cd5820e");
            return;
        }
        synchronized (SpeedTracker.lock) {
            if (this.speedMap.containsKey(str)) {
                this.speedMap.remove(str);
            }
        }
        // With no counters left, pending ticks are dropped, which ends the re-posting loop. The
        // thread keeps running, and the next startCalculating posts a fresh tick. The handler is
        // non-null here because SpeedTracker calls this only for names added by track, which has
        // already run startCalculating.
        if (this.speedMap.size() == 0) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Message 0 is the only message sent, and each one runs one compute interval.
     */
    public class SpeedCalcHandler extends Handler {
        public ChangeQuickRedirect changeQuickRedirect;

        public SpeedCalcHandler(Looper looper) {
            super(looper);
            Object[] objArr = {SpeedCalculatorThread.this, looper};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04cac338c7ac8fb88b7056d9d6d30afb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04cac338c7ac8fb88b7056d9d6d30afb");
            }
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "731e26ba1320e1e083e8ef1065c09dd8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "731e26ba1320e1e083e8ef1065c09dd8");
                return;
            }
            super.handleMessage(message);
            // Iterating a ConcurrentHashMap's values does not throw when track or
            // removeSpeedTracking changes the map meanwhile.
            for (SpeedCounter speedCounter : SpeedCalculatorThread.this.speedMap.values()) {
                SpeedCalculatorThread.this.computeSpeed(speedCounter);
            }
            // Re-posting after the work makes each interval about 100 ms plus the time this loop
            // took.
            sendEmptyMessageDelayed(0, 100L);
        }
    }
}
