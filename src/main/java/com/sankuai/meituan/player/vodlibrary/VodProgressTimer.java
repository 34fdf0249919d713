/*
 * Reports a VodPlayer's playback progress to a listener at a fixed period. start() creates a
 * one-thread scheduled executor that runs ProgressTask immediately and then every intervalMs. Each
 * run reads duration and position from the player on that executor thread, packs them into a
 * Bundle in milliseconds and whole seconds, and posts delivery to the handler made in the
 * constructor. stop() shuts down the executor and cancels the task, and the next start() builds a
 * fresh executor.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VodProgressTimer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private VodPlayer source;

    private PlayerListener listener;
    //另起一个线程，定时设置播放进度
    private ScheduledExecutorService executor;
    private TimerTask progressTask;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the timer. Every listener callback runs on that thread, and the constructor must run
     * on a thread that has a Looper.
     */
    private Handler handler;
    /**
     * Period between progress runs in milliseconds; 1000 unless changed through setIntervalMs.
     */
    private int intervalMs;

    public VodProgressTimer(VodPlayer source) {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // rest of the body is skipped. The same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "7c31653540e723b2b1ad252d191aa871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "7c31653540e723b2b1ad252d191aa871");
            return;
        }
        this.handler = new Handler();
        this.intervalMs = 1000;
        this.source = source;
    }

    public void setIntervalMs(int intervalMs) {
        // Zero or negative values fall back to 1000 ms. The value is read only in start(), so a change
        // takes effect after stop() and start().
        this.intervalMs = (intervalMs <= 0) ? 1000 : intervalMs;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "884670ac246dc72269943b417a99e5c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "884670ac246dc72269943b417a99e5c5");
            return;
        }
        // A second start() while running does nothing because the executor is still set. The
        // initial delay of 0 makes the first report happen right away.
        if (executor == null) {
            progressTask = new ProgressTask();
            executor = Jarvis.newScheduledThreadPool("mtplayer-vod-progress-timer", 1);
            executor.scheduleAtFixedRate(progressTask, 0, intervalMs, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f28ec45d05cdd2e8969b5dd94800e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f28ec45d05cdd2e8969b5dd94800e89");
            return;
        }
        if (executor != null) {
            // shutdownNow stops further scheduled runs. Setting the field to null lets the next
            // start() create a new executor that uses the current intervalMs.
            executor.shutdownNow();
            executor = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    public class ProgressTask extends TimerTask {
        public ChangeQuickRedirect changeQuickRedirect;

        private ProgressTask() {
            if (PatchProxy.isSupport(new Object[]{VodProgressTimer.this}, this, changeQuickRedirect, false, "80635de886b67f485e7002fc5128eb35", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{VodProgressTimer.this}, this, changeQuickRedirect, false, "80635de886b67f485e7002fc5128eb35");
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c728d70362a23ea531caf478c5cec19f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c728d70362a23ea531caf478c5cec19f");
                return;
            }
            // Copies the player into a local so the instance that is read here is the same one
            // captured by the posted runnable.
            final VodPlayer player = source;
            if (player == null) {
                return;
            }
            Bundle param = new Bundle();

            int durationMs = player.getDuration();
            int progressMs = player.getCurrentPosition();

            // 毫秒
            param.putInt("EVT_PLAY_DURATION_MS", durationMs);
            param.putInt("EVT_PLAY_PROGRESS_MS", progressMs);
            // Playable duration is reported as equal to the total duration.
            param.putInt("EVT_PLAYABLE_DURATION_MS", durationMs);

            // 秒
            param.putInt("EVT_PLAY_DURATION", durationMs / 1000);
            param.putInt("EVT_PLAY_PROGRESS", progressMs / 1000);
            param.putInt("EVT_PLAYABLE_DURATION", durationMs / 1000);

            param.putString("EVT_GET_MSG", "");

            // Delivery is posted instead of called directly, so the listener runs on the handler's
            // thread and not on the executor thread.
            handler.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "084be1963793353a86ed03ad964228b1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "084be1963793353a86ed03ad964228b1");
                        return;
                    }
                    // The listener is read at delivery time, so setListener takes effect from the
                    // next delivered event, and a null listener drops the event.
                    PlayerListener listener = VodProgressTimer.this.listener;
                    if (listener != null) {
                        listener.onPlayEvent(player, 2005, param);
                    }
                }
            });
        }
    }
}
