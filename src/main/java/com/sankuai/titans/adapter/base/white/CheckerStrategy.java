/*
 * Supplies the tunable settings of a white-screen check, with defaults that subclasses may
 * override. The defaults are a 5000 ms delay, a 100 ms idle wait, a 0.25 screenshot scale on both
 * axes, a 0.5 white-screen ratio and a null check rectangle. Only executeOnUIThread has to be
 * implemented.
 */
package com.sankuai.titans.adapter.base.white;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Pair;

public abstract class CheckerStrategy {

    /**
     * 白屏判断前延时
     */
    private static final long DEFAULT_DELAY_MILLIS = 5000;

    /**
     * 白屏判断最多等待的空闲线程时间
     */
    private static final long DEFAULT_IDLE_TIMEOUT_MILLIS = 100;

    /**
     * 白屏截图缩放比例
     */
    private static final float DEFAULT_SCREENSHOT_SCALE = 0.25f;

    /**
     * 白屏判断的置信度
     */
    private static final double DEFAULT_WHITE_SCREEN_RATIO = 0.5;



    /**
     * implements {@link ILogger} interface
     */
    @NonNull
    public ILogger getLoggerInstance() {
        // Returns a new DefaultLogger on every call, and CheckerContext keeps the first one it
        // receives.
        return new DefaultLogger();
    }

    /**
     * whether analyse
     */
    public boolean shouldAnalyse() {
        return true;
    }

    /**
     * whether take screenshot
     */
    public boolean shouldScreenshot() {
        return true;
    }


    /**
     * runs the given action on the ui thread
     */
    public abstract void executeOnUIThread(Runnable runnable);

    public long delayMillis() {
        return DEFAULT_DELAY_MILLIS;
    }

    public long idleTimeoutMillis() {
        return DEFAULT_IDLE_TIMEOUT_MILLIS;
    }

    public Rect checkRect() {
        // Returns null by default, leaving the rectangle unset.
        return null;
    }

    public double whiteScreenRatio() {
        return DEFAULT_WHITE_SCREEN_RATIO;
    }

    /**
     * ImageParam: xScale and yScale
     */
    public Pair<Float, Float> getScreenshotScale() {
        // Applies the same factor to x and y, so a 1080x1920 capture scaled by 0.25 becomes
        // 270x480.
        return new Pair<Float, Float>(DEFAULT_SCREENSHOT_SCALE, DEFAULT_SCREENSHOT_SCALE);
    }

}
