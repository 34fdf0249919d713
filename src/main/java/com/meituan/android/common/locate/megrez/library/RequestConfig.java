/*
 * Holds the settings for a location request: auto mode, a callback interval and an optional start
 * fix. checkValid decides whether the settings can be used. Auto mode needs only a non-negative
 * interval, while the other mode also needs a StartLocation that passes its own check.
 */
package com.meituan.android.common.locate.megrez.library;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

public final class RequestConfig {

    public static class StartLocation {

        /**
         * The no-arg constructor keeps these defaults and leaves startHeading at 0.0 and
         * startLocation null.
         */
        public double cep = 1.0d;
        public double speed = 0.0d;
        public Location startLocation;
        public double startHeading;

        public StartLocation() {
        }

        public StartLocation(Location location, double startHeading, double cep, double speed) {
            this.startLocation = location;
            this.startHeading = startHeading;
            this.cep = cep;
            this.speed = speed;
        }

        public boolean checkValid() {
            // Heading must lie in [-180, 180], bounds included, and a location must be set; cep
            // and speed are never checked. For example, 180 passes and 180.5 fails.
            return (this.startHeading < -180.0d || this.startHeading > 180.0d || this.startLocation == null) ? false : true;
        }

        public double getCep() {
            return this.cep;
        }

        public double getSpeed() {
            return this.speed;
        }

        public double getStartHeading() {
            return this.startHeading;
        }

        public Location getStartLocation() {
            return this.startLocation;
        }

        public void setCep(double cep) {
            this.cep = cep;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public void setStartHeading(double startHeading) {
            this.startHeading = startHeading;
        }

        public void setStartLocation(Location location) {
            this.startLocation = location;
        }

    }

    private boolean isAutoMode = false;
    private long callbackInterval;
    private StartLocation mStartLocation;

    /**
     * Leaves callbackInterval at 0 and no start location, so checkValid fails until auto mode or a
     * valid start location is set.
     */
    public RequestConfig() {
        this.isAutoMode = false;
    }

    public RequestConfig(boolean isAutoMode, long callbackInterval, StartLocation startLocation) {
        this.isAutoMode = false;
        this.isAutoMode = isAutoMode;
        this.callbackInterval = callbackInterval;
        this.mStartLocation = startLocation;
    }

    public final boolean checkValid() {
        // The interval is checked first, so a negative interval fails even in auto mode; zero
        // passes.
        if(this.callbackInterval < 0) {
            MegrezLogUtils.d("exception:interval too short");
            return false;
        } else if(this.isAutoMode) {
            // In auto mode a start location that has been set is ignored, even if it is invalid.
            return true;
        } else if(this.mStartLocation == null) {
            MegrezLogUtils.d("exception:not valid force mode params");
            return false;
        } else {
            // Example: interval 1000, a non-null Location and heading 90 gives true; the same with
            // heading -200 gives false.
            return this.mStartLocation.checkValid();
        }
    }

    public final long getCallbackInterval() {
        return this.callbackInterval;
    }

    public final StartLocation getStartLocation() {
        return this.mStartLocation;
    }

    public final boolean isAutoMode() {
        return this.isAutoMode;
    }

    public final void setAutoMode(boolean isAutoMode) {
        this.isAutoMode = isAutoMode;
    }

    public final void setCallbackInterval(long callbackInterval) {
        this.callbackInterval = callbackInterval;
    }

    public final void setStartLocation(StartLocation startLocation) {
        this.mStartLocation = startLocation;
    }
}
