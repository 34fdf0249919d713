/*
 * Registers the geo module's three bridge commands under the module name "geo". Subclasses choose
 * the command classes that serve location lookup and map bridging, while city lookup is always
 * served by GetCityCommand.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsCommand;

public abstract class AbstractNativeGeoModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected void onInit() {
        // When a hot patch is registered for this method, the patch handles the call and none of
        // the commands below are added.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10034)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 10034);
            return;
        }
        addCommand("getLocation", getGetLocationMethodClass());
        addCommand("bridgeGomap", getGomapMethodClass());
        addCommand("getCity", GetCityCommand.class);
    }

    /**
     * Subclasses supply this class; it is registered under "getLocation".
     */
    protected abstract Class<? extends JsCommand> getGetLocationMethodClass();

    protected abstract Class<? extends JsCommand> getGomapMethodClass();

    @Override
    protected String getCurrentName() {
        return "geo";
    }

}
