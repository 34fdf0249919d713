/*
 * Process-wide holder of the latest location. getLocation returns whatever setLocation last
 * stored, or null before the first call. CityLocator's load handler calls setLocation for each
 * location it accepts, so a later accepted location replaces an earlier one.
 */
package com.sankuai.mhotel.egg.service.locate;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LastLocationHolder {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LastLocationHolder instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    private MtLocation location;

    public static LastLocationHolder getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LastLocationHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (LastLocationHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "");
        } else if (instance == null) {
            synchronized (LastLocationHolder.class) {
                if (instance == null) {
                    instance = new LastLocationHolder();
                }
            }
        }
        return instance;
    }

    public MtLocation getLocation() {
        return this.location;
    }

    public void setLocation(MtLocation mtLocation) {
        this.location = mtLocation;
    }
}
