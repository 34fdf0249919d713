// Stand-in for the location SDK's loaders (its fusion engine and city service are not rebuilt): fixes come from the system LocationManager's gps and network providers, city names from the platform Geocoder. normal/useCache/refresh load once; timer and instant keep delivering until stopped. A load that gets no fix within locationTimeout delivers the last known fix (status 9) or a no-fix MtLocation.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.AppContextProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LocationLoaderFactoryImpl implements LocationLoaderFactory {

    /** status of a load that got no fix */
    static final int STATUS_NO_FIX = 1;
    /** status of a fix from the cache or the system's last known one */
    static final int STATUS_CACHED = 9;

    /** default of the locationTimeout option */
    static final long DEFAULT_TIMEOUT = 30000L;
    /** how old a cached fix useCache and instant take */
    static final long CACHE_MAX_AGE = 5 * 60 * 1000L;
    /** update interval of the timer and instant loaders */
    static final long UPDATE_INTERVAL = 1000L;

    private final MasterLocator masterLocator;

    /** runs the Geocoder lookups of fixes off the main thread, in arrival order */
    private static final Executor GEOCODER = Executors.newSingleThreadExecutor();

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        Context appContext = masterLocator != null ? masterLocator.getContext() : context;
        return new SystemLocationLoader(appContext, masterLocator, strategy == null ? LoadStrategy.normal : strategy, timeoutOf(config));
    }

    static long timeoutOf(LoadConfig config) {
        String value = config != null ? config.get("locationTimeout") : null;
        if (!TextUtils.isEmpty(value)) {
            try {
                long timeout = Long.parseLong(value.trim());
                if (timeout > 0) {
                    return timeout;
                }
            } catch (NumberFormatException ignored) {
                // keeps the default
            }
        }
        return DEFAULT_TIMEOUT;
    }

    static MtLocation lastKnown(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                Location best = null;
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
                if (best != null) {
                    return withExtras(new MtLocation(best, STATUS_CACHED));
                }
            }
        } catch (SecurityException ignored) {
            // no location permission: no fix
        }
        return new MtLocation(LocationManager.PASSIVE_PROVIDER, STATUS_NO_FIX);
    }

    /**
     * The SDK's result carries the city of the fix. Its city service is not rebuilt: the names come
     * from the platform Geocoder with city id 0 (a city without a known id); with no address the id
     * is -1 and the app resolves the city itself.
     */
    static MtLocation withExtras(MtLocation location) {
        Bundle extras = location.getExtras() != null ? new Bundle(location.getExtras()) : new Bundle();
        if (!extras.containsKey("cityid_mt")) {
            Address address = addressOf(location);
            if (address != null) {
                extras.putLong("cityid_mt", 0L);
                extras.putString("city", address.getLocality() != null ? address.getLocality() : address.getAdminArea());
                extras.putString("province", address.getAdminArea());
                extras.putString("country", address.getCountryName());
            } else {
                extras.putLong("cityid_mt", -1L);
            }
        }
        location.setExtras(extras);
        return location;
    }

    private static Address addressOf(Location location) {
        Context context = AppContextProvider.getAppContext();
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    static class SystemLocationLoader extends Loader<MtLocation> implements LocationListener {

        private final MasterLocator masterLocator;
        private final LoadStrategy strategy;
        private final long timeout;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        };
        private boolean listening;
        private boolean delivered;

        SystemLocationLoader(Context context, MasterLocator masterLocator, LoadStrategy strategy, long timeout) {
            super(context);
            this.masterLocator = masterLocator;
            this.strategy = strategy;
            this.timeout = timeout;
        }

        private boolean once() {
            return strategy != LoadStrategy.timer && strategy != LoadStrategy.instant;
        }

        @Override
        protected void onStartLoading() {
            delivered = false;
            if ((strategy == LoadStrategy.useCache || strategy == LoadStrategy.instant) && masterLocator != null) {
                MtLocation cached = masterLocator.getCachedFix(CACHE_MAX_AGE);
                if (cached != null) {
                    delivered = true;
                    deliverResult(withExtras(cached));
                    if (once()) {
                        return;
                    }
                }
            }
            if (!startUpdates()) {
                // no enabled provider, or no permission: what the system last knew, else no fix
                delivered = true;
                deliverLater(null);
                if (once()) {
                    return;
                }
            }
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeout);
        }

        private boolean startUpdates() {
            stopUpdates();
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return false;
            }
            List<String> providers = new ArrayList<>();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    if (manager.isProviderEnabled(provider)) {
                        manager.requestLocationUpdates(provider, once() ? 0L : UPDATE_INTERVAL, 0f, this, Looper.getMainLooper());
                        providers.add(provider);
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                    // no permission for this provider, or the device lacks it
                }
            }
            listening = !providers.isEmpty();
            return listening;
        }

        private void stopUpdates() {
            if (!listening) {
                return;
            }
            listening = false;
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(this);
            }
        }

        private void onTimeout() {
            if (delivered) {
                return;
            }
            delivered = true;
            if (once()) {
                stopUpdates();
            }
            deliverLater(null);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !isStarted()) {
                return;
            }
            delivered = true;
            handler.removeCallbacks(timeoutTask);
            if (once()) {
                stopUpdates();
            }
            deliverLater(new MtLocation(location, 0));
        }

        /**
         * Works the fix out on GEOCODER (the Geocoder does network I/O), then caches and delivers it
         * on the main thread: a live fix, or with null what the system last knew.
         */
        private void deliverLater(final MtLocation live) {
            GEOCODER.execute(new Runnable() {
                @Override
                public void run() {
                    final MtLocation fix = live != null ? withExtras(live) : lastKnown(getContext());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (live != null && masterLocator != null) {
                                masterLocator.cacheFix(fix);
                            }
                            if (isStarted()) {
                                deliverResult(fix);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        protected void onStopLoading() {
            handler.removeCallbacks(timeoutTask);
            stopUpdates();
        }

        @Override
        protected void onReset() {
            onStopLoading();
        }
    }
}
