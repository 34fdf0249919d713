/*
 * RxJava Action0 that CityLocator.postLocationNotify schedules on a new-thread worker when a
 * location's extras hold a negative cityid_mt. call passes the held location to
 * CityLocator.onLocationChanged, which resolves and posts the city.
 */
package com.sankuai.mhotel.egg.service.locate;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class LocationNotifyTask implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MtLocation location;

    public LocationNotifyTask(MtLocation mtLocation) {
        this.location = mtLocation;
    }

    @Override
    public void call() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            CityLocator.onLocationChanged(this.location);
        }
    }
}
