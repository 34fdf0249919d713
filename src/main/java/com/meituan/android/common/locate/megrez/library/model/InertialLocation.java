/*
 * Holds one position estimate: coordinates, height, cep, a heading in the engine's own form,
 * speed, a motion class, and an error flag with its reason; Engine.getLocation returns these to
 * the request code. Fields start at sentinel values (heading -1000, motion type -1, speed 0) so
 * the hasValid* checks can tell unset data from real readings. Heading is converted to and from a
 * bearing only through Utils: on read in getBearing and on write in setInertHeadingFromGpsBearing.
 * getHeading and setHeading work on the raw value. Most methods first ask PatchProxy.isSupport
 * and, when it reports true, hand the call to PatchProxy.accessDispatch instead of running their
 * own body.
 */
package com.meituan.android.common.locate.megrez.library.model;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InertialLocation {
    /**
     * Motion classes stored in motionType; only -1 (MOTION_TYPE_INVALID) is treated as unset by
     * hasValidMotionType, so Default (3) counts as a valid value.
     */
    public static final int MOTION_TYPE_Default = 3;
    public static final int MOTION_TYPE_Motionless = 0;
    public static final int MOTION_TYPE_Person = 1;
    public static final int MOTION_TYPE_Vehicle = 2;
    public static final int MOTION_TYPE_INVALID = -1;
    /**
     * Sentinel meaning no heading; the constructors write the same -1000 as a literal while
     * hasValidHeading compares against this constant, so both must change together.
     */
    private static final double DEFAULT_INVALID_HEADING_VALUE = -1000;
    /**
     * Changed only through setExceptionHappend; it stays false after construction.
     */
    private boolean isExceptionHappend;
    /**
     * Meant to hold one of the ERROR_CODE_* values; it starts at 0, which equals ERROR_CODE_NONE.
     */
    private int exceptionReason;
    public static final int ERROR_CODE_NONE = 0;
    public static final int ERROR_CODE_CPP_FAILED_WHEN_SEND_NATIVE = 1;
    private double latitude;
    private double longtitude;
    private double height;
    private double cep;

    private double heading;
    /**
     * Starts at -1 in both explicit constructors and no constructor takes a motion type, so it
     * stays invalid until setMotionType is called.
     */
    private int motionType;
    private double speed;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Leaves coordinates, height and cep at 0, so hasValidCoords and hasValidHeading both return
     * false until setters fill them.
     */
    public InertialLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5790c9f9fed2f466181b7829a605b6d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5790c9f9fed2f466181b7829a605b6d", new Class[0], Void.TYPE);
            return;
        }
        this.heading = -1000.0d;
        this.motionType = -1;
        this.speed = 0;
    }

    /**
     * Reorders arguments for the six-argument constructor: the Location's altitude becomes height,
     * and heading, cep and speed move into that constructor's order (latitude, longtitude, height,
     * cep, heading, speed). The location must be non-null because it is read before anything else
     * runs.
     */
    public InertialLocation(Location location, double heading, double cep, double speed) {
        this(location.getLatitude(), location.getLongitude(), location.getAltitude(), cep, heading, speed);
        // The delegated constructor has already filled every field by the time this check runs,
        // and nothing follows it here, so dispatching only adds to that work.
        if (PatchProxy.isSupport(new Object[]{location, new Double(heading), new Double(cep), new Double(speed)}, this, changeQuickRedirect, false, "e2ca8d28d3bc0f293f4d330a284c4192", 4611686018427387904L, new Class[]{Location.class, Double.TYPE, Double.TYPE, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location, new Double(heading), new Double(cep), new Double(speed)}, this, changeQuickRedirect, false, "e2ca8d28d3bc0f293f4d330a284c4192", new Class[]{Location.class, Double.TYPE, Double.TYPE, Double.TYPE}, Void.TYPE);
        }
    }

    public InertialLocation(double latitude, double longtitude, double height, double cep, double heading, double speed) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longtitude), new Double(height), new Double(cep), new Double(heading), new Double(speed)}, this, changeQuickRedirect, false, "2ad9e79639c8f850a91584d259269045", 4611686018427387904L, new Class[]{Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longtitude), new Double(height), new Double(cep), new Double(heading), new Double(speed)}, this, changeQuickRedirect, false, "2ad9e79639c8f850a91584d259269045", new Class[]{Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE}, Void.TYPE);
            return;
        }
        // Defaults are written first, then heading and speed are overwritten from the arguments;
        // only motionType keeps its -1 default.
        this.heading = -1000.0d;
        this.motionType = -1;
        this.speed = 0;
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.cep = cep;
        this.height = height;
        this.heading = heading;
        this.speed = speed;
    }

    /**
     * Same value as getHeight; both read the height field.
     */
    public double getAltitude() {
        return height;
    }

    public float getBearing() {
        //航向角。
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4be507919266d119057b0e4565c1194a", 4611686018427387904L, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4be507919266d119057b0e4565c1194a", new Class[0], Float.TYPE)).floatValue();
        }
        // The heading is narrowed to float and passed to the converter without checking
        // hasValidHeading, so the -1000 sentinel reaches the converter too; callers should test
        // hasValidHeading first.
        return Utils.convertMegrezHeading2Bearing((float) heading);
    }

    public double getCep() {
        return cep;
    }

    public int getExceptionReason() {
        return exceptionReason;
    }

    public double getHeading() {
        return heading;
    }

    public double getHeight() {
        return height;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public int getMotionType() {
        return motionType;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean hasValidCoords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1313a7ab0e996a6572234394996f4b1a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1313a7ab0e996a6572234394996f4b1a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Zero on either axis counts as missing. For example, latitude 0.0 with longtitude 116.3
        // gives false, so a point exactly on the equator or the prime meridian reads as having no
        // coordinates.
        return latitude != 0 && longtitude != 0;
    }

    public boolean hasValidHeading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9c7b36f4a12c91c2c296ce26af8d02a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9c7b36f4a12c91c2c296ce26af8d02a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Exact equality with the sentinel: only -1000 itself is invalid, and any other value,
        // even one outside a normal angle range, counts as valid.
        return heading != DEFAULT_INVALID_HEADING_VALUE;
    }

    public boolean hasValidMotionType() {
        // Compares with the literal -1, which is the value of MOTION_TYPE_INVALID.
        return motionType != -1;
    }

    public boolean isExceptionHappend() {
        return isExceptionHappend;
    }

    public double setAltitude() {
        return height;
    }

    public void setCep(double cep) {
        if (PatchProxy.isSupport(new Object[]{new Double(cep)}, this, changeQuickRedirect, false, "f4a29b1e5aefee18448804c55fbe99cc", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(cep)}, this, changeQuickRedirect, false, "f4a29b1e5aefee18448804c55fbe99cc", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.cep = cep;
        }
    }

    public void setExceptionHappend(boolean exceptionHappend) {
        isExceptionHappend = exceptionHappend;
    }

    public void setExceptionReason(int exceptionReason) {
        this.exceptionReason = exceptionReason;
    }

    /**
     * Stores the raw engine-form heading with no conversion; use setInertHeadingFromGpsBearing
     * when the value is a bearing.
     */
    public void setHeading(double heading) {
        if (PatchProxy.isSupport(new Object[]{new Double(heading)}, this, changeQuickRedirect, false, "a894a1df351289124c769d43905ec0e4", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(heading)}, this, changeQuickRedirect, false, "a894a1df351289124c769d43905ec0e4", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.heading = heading;
        }
    }

    public void setHeight(double height) {
        if (PatchProxy.isSupport(new Object[]{new Double(height)}, this, changeQuickRedirect, false, "e9ef78be1d5c2fc59170093917591df0", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(height)}, this, changeQuickRedirect, false, "e9ef78be1d5c2fc59170093917591df0", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.height = height;
        }
    }

    public void setInertHeadingFromGpsBearing(double bearing) {
        if (PatchProxy.isSupport(new Object[]{new Double(bearing)}, this, changeQuickRedirect, false, "60d2ff7f492a68d1134ad72ba343529d", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(bearing)}, this, changeQuickRedirect, false, "60d2ff7f492a68d1134ad72ba343529d", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            // The bearing is narrowed to float and run through the Utils conversion, so the field
            // holds the form that getBearing converts back from. Passing a stored heading here
            // instead of a bearing would convert it twice.
            this.heading = Utils.convertBearing2MegrezHeading((float) bearing);
        }
    }

    public void setLatitude(double latitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, changeQuickRedirect, false, "8970b1c97adc9b0fe1d8cb89ef21fe01", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, changeQuickRedirect, false, "8970b1c97adc9b0fe1d8cb89ef21fe01", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.latitude = latitude;
        }
    }

    public void setLongtitude(double longtitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(longtitude)}, this, changeQuickRedirect, false, "dc441847002b23b2d801653eb45af46b", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(longtitude)}, this, changeQuickRedirect, false, "dc441847002b23b2d801653eb45af46b", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.longtitude = longtitude;
        }
    }

    /**
     * Not checked against the MOTION_TYPE_* constants, so any int is accepted.
     */
    public void setMotionType(int motionType) {
        this.motionType = motionType;
    }

    public void setSpeed(double speed) {
        if (PatchProxy.isSupport(new Object[]{new Double(speed)}, this, changeQuickRedirect, false, "78539709df33187f25e64eeab337bff6", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(speed)}, this, changeQuickRedirect, false, "78539709df33187f25e64eeab337bff6", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.speed = speed;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30b1cd9e6ec55a4ae40f3fe1bf1d616c", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30b1cd9e6ec55a4ae40f3fe1bf1d616c", new Class[0], String.class);
        }
        // Speed is not part of this text, so two instances that differ only in speed print the
        // same.
        return "InertialLocation{isExcep？=" + this.isExceptionHappend + ", latitude=" + this.latitude + ", longtitude=" + this.longtitude + ", height=" + this.height + ", cep=" + this.cep + ", heading=" + this.heading + ", motionType=" + this.motionType + '}';
    }
}
