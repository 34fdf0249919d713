/*
 * Connects a GPS status listener and a passive location listener to the Android LocationManager. A
 * SecurityException from either registration becomes the checked PermissionLoseException, so
 * GpsRegisterTask can hold back its success callback and wait to retry. Static accessors give that
 * task and the nested monitor access to the private fields. Each register step first removes any
 * earlier registration, so running it again replaces listeners rather than stacking them. Every
 * other failure is only logged.
 */
package com.sankuai.meituan.location.collector.locator.gps;

import android.annotation.SuppressLint;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.utils.RegisterCallback;

public class NewGpsDetector extends BaseGpsDetector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RegisterCallback callback;

    private LocationManager locationManager;
    private LocationListener locationListener;
    private GpsStatusMonitor gpsStatusMonitor;

    /**
     * These static accessors give same-package callers and the nested monitor read access to the
     * detector's private state.
     */
    public static GpsStatusMonitor getGpsStatusMonitor(NewGpsDetector detector) {
        return detector.gpsStatusMonitor;
    }

    public static void startLocationUpdates(NewGpsDetector detector, Looper looper) throws PermissionLoseException {
        detector.startLocationUpdates(looper);
    }

    public static RegisterCallback getCallback(NewGpsDetector detector) {
        return detector.callback;
    }

    public static LocationManager getLocationManager(NewGpsDetector detector) {
        return detector.locationManager;
    }

    /**
     * A checked signal that a registration was refused with SecurityException. Its private
     * constructor leaves creation to code inside NewGpsDetector.
     */
    static class PermissionLoseException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PermissionLoseException() {
        }
    }

    /**
     * Holds the GpsStatus.Listener for one detector. Its detector field must be set before
     * startMonitoring, because the LocationManager is read through it.
     */
    static class GpsStatusMonitor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private GpsStatus.Listener statusListener;

        public NewGpsDetector detector;

        public static void startMonitoring(GpsStatusMonitor monitor) throws PermissionLoseException {
            monitor.registerListener();
        }

        @SuppressLint("MissingPermission")
        private void registerListener() throws PermissionLoseException {

            Object[] objArr = new Object[]{};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // An installed patch replaces this whole body.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d305ac5fea8b3e7e3570839e1807b472", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d305ac5fea8b3e7e3570839e1807b472");
                return;
            }
            // Removing first stops a repeated registration from adding the same listener twice.
            unregisterListener();
            try {
                getLocationManager(this.detector).addGpsStatusListener(this.statusListener);
            } catch (SecurityException e){
                LogUtils.log(e);
                throw new PermissionLoseException();
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }


        public void unregisterListener() {

            Object[] objArr = new Object[]{};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e49f9a9056fdc1bb4071a723ebbfc524", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e49f9a9056fdc1bb4071a723ebbfc524");
                return;
            }
            // Any removal error is only logged, so registerListener can call this unconditionally
            // before adding.
            try {
                getLocationManager(this.detector).removeGpsStatusListener(this.statusListener);
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
    }


    @SuppressLint("MissingPermission")
    private void startLocationUpdates(Looper looper) throws PermissionLoseException {

        Object[] objArr = new Object[]{looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de26f47857c73cf3c9afea0986b5cbe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de26f47857c73cf3c9afea0986b5cbe5");
            return;
        }
        // Drops any earlier request for this listener, so running again does not leave two
        // registrations active.
        stopLocationUpdates();
        try {
            // The passive provider with 0 ms and 0 m thresholds receives every fix that other
            // providers produce, without starting fixes of its own. Callbacks run on the thread of
            // the given looper.
            this.locationManager.requestLocationUpdates("passive", 0L, 0.0f, this.locationListener, looper);
        } catch (SecurityException e){
            LogUtils.log(e);
            // Converted to the checked exception so GpsRegisterTask skips onRegistered and waits
            // to retry.
            throw new PermissionLoseException();
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }


    @SuppressLint("MissingPermission")
    private void stopLocationUpdates() {

        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fff92734fbfe318fd2cc1b676fa0e37a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fff92734fbfe318fd2cc1b676fa0e37a");
            return;
        }
        // All errors are logged and swallowed, so stopping never fails its caller.
        try {
            this.locationManager.removeUpdates(this.locationListener);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }
}
