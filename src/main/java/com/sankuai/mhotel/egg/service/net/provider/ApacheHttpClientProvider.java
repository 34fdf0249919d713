/*
 * Supplies an Apache HttpClient lazily: provideHttpClient wraps construction in a LazyInstance
 * whose createInstance calls createHttpClient. That method builds an OkApacheClient over a clone
 * of the OkHttpClient registered in DataModuleManager, so code using the Apache API gets the
 * registered client's configuration. When no OkHttpClient is registered, it falls back to a
 * default OkApacheClient.
 */
package com.sankuai.mhotel.egg.service.net.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.datamodule.LazyInstance;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.apache.OkApacheClient;

import org.apache.http.client.HttpClient;

/**
 * a helper  提供ApacheHttpclient
 */
public final class ApacheHttpClientProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call returns a new LazyInstance, and no client is built until its createInstance runs,
     * so the lookup in DataModuleManager happens at that point rather than here.
     */
    public static LazyInstance<HttpClient> provideHttpClient()
    {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8acac9f69557e8e418b4cbbe50e8ba47", 4611686018427387904L)) {
            return (LazyInstance) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8acac9f69557e8e418b4cbbe50e8ba47");
        }
        return new LazyInstance<HttpClient>()
        {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public HttpClient createInstance()
            {
                return createHttpClient();
            }

            public HttpClient createHttpClient()
            {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3c182b87bc5ca8014d5ddd22e162b71", 4611686018427387904L)) {
                    return (HttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3c182b87bc5ca8014d5ddd22e162b71");
                }
                OkHttpClient okHttpClient = DataModuleManager.getInstance().getByClass(OkHttpClient.class);
                if (okHttpClient == null)
                {
                    return new OkApacheClient();
                }
                // Cloning gives the wrapper its own copy of the registered client's settings
                // instead of sharing the registered instance itself.
                HttpClient client = new OkApacheClient(okHttpClient.clone());
                return client;
            }
        };
    }
}
