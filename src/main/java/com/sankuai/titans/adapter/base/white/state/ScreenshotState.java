/*
 * Captures a scaled screenshot of the current activity as one step of the white-screen check's
 * state machine, then hands control back to the machine. onState first checks that the activity
 * exists and that the check is not canceled, then posts to the UI thread and registers an idle
 * handler, so the capture waits until the main message queue is idle. captureScreen then consults
 * the strategy, validates the scale and asks ScreenshotTaker for a bitmap. Every outcome, success
 * or failure, ends in moveOnExecutor, after which getNextState picks analysis or cancellation.
 * Timing values are added as tags on the shared CheckerContext.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Pair;

import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public class ScreenshotState extends AbsState {

    public ScreenshotState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 4;
    }

    @Override
    @NonNull
    public State getNextState(@NonNull CheckerContext checkerContext) {
        // Analysis follows only when the check is not canceled and the strategy asks for it. Every
        // failure below sets the canceled flag, so it lands in CancelState.
        if (!machine.isCanceled() && checkerContext.getStrategy().shouldAnalyse()) {
            return new AnalyseState(machine);
        }
        return new CancelState(machine);
    }

    @Override
    public void onState(@NonNull CheckerContext checkerContext) {
        super.onState(checkerContext);
        // With no activity there is nothing to capture, so the state cancels and advances straight
        // away with move rather than moveOnExecutor.
        if (checkerContext.getActivityIfAvailable() == null) {
            machine.setCanceled(null, "activity is unavailable");
            machine.move();
            return;
        }
        if (machine.isCanceled()) {
            machine.move();
            return;
        }
        // This is taken before posting to the UI thread, so idleWaitingTime covers both the thread
        // hop and the wait for the queue to go idle.
        final long idleWaitingStart = System.currentTimeMillis();
        checkerContext.getStrategy().executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                machine.startIdleWaiting();
                // Capture once the main looper has nothing else to do
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // The return value tells the looper whether to keep the idle handler.
                        // captureScreen returns false on every path, so the handler runs once and
                        // is then removed.
                        return captureScreen(idleWaitingStart, checkerContext);
                    }
                });
            }
        });
    }

    private boolean captureScreen(final long idleWaitingStart,
                                  @NonNull CheckerContext checkerContext) {
        // When tryOnIdle returns false, this run ends without moving the machine or recording any
        // tags.
        boolean tryIdle = machine.tryOnIdle();
        if (!tryIdle) {
            return false;
        }
        if (machine.isCanceled()) {
            machine.moveOnExecutor();
            return false;
        }
        checkerContext.addTag("idleWaitingTime", System.currentTimeMillis() - idleWaitingStart);

        long startShouldScreenshot = System.currentTimeMillis();
        boolean screenshot = checkerContext.getStrategy().shouldScreenshot();

        if (!screenshot) {
            machine.setCanceled(null, "should not screenshot");
            machine.moveOnExecutor();
            return false;
        }
        // shouldScreenshotCost is recorded only when the strategy allows the screenshot. A refusal
        // returns before reaching this line.
        checkerContext.addTag("shouldScreenshotCost", System.currentTimeMillis() - startShouldScreenshot);
        try {
            Pair<Float, Float> scale = checkerContext.getStrategy().getScreenshotScale();
            Float scaleW = scale.first;
            Float scaleH = scale.second;

            // Both factors must be non-null and within [0, 1]. For example, (0.5, 0.5) passes,
            // while (1.2, 0.5) or a null component cancels with "invalid scale".
            if (scaleW == null
                    || scaleW < 0f
                    || scaleW > 1f
                    || scaleH == null
                    || scaleH < 0f
                    || scaleH > 1f
            ) {
                machine.setCanceled(null, "invalid scale");
                machine.moveOnExecutor();
                return false;
            }

            final long start = System.currentTimeMillis();
            // Below API 26 the callback runs synchronously inside this call. From API 26 up it
            // runs later on the main looper. Either way it finishes by calling moveOnExecutor.
            ScreenshotTaker.capture(
                    checkerContext.getActivityIfAvailable(),
                    scale.first,
                    scale.second,
                    new ScreenshotTaker.BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            long screenShotDuration = System.currentTimeMillis() - start;
                            checkerContext.addTag("screenShotDuration", screenShotDuration);
                            if (bitmap == null) {
                                machine.setCanceled(null, "fail to take screenshot: get null");
                                machine.moveOnExecutor();
                                return;
                            }
                            // The bitmap is kept on the machine so the following analysis state
                            // can read it.
                            machine.setScreenshot(bitmap);
                            checkerContext.Logger().info(
                                    WhiteScreenChecker.TAG,
                                    "screenshot: scale=" + scale + " w=" + bitmap.getWidth() + " h=" + bitmap.getHeight()
                            );
                            machine.moveOnExecutor();
                        }
                    });
        } catch (Throwable t) {
            // Any exception from reading the scale or starting the capture cancels the check, with
            // the stack trace as the reason.
            machine.setCanceled(null, "fail to take screenshot: " + Log.getStackTraceString(t));
            machine.moveOnExecutor();
        }
        return false;
    }
}
