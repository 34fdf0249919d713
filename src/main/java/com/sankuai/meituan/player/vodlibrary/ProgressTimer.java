/*
 * Polls one player on a background single-thread scheduler and reports playback progress to a
 * listener as event 2005 on the handler's thread. start() creates the scheduler and a
 * ProgressTask, which runs at once and then every intervalMs. stop() shuts both down, so a later
 * start() builds new ones. Each tick reads duration and position from the player, packs them into
 * a Bundle and posts the delivery to the Handler made in the constructor, so listener callbacks
 * run on the thread that created this timer.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.player.vodlibrary.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.manager.HornConfigCache;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgressTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlayerEventListener listener;
    private TimerTask task;
    private ScheduledExecutorService executor;
    private VodPlayerApi player;
    private Handler handler;
    private int intervalMs;


    public ProgressTimer(VodPlayerApi vodPlayerApi) {
        if (PatchProxy.isSupport(new Object[]{vodPlayerApi}, this, changeQuickRedirect, false, "7c31653540e723b2b1ad252d191aa871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vodPlayerApi}, this, changeQuickRedirect, false, "7c31653540e723b2b1ad252d191aa871");
            return;
        }
        // new Handler() binds to the Looper of the constructing thread, so building this timer on
        // a thread without a Looper throws.
        this.handler = new Handler();
        this.intervalMs = 1000;
        this.player = vodPlayerApi;
    }

    public void setIntervalMs(int i) {
        // Zero and negative values fall back to 1000 ms. The interval is read only in start(), so a change
        // made while running takes effect after stop() and start().
        this.intervalMs = i <= 0 ? 1000 : i;
    }

    /**
     * The listener field is read when each posted Runnable runs, not when it is posted, so setting
     * it to null stops delivery even for ticks already queued.
     */
    public void setListener(PlayerEventListener playerEventListener) {
        this.listener = playerEventListener;
    }

    /**
     * A second call while running sees a non-null executor and keeps the existing schedule and
     * interval. The first tick fires with no delay.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "884670ac246dc72269943b417a99e5c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "884670ac246dc72269943b417a99e5c5");
            return;
        }
        if (this.executor == null) {
            this.task = new ProgressTask();
            this.executor = Jarvis.newScheduledThreadPool("mtplayer-vod-progress-timer", 1);
            this.executor.scheduleAtFixedRate(this.task, 0L, (long) this.intervalMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdownNow ends further ticks on the executor, but a delivery already posted to the handler
     * still reaches a non-null listener. Setting both fields to null lets start() create a fresh
     * executor and task afterwards.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f28ec45d05cdd2e8969b5dd94800e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f28ec45d05cdd2e8969b5dd94800e89");
            return;
        }
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    /**
     * Runs on the executor thread and reads the outer timer's player, handler and listener fields.
     */
    public class ProgressTask extends TimerTask {
        public ChangeQuickRedirect changeQuickRedirect;

        private ProgressTask() {
            if (PatchProxy.isSupport(new Object[]{ProgressTimer.this}, this, changeQuickRedirect, false, "80635de886b67f485e7002fc5128eb35", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ProgressTimer.this}, this, changeQuickRedirect, false, "80635de886b67f485e7002fc5128eb35");
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c728d70362a23ea531caf478c5cec19f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c728d70362a23ea531caf478c5cec19f");
                return;
            }
            final VodPlayerApi vodPlayerApi = player;
            if (vodPlayerApi == null) {
                return;
            }
            // Ticks are skipped entirely while buffering. They are also skipped while paused when
            // the cached config enables isPlayProgressNotCallbackWhenPause; if no config is
            // cached, progress keeps reporting during a pause.
            if (vodPlayerApi.isBuffering()) {
                return;
            }
            MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
            if (config != null && config.isPlayProgressNotCallbackWhenPause() && vodPlayerApi.isPaused()) {
                return;
            }
            Bundle bundle = new Bundle();
            // The seconds fields use integer division: a duration of 65432 ms and a position of
            // 1999 ms give 65 and 1. The playable-duration keys carry the full duration rather
            // than a buffered amount.
            int duration = vodPlayerApi.getDuration();
            int currentPosition = vodPlayerApi.getCurrentPosition();
            bundle.putInt("EVT_PLAY_DURATION_MS", duration);
            bundle.putInt("EVT_PLAY_PROGRESS_MS", currentPosition);
            bundle.putInt("EVT_PLAYABLE_DURATION_MS", duration);
            bundle.putInt("EVT_PLAY_DURATION", duration / 1000);
            bundle.putInt("EVT_PLAY_PROGRESS", currentPosition / 1000);
            bundle.putInt("EVT_PLAYABLE_DURATION", duration / 1000);
            bundle.putString("EVT_GET_MSG", "");
            handler.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "084be1963793353a86ed03ad964228b1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "084be1963793353a86ed03ad964228b1");
                        return;
                    }
                    if (listener != null) {
                        listener.onPlayEvent(vodPlayerApi, 2005, bundle);
                    }
                }
            });
        }
    }
}
