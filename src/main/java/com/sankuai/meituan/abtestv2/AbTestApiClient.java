/*
 * Sends A/B-test strategy requests through a Retrofit service bound to a fixed base URL.
 * getInstance creates the one shared client on its first call with double-checked locking.
 * RetrofitFactory supplies the Retrofit, using a default call factory if the given one is null,
 * and always the default Gson converter. getStrategies picks one of two service endpoints from
 * HornConfigLoader.isArenaEnabled().
 */
package com.sankuai.meituan.abtestv2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.utils.HornConfigLoader;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class AbTestApiClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed client.
     */
    private volatile static AbTestApiClient instance = null;
    private ABTestService service;

    public AbTestApiClient(RawCallFactoryContainer.RawCallFactory callFactory) {
        if (PatchProxy.isSupport(new Object[]{callFactory}, this, changeQuickRedirect, false, "5200ded04126683e38989bd1c119eb68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callFactory}, this, changeQuickRedirect, false, "5200ded04126683e38989bd1c119eb68");
        } else {
            Retrofit retrofit = null;
            try {
                // A NullPointerException from building Retrofit is rethrown as a new one carrying
                // the same message, so it still reaches the caller of getInstance.
                retrofit = RetrofitFactory.createRetrofit(callFactory, "https://apimobile.example/abtest/", null);
            } catch (NullPointerException e) {
                throw new NullPointerException(e.getMessage());
            }
            // service stays null if no Retrofit was made; getStrategies then returns null instead
            // of a call.
            if (null != retrofit) {
                service = retrofit.create(ABTestService.class);
            }
        }
    }

    public static AbTestApiClient getInstance(RawCallFactoryContainer.RawCallFactory callFactory) {
        if (PatchProxy.isSupport(new Object[]{callFactory}, null, changeQuickRedirect, true, "627ddbe587fdb8cef3aae043f2d7bd83", 4611686018427387904L)) {
            return (AbTestApiClient) PatchProxy.accessDispatch(new Object[]{callFactory}, null, changeQuickRedirect, true, "627ddbe587fdb8cef3aae043f2d7bd83");
        }
        // Only the first call's callFactory is used; later calls return the existing client
        // whatever factory they pass.
        if (instance == null) {
            synchronized (AbTestApiClient.class) {
                if (instance == null) {
                    instance = new AbTestApiClient(callFactory);
                }
            }
        }
        return instance;
    }

    public Call<ABTestResponseBody> getStrategies(String uuid, String userId, String cityId, String appVesionName, String androidVersion) {
        if (PatchProxy.isSupport(new Object[]{uuid, userId, cityId, appVesionName, androidVersion}, this, changeQuickRedirect, false, "e931caa8ec380e35ce1443c8048377d4", 4611686018427387904L)) {
            return (Call<ABTestResponseBody>) PatchProxy.accessDispatch(new Object[]{uuid, userId, cityId, appVesionName, androidVersion}, this, changeQuickRedirect, false, "e931caa8ec380e35ce1443c8048377d4");
        }
        if (null == service) {
            return null;
        }
        // Both endpoints take uuid, cityId, userId in that order, unlike this method's parameters;
        // the arena call also sends false and omits androidVersion.
        if (HornConfigLoader.isArenaEnabled()) {
            return service.getStrategiesFromArena("android", uuid, cityId, userId, appVesionName, false);
        } else {
            return service.getStrategiesByClient("android", uuid, cityId, userId, appVesionName, androidVersion);
        }
    }
}
