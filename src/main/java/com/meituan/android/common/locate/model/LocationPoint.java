/*
 * Models one location fix: time, coordinates rounded to six decimals, whole-unit accuracy,
 * coordinate type and provider. The nested subclasses decide through isBetterThan whether this
 * point should replace an earlier one. GpsLocationPoint and CustomLocationPoint accept it once its
 * time is at least StrategyException.minInterval * 1000 past the other's. NearbyLocationPoint, a
 * GpsLocationPoint, instead requires LocationUtils2.isLocationChanged plus a distance of at least
 * StrategyException.minDistance. Fields are public and mutable; each patched method first defers
 * to PatchProxy when a redirect is registered.
 */
package com.meituan.android.common.locate.model;

import android.annotation.SuppressLint;

import com.meituan.android.common.locate.controller.StrategyException;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LocationUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationPoint {

    public String label;

    /**
     * Not set by any constructor; stays 0 until setSpeed is called.
     */
    public double speed;
    public long time;
    public double lat;
    public double lng;
    public int accuracy;
    public String coordType;
    public String provider;

    /**
     * Each nested class declares its own static field of the same name, hiding this one, so their
     * methods are redirected independently of the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //cons的时候已经格式化了
    @SuppressLint("DefaultLocale")
    public LocationPoint(long time, double lat, double lng, int accuracy, String coordType, String provider) {
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(time), Double.valueOf(lat), Double.valueOf(lng), Integer.valueOf(accuracy), coordType, provider}, this, changeQuickRedirect, false, "532b2b3586777dd44eeea725551bfdb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(time), Double.valueOf(lat), Double.valueOf(lng), Integer.valueOf(accuracy), coordType, provider}, this, changeQuickRedirect, false, "532b2b3586777dd44eeea725551bfdb2");
        } else {
            this.time = time;
            try {
                // "%.6f" formats in the default locale and rounds half-up, e.g. 39.9087654321
                // becomes "39.908765" and then 39.908765.
                this.lat = Double.parseDouble(String.format("%.6f", lat));
            } catch (Exception e) {
                // Reached when the formatted text cannot be parsed, such as a locale that writes a
                // decimal comma; the unrounded value is kept.
                this.lat = lat;
            }
            try {
                // Same six-decimal rounding and fallback as latitude.
                this.lng = Double.parseDouble(String.format("%.6f", lng));
            } catch (Exception e) {
                this.lng = lng;
            }
            this.accuracy = accuracy;
            this.coordType = coordType;
            this.provider = provider;
        }
    }

    public void setSpeed(double speed) {
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(speed)}, this, changeQuickRedirect, false, "09d72416585c769e6cc5aba4fc63096f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(speed)}, this, changeQuickRedirect, false, "09d72416585c769e6cc5aba4fc63096f");
        } else {
            this.speed = speed;
        }
    }

    // A plain point never replaces another one; subclasses decide.
    public boolean isBetterThan(LocationPoint locationPoint) {
        return false;
    }


    /**
     * Its rule replaces GpsLocationPoint's time rule rather than adding to it: elapsed time is not
     * checked here.
     */
    public static class NearbyLocationPoint extends GpsLocationPoint {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean isBetterThan(LocationPoint locationPoint) {
            //noinspection MagicNumber
            if (PatchProxy.isSupport(new Object[]{locationPoint}, this, changeQuickRedirect, false, "307aaecc7f79d6811b99d1d7f0f4e02c", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{locationPoint}, this, changeQuickRedirect, false, "307aaecc7f79d6811b99d1d7f0f4e02c");
            } else {
                // If the helper reports no change, the point is rejected whatever the distance.
                boolean isNewLocationPoint = LocationUtils2.isLocationChanged(this, locationPoint);
                if (!isNewLocationPoint) {
                    return false;
                } else {
                    // Distance in metres between this point and the other; with minDistance 50, 80
                    // m returns true and 30 m falls through to false.
                    if (LocationUtils.meterDistanceBetweenPoints(lat, lng, locationPoint.lat, locationPoint.lng) >= StrategyException.minDistance) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Creates a point with time 0 at (0, 0) and accuracy 0, tagged "WGS84" and "gps" by the
         * parent constructor.
         */
        protected NearbyLocationPoint() {
            super(0, 0d, 0d, 0);
        }

    }

    public static class GpsLocationPoint extends LocationPoint {

        public static ChangeQuickRedirect changeQuickRedirect;

        public GpsLocationPoint(long time, double lat, double lng, float accuracy) {
            // The float accuracy is truncated toward zero (12.9f becomes 12), and the provider is
            // always "gps".
            super(time, lat, lng, (int) accuracy, "WGS84", "gps");
            //noinspection MagicNumber
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(time), Double.valueOf(lat), Double.valueOf(lng), Float.valueOf(accuracy)}, this, changeQuickRedirect, false, "04668b9c04dfa6ce7c0fa82bc3b6565f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Long.valueOf(time), Double.valueOf(lat), Double.valueOf(lng), Float.valueOf(accuracy)}, this, changeQuickRedirect, false, "04668b9c04dfa6ce7c0fa82bc3b6565f");
            }
        }

        @Override
        public boolean isBetterThan(LocationPoint locationPoint) {
            //noinspection MagicNumber
            if (PatchProxy.isSupport(new Object[]{locationPoint}, this, changeQuickRedirect, false, "cf1f91074f9f4f0cb9398eb00f117743", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{locationPoint}, this, changeQuickRedirect, false, "cf1f91074f9f4f0cb9398eb00f117743");
            } else {
                // locationPoint must be non-null; with minInterval 5 the threshold is 5000, so
                // times 10000 and 4000 (difference 6000) return true, while 8000 and 4000 return
                // false.
                return time - locationPoint.time >= StrategyException.minInterval * 1000L;
            }
        }

    }

    public static class CustomLocationPoint extends LocationPoint {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String tag;

        public CustomLocationPoint(long time, double lat, double lng, float accuracy, String tag) {
            // The tag argument is stored as the provider, and the coordinate type is fixed to
            // "WGS84".
            super(time, lat, lng, (int) accuracy, "WGS84", tag);
            //noinspection MagicNumber
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(time), Double.valueOf(lat), Double.valueOf(lng), Float.valueOf(accuracy), tag}, this, changeQuickRedirect, false, "f6a41e84519d0ac2dc51a3010c28ffab", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Long.valueOf(time), Double.valueOf(lat), Double.valueOf(lng), Float.valueOf(accuracy), tag}, this, changeQuickRedirect, false, "f6a41e84519d0ac2dc51a3010c28ffab");
            }
        }

        @Override
        public boolean isBetterThan(LocationPoint locationPoint) {
            //noinspection MagicNumber
            if (PatchProxy.isSupport(new Object[]{locationPoint}, this, changeQuickRedirect, false, "5992773c8f934b21b2c6a4e47de1fddf", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{locationPoint}, this, changeQuickRedirect, false, "5992773c8f934b21b2c6a4e47de1fddf");
            } else {
                // Uses the same elapsed-time threshold as GpsLocationPoint, so a custom point
                // replaces another purely by age.
                return time - locationPoint.time >= StrategyException.minInterval * 1000L;
            }
        }
    }

}
