/*
 * Holds the settings for continuous location updates. The constructor passes the business type and
 * false to LocationOption, and eight setters are overridden: three more than SingleLocationOption,
 * covering the GPS minimum time and distance intervals and the deliver interval. Each setter boxes
 * its argument into an Object array and checks PatchProxy.isSupport against the shared static
 * changeQuickRedirect. It then either hands the call to PatchProxy.accessDispatch and returns, or
 * calls the matching LocationOption setter with the value unchanged. None of these setters checks
 * or clamps its argument, so a zero or negative value reaches the superclass as given.
 */
package com.sankuai.meituan.location.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *连续定位参数配置项
 */
public class TrackingLocationOption extends LocationOption {
    /**
     * Static redirect consulted by every method of this class. Being static, it is separate from
     * the field of the same name in SingleLocationOption, so each class is redirected on its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs the superclass constructor with false as its second argument first. The redirect check
     * comes after, and since no statement follows it, a dispatch cannot skip any setup.
     */
    public TrackingLocationOption(String businessType) {
        super(businessType, false);
        Object[] objArr = {businessType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3ec0546484b1eb09f522c6043190e37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3ec0546484b1eb09f522c6043190e37");
        }
    }

    @Override
    public void setCacheValidTime(int cacheValidTime) {
        Object[] objArr = {new Integer(cacheValidTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f716ba5a338e81333a0bcb47c3ba1d6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f716ba5a338e81333a0bcb47c3ba1d6e");
            return;
        }
        super.setCacheValidTime(cacheValidTime);
    }

    @Override
    public void setNeedReGeo(boolean needReGeo) {
        // The boolean travels to PatchProxy as a Byte: 1 for true, 0 for false.
        Object[] objArr = {new Byte(needReGeo ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd82e5f5211bfda392c231522f144f91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd82e5f5211bfda392c231522f144f91");
            return;
        }
        super.setNeedReGeo(needReGeo);
    }

    @Override
    public void setGpsFirstWaitTime(int gpsFirstWaitTime) {
        Object[] objArr = {new Integer(gpsFirstWaitTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90ef4d5ff6c9b52183185276bd03377f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90ef4d5ff6c9b52183185276bd03377f");
            return;
        }
        super.setGpsFirstWaitTime(gpsFirstWaitTime);
    }

    @Override
    public void setTimeout(int timeout) {
        Object[] objArr = {new Integer(timeout)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86f72f29b96ff823985752fcac5dfc43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86f72f29b96ff823985752fcac5dfc43");
            return;
        }
        super.setTimeout(timeout);
    }

    @Override
    public void setLocationScene(int locationScene) {
        Object[] objArr = {new Integer(locationScene)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "457cf97c85b16e97cb19d74e358d9a98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "457cf97c85b16e97cb19d74e358d9a98");
            return;
        }
        super.setLocationScene(locationScene);
    }

    /**
     * SingleLocationOption does not override this setter or the two below. For that class they run
     * the LocationOption code without this class's redirect check.
     */
    @Override
    public void setGpsMinTimeInterval(long gpsMinTimeInterval) {
        Object[] objArr = {new Long(gpsMinTimeInterval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3e93b372a80099b201f8bcce4b622d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3e93b372a80099b201f8bcce4b622d0");
            return;
        }
        super.setGpsMinTimeInterval(gpsMinTimeInterval);
    }

    @Override
    public void setGpsMinDistanceInterval(float gpsMinDistanceInterval) {
        // The float is boxed as a Float, so the argument array keeps its single-precision type.
        Object[] objArr = {new Float(gpsMinDistanceInterval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "999a61805093c71d6f179c2c12498ed6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "999a61805093c71d6f179c2c12498ed6");
            return;
        }
        super.setGpsMinDistanceInterval(gpsMinDistanceInterval);
    }

    @Override
    public void setDeliverInterval(int deliverInterval) {
        Object[] objArr = {new Integer(deliverInterval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fa6fb2ee70066c64a2218106c1b6abe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fa6fb2ee70066c64a2218106c1b6abe");
            // Returning here skips super.setDeliverInterval, so with a redirect in place the
            // superclass setter never sees the value unless the dispatched code passes it on.
            return;
        }
        super.setDeliverInterval(deliverInterval);
    }
}
