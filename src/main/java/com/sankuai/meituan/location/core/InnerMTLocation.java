/*
 * Wraps a location record held in native memory and exposes it through the IMTLocation getters and
 * setters. Each accessor calls a native method on every use rather than caching values in Java.
 * The constructor hands a handle to nativeInitialize, and finalize calls nativeFinalize when the
 * object is collected. Latitude and longitude reads go through format, which rounds them to the
 * decimal count from nativeGetKeepDecimalNum, while setters pass values through unrounded. Integer
 * codes from native are mapped to MTLocation enums here, and every method first asks the Robust
 * PatchProxy whether a hot patch replaces it.
 */
package com.sankuai.meituan.location.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.interfaces.IMTLocation;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;

import java.math.BigDecimal;

public class InnerMTLocation implements IMTLocation {
    /**
     * Holds the patch redirect consulted by every method's PatchProxy guard. When isSupport
     * reports a patch for a method's hash key, accessDispatch runs the patch with the boxed
     * arguments and the method returns that result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read by getLocationHandle and compared by equal; equal treats two wrappers as equal exactly
     * when these values match.
     */
    private long nativeHandle;

    public InnerMTLocation(long handle) {
        // When a patch handles construction, the early return also skips nativeInitialize.
        if (PatchProxy.isSupport(new Object[]{new Long(handle)}, this, changeQuickRedirect, false, "5b2e2e1f8bddd96d4e7c805b89588ce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(handle)}, this, changeQuickRedirect, false, "5b2e2e1f8bddd96d4e7c805b89588ce7");
            return;
        }
        // The handle argument goes straight to native code; this constructor does not store it in
        // a Java field.
        nativeInitialize(handle);
    }

    /**
     * The native entry points below return raw values and integer codes. The public methods map
     * the codes to enums and round the coordinates; the setters write back without conversion,
     * apart from setStatusCode, which sends the enum's getValue.
     */
    private native void nativeInitialize(long j);

    private native void nativeFinalize();

    private native int nativeGetStatusCode();

    private native double nativeGetLatitude();

    private native double nativeGetLongitude();

    private native int nativeGetCoordinateType();

    private native float nativeGetAccuracy();

    private native double nativeGetAltitude();

    /**
     * Unlike most native getters, this one, nativeGetLocateStartTime, nativeGetExtras and the
     * native setters are public. Callers outside the class can therefore reach native state
     * without the patch guard or any enum mapping or rounding.
     */
    public native float nativeGetBearing();

    private native int nativeGetGpsQuality();

    private native float nativeGetSpeed();

    private native int nativeGetIndoorType();

    private native float nativeGetIndoorScore();

    private native String nativeGetSource();

    private native String nativeGetFrom();

    private native String nativeGetProvider();

    public native long nativeGetLocateStartTime();

    private native String nativeGetExtraInfo();

    private native long nativeGetTimestamp();

    private native String nativeGetTraceId();

    private native int nativeGetLocationType();

    /**
     * Supplies the number of decimal places format keeps. It is fetched again on every latitude or
     * longitude read, so a change on the native side shows up on the next read.
     */
    private native int nativeGetKeepDecimalNum();

    public native String nativeGetExtras(String str);

    public native void nativeSetExtras(String str, String str2);

    public native void nativeSetIndoorType(int i);

    public native void nativeSetIndoorScore(float f);

    public native void nativeSetStatusCode(int i);

    public native void nativeSetLatitude(double d);

    public native void nativeSetLongitude(double d);

    public native void nativeSetAltitude(double d);

    public native void nativeSetAccuracy(double d);

    public native void nativeSetSpeed(double d);

    public native void nativeSetTimestamp(long j);

    public native void nativeSetLocationGotTime(long j);

    public native long nativeGetLocationGotTime();

    public long getLocationHandle() {
        return this.nativeHandle;
    }

    public MTLocation.LocationStatus getStatusCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6710cd96cb16f2727da51224e7d2fbbe", 4611686018427387904L)) {
            return (MTLocation.LocationStatus) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6710cd96cb16f2727da51224e7d2fbbe");
        }
        // The raw int status from native is mapped to the enum by
        // LocationConstants.getLocationStatus; toString prints getValue() of the result rather
        // than the enum name.
        return LocationConstants.getLocationStatus(nativeGetStatusCode());
    }

    public double getLatitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35b8f0f2840cf336b368bf7aa87f9535", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35b8f0f2840cf336b368bf7aa87f9535")).doubleValue();
        }
        // Rounded on every read. For example, with a keep count of 6, a stored 39.9042156 reads
        // back as 39.904216.
        return format(nativeGetLatitude());
    }

    public double getLongitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8941549f908b0f1862f1094f3ef32522", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8941549f908b0f1862f1094f3ef32522")).doubleValue();
        }
        // Uses the same rounding as getLatitude, so both coordinates share one decimal count.
        return format(nativeGetLongitude());
    }

    public MTLocation.CoordinateType getCoordinateType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c48ec487002209801fb87ee28d1ec42a", 4611686018427387904L)) {
            return (MTLocation.CoordinateType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c48ec487002209801fb87ee28d1ec42a");
        } else if (nativeGetCoordinateType() != 0) {
            return MTLocation.CoordinateType.GCJ02;
        } else {
            return MTLocation.CoordinateType.WGS84;
        }
    }

    public float getAccuracy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b12c6f521b644923870da0c8cff21dd4", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b12c6f521b644923870da0c8cff21dd4")).floatValue();
        }
        // Returned exactly as the native side reports it, with no rounding, unlike latitude and
        // longitude.
        return nativeGetAccuracy();
    }

    public double getAltitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f84c3f3adb44dfc087f5df76529fb3db", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f84c3f3adb44dfc087f5df76529fb3db")).doubleValue();
        }
        return nativeGetAltitude();
    }

    public float getBearing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "356ca1d44ed03a4824ed5cbd9dc06f56", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "356ca1d44ed03a4824ed5cbd9dc06f56")).floatValue();
        }
        return nativeGetBearing();
    }

    public int getGpsQuality() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e610fb823f2821a08cbe13cdae20f3a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e610fb823f2821a08cbe13cdae20f3a")).intValue();
        }
        return nativeGetGpsQuality();
    }

    public float getSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "556fb4f637907f3948ff01b8fe044996", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "556fb4f637907f3948ff01b8fe044996")).floatValue();
        }
        return nativeGetSpeed();
    }

    public MTLocation.IndoorType getIndoorType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e735da99e2ab5bc9660b8867baa2de54", 4611686018427387904L)) {
            return (MTLocation.IndoorType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e735da99e2ab5bc9660b8867baa2de54");
        }
        // 0 and 1 are the only recognized codes; any other code, such as -1 or 2, becomes UNKNOWN.
        switch (nativeGetIndoorType()) {
            case 0:
                return MTLocation.IndoorType.OUTDOOR;
            case 1:
                return MTLocation.IndoorType.INDOOR;
            default:
                return MTLocation.IndoorType.UNKNOWN;
        }
    }

    public float getIndoorScore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c82132ea2dcb971655cce6e5d5518021", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c82132ea2dcb971655cce6e5d5518021")).floatValue();
        }
        return nativeGetIndoorScore();
    }

    public String getSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb4fa44e7954be14bf2746c296321961", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb4fa44e7954be14bf2746c296321961");
        }
        return nativeGetSource();
    }

    public String getFrom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "813b3f80683d8fcc4cfe13d0f22c6c06", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "813b3f80683d8fcc4cfe13d0f22c6c06");
        }
        return nativeGetFrom();
    }

    public String getProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "783e89aa426ccb0521b6173f44adbb4e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "783e89aa426ccb0521b6173f44adbb4e");
        }
        return nativeGetProvider();
    }

    public String getExtraInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7edeb5ec891fb5f67c647f4f2bf412d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7edeb5ec891fb5f67c647f4f2bf412d");
        }
        return nativeGetExtraInfo();
    }

    public long getTimestamp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29f375b5e14e02a7c2d66d0e3d7e0c52", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29f375b5e14e02a7c2d66d0e3d7e0c52")).longValue();
        }
        return nativeGetTimestamp();
    }

    public String getTraceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a063457c33e4a4b31bfd827b989233c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a063457c33e4a4b31bfd827b989233c");
        }
        return nativeGetTraceId();
    }

    public MTLocation.LocationType getLocationType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d77ceff13ad57ef2f433ea614a98fb65", 4611686018427387904L)) {
            return (MTLocation.LocationType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d77ceff13ad57ef2f433ea614a98fb65");
        } else if (nativeGetLocationType() != 1) {
            return MTLocation.LocationType.NORMAL;
        } else {
            return MTLocation.LocationType.FAST;
        }
    }

    public String getExtras(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "998a744445d37ce04e8aa7471ef78dc9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "998a744445d37ce04e8aa7471ef78dc9");
        }
        // The key passes through LocationUtils.getUTF8Str before the native lookup. setExtras
        // sends both key and value through the same helper, so stores and lookups hand native code
        // keys converted the same way.
        return nativeGetExtras(LocationUtils.getUTF8Str(key));
    }

    public void setExtras(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "293ccdff53cf7551668244e8aec711f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "293ccdff53cf7551668244e8aec711f4");
            return;
        }
        nativeSetExtras(LocationUtils.getUTF8Str(key), LocationUtils.getUTF8Str(value));
    }

    /**
     * Passes the raw code unchecked; getIndoorType maps only 0 and 1 and reports anything else as
     * UNKNOWN.
     */
    public void setIndoorType(int indoorType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(indoorType)}, this, changeQuickRedirect, false, "15855a4944dd60fcdef7f16bfd1830e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(indoorType)}, this, changeQuickRedirect, false, "15855a4944dd60fcdef7f16bfd1830e0");
            return;
        }
        nativeSetIndoorType(indoorType);
    }

    public void setIndoorScore(float indoorScore) {
        if (PatchProxy.isSupport(new Object[]{new Float(indoorScore)}, this, changeQuickRedirect, false, "3a401d1ce167f72e2ede0d2551034071", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(indoorScore)}, this, changeQuickRedirect, false, "3a401d1ce167f72e2ede0d2551034071");
            return;
        }
        nativeSetIndoorScore(indoorScore);
    }

    public void setStatusCode(MTLocation.LocationStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "503d6ebe381924f38b535e9b8bf8b8db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "503d6ebe381924f38b535e9b8bf8b8db");
            return;
        }
        // A null status throws NullPointerException here, because getValue is called before any
        // native call.
        nativeSetStatusCode(status.getValue());
    }

    /**
     * Not rounded on write; rounding happens only when getLatitude reads the value through format.
     */
    public void setLatitude(double latitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, changeQuickRedirect, false, "221d5f1956f72eba46ace04a6361170a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, changeQuickRedirect, false, "221d5f1956f72eba46ace04a6361170a");
            return;
        }
        nativeSetLatitude(latitude);
    }

    public void setLongitude(double longitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(longitude)}, this, changeQuickRedirect, false, "5bc89e9d4c9a101ad8162f268dbed945", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(longitude)}, this, changeQuickRedirect, false, "5bc89e9d4c9a101ad8162f268dbed945");
            return;
        }
        nativeSetLongitude(longitude);
    }

    public void setAltitude(double altitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(altitude)}, this, changeQuickRedirect, false, "7e78a1349ae2c08abf4a4ae77458ac79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(altitude)}, this, changeQuickRedirect, false, "7e78a1349ae2c08abf4a4ae77458ac79");
            return;
        }
        nativeSetAltitude(altitude);
    }

    /**
     * Takes a double although getAccuracy returns a float from nativeGetAccuracy, so how much
     * precision survives a round trip is decided natively.
     */
    public void setAccuracy(double accuracy) {
        if (PatchProxy.isSupport(new Object[]{new Double(accuracy)}, this, changeQuickRedirect, false, "b10f9a85ced2fa620b08796aa0043c82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(accuracy)}, this, changeQuickRedirect, false, "b10f9a85ced2fa620b08796aa0043c82");
            return;
        }
        nativeSetAccuracy(accuracy);
    }

    /**
     * Like setAccuracy, this takes a double while getSpeed returns a float from nativeGetSpeed.
     */
    public void setSpeed(double speed) {
        if (PatchProxy.isSupport(new Object[]{new Double(speed)}, this, changeQuickRedirect, false, "f537a84361447716cd8000d7820e8373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(speed)}, this, changeQuickRedirect, false, "f537a84361447716cd8000d7820e8373");
            return;
        }
        nativeSetSpeed(speed);
    }

    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, "21e658c249e526c49154f436ed9e797d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, "21e658c249e526c49154f436ed9e797d");
            return;
        }
        nativeSetTimestamp(timestamp);
    }

    public long getLocationGotTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b52317f54cea0ff725f0010a27695a6", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b52317f54cea0ff725f0010a27695a6")).longValue();
        }
        return nativeGetLocationGotTime();
    }

    public void setLocationGotTime(long locationGotTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(locationGotTime)}, this, changeQuickRedirect, false, "900846247ed7ccd6692d17be6f2136ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(locationGotTime)}, this, changeQuickRedirect, false, "900846247ed7ccd6692d17be6f2136ae");
            return;
        }
        nativeSetLocationGotTime(locationGotTime);
    }

    public long getLocateStartTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2981c8ce5a4364251bc2badbcc4fab3", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2981c8ce5a4364251bc2badbcc4fab3")).longValue();
        }
        return nativeGetLocateStartTime();
    }

    /**
     * Identity is by handle alone: a null argument gives false, and two distinct Java objects with
     * the same nativeHandle are equal, with no coordinates or other fields compared. This is a
     * separate method named equal that does not override Object.equals, so hashCode, collections
     * and equals ignore it.
     */
    public boolean equal(InnerMTLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "12bc0782fcfb5bc32260baecfe6db573", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "12bc0782fcfb5bc32260baecfe6db573")).booleanValue();
        } else if (location == null) {
            return false;
        } else {
            if (this.nativeHandle != location.getLocationHandle()) {
                return false;
            }
            return true;
        }
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1184fa97d714749ebbac1b5789908b09", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1184fa97d714749ebbac1b5789908b09");
        }
        // Builds the string from the public getters, so latitude and longitude appear rounded and
        // each field costs a separate native call and patch check. Location type, locate start
        // time, location-got time and extras are not included.
        return "MTLocation{statusCode=" + getStatusCode().getValue() + ", latitude=" + getLatitude() + ", longitude=" + getLongitude() + ", coordinateType=" + getCoordinateType() + ", accuracy=" + getAccuracy() + ", altitude=" + getAltitude() + ", bearing=" + getBearing() + ", gpsQuality=" + getGpsQuality() + ", speed=" + getSpeed() + ", indoorType=" + getIndoorType() + ", indoorScore=" + getIndoorScore() + ", provider=" + getProvider() + ", from=" + getFrom() + ", source=" + getSource() + ", extraInfo=" + getExtraInfo() + ", timestamp=" + getTimestamp() + ", traceId=" + getTraceId() + "}";
    }

    /**
     * When a patch handles finalize, the early return skips both nativeFinalize and
     * super.finalize.
     */
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f7a84e7300513910d701059b6028c05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f7a84e7300513910d701059b6028c05");
            return;
        }
        // The garbage collector invokes finalize at most once per object, so on that path
        // nativeFinalize runs at most once per wrapper, before Object.finalize.
        nativeFinalize();
        super.finalize();
    }

    // Rounds half-up to the number of decimal places configured on the native side
    private double format(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "e874443af7373099607dd9fd1047ac21", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "e874443af7373099607dd9fd1047ac21")).doubleValue();
        } else if (Double.isNaN(d) || Double.isInfinite(d)) {
            return d;
        } else {
            try {
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. new BigDecimal(d) holds the exact
                // binary value of d, not its decimal text, so halfway cases follow the binary
                // value: 2.5 at scale 0 becomes 3, but 0.15 is stored slightly below 0.15 and at
                // scale 1 becomes 0.1.
                return new BigDecimal(d).setScale(nativeGetKeepDecimalNum(), 4).doubleValue();
            } catch (Throwable e) {
                LocateLog.reportException(getClass().getName(), e);
                return d;
            }
        }
    }
}
