// Stand-in for com.meituan.android.privacy.locate (outside privacy-location library not served here): hands out the locate SDK's loaders only when the app holds a location permission.
package com.meituan.android.privacy.locate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.content.Loader;
import android.util.Log;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;

public class MtLocationLoaderWrapper {

    private static final String TAG = "Privacy-locate";

    private final String token;
    private final MasterLocator masterLocator;

    private MtLocationLoaderWrapper(String token, MasterLocator masterLocator) {
        this.token = token;
        this.masterLocator = masterLocator;
    }

    /**
     * 没有页面或定位器时返回 null
     */
    public static MtLocationLoaderWrapper create(Activity activity, String token, MasterLocator masterLocator) {
        if (activity == null || masterLocator == null) {
            Log.w(TAG, "create failed, token = " + token);
            return null;
        }
        return new MtLocationLoaderWrapper(token, masterLocator);
    }

    public Loader<MtLocation> createLocationLoader(Context context, LocationLoaderFactory.LoadStrategy strategy) {
        return createLocationLoader(context, strategy, null);
    }

    /**
     * 没有定位权限时返回 null
     */
    public Loader<MtLocation> createLocationLoader(Context context, LocationLoaderFactory.LoadStrategy strategy, LoadConfig config) {
        if (context == null || !hasLocationPermission(context)) {
            Log.w(TAG, "no location permission, token = " + token);
            return null;
        }
        Loader<MtLocation> loader = new LocationLoaderFactoryImpl(masterLocator).createMtLocationLoader(context, strategy, config);
        return loader == null ? null : new RecordingLoader(context, loader);
    }

    private static boolean hasLocationPermission(Context context) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 转发内部 loader 的结果，并记下最近一次定位
     */
    private static class RecordingLoader extends Loader<MtLocation> implements Loader.OnLoadCompleteListener<MtLocation> {

        private final Loader<MtLocation> inner;
        private boolean listening;

        RecordingLoader(Context context, Loader<MtLocation> inner) {
            super(context);
            this.inner = inner;
        }

        @Override
        protected void onStartLoading() {
            if (!listening) {
                inner.registerListener(getId(), this);
                listening = true;
            }
            inner.startLoading();
        }

        @Override
        protected void onStopLoading() {
            inner.stopLoading();
        }

        @Override
        protected void onReset() {
            if (listening) {
                inner.unregisterListener(this);
                listening = false;
            }
            inner.reset();
        }

        @Override
        public void onLoadComplete(Loader<MtLocation> loader, MtLocation location) {
            PrivacyLocationManager.getInstance().onLocation(location);
            deliverResult(location);
        }
    }
}
