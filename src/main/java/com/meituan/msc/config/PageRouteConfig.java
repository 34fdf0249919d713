/*
 * Base config store for page routing, built on ConfigStore from a key and a config class. The
 * two-argument constructor passes false as ConfigStore's third argument, and the three-argument
 * one passes it through. The class also builds MSC page URLs from an app id and a path. Its
 * onConfigUpdated ignores updates, so each subclass decides how a new config string is applied.
 */
package com.meituan.msc.config;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.lib.interfaces.ConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageRouteConfig<Config> extends ConfigStore<Config>
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public PageRouteConfig(final String s, final Class<? extends Config> clazz) {
        super(s, clazz, false);
        if (PatchProxy.isSupport(new Object[] { s, clazz }, this, PageRouteConfig.changeQuickRedirect, false, "b0587aeea267ae0be0887591aa2e8b2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { s, clazz }, this, PageRouteConfig.changeQuickRedirect, false, "b0587aeea267ae0be0887591aa2e8b2e");
        }
    }
    
    public PageRouteConfig(final String s, final Class<? extends Config> clazz, final boolean b) {
        super(s, clazz, b);
        if (PatchProxy.isSupport(new Object[] { s, clazz, new Byte((byte)(b ? 1 : 0)) }, this, PageRouteConfig.changeQuickRedirect, false, "1d7a56cee31453ce5b745be04eaa642f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { s, clazz, new Byte((byte)(b ? 1 : 0)) }, this, PageRouteConfig.changeQuickRedirect, false, "1d7a56cee31453ce5b745be04eaa642f");
        }
    }
    
    public static String buildPageUrl(final String s, final String s2) {
        if (PatchProxy.isSupport(new Object[] { s, s2 }, null, PageRouteConfig.changeQuickRedirect, true, "d731d9686cb371bb3c18567161ead372", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[] { s, s2 }, null, PageRouteConfig.changeQuickRedirect, true, "d731d9686cb371bb3c18567161ead372");
        }
        // Example: app id a1 and path pages/index give "msc?appid=a1&path=" followed by whatever
        // PathUtils.encodePath returns for the path. The app id is inserted as given, without
        // encoding.
        return "msc?appid=" + s + "&path=" + PathUtils.encodePath(s2);
    }

    /**
     * No-op, so a new config string has no effect here. FixedPageConfig and PageConfigCache each
     * override this with their own parsing.
     */
    @Override
    public void onConfigUpdated(String configString) {}
}
