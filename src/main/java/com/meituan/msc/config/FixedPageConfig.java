/*
 * Page-route config store whose onConfigUpdated parses every delivered config string into the
 * inherited initialized field. The constructor only forwards the key and config class to
 * PageRouteConfig.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FixedPageConfig<Config> extends PageRouteConfig<Config>
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public FixedPageConfig(final String s, final Class<? extends Config> clazz) {
        super(s, clazz);
        // When PatchProxy reports support, the rest of the constructor goes through
        // accessDispatch; the super call has already run by then.
        if (PatchProxy.isSupport(new Object[] { s, clazz }, this, FixedPageConfig.changeQuickRedirect, false, "36e6461ef22300037eac6acc5ee2c237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { s, clazz }, this, FixedPageConfig.changeQuickRedirect, false, "36e6461ef22300037eac6acc5ee2c237");
        }
    }
    
    @Override
    public void onConfigUpdated(final String s) {
        if (PatchProxy.isSupport(new Object[] { s }, this, FixedPageConfig.changeQuickRedirect, false, "3a456871cf3d63984529014f2c1edeaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { s }, this, FixedPageConfig.changeQuickRedirect, false, "3a456871cf3d63984529014f2c1edeaf");
            return;
        }
        // Unlike PageConfigCache, which parses only while initialized is null, each update here
        // overwrites initialized, so the newest string wins.
        this.initialized = this.parseConfig(s);
    }
}
