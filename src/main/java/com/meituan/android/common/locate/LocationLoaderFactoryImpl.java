// Stand-in for the location SDK's loaders: each load delivers the system's last known fix (status 0), or a no-fix MtLocation when the device has none or no permission.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.Loader;

public class LocationLoaderFactoryImpl implements LocationLoaderFactory {

    /** status of a load that got no fix */
    static final int STATUS_NO_FIX = 1;

    private final MasterLocator masterLocator;

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        final Context appContext = masterLocator != null ? masterLocator.getContext() : context;
        return new Loader<MtLocation>(appContext) {
            @Override
            protected void onStartLoading() {
                deliverResult(lastKnown(getContext()));
            }
        };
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
                    return new MtLocation(best, 0);
                }
            }
        } catch (SecurityException ignored) {
            // no location permission: no fix
        }
        return new MtLocation(LocationManager.PASSIVE_PROVIDER, STATUS_NO_FIX);
    }
}
