/*
 * While the attached player is actually playing and has a progress listener, this processor sends
 * the player's current position and duration to that listener, checking every 200 ms on the main
 * thread. onAttach starts a loop that reschedules itself, and onDetach stops it.
 */
package com.kwai.video.waynevod.player.processors;

import android.os.Handler;

import com.kwai.video.waynecommon.init.WayneCommonInit;
import com.kwai.video.waynevod.logger.VodLogger;
import com.kwai.video.waynevod.player.WayneVodPlayer;

public class ProgressProcessor extends AbsWayneProcessor {
    private final String TAG = "ProgressProcessor";

    /**
     * Created when the processor is constructed, so WayneCommonInit.appContext must already be
     * set; posting to the main looper makes every progress callback run on the main thread.
     */
    private Handler handler = new Handler(WayneCommonInit.appContext.getMainLooper());
    private static int UPDATE_INTERVAL_MS = 200;
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            reportProgress();
            // Re-posts itself after each report, and because reportProgress catches its own
            // exceptions, a failing report does not end the loop.
            handler.postDelayed(progressRunnable, UPDATE_INTERVAL_MS);
        }
    };

    @Override
    public void onAttach() {
        // Removing pending runs first keeps a repeated attach from starting a second loop
        // alongside the first.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, UPDATE_INTERVAL_MS);
    }

    @Override
    public void onDetach() {
        handler.removeCallbacks(progressRunnable);
    }

    private void reportProgress() {
        WayneVodPlayer player = getSafeMediaPlayer();
        if (player != null) {
            try {
                if (player.isActualPlaying() && player.hasProgressChangeListener()) {
                    long position = player.getCurrentPosition();
                    long total = player.getDuration();
                    player.notifyWaynePlayerProgressChange(position, total);
                }
            } catch (Exception e) {
                VodLogger.e(TAG, e.getMessage());
            }
        }
    }

}
