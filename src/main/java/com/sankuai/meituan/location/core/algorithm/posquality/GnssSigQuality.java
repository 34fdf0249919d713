/*
 * Scores how trustworthy each GNSS fix is as a multiplicative factor, where larger means worse,
 * capped at 10000. Satellite-status callbacks (addGpsStatusData or addGnssStatusData) store a
 * sky-quality factor of about 1 to 10 together with its arrival time. addLocation multiplies three
 * parts: a penalty for implausible fix fields, that stored status factor (or 10 if it is 2 s or
 * more older than the fix), and a continuity factor. The continuity factor resets to 1000 after a
 * gap over 5 s and otherwise halves toward the gap length in seconds. The mLast* fields carry this
 * state from one call to the next.
 */
package com.sankuai.meituan.location.core.algorithm.posquality;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocation;

import java.util.Iterator;

public class GnssSigQuality {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Ceiling for the status factor: calcGnssStatusScaleFactor stays just below it, and the full
     * value is used when status data is stale or unavailable.
     */
    private static double MAX_GSV_SCALE_FACTOR = 10.0D;
    /**
     * Rewritten by gnssBasicEvaluate on each fix. When false, addLocation returns 10000 whatever
     * the product.
     */
    private boolean isValid;
    private long mLastGnssLocationTime;
    private long mLastGnssStatusTime;
    private double mLastGnssStatusScaleFactor;
    private double mLastGnssLocationScaleFactor;
    /**
     * Running continuity factor, averaged with each new inter-fix gap. It starts at 1000, the same
     * value a gap over 5 s forces.
     */
    private double mLastGnssContinuityScaleFactor;
    private double mLastGnssTotalScaleFactor;
    /**
     * Latest penalty from gnssBasicEvaluate, between 0 and -3.
     */
    private double gpsBasicLoss;

    public GnssSigQuality() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "ead27b5bbeebcde7bc66a0a9657bd76e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "ead27b5bbeebcde7bc66a0a9657bd76e");
            return;
        }
        this.isValid = true;
        this.mLastGnssStatusTime = (long) 0;
        this.mLastGnssLocationTime = (long) 0;
        // These starting values are worst cases. A first fix with a real timestamp is far from
        // time 0, so it gets status 10 and continuity 1000 and scores 1 x 10 x 1000 = 10000.
        this.mLastGnssLocationScaleFactor = 1.0D;
        this.mLastGnssStatusScaleFactor = 10.0D;
        this.mLastGnssContinuityScaleFactor = 1000.0D;
        this.mLastGnssTotalScaleFactor = 10000.0D;
        this.gpsBasicLoss = 0.0D;
    }

    public double addLocation(InnerMTLocation location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "234dec6ae663f9788619f8454e31b41b", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "234dec6ae663f9788619f8454e31b41b");
        } else {
            // This must run before mLastGnssLocationTime is overwritten below, because both
            // evaluations compare against the previous fix time. It also resets isValid, which the
            // return reads.
            this.gpsBasicLoss = this.gnssBasicEvaluate(location);
            double continuity = this.gnssContinuityEvaluate(location);
            // exp(|loss|) turns the penalty into a factor of at least 1. Loss 0 gives 1. A fix at
            // 0,0 with zero speed and a valid time has loss -1.5, giving about 4.48.
            this.mLastGnssLocationScaleFactor = Math.exp(Math.abs(this.gpsBasicLoss));
            if (continuity >= 1000.0D) {
                this.mLastGnssContinuityScaleFactor = 1000.0D;
            } else {
                // Averaging with the previous value makes regular fixes decay it: from 1000 with 1
                // s gaps it goes 500.5, 250.75, 125.875 and approaches 1.
                this.mLastGnssContinuityScaleFactor = (this.mLastGnssContinuityScaleFactor + continuity) / 2.0D;
            }

            this.mLastGnssLocationTime = location.getTimestamp();
            double scaleFactor = this.mLastGnssLocationScaleFactor;
            // a satellite status older than 2s no longer counts; fall back to the maximum factor
            if (location.getTimestamp() >= this.mLastGnssStatusTime && location.getTimestamp() - this.mLastGnssStatusTime >= 2000L) {
                scaleFactor *= MAX_GSV_SCALE_FACTOR;
            } else {
                scaleFactor *= this.mLastGnssStatusScaleFactor;
            }

            // Example: loss 0 (factor 1), a fresh status of 9.52 and continuity 500.5 give about
            // 4765. With continuity 1000 the same fix would give 9520.
            this.mLastGnssTotalScaleFactor = scaleFactor * this.mLastGnssContinuityScaleFactor;
            // The stored total is left unclamped; only the returned value is limited to 10000.
            return !(this.mLastGnssTotalScaleFactor > 10000.0D) && this.isValid ? this.mLastGnssTotalScaleFactor : 10000.0D;
        }
    }

    public void addGpsStatusData(GpsStatus data, long curTime) {
        Object[] objArr = {data, new Long(curTime)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "0c4d46b25ec4614b5d55d6b0b8cd5dbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "0c4d46b25ec4614b5d55d6b0b8cd5dbb");
        } else {
            // Stores the factor with the caller's time so the next addLocation can judge its age.
            // curTime has to share the clock of location timestamps for the 2 s check to hold.
            this.mLastGnssStatusScaleFactor = gnssStatusEvaluate(data);
            this.mLastGnssStatusTime = curTime;
        }
    }

    public void addGnssStatusData(GnssStatus data, long curTime) {
        Object[] objArr = {data, new Long(curTime)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "ca8376b3e622200a000ab090b6e6f943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "ca8376b3e622200a000ab090b6e6f943");
        } else {
            // Same bookkeeping as addGpsStatusData, fed from the GnssStatus callback.
            this.mLastGnssStatusScaleFactor = gnssStatusEvaluate(data);
            this.mLastGnssStatusTime = curTime;
        }
    }

    private double gnssBasicEvaluate(InnerMTLocation data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "1250ddb7bff8fe08780a62b4374e1dc0", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "1250ddb7bff8fe08780a62b4374e1dc0");
        } else {
            double loss = 0.0D;
            // Reset on every fix, so a bad fix marks only itself invalid.
            this.isValid = true;
            // A non-positive timestamp, or one earlier than the previous fix, costs -1 and
            // invalidates the fix. An equal timestamp passes.
            if (data.getTimestamp() <= 0L || data.getTimestamp() < this.mLastGnssLocationTime || data.getTimestamp() < this.mLastGnssLocationTime) {
                loss = -1.0D;
                this.isValid = false;
            }

            // Both coordinates within 1e-7 degrees of zero counts as no position: another -1, and
            // the fix is invalid.
            if (Math.abs(data.getLatitude()) < 1.0E-7D && Math.abs(data.getLongitude()) < 1.0E-7D) {
                --loss;
                this.isValid = false;
            }

            // A zero position that also has zero speed adds -0.5, so the worst total is -1 - 1 -
            // 0.5 - 0.5 = -3.
            if (Math.abs(data.getLatitude()) < 1.0E-7D && Math.abs((double) data.getSpeed()) < 1.0E-7D && Math.abs(data.getLongitude()) < 1.0E-7D) {
                loss -= 0.5D;
            }

            // Costs 0.5 without invalidating the fix.
            if (data.getAccuracy() <= 0.0F) {
                loss -= 0.5D;
            }

            return loss;
        }
    }

    public static double gnssStatusEvaluate(GpsStatus status) {
        Object[] objArr = {status};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect1, true, "7f98b85eda9895a66b524b0c5d56ebdd", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect1, true, "7f98b85eda9895a66b524b0c5d56ebdd");
        } else {
            int usedCount = 0;
            double snrSum = 0.0D;
            double sinSum = 0.0D;
            double cosSum = 0.0D;
            status.getMaxSatellites();
            Iterator<GpsSatellite> iterator = status.getSatellites().iterator();

            while (iterator.hasNext()) {
                GpsSatellite satellite = iterator.next();
                satellite.getElevation();
                satellite.getSnr();
                // Only satellites used in the fix feed the count, the mean SNR and the direction
                // sums.
                if (satellite.usedInFix()) {
                    ++usedCount;
                    double azimuth = (double) satellite.getAzimuth();
                    double elevation = (double) satellite.getElevation();
                    double snr = (double) satellite.getSnr();
                    snrSum += snr;
                    double azimuthRad = azimuth * 3.141592653589793D / 180.0D;
                    double elevationRad = elevation * 3.141592653589793D / 180.0D;
                    // Each satellite adds its horizontal direction, shortened by cos(elevation)
                    // and weighted by SNR. A satellite straight overhead adds almost nothing.
                    cosSum += snr * Math.cos(elevationRad) * Math.cos(azimuthRad);
                    sinSum += snr * Math.cos(elevationRad) * Math.sin(azimuthRad);
                }
            }

            double avgSnr = usedCount != 0 ? snrSum / (double) usedCount : 0.0D;
            // Dividing by snrSum gives a weighted mean vector whose length is at most 1 for
            // non-negative SNRs. Two equal horizon satellites at azimuth 0 and 180 cancel to 0;
            // both at 90 give 1. A zero snrSum yields 0 instead of a division by zero.
            double sinComponent = snrSum == 0.0D ? 0.0D : sinSum / snrSum;
            double cosComponent = snrSum == 0.0D ? 0.0D : cosSum / snrSum;
            return calcGnssStatusScaleFactor(usedCount, usedCount, avgSnr, sinComponent, cosComponent);
        }
    }

    public static double gnssStatusEvaluate(GnssStatus status) {
        Object[] objArr = {status};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect1, true, "4bca1eb118619eb7debe8b0a4c8103cf", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect1, true, "4bca1eb118619eb7debe8b0a4c8103cf");
        } else if (Build.VERSION.SDK_INT < 24) {
            double fallback = 10.0D;
            return fallback;
        } else {
            int usedCount = 0;
            double snrSum = 0.0D;
            double sinSum = 0.0D;
            double cosSum = 0.0D;
            int satelliteCount = status.getSatelliteCount();

            for (int i = 0; i < satelliteCount; ++i) {
                status.getElevationDegrees(i);
                status.getCn0DbHz(i);
                if (status.usedInFix(i)) {
                    ++usedCount;
                    double azimuth = (double) status.getAzimuthDegrees(i);
                    double elevation = (double) status.getElevationDegrees(i);
                    // C/N0 in dB-Hz takes the place of the GpsStatus SNR, so both variants feed
                    // the same curves.
                    double snr = (double) status.getCn0DbHz(i);
                    snrSum += snr;
                    double azimuthRad = azimuth * 3.141592653589793D / 180.0D;
                    double elevationRad = elevation * 3.141592653589793D / 180.0D;
                    cosSum += snr * Math.cos(elevationRad) * Math.cos(azimuthRad);
                    sinSum += snr * Math.cos(elevationRad) * Math.sin(azimuthRad);
                }
            }

            double ratio = usedCount == 0 ? 0.0D : snrSum / (double) usedCount;
            double sinComponent = snrSum == 0.0D ? 0.0D : sinSum / snrSum;
            double cosComponent = snrSum == 0.0D ? 0.0D : cosSum / snrSum;
            double scaleFactor = calcGnssStatusScaleFactor(usedCount, usedCount, ratio, sinComponent, cosComponent);
            return scaleFactor;
        }
    }

    /**
     * Reads mLastGnssLocationTime, so it measures the gap to the previous fix only when called
     * before addLocation records the new time. A gap over 5000 ms gives 1000. A repeated timestamp
     * returns the current factor, so averaging leaves it unchanged. Otherwise it returns the gap
     * in seconds, for example 800 ms gives 0.8.
     */
    public double gnssContinuityEvaluate(InnerMTLocation data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "588302feeb34c6984aee9a73dd917a4d", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "588302feeb34c6984aee9a73dd917a4d");
        } else {
            double continuity;
            if (data.getTimestamp() - this.mLastGnssLocationTime > 5000L) {
                continuity = 1000.0D;
            } else if (data.getTimestamp() == this.mLastGnssLocationTime) {
                continuity = this.mLastGnssContinuityScaleFactor;
            } else {
                continuity = (data.getTimestamp() - this.mLastGnssLocationTime) / 1000.0D;
            }

            return continuity;
        }
    }

    /**
     * Each of the three factors lies between 0 and 1 and rises with wider satellite spread, more
     * satellites or higher SNR. With p as their product, the result is 10*exp(-p/0.43), which
     * ranges from about 0.98 at p = 1 to just under 10 as p nears 0. Lower means a better sky.
     */
    private static double calcGnssStatusScaleFactor(int usedCount, int satelliteCount, double avgSnr, double sinComponent, double cosComponent) {
        Object[] objArr = {Integer.valueOf(usedCount), Integer.valueOf(satelliteCount), new Double(avgSnr), new Double(sinComponent), new Double(cosComponent)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect1, true, "47ce244e8daaabf62061b58c7155b258", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect1, true, "47ce244e8daaabf62061b58c7155b258");
        } else {
            double resultant = Math.sqrt(sinComponent * sinComponent + cosComponent * cosComponent);
            // A resultant near 0 (satellites spread around the sky) keeps this near 0.994. A
            // resultant of 1 (all in one direction) drops it to about 0.15.
            double directionFactor = 1.0D - getSigmoidValue(resultant, 0.0D, 1.0D, 1.0D, 5.0D, 0.5D, 0.5D);
            // 5 used satellites give 1/3, and 12 give about 0.74.
            double countFactor = getSigmoidValue(usedCount, 1.0D, 2.0D, 2.0D, 0.25D, 5.0D, 1.0D) - 1.0D;
            // With no used satellites (count 0, SNR 0, resultant 0) the three factors are about
            // 0.994, 0.125 and 0.168, so the result is about 9.52.
            double snrFactor = getSigmoidValue(avgSnr, 1.0D, 2.0D, 2.0D, 0.25D, 15.0D, 2.5D) - 1.0D;
            return MAX_GSV_SCALE_FACTOR * Math.exp(-(directionFactor * countFactor * snrFactor) / 0.43D);
        }
    }

    /**
     * Computes lower + (upper - lower) / (1 + coefficient * e^(-growth (x -
     * center)))^(1/exponent). With the count settings (1, 2, 2, 0.25, 5, 1) and x = 5 the
     * exponential is 1, giving 1 + 1/3. At x = 12 the exponential is e^-1.75 ≈ 0.174, giving about
     * 1.742.
     */
    private static double getSigmoidValue(double x, double lower, double upper, double coefficient, double growth, double center, double exponent) {
        Object[] objArr = {new Double(x), new Double(lower), new Double(upper), new Double(coefficient), new Double(growth), new Double(center), new Double(exponent)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect1, true, "de3cbe20e11638f7f75682a91eb7187b", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect1, true, "de3cbe20e11638f7f75682a91eb7187b");
        } else {
            // generalized logistic curve between lower and upper
            return (upper - lower) / Math.pow(Math.exp(-growth * x + growth * center) * coefficient + 1.0D, 1.0D / exponent) + lower;
        }
    }
}
