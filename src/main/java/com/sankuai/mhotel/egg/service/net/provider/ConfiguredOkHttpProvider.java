/*
 * Builds a standalone OkHttpClient on demand: provideConfiguredOkHttpClient returns a LazyInstance
 * whose createInstance calls createConfiguredClient. That method makes a new client, hooks it for
 * traffic metrics, adds UtmParamInterceptor as an application interceptor and sets connect, write
 * and read timeouts. Unlike the providers that clone the client registered in DataModuleManager,
 * this one shares no configuration with it.
 */
package com.sankuai.mhotel.egg.service.net.provider;

import android.content.Context;

import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.datamodule.LazyInstance;
import com.sankuai.mhotel.egg.service.net.interceptor.UtmParamInterceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class ConfiguredOkHttpProvider
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Each call returns a new LazyInstance, and each createInstance call on it builds a separate
     * client.
     */
    public static LazyInstance<OkHttpClient> provideConfiguredOkHttpClient(final Context context)
    {
        if (PatchProxy.isSupport(new Object[] {
                context
        }, null, changeQuickRedirect, true, "5222633931eabc72c8b139c86a500459", 4611686018427387904L)) {
            return (LazyInstance) PatchProxy.accessDispatch(new Object[] {
                    context
            }, null, changeQuickRedirect, true, "5222633931eabc72c8b139c86a500459");
        }
        return new LazyInstance<OkHttpClient>()
        {

            public ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public OkHttpClient createInstance()
            {
                return createConfiguredClient();
            }
            
            public OkHttpClient createConfiguredClient()
            {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbc3e3f6b09419448094317121f000ee", 4611686018427387904L)) {
                    return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbc3e3f6b09419448094317121f000ee");
                }
                // A fresh client is made here, so the hook, interceptor and timeouts set below
                // apply to this instance only.
                final OkHttpClient client = new OkHttpClient();
                OkHttpTrafficHook.hook(client);
                //拦截器
                client.interceptors().add(new UtmParamInterceptor());
                // 超时均设置为 60 秒
                client.setConnectTimeout(60L, TimeUnit.SECONDS);
                client.setWriteTimeout(60L, TimeUnit.SECONDS);
                client.setReadTimeout(60L, TimeUnit.SECONDS);
                // The client is returned fully configured, so its first request already goes
                // through UtmParamInterceptor and uses the 60-second limits.
                return client;
            }
        };
    }
}
