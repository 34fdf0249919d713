/*
 * Limits and schedules retries of a failed playback. Each reconnectIfNeeded call records the error
 * and url, then either gives up, calling onGiveUp and reset, or posts one retry 3000 ms later on
 * the main thread, where the task calls onRetry with the values recorded last. onPlaySucceeded
 * reports onRecovered when a retry had been scheduled and then resets the counter; reset also
 * cancels a pending retry. Progress messages go out through the same listener's onLog.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;

public class ReconnectManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * errorCode, errorExtra and url are read when the delayed task runs, so a newer
     * reconnectIfNeeded call before the delay ends changes what onRetry receives.
     */
    private int errorCode;
    private int errorExtra;
    private ReconnectListener listener;
    private Handler mHandler;
    /**
     * Set to 3 in the constructor and compared with reconnectTimes before each retry.
     */
    private int maxReconnectTimes;
    /**
     * Counts retries scheduled since the last reset; reset clears it on give-up and on success.
     */
    private int reconnectTimes;
    private Runnable reconnectTask;
    private String url;

    public interface ReconnectListener {
        void onGiveUp();

        void onLog(String message);

        void onRecovered();

        void onRetry(int errorCode, int errorExtra, String url);
    }

    public ReconnectManager(ReconnectListener reconnectListener) {
        Object[] objArr = {reconnectListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2787ba10a07aa272546bbb866d452bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2787ba10a07aa272546bbb866d452bf");
            return;
        }
        this.maxReconnectTimes = 3;
        this.reconnectTimes = 0;
        // Bound to the main looper, so onRetry runs on the main thread whichever thread reported
        // the error.
        this.mHandler = new Handler(Looper.getMainLooper());
        // A single shared Runnable lets removeCallbacks find and cancel a pending retry by
        // identity.
        this.reconnectTask = new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef0e4c0280b88fcffefe01c11ba17eba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef0e4c0280b88fcffefe01c11ba17eba");
                    return;
                }
                // The null check lets a manager built without a listener still count retries
                // without failing when the task runs.
                if (ReconnectManager.this.listener != null) {
                    ReconnectManager.this.listener.onRetry(ReconnectManager.this.errorCode, ReconnectManager.this.errorExtra, ReconnectManager.this.url);
                }
            }
        };
        this.listener = reconnectListener;
    }

    private void reportLog(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36c2f9dbd63196ecc0c8581e3d94e180", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36c2f9dbd63196ecc0c8581e3d94e180");
        } else if (this.listener != null) {
            this.listener.onLog(message);
        }
    }

    public boolean reconnectIfNeeded(int errorCode, int errorExtra, String url) {
        Object[] objArr = {Integer.valueOf(errorCode), Integer.valueOf(errorExtra), url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85beb0f8d10026a544bfa875b6e045aa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85beb0f8d10026a544bfa875b6e045aa")).booleanValue();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ReconnectManager reconnectIfNeed mReconnectTimes: ");
        sb.append(this.reconnectTimes);
        reportLog(sb.toString());
        this.errorCode = errorCode;
        this.errorExtra = errorExtra;
        this.url = url;
        // With the limit of 3, calls one to three see counts 0, 1 and 2, post a retry each and
        // return true; the fourth sees 3 and gives up. A non-retryable or blocked error gives up
        // on the first call, whatever the count.
        if (this.reconnectTimes >= this.maxReconnectTimes || isNonRetryableError(errorCode, errorExtra) || isRetryBlocked(errorCode, errorExtra)) {
            if (this.listener != null) {
                this.listener.onGiveUp();
            }
            // reset after onGiveUp leaves the manager ready for a fresh series of three retries;
            // url is kept, and reset logs once more.
            reset();
            return false;
        } else if (this.reconnectTimes >= this.maxReconnectTimes) {
            return false;
        } else {
            // The count rises before posting, and removing first keeps at most one retry pending,
            // so two errors within 3000 ms give one onRetry while both are counted.
            long delay = getReconnectDelay();
            this.reconnectTimes++;
            this.mHandler.removeCallbacks(this.reconnectTask);
            this.mHandler.postDelayed(this.reconnectTask, delay);
            return true;
        }
    }

    private boolean isRetryBlocked(int errorCode, int errorExtra) {
        Object[] objArr = {Integer.valueOf(errorCode), Integer.valueOf(errorExtra)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean blocked = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65be5bfdd3a29b29ec12ee37eff2aea3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65be5bfdd3a29b29ec12ee37eff2aea3")).booleanValue();
        }
        // Blocked only for code -5112 and only while isFfmpegDecoderSwitchEnabled returns true;
        // errorExtra is not consulted.
        if (-5112 == errorCode && VodPlayerConfig.getInstance().isFfmpegDecoderSwitchEnabled()) {
            blocked = true;
        }
        return blocked;
    }

    public void onPlaySucceeded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e6b3db999957d066e1603579b5dacb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e6b3db999957d066e1603579b5dacb6");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ReconnectManager onPlaySucceed mReconnectTimes: ");
        sb.append(this.reconnectTimes);
        reportLog(sb.toString());
        // onRecovered fires only when at least one retry was scheduled since the last reset; a
        // success with no retries just resets.
        if (this.reconnectTimes > 0 && this.listener != null) {
            this.listener.onRecovered();
        }
        reset();
    }

    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "307ed60304e7f4def3e298461f92c96b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "307ed60304e7f4def3e298461f92c96b");
            return;
        }
        reportLog("ReconnectManager reset");
        this.reconnectTimes = 0;
        this.errorCode = 0;
        this.errorExtra = 0;
        // Cancels a retry still waiting in the handler; one that already ran is not undone.
        this.mHandler.removeCallbacks(this.reconnectTask);
    }

    private long getReconnectDelay() {
        // Every retry waits the same 3000 ms; the delay does not grow between attempts.
        return 3000;
    }

    private boolean isNonRetryableError(int errorCode, int errorExtra) {
        Object[] objArr = {Integer.valueOf(errorCode), Integer.valueOf(errorExtra)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b33f2169212b8a7c685cfc86eeaf6c9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b33f2169212b8a7c685cfc86eeaf6c9")).booleanValue();
        } else if (-22403 == errorCode) {
            return true;
        } else {
            if (-5011 == errorCode || -5012 == errorCode) {
                return -22403 == errorExtra;
            }
            return false;
        }
    }
}
