/*
 * Returns the city control for a context, taking the one set on the shared strategy manager when
 * present and otherwise asking the strategy provider to build one from the context.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CityProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ICityControl instance(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = CityProvider.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "8e53806695566c5805cc9bc373d46d1a",
                4611686018427387904L)) {
            return (ICityControl) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "8e53806695566c5805cc9bc373d46d1a");
        }
        // The manager's getter runs twice, so a value it returns must stay non-null between calls;
        // only a null result passes the context on to the provider.
        return MRNStrategyManager.sharedInstance().getCityControl() != null ? MRNStrategyManager.sharedInstance().getCityControl() : MRNStrategyProvider.instance().getCityControl(context);
    }
}
