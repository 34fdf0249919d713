/*
 * Describes a sprite's animation as up to six optional keyframe tracks (alpha, rotation, scale and
 * translation on each axis), plus a duration and a delay. LogoPiece samples each track at the
 * current progress and uses a fixed default for any track left null.
 */
package com.meituan.android.cashier.base.view;

import com.meituan.robust.ChangeQuickRedirect;

public class AnimConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int duration;
    private int delay;

    /**
     * Any track may stay null: LogoPiece then uses alpha 1, rotation 0, scale 1 or translation 0
     * for it.
     */
    private Keyframes alpha;
    private Keyframes rotation;
    private Keyframes scaleX;
    private Keyframes scaleY;
    private Keyframes translateX;
    private Keyframes translateY;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public Keyframes getAlpha() {
        return alpha;
    }

    public void setAlpha(Keyframes alpha) {
        this.alpha = alpha;
    }

    public Keyframes getRotation() {
        return rotation;
    }

    public void setRotation(Keyframes rotation) {
        this.rotation = rotation;
    }

    public Keyframes getScaleX() {
        return scaleX;
    }

    public void setScaleX(Keyframes scaleX) {
        this.scaleX = scaleX;
    }

    public Keyframes getScaleY() {
        return scaleY;
    }

    public void setScaleY(Keyframes scaleY) {
        this.scaleY = scaleY;
    }

    public Keyframes getTranslateX() {
        return translateX;
    }

    public void setTranslateX(Keyframes translateX) {
        this.translateX = translateX;
    }

    public Keyframes getTranslateY() {
        return translateY;
    }

    public void setTranslateY(Keyframes translateY) {
        this.translateY = translateY;
    }

    /**
     * A track held as two parallel arrays, where values[i] is reached at times[i].
     * LogoPiece.interpolate expects times in ascending order and at least one value.
     */
    public static class Keyframes {

        public static ChangeQuickRedirect changeQuickRedirect;
        private float values[];
        private float times[];

        public float[] getValues() {
            return values;
        }

        /**
         * Stores the caller's array itself, so later writes to that array change this track.
         */
        public void setValues(float values[]) {
            this.values = values;
        }

        public float[] getTimes() {
            return times;
        }

        public void setTimes(float times[]) {
            this.times = times;
        }
    }
}
