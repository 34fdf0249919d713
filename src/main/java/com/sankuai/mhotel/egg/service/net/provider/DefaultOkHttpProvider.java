/*
 * Supplies an OkHttpClient lazily: when the LazyInstance's createInstance runs, it clones the
 * client registered in DataModuleManager, so callers get the registered configuration in an
 * instance of their own.
 */
package com.sankuai.mhotel.egg.service.net.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.datamodule.LazyInstance;
import com.squareup.okhttp.OkHttpClient;

/**
 * 提供老版本okhttp的Provider
 */

public final class DefaultOkHttpProvider
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Each call returns a new LazyInstance; the lookup and cloning wait until createInstance runs,
     * so the shared client only has to be registered before then.
     */
    public static LazyInstance<OkHttpClient> provideOkHttpClient()
    {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4d36245870801d7642932d93e2fd5bf1", 4611686018427387904L)) {
            return (LazyInstance) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4d36245870801d7642932d93e2fd5bf1");
        }
        return new LazyInstance<OkHttpClient>()
        {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public OkHttpClient createInstance()
            {
                return createOkHttpClient();
            }
            
            public OkHttpClient createOkHttpClient()
            {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06397b6d9394718836bf620889193d5d", 4611686018427387904L)) {
                    return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06397b6d9394718836bf620889193d5d");
                }
                // Requires an OkHttpClient to be registered already: if getByClass returns null,
                // calling clone() throws NullPointerException, unlike ApacheHttpClientProvider,
                // which falls back to a new client.
                return DataModuleManager.getInstance().getByClass(OkHttpClient.class).clone();
            }
        };
    }
}
