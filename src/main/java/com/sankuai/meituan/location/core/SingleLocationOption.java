/*
 * Holds the settings for a one-off location request. The constructor passes the business type and
 * true to LocationOption, and five setters are overridden. Each method packs its arguments into an
 * Object array and asks PatchProxy.isSupport whether a redirect applies, using the shared static
 * changeQuickRedirect. If one does, the call goes to PatchProxy.accessDispatch instead of the
 * inherited code.
 */
package com.sankuai.meituan.location.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *单次定位参数配置
 */
public class SingleLocationOption extends LocationOption {
    /**
     * Static redirect read by every method here. Each method copies it into a local first, so the
     * support check and the dispatch see the same reference even if the field is reassigned
     * between them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The superclass constructor has already run with true as its second argument before the
     * redirect check, so a dispatch adds to that state rather than replacing it.
     * TrackingLocationOption passes false here.
     */
    public SingleLocationOption(String businessType) {
        super(businessType, true);
        Object[] objArr = {businessType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "201f447c77d00453bcb7e387910fe1a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "201f447c77d00453bcb7e387910fe1a0");
        }
    }

    @Override
    public void setCacheValidTime(int cacheValidTime) {
        Object[] objArr = {new Integer(cacheValidTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fd91382a511da5018b654b1a94ac895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fd91382a511da5018b654b1a94ac895");
            // When the call is dispatched, the inherited setter is skipped, so the value is stored
            // only if the dispatched code stores it.
            return;
        }
        super.setCacheValidTime(cacheValidTime);
    }

    @Override
    public void setNeedReGeo(boolean needReGeo) {
        // The boolean is boxed as a Byte holding 1 for true and 0 for false before it goes into
        // the argument array.
        Object[] objArr = {new Byte(needReGeo ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4389c2d148cc626f9b0bb02bc945335f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4389c2d148cc626f9b0bb02bc945335f");
            return;
        }
        super.setNeedReGeo(needReGeo);
    }

    @Override
    public void setGpsFirstWaitTime(int gpsFirstTime) {
        Object[] objArr = {new Integer(gpsFirstTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f612716c442d82fdc1d25a3e8ebbb7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f612716c442d82fdc1d25a3e8ebbb7e");
            return;
        }
        super.setGpsFirstWaitTime(gpsFirstTime);
    }

    @Override
    public void setLocationScene(int locationScene) {
        Object[] objArr = {new Integer(locationScene)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1525b1a9ff914e9f2f4a4308ffe226f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1525b1a9ff914e9f2f4a4308ffe226f5");
            return;
        }
        super.setLocationScene(locationScene);
    }

    @Override
    public void setTimeout(int timeout) {
        Object[] objArr = {new Integer(timeout)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30f2ce341a3c6792955bca712804cdff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30f2ce341a3c6792955bca712804cdff");
            return;
        }
        super.setTimeout(timeout);
    }
}
