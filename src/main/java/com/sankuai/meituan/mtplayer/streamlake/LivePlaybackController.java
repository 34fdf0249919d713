/*
 * Tracks a live stream's lifecycle as one integer state and, while the stream is started (0) or
 * resumed (2), ticks a single listener from a background scheduled thread. startLive stores the
 * listener and starts polling, pauseLive and resumeLive only change state and the paused flag, and
 * stopLive or releaseLive shut the executor down and drop the listener. The polling thread reads
 * state and listener through atomics that the caller's thread writes. Every method with a body
 * first asks PatchProxy.isSupport; when it reports a replacement, accessDispatch runs instead and
 * the rest of the body is skipped.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class LivePlaybackController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on demand by startNetStatusPolling and set back to null by shutdownExecutor; null or
     * shut down means no tick task is scheduled.
     */
    private ScheduledExecutorService netStatusExecutor;
    /**
     * Holds -1 until the first transition, then 0 start, 1 pause, 2 resume, 3 stop or 4 release;
     * the tick fires only for 0 and 2.
     */
    private AtomicInteger state;
    /**
     * Set to null by shutdownExecutor, so after stop or release a tick finds no listener until
     * startLive supplies one again.
     */
    private AtomicReference<LivePlaybackListener> listener;
    /**
     * Picks the startLive branch: true after pauseLive, false after startLive, resumeLive or
     * stopLive; releaseLive leaves it unchanged.
     */
    private boolean paused;

    public LivePlaybackController() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70c998b8e2861670153b539d7dfee968", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70c998b8e2861670153b539d7dfee968");
            return;
        }
        // Starting at -1 means a tick before any transition notifies nobody.
        this.state = new AtomicInteger(-1);
        this.listener = new AtomicReference<>();
    }

    // Ticks the listener every 500 ms while the live stream is started (0) or resumed (2).
    private void startNetStatusPolling() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdedf961b21704f23cc12ec5a78eb592", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdedf961b21704f23cc12ec5a78eb592");
            return;
        }
        // An executor that exists and is not shut down means polling already runs, so a repeated
        // startLive returns here without adding a second task.
        ScheduledExecutorService scheduledExecutorService = this.netStatusExecutor;
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            this.netStatusExecutor = Jarvis.newSingleThreadScheduledExecutor("ks_player_net_status");
        } else {
            return;
        }
        // Only the call that builds the executor adds the fixed-rate task. Only shutdownExecutor
        // cancels it. The first tick runs at once, then every 500 ms.
        this.netStatusExecutor.scheduleAtFixedRate(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ecf7b62df13d818c97add3725a6c3ec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ecf7b62df13d818c97add3725a6c3ec");
                } else if (LivePlaybackController.this.state.get() == 2 || LivePlaybackController.this.state.get() == 0) {
                    LivePlaybackListener listener = LivePlaybackController.this.listener.get();
                    if (listener != null) {
                        listener.onTick();
                    }
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    public void startLive(LivePlaybackListener livePlaybackListener) {
        Object[] objArr = {livePlaybackListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e941afe8bd17a1cbf498e346c0102120", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e941afe8bd17a1cbf498e346c0102120");
        } else if (this.paused) {
            this.listener.set(livePlaybackListener);
            resumeLive();
            startNetStatusPolling();
        } else {
            Log.d("XPlayer", "liveStart: ");
            // A fresh start sets state 0, so ticks resume at once on the existing or new executor.
            this.state.set(0);
            this.paused = false;
            // The listener is replaced only when it differs; the previous one is dropped without
            // any callback.
            if (this.listener.get() != livePlaybackListener) {
                this.listener.getAndSet(livePlaybackListener);
            }
            startNetStatusPolling();
        }
    }

    public void pauseLive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f38ce1a035f60f47e33fd9dc545c13c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f38ce1a035f60f47e33fd9dc545c13c6");
            return;
        }
        // The executor keeps running; its ticks are skipped while state is 1.
        this.paused = true;
        Log.d("XPlayer", "livePause: ");
        this.state.set(1);
    }

    public void resumeLive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a1d93a68000a57dd7cf832d11a9ec52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a1d93a68000a57dd7cf832d11a9ec52");
            return;
        }
        Log.d("XPlayer", "liveResume: ");
        this.state.set(2);
        this.paused = false;
    }

    public void stopLive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7bbcc0998164be9f888c6935eacbfb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7bbcc0998164be9f888c6935eacbfb3");
            return;
        }
        Log.d("XPlayer", "liveStop: ");
        // shutdownExecutor also clears the listener, so a later startLive must pass a listener
        // again to get ticks.
        this.state.set(3);
        this.paused = false;
        shutdownExecutor();
    }

    public void releaseLive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32cbbbb8ae10425f9f8bb774d387083f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32cbbbb8ae10425f9f8bb774d387083f");
            return;
        }
        Log.d("XPlayer", "liveRelease: ");
        // Unlike stopLive, paused is not reset, so a startLive after release takes the resume
        // branch if pauseLive came before.
        this.state.set(4);
        shutdownExecutor();
    }

    private void shutdownExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c252443e95c865f0c22cfbf0bfba89f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c252443e95c865f0c22cfbf0bfba89f9");
            return;
        }
        // Cleared before shutdown, so any tick that reads the listener after this point sees null
        // and skips the callback.
        this.listener.set(null);
        try {
            if (this.netStatusExecutor != null) {
                // shutdownNow cancels the fixed-rate task and interrupts a running tick; if it
                // throws, the Throwable is swallowed and the field is left non-null.
                this.netStatusExecutor.shutdownNow();
                this.netStatusExecutor = null;
            }
        } catch (Throwable th) {
        }
    }

    /**
     * onTick is called on the polling executor's thread, not on the thread that called startLive.
     */
    public interface LivePlaybackListener {
        void onTick();
    }
}
