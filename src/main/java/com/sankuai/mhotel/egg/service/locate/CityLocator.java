/*
 * Requests a location, keeps the accepted one, and turns it into a City for registered listeners.
 * requestLocation builds a fresh loader whose completion handler accepts only status 0 or 9 and
 * stores an accepted location in LastLocationHolder. When the location's extras carry a
 * non-negative cityid_mt, a City is built from them; otherwise a LocationNotifyTask on a new
 * worker thread gets one through onLocationChanged. Both routes store the city id in
 * AppInfo2.cityId and post a CityNotifyTask through MainThreadPostUtils, which calls
 * notifyCityChange on the static listener set. The single callback set with setCallback receives
 * the raw location or an error, apart from that posting.
 */
package com.sankuai.mhotel.egg.service.locate;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.util.LocatorUtil;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import rx.schedulers.Schedulers;

public final class CityLocator {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CityLocator instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by all callers; LinkedHashSet keeps insertion order for notification and
     * holds an equal listener only once. It has no locking, so adds and removes must not run while
     * notifyCityChange iterates it.
     */
    private static Set<CityChangeListener> listeners = new LinkedHashSet<>();
    /**
     * Only one callback at a time: setCallback replaces it, and while it is null, location and
     * error results are dropped.
     */
    private LocationCallback callback;

    public interface CityChangeListener {
        void onCityChange(City city);
    }

    public static CityLocator getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CityLocator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (CityLocator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "");
        } else if (instance == null) {
            synchronized (CityLocator.class) {
                if (instance == null) {
                    instance = new CityLocator();
                }
            }
        }
        return instance;
    }

    void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    private void notifyLocation(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, false, "");
        } else if (this.callback != null) {
            this.callback.onLocation(mtLocation);
        }
    }

    private void notifyError(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
        } else if (this.callback != null) {
            this.callback.onError(str);
        }
    }

    public static void requestLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
            return;
        }
        // A new factory, config and loader are made on every call, so repeated calls start
        // independent loads.
        LocationLoaderFactory locationLoaderFactoryImpl = new LocationLoaderFactoryImpl(LocatorUtil.getMasterLocator());
        LoadConfig loadConfigImpl = new LoadConfigImpl();
        loadConfigImpl.set("locationTimeout", "6000");
        Loader<MtLocation> loader = locationLoaderFactoryImpl.createMtLocationLoader(MHotelApplication.getInstance(), LocationLoaderFactory.LoadStrategy.normal, loadConfigImpl);
        loader.registerListener(0, new Loader.OnLoadCompleteListener<MtLocation>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadComplete(Loader<MtLocation> loader, MtLocation mtLocation) {
                handleLocation(loader, mtLocation);
            }

            // Only a non-null location with status 0 or 9 is accepted; a null location or any
            // other status reports an error with an empty message and stores nothing.
            private void handleLocation(Loader<MtLocation> loader, MtLocation mtLocation) {
                if (PatchProxy.isSupport(new Object[]{loader, mtLocation}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{loader, mtLocation}, this, changeQuickRedirect, false, "");
                } else if (mtLocation != null && (mtLocation.getStatusCode() == 0 || mtLocation.getStatusCode() == 9)) {
                    LastLocationHolder.getInstance().setLocation(mtLocation);
                    // With null extras the city step is skipped, but the location is still stored
                    // and passed to the callback.
                    Bundle extras = mtLocation.getExtras();
                    if (extras != null) {
                        // Bundle.getLong returns 0 when the key is missing, so an absent cityid_mt
                        // takes the City branch with id 0, not the worker-thread branch.
                        long j = extras.getLong("cityid_mt");
                        // no city id in the result: resolve the city on a worker thread
                        if (j < 0) {
                            CityLocator.postLocationNotify(mtLocation);
                        } else {
                            // For example, cityid_mt 10 builds a City with id 10, sets
                            // AppInfo2.cityId to 10 and posts it, while cityid_mt -1 goes to
                            // postLocationNotify instead.
                            City city = new City(extras.getString("city"), j, extras.getString("province"), extras.getString("country"));
                            AppInfo2.cityId = city.id;
                            CityLocator.postCity(city);
                        }
                    }
                    // Runs for every accepted location whichever city branch was taken, and runs
                    // synchronously in this handler, while city delivery goes through posted
                    // tasks.
                    CityLocator.getInstance().notifyLocation(mtLocation);
                } else {
                    CityLocator.getInstance().notifyError("");
                }
            }
        });
        loader.startLoading();
    }

    private static void postLocationNotify(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, null, changeQuickRedirect, true, "");
        } else {
            // Each call takes a worker from Schedulers.newThread, so the task runs on a new thread
            // rather than in the completion handler.
            Schedulers.newThread().createWorker().schedule(new LocationNotifyTask(mtLocation));
        }
    }

    /**
     * Null locations are ignored; otherwise the resolved city's id overwrites AppInfo2.cityId
     * before the city is posted.
     */
    public static final void onLocationChanged(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, null, changeQuickRedirect, true, "");
        } else if (mtLocation != null) {
            City resolveCity = resolveCity(mtLocation);
            AppInfo2.cityId = resolveCity.id;
            postCity(resolveCity);
        }
    }

    /**
     * Ignores the location and returns City.DEFAULT, so the worker-thread route always sets
     * AppInfo2.cityId to City.DEFAULT's id.
     */
    private static City resolveCity(MtLocation mtLocation) {
        return City.DEFAULT;
    }

    private static void postCity(City city) {
        if (PatchProxy.isSupport(new Object[]{city}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{city}, null, changeQuickRedirect, true, "");
        } else {
            // Listeners are reached only when the posted CityNotifyTask runs, not during this
            // call.
            MainThreadPostUtils.post(new CityNotifyTask(city));
        }
    }

    public static final void notifyCityChange(City city) {
        if (PatchProxy.isSupport(new Object[]{city}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{city}, null, changeQuickRedirect, true, "");
            return;
        }
        // Listeners are called in insertion order, each with the same City instance.
        for (CityChangeListener onCityChange : listeners) {
            onCityChange.onCityChange(city);
        }
    }

    /**
     * Null listeners are ignored when adding and when removing; addCityChangeListener and
     * removeCityChangeListener only forward to addListener and removeListener.
     */
    public static void addListener(CityChangeListener cityChangeListener) {
        if (PatchProxy.isSupport(new Object[]{cityChangeListener}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityChangeListener}, null, changeQuickRedirect, true, "");
        } else if (cityChangeListener != null) {
            listeners.add(cityChangeListener);
        }
    }

    public static void addCityChangeListener(CityChangeListener cityChangeListener) {
        addListener(cityChangeListener);
    }

    public static void removeCityChangeListener(CityChangeListener cityChangeListener) {
        removeListener(cityChangeListener);
    }

    public static void removeListener(CityChangeListener cityChangeListener) {
        if (PatchProxy.isSupport(new Object[]{cityChangeListener}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityChangeListener}, null, changeQuickRedirect, true, "");
        } else if (cityChangeListener != null) {
            listeners.remove(cityChangeListener);
        }
    }
}
