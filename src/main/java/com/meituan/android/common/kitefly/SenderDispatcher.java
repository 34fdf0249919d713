/*
 * Decides which process may read and report pending data, using an AtomicInteger state inside the
 * process and a file lock on babel_nrt.lock across processes. trySend claims the right to send,
 * markStartReading forces the reading state, and tryDone releases the lock once reading ends, the
 * only place the file lock is released. When the main process loses the lock, the state parks at 3
 * and a watchdog action queued on the ConsumerNRT consumer thread retries the lock after a delay.
 * On success that retry calls realReadAndReporter itself.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.metricx.utils.StoreUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SenderDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    /**
     * Retry action built in the constructor; mScheduleCheckProcess keeps at most one copy of it
     * queued at a time.
     */
    public Consumer.WatchDogRunnable mMainProcessResendAction;
    private ConsumerNRT mNRT;
    private Fcntl4J mProcessLock;
    /**
     * True while a retry is queued, so repeated lock failures do not queue duplicate retries.
     */
    @VisibleForTesting
    public AtomicBoolean mScheduleCheckProcess;
    /**
     * States as used below: 0 free, 1 while a lock attempt runs, 2 lock held or the main process
     * proceeding without it, 3 main process waiting for a retry, 4 a send requested while in 2,
     * and 5 briefly while tryDone releases.
     */
    @VisibleForTesting
    public AtomicInteger mStatus;

    public SenderDispatcher(@NonNull ConsumerNRT consumerNRT, @NonNull Context context) {
        Object[] params = {consumerNRT, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5e6b8ce64bf717ea4ebc259995453723", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "5e6b8ce64bf717ea4ebc259995453723");
            return;
        }
        this.mStatus = new AtomicInteger();
        this.mScheduleCheckProcess = new AtomicBoolean();
        this.mNRT = consumerNRT;
        this.mContext = context;
        // Processes that resolve the same cache path open the same lock file, which is what makes
        // the lock work across processes.
        this.mProcessLock = new Fcntl4J(StoreUtils.getCache(this.mContext, "babel_nrt.lock").getAbsolutePath());
        // WatchDogRunnable is an inner class of ConsumerNRT, hence the qualified new on mNRT;
        // requireNonNull fails at construction if the consumer is null.
        this.mMainProcessResendAction = Objects.requireNonNull(this.mNRT).new WatchDogRunnable("sender-retry") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void watchAction() {
                Object[] params = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "17857f06dd30c92ffb75813f0adb7dec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "17857f06dd30c92ffb75813f0adb7dec");
                } else {
                    SenderDispatcher.this.checkSubprocessDoneAndRetrySend();
                }
            }
        };
    }

    private void scheduleCheckSubprocess() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "593f4a05fd7b7065a16e5a7d64f4171d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "593f4a05fd7b7065a16e5a7d64f4171d");
        } else if (this.mScheduleCheckProcess.compareAndSet(false, true)) {
            this.mNRT.scheduleConsumerThreadAction(this.mMainProcessResendAction, 3000);
        }
    }

    private synchronized void checkSubprocessDoneAndRetrySend() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "16ba518ebbb70849136b7d5c0745f848", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "16ba518ebbb70849136b7d5c0745f848");
            return;
        }
        // Cleared first, so a failed lock attempt below can schedule the next retry.
        this.mScheduleCheckProcess.set(false);
        // Acts only from state 3, moving to 1 for the attempt; any other state makes the retry do
        // nothing.
        if (this.mStatus.compareAndSet(3, 1)) {
            try {
                if (this.mProcessLock.processLock(true)) {
                    this.mStatus.set(2);
                    this.mNRT.realReadAndReporter();
                } else {
                    this.mStatus.set(3);
                    scheduleCheckSubprocess();
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.mStatus.set(2);
                this.mNRT.realReadAndReporter();
            }
        }
    }

    @AnyThread
    public boolean trySend() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2ee36f05501b517444be2ad940789bc0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "2ee36f05501b517444be2ad940789bc0")).booleanValue();
        }
        // Loops until it moves the state from 0 to 1. Non-main processes give up at once, and in
        // the main process state 2 becomes 4 to record the request and returns false, as do states
        // 3 and 4. Only states 1 and 5 make it sleep 100 ms and try again.
        while (!this.mStatus.compareAndSet(0, 1)) {
            if (!ProcessUtils.isMainProcess(this.mContext) || this.mStatus.compareAndSet(2, 4) || this.mStatus.get() == 3 || this.mStatus.get() == 4) {
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            // The caller now owns sending and has to reach tryDone for the file lock to be
            // released.
            if (this.mProcessLock.processLock(true)) {
                this.mStatus.set(2);
                return true;
            }
            // The main process moves to 3 and queues a retry so its send is picked up later; other
            // processes return to 0 and simply fail.
            if (ProcessUtils.isMainProcess(this.mContext)) {
                this.mStatus.set(3);
                scheduleCheckSubprocess();
            } else {
                this.mStatus.set(0);
            }
            return false;
        } catch (IOException e) {
            // An I/O error lets the main process send anyway, while other processes back off to 0.
            e.printStackTrace();
            if (ProcessUtils.isMainProcess(this.mContext)) {
                this.mStatus.set(2);
                return true;
            }
            this.mStatus.set(0);
            return false;
        }
    }

    public void markStartReading() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ad4a5c85398b7d33f983545a115de157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ad4a5c85398b7d33f983545a115de157");
        } else {
            // Enters state 2 directly, without taking the file lock.
            this.mStatus.set(2);
        }
    }

    public boolean tryDone() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a64ea8ceda1174767a36e31f8b0f5241", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "a64ea8ceda1174767a36e31f8b0f5241")).booleanValue();
        } else if (!ProcessUtils.isMainProcess(this.mContext)) {
            this.mProcessLock.processUnLock();
            this.mStatus.set(0);
            return true;
        } else {
            // From 2 the state passes through 5, the lock is released and true is returned; from 4
            // it goes back to 2 and false is returned; any other state keeps the loop spinning.
            // For example, a trySend during reading sets 4, so the next tryDone returns false and
            // the one after, starting from 2, releases the lock.
            do {
                if (this.mStatus.compareAndSet(2, 5)) {
                    this.mProcessLock.processUnLock();
                    this.mStatus.set(0);
                    return true;
                }
            } while (!this.mStatus.compareAndSet(4, 2));
            return false;
        }
    }
}
