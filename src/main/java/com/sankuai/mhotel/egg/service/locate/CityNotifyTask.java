/*
 * Runnable holding one City that, when run, hands it to CityLocator.notifyCityChange;
 * CityLocator.postCity wraps each city in one of these and posts it through MainThreadPostUtils.
 */
package com.sankuai.mhotel.egg.service.locate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CityNotifyTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final City city;

    public CityNotifyTask(City city) {
        this.city = city;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            CityLocator.notifyCityChange(this.city);
        }
    }
}
