/*
 * Collects playback statistics from an XPlayer and pushes them to a PlayerStatsListener about
 * every 500 ms, but only while playback is started or resumed. The first setListener call
 * schedules a repeating task on a single-thread executor. Each tick reads the shared atomic state
 * and, when it is 0 or 2, builds a Bundle with getStats and hands it to the current listener.
 * start, pause, resume and stop mainly move that state, and release also drops the listener and
 * shuts the executor down. The server address arrives through handleEvent and the video size
 * through setVideoSize, and both are copied into every report.
 */
package com.sankuai.meituan.xp.statistic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.xp.PlayerStatsListener;
import com.sankuai.meituan.xp.core.XPlayer;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class PlayerStatsReporter {

    /**
     * Used by every PatchProxy check in this class: when isSupport reports a replacement,
     * accessDispatch runs it and the method's own body is skipped, so each body below runs only
     * when no replacement applies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private XPlayer player;
    private int videoWidth;
    private int videoHeight;
    /**
     * Stays null until handleEvent receives the address event with a non-empty ip, so earlier
     * reports carry a null SERVER_IP.
     */
    private String serverAddress;
    // -1 idle, 0 started, 1 paused, 2 resumed, 3 stopped, 4 released
    private AtomicInteger state;


    /**
     * Held atomically because the scheduler thread reads it on every tick while callers may
     * replace it or release may clear it.
     */
    private AtomicReference<PlayerStatsListener> listenerRef;
    private ScheduledExecutorService scheduler;
    /**
     * Makes sure only one repeating task is scheduled; later setListener calls only swap the
     * listener.
     */
    private boolean reportingStarted;

    public PlayerStatsReporter(Context context, XPlayer player) {
        if (PatchProxy.isSupport(new Object[]{context, player}, this, changeQuickRedirect, false, "c21c7c1cebacc9c2818c0a5429e2c9e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, player}, this, changeQuickRedirect, false, "c21c7c1cebacc9c2818c0a5429e2c9e1");
            return;
        }
        // Starting at -1 means ticks send nothing until start or resume moves the state to 0 or 2.
        state = new AtomicInteger(-1);
        listenerRef = new AtomicReference<>();
        this.context = context;
        this.player = player;
        // One worker thread, so ticks never overlap and listener callbacks run on it rather than
        // on the caller's thread.
        scheduler = Jarvis.newSingleThreadScheduledExecutor("riverrun_palyer_net_status");
    }

    public boolean handleEvent(int event, Bundle param) {
        if (PatchProxy.isSupport(new Object[]{event, param}, this, changeQuickRedirect, false, "3d6d5aee37d2484aa681e85ec5e098fd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event, param}, this, changeQuickRedirect, false, "3d6d5aee37d2484aa681e85ec5e098fd");
        }
        // Returns true only when the event was consumed here; any other code returns false so the
        // caller can pass it on.
        switch (event) {
            // event carrying the server ip and port
            case 131074:
                updateServerAddress(param);
                break;
            default:
                return false;
        }
        return true;
    }

    public void setListener(PlayerStatsListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "71840db0fea4d603d61633910e823250", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "71840db0fea4d603d61633910e823250");
            return;
        }
        // The listener is stored before scheduling, so the first tick, which runs with no delay,
        // can already see it.
        listenerRef.set(listener);
        if (!reportingStarted) {
            startStatsReporting();
            reportingStarted = true;
        }
    }

    private void startStatsReporting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ef88352d1b80d4945eaee1a678a35a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ef88352d1b80d4945eaee1a678a35a9");
            return;
        }
        // Initial delay 0 and period 500 ms: the first tick runs at once, then about twice a
        // second until release shuts the executor down.
        scheduler.scheduleAtFixedRate(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67e924fbc4e8ad70bb6077631bf6bb74", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67e924fbc4e8ad70bb6077631bf6bb74");
                    return;
                }
                // Only started (0) and resumed (2) report; ticks in the idle, paused or stopped
                // state pass silently.
                if (state.get() == 2 || state.get() == 0) {
                    PlayerStatsListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onStats(getStats());
                    }
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    private void updateServerAddress(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "53920c607783678832c3250a9c00e3eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "53920c607783678832c3250a9c00e3eb");
            return;
        }
        // An empty or missing ip leaves the previous address in place; a missing port reads as 0,
        // so the address then ends in ":0".
        String ip = bundle.getString("ip");
        if (!TextUtils.isEmpty(ip)) {
            serverAddress = ip + ":" + bundle.getInt("port");
        }
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Remembers a pause so the next start becomes a resume (state 2) instead of a fresh start
     * (state 0); stop and resume clear it.
     */
    private boolean paused;
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52e1fea26efaa22ba15e1e3ce9a4e31b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52e1fea26efaa22ba15e1e3ce9a4e31b");
            return;
        }
        if(paused) {
            resume();
            return ;
        }
        Log.d("XPlayer", "liveStart: ");
        state.set(0);
        paused = false;
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a4c0dd836bb7d0be425034138c18ca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a4c0dd836bb7d0be425034138c18ca8");
            return;
        }
        paused = true;
        Log.d("XPlayer", "livePause: ");
        state.set(1);
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15780167479c1ee3bc9629ea46aa3f00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15780167479c1ee3bc9629ea46aa3f00");
            return;
        }
        Log.d("XPlayer", "liveResume: ");
        state.set(2);
        paused = false;

    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdf3f6722ed642d6dd3d7958b19dcf26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdf3f6722ed642d6dd3d7958b19dcf26");
            return;
        }
        Log.d("XPlayer", "liveStop: ");
        state.set(3);
        paused = false;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be9701f29464647eb2e58289ea75183b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be9701f29464647eb2e58289ea75183b");
            return;
        }
        Log.d("XPlayer", "liveRelease: ");
        // State 4 makes any later tick skip its report, and clearing the listener drops the
        // reference used for callbacks.
        state.set(4);
        listenerRef.set(null);
        if (scheduler != null) {
            // shutdownNow cancels the repeating task and interrupts a running tick; a shut-down
            // executor cannot accept tasks again.
            scheduler.shutdownNow();
        }
    }

    public Bundle getStats() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0154cc59cdc4003da53ce1c3e45be52c", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0154cc59cdc4003da53ce1c3e45be52c");
        }
        // Builds a fresh Bundle on each call from the player's current properties plus the stored
        // address and video size.
        Bundle bundle = new Bundle();
        bundle.putString("SERVER_IP", serverAddress);
        bundle.putFloat("VIDEO_DPS", player.getPropertyFloat(10001, 0.0f));
        bundle.putFloat("VIDEO_FPS", player.getPropertyFloat(10002, 0.0f));
        // These long properties are widened to float by putFloat, so very large values lose
        // precision.
        bundle.putFloat("VIDEO_CACHE", player.getPropertyLong(20005, 0L));
        bundle.putFloat("AUDIO_CACHE", player.getPropertyLong(20006, 0L));

        bundle.putInt("VIDEO_WIDTH", videoWidth);
        bundle.putInt("VIDEO_HEIGHT", videoHeight);

        // Raw values are multiplied by 8 and divided by 1024 in float arithmetic: a raw 12800
        // becomes 12800 * 8 / 1024 = 100.0.
        bundle.putFloat("NET_SPEED", player.getPropertyLong(20200, 0L) * 8f/1024);
        bundle.putFloat("AUDIO_BITRATE", player.getPropertyLong(20151, 0L) * 8f/1024);
        bundle.putFloat("VIDEO_BITRATE", player.getPropertyLong(20150, 0L) * 8f/1024);
        // Unlike the three rates above, BITRATE is reported raw, with no scaling.
        bundle.putFloat("BITRATE", player.getPropertyLong(20100, 0L));

        bundle.putFloat("AVDIFF", player.getPropertyFloat(10005, 0.0f));
        return bundle;
    }

}
