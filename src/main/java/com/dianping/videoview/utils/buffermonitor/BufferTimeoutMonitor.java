/*
 * Runs a buffering timeout on an Android Handler, which is bound to the Looper of the thread that
 * builds the monitor. start drops any pending timeout and passes the listener, delay and flag to
 * the handler, which posts message 1 after the delay. If the flag is set, or if NetworkMonitor
 * reports no network when the message fires, the listener is told once and the state is cleared.
 * Otherwise the same delay is posted again, so the check repeats until the network drops or cancel
 * runs. cancel clears the listener and every pending message.
 */
package com.dianping.videoview.utils.buffermonitor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.dianping.videoview.utils.NetworkMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BufferTimeoutMonitor implements BufferMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TimeoutHandler handler;

    public BufferTimeoutMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BufferTimeoutMonitor.changeQuickRedirect;
        // If PatchProxy reports a replacement for this method, the call and its arguments go to it
        // and the body below is skipped; the other methods open with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d869f05417d7f0708291283e448428d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d869f05417d7f0708291283e448428d0");
            return;
        }
        this.handler = new TimeoutHandler();
    }

    @Override
    public void start(int i, BufferMonitor.BufferTimeoutListener bufferTimeoutListener, boolean z) {
        Object[] objArr = {new Integer(i), bufferTimeoutListener, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = BufferTimeoutMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c9b01dd3b0303256a9c0d349aaa953f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c9b01dd3b0303256a9c0d349aaa953f");
            return;
        }
        // Removing the pending message first keeps at most one timeout queued. For example,
        // start(3000, A, false) followed one second later by start(5000, B, true) leaves only B,
        // which fires at about six seconds.
        if (this.handler.hasMessages(1)) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // schedule takes the listener first and the delay second, the reverse of start.
        this.handler.schedule(bufferTimeoutListener, i, z);
    }

    @Override
    public void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BufferTimeoutMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6592e42e1e0bfb41a40464fab5baa3ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6592e42e1e0bfb41a40464fab5baa3ff");
            return;
        }
        TimeoutHandler timeoutHandler = this.handler;
        // The constructor returns before creating the handler when its body is redirected, so the
        // handler can be null here.
        if (timeoutHandler != null) {
            timeoutHandler.reset();
        }
    }

    /**
     * An inner, non-static Handler, so it holds a reference to its monitor; the lint HandlerLeak
     * warning is suppressed.
     */
    @SuppressLint({"HandlerLeak"})
    public class TimeoutHandler extends Handler {
        public ChangeQuickRedirect changeQuickRedirect;
        public BufferMonitor.BufferTimeoutListener callback;
        // Kept after the first post so that each re-check waits the same time.
        public int delayMs;
        // When true, the first firing reaches the listener without any network check.
        public boolean forceClose;

        public TimeoutHandler() {
            Object[] objArr = {BufferTimeoutMonitor.this};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "78689e4c25441b944a9988a8c4fff938", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "78689e4c25441b944a9988a8c4fff938");
            }
        }

        public void schedule(BufferMonitor.BufferTimeoutListener bufferTimeoutListener, int i, boolean z) {
            Object[] objArr = {bufferTimeoutListener, new Integer(i), new Byte(z ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad70f7a946e074ec889f8b370842d0da", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad70f7a946e074ec889f8b370842d0da");
                return;
            }
            if (this.callback != null) {
                this.callback = null;
            }
            this.callback = bufferTimeoutListener;
            this.delayMs = i;
            this.forceClose = z;
            // A delay of zero or less stores the state but posts nothing, so no timeout fires for
            // this call.
            if (i > 0) {
                sendEmptyMessageDelayed(1, i);
            }
        }

        public void reset() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a6a41a7ce58d9f74b6eb449b41fef11", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a6a41a7ce58d9f74b6eb449b41fef11");
                return;
            }
            // Runs from cancel and after each delivered timeout, so a listener is told at most
            // once per start.
            this.callback = null;
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c21bf0a625d0df95af6283fa20749ae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c21bf0a625d0df95af6283fa20749ae");
                return;
            }
            // The base Handler.handleMessage does nothing; only message code 1 is acted on below.
            super.handleMessage(message);
            if (message.what == 1) {
                // Forced mode tells the listener, then resets so that nothing is re-posted.
                if (this.forceClose) {
                    BufferMonitor.BufferTimeoutListener bufferTimeoutListener = this.callback;
                    if (bufferTimeoutListener != null) {
                        bufferTimeoutListener.onTimeout();
                    }
                    reset();
                } else if (NetworkMonitor.getInstance().getNetworkType() == NetworkMonitor.NetworkType.NONE) {
                    // With no network, the stall is reported as a timeout and the monitor is
                    // cleared.
                    BufferMonitor.BufferTimeoutListener bufferTimeoutListener2 = this.callback;
                    if (bufferTimeoutListener2 != null) {
                        bufferTimeoutListener2.onTimeout();
                    }
                    reset();
                } else {
                    // Still connected: keep waiting and check again after the same delay
                    int i = this.delayMs;
                    // Example: with delayMs 5000 and the network up, checks run at 5, 10 and 15
                    // seconds and so on, until the network is gone or cancel runs.
                    if (i > 0) {
                        sendEmptyMessageDelayed(1, i);
                    }
                }
            }
        }
    }
}
