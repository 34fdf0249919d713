/*
 * Tracks whether the latest location result was flagged as spoofed, tells registered listeners
 * when that flag changes, and reports every status to a real-time log. setLocationStatus stores
 * the net-location flag, reports status 1 or 0, and calls notifyLocationStatus only on a change;
 * that method updates mIsSpoof and calls each listener on the main thread. A spoof status also
 * schedules a message on a main-looper handler after mStatusExpiredTime. Unless a newer status
 * cancels it first, the handler clears the flag, notifies listeners with false and reports status
 * 2. A listener receives the current flag as soon as it is added.
 */
package com.sankuai.meituan.location.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocationStatusListener;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InnerLocateStatusManager {
    /**
     * These three values match the literal codes passed to reportStatus: 0 for a real status, 1
     * for spoof, and 2 when the spoof flag expires.
     */
    private static final int STATUS_AUTHENTIC = 0;
    private static final int STATUS_RESET = 2;
    private static final int STATUS_SPOOF = 1;
    /**
     * The default expiry delay is 300000 ms, which is five minutes; the constructor sets the same
     * value, and init can replace it.
     */
    private static final long STATUS_VALID_TIME = 300000;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile InnerLocateStatusManager mInstance;
    /**
     * A copy-on-write set, so the notify loops iterate a snapshot, listeners can be added or
     * removed during callbacks, and adding the same listener twice has no effect.
     */
    private Set<MTLocationStatusListener> mLocationStatusListeners;
    /**
     * Changed only by notifyLocationStatus; setLocationStatus compares against it to decide
     * whether listeners hear anything.
     */
    private AtomicBoolean mIsSpoof;
    /**
     * Overwritten on every setLocationStatus call; unlike mIsSpoof, it never expires and is not
     * cleared by the handler.
     */
    private AtomicBoolean mIsNetLocSpoof;
    private long mStatusExpiredTime;
    private Handler mHandler;

    // 伪造状态过期后将其清除
    public static class LocateStatusHandler extends Handler {
        private static final int MSG_CLEAR_SPOOF_STATUS = 0;
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocateStatusHandler(Looper looper) {
            super(looper);
            Object[] objArr = {looper};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // super(looper) must run before anything else in a constructor, so the PatchProxy call
            // follows it here and does not return early.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0758c0c5aadb04666d0128a64d8354f1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0758c0c5aadb04666d0128a64d8354f1");
            }
        }

        @Override // android.os.Handler
        public void handleMessage(@NonNull Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7315b95a75fc1b2b56163d50a0a3b5e2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7315b95a75fc1b2b56163d50a0a3b5e2");
            } else if (message.what == 0) {
                InnerLocateStatusManager.getInstance().notifyLocationStatus(false);
                InnerLocateStatusManager.reportStatus(2, System.currentTimeMillis(), "");
            }
        }
    }

    public InnerLocateStatusManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f12cb127f4e1363f2f9dbb25cfc6b000", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f12cb127f4e1363f2f9dbb25cfc6b000");
            return;
        }
        this.mLocationStatusListeners = new CopyOnWriteArraySet();
        this.mIsSpoof = new AtomicBoolean(false);
        this.mIsNetLocSpoof = new AtomicBoolean(false);
        this.mStatusExpiredTime = 300000L;
        // Binding to the main looper makes expiry callbacks run on the main thread no matter which
        // thread set the status.
        this.mHandler = new LocateStatusHandler(Looper.getMainLooper());
    }

    public static InnerLocateStatusManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "20d3087607b3e7e4752ff03c842de466", 4611686018427387904L)) {
            return (InnerLocateStatusManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "20d3087607b3e7e4752ff03c842de466");
        }
        // The volatile field lets this unlocked check see a fully built instance, and the second
        // check under the lock stops two threads from both creating one.
        if (mInstance == null) {
            synchronized (InnerLocateStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new InnerLocateStatusManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only later schedules use the new delay; an expiry message already pending keeps its original
     * time.
     */
    public void init(long statusExpiredTime) {
        Object[] objArr = {new Long(statusExpiredTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41d8b2003e353eaf3fe3d84e6a578ab0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41d8b2003e353eaf3fe3d84e6a578ab0");
        } else {
            this.mStatusExpiredTime = statusExpiredTime;
        }
    }

    public void addMTLocationStatusListener(MTLocationStatusListener mTLocationStatusListener) {
        Object[] objArr = {mTLocationStatusListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4fe83880801937bf4fd98c771814502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4fe83880801937bf4fd98c771814502");
        } else if (mTLocationStatusListener == null) {
        } else {
            // The new listener hears the current flag right away: directly on the main thread,
            // otherwise through a post. In the posted case, the set already holds the listener
            // when the callback runs.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                mTLocationStatusListener.onMTLocationStatusChanged(this.mIsSpoof.get());
            } else {
                ThreadUtils.runOnMainThread(() -> {
                    mTLocationStatusListener.onMTLocationStatusChanged(this.mIsSpoof.get());
                });
            }
            this.mLocationStatusListeners.add(mTLocationStatusListener);
        }
    }

    public void removeMTLocationStatusListener(MTLocationStatusListener mTLocationStatusListener) {
        Object[] objArr = {mTLocationStatusListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c039dc552d82f537347c063b7f85bcf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c039dc552d82f537347c063b7f85bcf2");
        } else if (mTLocationStatusListener == null) {
        } else {
            // Removing a listener that is not registered has no effect. The initial callback
            // posted by addMTLocationStatusListener captures the listener itself, so it can still
            // arrive after removal.
            this.mLocationStatusListeners.remove(mTLocationStatusListener);
        }
    }

    /**
     * locateStatus must be non-null, because its fields are read without a check.
     */
    public void setLocationStatus(LocateStatus locateStatus) {
        Object[] objArr = {locateStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f941e9cafeb8d350e4b77a0de968db0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f941e9cafeb8d350e4b77a0de968db0");
            return;
        }
        // The timestamp is taken before waiting for the lock, so the report records when the call
        // was made.
        long currentTimeMillis = System.currentTimeMillis();
        this.mIsNetLocSpoof.set(locateStatus.netLocSpoof);
        // The lock serializes concurrent updates, so cancel, reschedule, report and compare happen
        // as one step per call.
        synchronized (this) {
        // Each status restarts the timer. With spoof at t=0 and again at t=200 s, using 300000 ms,
        // the flag clears at t=500 s; a non-spoof status cancels the timer without rescheduling.
        this.mHandler.removeMessages(0);
        if (locateStatus.spoof) {
            this.mHandler.sendEmptyMessageDelayed(0, this.mStatusExpiredTime);
        }
        // Every call is reported, whether or not the flag changes.
        reportStatus(locateStatus.spoof ? 1 : 0, currentTimeMillis, locateStatus.requestId);
        // Listeners hear only changes, so repeated identical statuses produce one notification.
        if (this.mIsSpoof.get() != locateStatus.spoof) {
            notifyLocationStatus(locateStatus.spoof);
        }
        }
    }

    public boolean isSpoof() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "525cb355d3da17cec6f7fda8570b40f9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "525cb355d3da17cec6f7fda8570b40f9")).booleanValue();
        }
        return this.mIsSpoof.get();
    }

    public boolean isNetLocSpoof() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2950662294c270216e7c13a264b2cf91", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2950662294c270216e7c13a264b2cf91")).booleanValue();
        }
        return this.mIsNetLocSpoof.get();
    }

    private void notifyLocationStatus(boolean spoof) {
        Object[] objArr = {new Byte(spoof ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12b49ee86fdf25f55afdc36707d6695c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12b49ee86fdf25f55afdc36707d6695c");
            return;
        }
        // The flag is set on the caller's thread before any callback, so isSpoof returns the new
        // value even while the callbacks are still posted.
        this.mIsSpoof.set(spoof);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            for (MTLocationStatusListener mTLocationStatusListener : this.mLocationStatusListeners) {
                mTLocationStatusListener.onMTLocationStatusChanged(spoof);
            }
            return;
        }
        // Off the main thread, the loop is posted, and it iterates whatever listeners are
        // registered when it runs, not when it was posted.
        ThreadUtils.runOnMainThread(() -> {
            for (MTLocationStatusListener mTLocationStatusListener2 : this.mLocationStatusListeners) {
                mTLocationStatusListener2.onMTLocationStatusChanged(spoof);
            }
        });
    }

    /**
     * Every value is sent as a string; requestId may be the empty string passed by the handler.
     */
    private static void reportStatus(int status, long time, String requestId) {
        Object[] objArr = {new Integer(status), new Long(time), requestId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1e84bf994502965fddd337d9e616bc95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1e84bf994502965fddd337d9e616bc95");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("logType", "SPOOF-STATUS");
        hashMap.put("status", String.valueOf(status));
        hashMap.put("time", String.valueOf(time));
        hashMap.put("reqId", requestId);
        MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", hashMap);
    }

    /**
     * An immutable record of one locate result's spoof flags, with every field final and set once
     * by the constructor.
     */
    public static final class LocateStatus {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final boolean gnssSpoof;
        public final boolean netLocSpoof;
        public final String requestId;
        public final boolean spoof;

        /**
         * Three booleans of the same type come first, so arguments must keep this order:
         * netLocSpoof, gnssSpoof, then spoof.
         */
        public LocateStatus(boolean netLocSpoof, boolean gnssSpoof, boolean spoof, String requestId) {
            this.netLocSpoof = netLocSpoof;
            this.gnssSpoof = gnssSpoof;
            this.spoof = spoof;
            this.requestId = requestId;
        }
    }
}
