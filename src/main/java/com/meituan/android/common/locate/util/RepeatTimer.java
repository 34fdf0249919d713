/*
 * Runs a task over and over on a Handler bound to one Looper. start clears any pending run and
 * posts message 1 with no delay. The handler runs the task and then calls tick, which posts the
 * next message after interval while started stays true. stop clears started and removes pending
 * messages, which ends the loop. The setters return the timer so they can be chained before start.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RepeatTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Runnable task;
    private long interval;
    /**
     * Bound to the given looper, so the task and every rescheduled run execute on that looper's
     * thread.
     */
    private Handler handler;
    private boolean running;
    private long maxCount;
    private long count;
    private boolean started;

    public RepeatTimer() {
        // Uses the looper of the thread that constructs the timer, so that thread needs one for
        // the Handler to be built.
        this(Looper.myLooper());
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8bb261a25c1701c8c591f910443b379", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8bb261a25c1701c8c591f910443b379");
        }
    }

    public RepeatTimer(Looper looper) {
        Object[] objArr = {looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c233e66e50f7e007f03007b96ce8c293", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c233e66e50f7e007f03007b96ce8c293");
            return;
        }
        this.running = false;
        this.maxCount = 0;
        this.count = 0;
        this.started = false;
        this.handler = new Handler(looper) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                Object[] objArr = {msg};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23c4a1b1723e51364a27ed01d2ed1491", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23c4a1b1723e51364a27ed01d2ed1491");
                    return;
                }
                // Message 1 is the only one the timer posts; any other message is ignored.
                switch (msg.what) {
                    case 1:
                        // Any Throwable from the task, including one from a task that was never
                        // set, is swallowed. One failing run therefore does not end the
                        // repetition.
                        try {
                            RepeatTimer.this.task.run();
                        } catch (Throwable e) {
                        }
                        // The next run is scheduled only after the task returns, so the period is
                        // the task's run time plus interval.
                        RepeatTimer.this.tick();
                        return;
                    default:
                        return;
                }
            }
        };
    }

    // Stops after maxCount runs when limited, otherwise schedules the next run while started.
    private void tick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a1d508596aaf5708569d21c456736be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a1d508596aaf5708569d21c456736be");
            return;
        }
        if (this.running) {
            long nextCount = this.count + 1;
            this.count = nextCount;
            if (nextCount >= this.maxCount) {
                stop();
                return;
            }
        }
        // If stop was called, even from inside the task, started is false and nothing is queued,
        // which ends the loop.
        if (this.started) {
            // Example: with interval 500, the next run is queued 500 ms after this one finished.
            this.handler.sendEmptyMessageDelayed(1, this.interval);
        }
    }

    public RepeatTimer setInterval(long interval) {
        Object[] objArr = {new Long(interval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df7592b9f7d99b207ac5f6b1f947c757", 4611686018427387904L)) {
            return (RepeatTimer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df7592b9f7d99b207ac5f6b1f947c757");
        }
        // Read at each reschedule, so a change applies from the next run. If never set it stays 0,
        // and runs follow each other back to back on the looper.
        this.interval = interval;
        return this;
    }

    public RepeatTimer setTask(Runnable runnable) {
        this.task = runnable;
        return this;
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1bfde3ac57c09fde3adc6ae045261b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1bfde3ac57c09fde3adc6ae045261b8");
            return;
        }
        // Clearing started as well as removing messages means a run already in progress will not
        // queue another when its tick executes.
        this.started = false;
        this.handler.removeMessages(1);
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6defd783fc8d2d93b172a4848c0598f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6defd783fc8d2d93b172a4848c0598f");
            return;
        }
        this.started = true;
        // Dropping a pending run keeps a single message queued, so calling start twice does not
        // double the rate. The first run then happens at once.
        if (this.handler.hasMessages(1)) {
            this.handler.removeMessages(1);
        }
        this.handler.sendEmptyMessageDelayed(1, 0);
    }
}
