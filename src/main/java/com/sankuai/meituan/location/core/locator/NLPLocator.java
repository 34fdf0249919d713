/*
 * Wraps the platform's network location provider as a lazily created singleton locator. The
 * constructor creates the location manager and starts a dedicated worker thread, whose looper
 * receives the update callbacks. onStart registers this object for network updates using the
 * native NLP time and distance thresholds, and onStop removes it. The inherited isRunning flag
 * keeps both calls from repeating work. Each valid fix is passed to the inherited
 * locationListener, which DeviceLocator supplies through setListener.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.WorkerThread;

public class NLPLocator extends AbstractLocator implements android.location.LocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and written through double-checked locking in getInstance; the volatile field ensures
     * other threads see a fully built locator.
     */
    private static volatile NLPLocator instance;
    private Handler mInnerHandler;
    private WorkerThread mInnerThread;
    private PrivacyLocationManager locationManager;

    public static NLPLocator getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "403c93eda851a8abe658a65ef9621126", 4611686018427387904L)) {
            if (instance == null) {
                synchronized (NLPLocator.class) {
                    if (instance == null) {
                        instance = new NLPLocator();
                    }
                }
            }
            return instance;
        }
        return (NLPLocator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "403c93eda851a8abe658a65ef9621126");
    }

    /**
     * The constructor is public, so objects besides the singleton can be made. Each one creates
     * its own manager and worker thread.
     */
    public NLPLocator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b426c7dd7a4f26cfb934bf74238b05fc", 4611686018427387904L)) {
            this.locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
            if (this.mInnerThread == null) {
                this.mInnerThread = new WorkerThread("on_nlp_location_changed");
            }
            // The handler is created only in the branch that starts the thread. It is bound to
            // that thread's looper, so update callbacks run off the caller's thread.
            if (!this.mInnerThread.isAlive()) {
                this.mInnerThread.start();
                if (this.mInnerHandler == null) {
                    this.mInnerHandler = new Handler(this.mInnerThread.getThreadLooper());
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b426c7dd7a4f26cfb934bf74238b05fc");
        }
    }

    @Override // com.sankuai.meituan.location.core.locator.AbstractLocator
    public int onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d851659b1ec84a72abdd1444aef0d46e", 4611686018427387904L)) {
            // Registration happens only when not already running and when the network provider is
            // enabled. Otherwise nothing changes, but the NLP type code is still returned.
            if (!this.isRunning && this.locationManager.isProviderEnabled("network")) {
                try {
                    this.locationManager.requestLocationUpdates("network", DeviceLocator.nativeGetMinNlpTime(), DeviceLocator.nativeGetMinNlpDistance(), this, this.mInnerHandler.getLooper());
                    // Set only after requestLocationUpdates returns. If it throws, the flag stays
                    // false and a later onStart tries again.
                    this.isRunning = true;
                } catch (Throwable th) {
                    LocateLog.log(3, "NLPLocator onStart" + th.getLocalizedMessage(), true);
                    LocateLog.reportException(getClass().getName(), th);
                }
            }
            return LocatorType.NLP.getType();
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d851659b1ec84a72abdd1444aef0d46e")).intValue();
    }

    @Override // com.sankuai.meituan.location.core.locator.AbstractLocator
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d24e7f6a05e3c36b0a2b2009f4f108d2", 4611686018427387904L)) {
            // Does nothing unless a registration succeeded earlier.
            if (!this.isRunning) {
                return;
            }
            LocateLog.log(3, "NLPLocator onStop");
            try {
                if (this.locationManager != null) {
                    this.locationManager.removeUpdates(this);
                }
                // If removeUpdates throws, this line is skipped and the flag stays true, so a
                // later onStop tries again.
                this.isRunning = false;
            } catch (Throwable th) {
                LocateLog.reportException(getClass().getName(), th);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d24e7f6a05e3c36b0a2b2009f4f108d2");
        }
    }

    @Override // android.location.LocationListener
    public void onLocationChanged(Location location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "677405a34915ac669c5ff38a8c53e221", 4611686018427387904L)) {
            LocateLog.log(3, "NLPLocator onLocationChanged");
            // A null fix, or one with a NaN latitude or longitude, is dropped after the log line.
            // A fix is also dropped when no listener is set.
            if (location != null && !Double.isNaN(location.getLatitude()) && !Double.isNaN(location.getLongitude())) {
                if (this.locationListener != null) {
                    try {
                        // The timestamp is the current wall-clock time, not the fix's own time.
                        // The provider string goes through LocationUtils.getUTF8Str. Exceptions
                        // thrown by the listener are reported and not rethrown, so they never
                        // reach the location manager.
                        this.locationListener.onLocationChanged(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), location.getSpeed(), System.currentTimeMillis(), location.getBearing(), LocationUtils.getUTF8Str("network"));
                        return;
                    } catch (Throwable th) {
                        LocateLog.reportException(getClass().getName(), th);
                        return;
                    }
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "677405a34915ac669c5ff38a8c53e221");
    }

    /**
     * Status and provider callbacks are ignored. In particular, disabling the provider does not
     * clear isRunning; only onStop does.
     */
    @Override // android.location.LocationListener
    public void onStatusChanged(String str, int i, Bundle bundle) {
    }

    @Override // android.location.LocationListener
    public void onProviderEnabled(String str) {
    }

    @Override // android.location.LocationListener
    public void onProviderDisabled(String str) {
    }
}
