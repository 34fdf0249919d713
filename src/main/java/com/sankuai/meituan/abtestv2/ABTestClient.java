/*
 * Wraps a Retrofit-built ABTestService that fetches test strategies from a fixed base URL, with
 * one client per process created by double-checked locking. The constructor builds Retrofit
 * through RetrofitFactory and creates the service from it. If Retrofit comes back null the service
 * stays null, and fetchStrategies then returns null instead of a Call. Each method first offers
 * the call to PatchProxy, whose dispatched result is returned when it supports the call.
 */
package com.sankuai.meituan.abtestv2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class ABTestClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile ABTestClient instance;

    private ABTestService service;

    public ABTestClient(com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer.RawCallFactory callFactory) {
        if (PatchProxy.isSupport(new Object[]{callFactory}, this, changeQuickRedirect, false, "5200ded04126683e38989bd1c119eb68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callFactory}, this, changeQuickRedirect, false, "5200ded04126683e38989bd1c119eb68");
            return;
        }
        Retrofit retrofit = null;
        try {
            retrofit = RetrofitFactory.createRetrofit(callFactory, "https://api.example/abtest/", null);
        } catch (NullPointerException ne) {
            throw new NullPointerException(ne.getMessage());
        }
        // A null Retrofit leaves service null, which fetchStrategies checks before use.
        if (retrofit != null) {
            service = retrofit.create(ABTestService.class);
        }
    }

    /**
     * Creates the instance
     */
    public static ABTestClient getInstance(com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer.RawCallFactory callFactory) {
        // 检测类中是否有支持方法调用的changeQuickRedirect 对象
        if (PatchProxy.isSupport(new Object[]{callFactory}, null, changeQuickRedirect, true, "627ddbe587fdb8cef3aae043f2d7bd83", 4611686018427387904L)) {
            // 该方法所属的代理类存在 而且可以支持该方法的调用就调用代理的accessDispatch方法。
            return (ABTestClient) PatchProxy.accessDispatch(new Object[]{callFactory}, null, changeQuickRedirect, true, "627ddbe587fdb8cef3aae043f2d7bd83");
        }
        if (instance == null) {
            synchronized (ABTestClient.class) {
                if (instance == null) {
                    // Only the first caller's callFactory is used; later getInstance calls ignore
                    // their argument and return this client.
                    instance = new ABTestClient(callFactory);

                }
            }
        }

        return instance;
    }

   public Call<ABTestResponseBody> fetchStrategies(String userId, String apiVersion, String switchName, String uuid, String unionid) {
        if (PatchProxy.isSupport(new Object[]{userId, apiVersion, switchName, uuid, unionid}, this, changeQuickRedirect, false, "e931caa8ec380e35ce1443c8048377d4", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{userId, apiVersion, switchName, uuid, unionid}, this, changeQuickRedirect, false, "e931caa8ec380e35ce1443c8048377d4");
        }
        // The platform is fixed to "android" and switchName is passed before apiVersion, in the
        // order the service method declares; callers must handle a null result.
        return service == null ? null : service.getStrategiesByClient("android", userId, switchName, apiVersion, uuid, unionid);
    }
}
