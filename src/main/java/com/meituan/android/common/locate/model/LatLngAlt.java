/*
 * Holds a latitude, longitude and altitude triple whose values are assigned only in the
 * three-argument constructor; the shorter constructors chain to it with zeros. Each constructor
 * and overridden method first asks PatchProxy.isSupport whether a redirect is registered through
 * changeQuickRedirect, and if so hands the call to PatchProxy.accessDispatch instead of running
 * its own body. equals, hashCode and toString all use the three fields, while the getters expose
 * only latitude and longitude.
 */
package com.meituan.android.common.locate.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LatLngAlt implements Cloneable {
    private double lat;
    private double lng;
    private double alt;

    public LatLngAlt() {
        // Chains through the two-argument constructor, so the result is (0, 0, 0); this redirect
        // check runs only after the chained constructors have finished.
        this(0, 0);
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76b7f5385983f828d6d0fa9c7a066e14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76b7f5385983f828d6d0fa9c7a066e14");
        }
    }

    public LatLngAlt(double lat, double lng) {
        // Altitude defaults to 0 when only a position is given.
        this(lat, lng, 0);
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(lat), Double.valueOf(lng)}, this, changeQuickRedirect, false, "93f3d7c0491033c864419dfcbc9c31d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(lat), Double.valueOf(lng)}, this, changeQuickRedirect, false, "93f3d7c0491033c864419dfcbc9c31d1");
        }
    }

    public LatLngAlt(double lat, double lng, double alt) {
        super();
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(lat), Double.valueOf(lng), Double.valueOf(alt)}, this, changeQuickRedirect, false, "07659dd44e54257e80842e837e9cf86e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(lat), Double.valueOf(lng), Double.valueOf(alt)}, this, changeQuickRedirect, false, "07659dd44e54257e80842e837e9cf86e");
        } else {
            // This is the only place the fields are written; when the redirect branch runs
            // instead, this body assigns nothing.
            this.lat = lat;
            this.lng = lng;
            this.alt = alt;
        }
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "266ca528c0940857d0c80b684adfc4c3", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "266ca528c0940857d0c80b684adfc4c3");
        } else {
            // Object.clone copies each field, and since all three are primitives the copy shares
            // no state with the original; implementing Cloneable keeps this branch from throwing.
            return super.clone();
        }
    }

    /**
     * Static, so one value serves every instance; every PatchProxy.isSupport call in this class
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean equals(Object o) {
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "764a2aff83480dd0e8687a78841413a0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "764a2aff83480dd0e8687a78841413a0");
        } else {
            if (this == o)
                return true;
            // getClass is compared rather than using instanceof, so an instance of any subclass
            // never equals a plain LatLngAlt, which keeps equals symmetric.
            if (o == null || getClass() != o.getClass())
                return false;
            LatLngAlt that = (LatLngAlt) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, the same
            // bitwise view hashCode uses, so equal objects always hash alike.
            return Double.compare(lat, that.lat) == 0 && Double.compare(lng, that.lng) == 0 && Double.compare(alt, that.alt) == 0;
        }
    }

    @Override
    public int hashCode() {
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0204c659b41764ea01ac3b0d85faacbf", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0204c659b41764ea01ac3b0d85faacbf");
        } else {
            long temp;
            temp = Double.doubleToLongBits(lat);
            // Each double's 64-bit pattern is folded to 32 bits by XOR-ing its high and low
            // halves, then mixed with a factor of 31 per field; int overflow simply wraps, and (0,
            // 0, 0) hashes to 0.
            int result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(lng);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(alt);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }
    }

    @Override
    public String toString() {
        //noinspection MagicNumber
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d73e14b9ba11d2f90fdadac97a530861", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d73e14b9ba11d2f90fdadac97a530861");
        } else {
            return "LatLngAlt [lat=" + lat + ", lng=" + lng + ", alt=" + alt + "]";
        }
    }
}
