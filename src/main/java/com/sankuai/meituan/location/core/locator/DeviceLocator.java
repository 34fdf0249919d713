/*
 * Gathers platform location sources and relays their fixes to native code. The constructor turns
 * an array of type codes into Locator singletons, registers itself as each one's listener and
 * keeps them in a list. The start and stop methods walk that list, either all of it or only
 * entries whose getType() matches. Each fix reaches onLocationChanged and is passed to
 * nativeOnLocationChanged when NativeChecker allows it. Separately, getLastKnownLocation fills an
 * InnerMTLocation from the system's cached fix, sets its status code and reports a snapshot of the
 * copied fields.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.algorithm.MotionStateAppender;
import com.sankuai.meituan.location.core.controller.RunningLoaderController;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.NativeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DeviceLocator implements LocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getLastKnownLocation call and then reused. Because it is static, every
     * DeviceLocator shares it.
     */
    private static PrivacyLocationManager locationManager;
    /**
     * Locators in the order their codes appear in the constructor array; each one reports to this
     * object.
     */
    private ArrayList<Locator> locators;

    /**
     * NLPLocator passes latitude, longitude, altitude, accuracy, speed, timestamp, bearing and
     * provider string in this order, and onLocationChanged forwards them unchanged.
     */
    private static native void nativeOnLocationChanged(double d, double d2, double d3, double d4, double d5, long j, double d6, String str);

    public static native float nativeGetMinGPSDistance();

    public static native long nativeGetMinGPSTime();

    /**
     * nativeGetMinNlpTime and nativeGetMinNlpDistance supply the minimum time and distance that
     * NLPLocator.onStart passes to requestLocationUpdates.
     */
    public static native float nativeGetMinNlpDistance();

    public static native long nativeGetMinNlpTime();

    public static native boolean nativeIsUseSystemNlp();

    /**
     * A null array leaves the list empty, and codes other than 0, 1 and 2 are ignored. For
     * example, {0, 2, 7} yields SystemLocator then GmsLocator. Because each code maps to a shared
     * singleton, a repeated code adds the same object twice, and the start and stop loops then
     * visit it twice.
     */
    public DeviceLocator(int[] iArr) {
        Object[] objArr = {iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "431605fd04fe9b3ec7a15e7d23365b11", 4611686018427387904L)) {
            this.locators = new ArrayList<>();
            this.locators.clear();
            if (iArr != null) {
                this.locators.clear();
                for (int i : iArr) {
                    // Code 0 maps to SystemLocator, 1 to NLPLocator and 2 to GmsLocator.
                    if (i == 0) {
                        addLocator(SystemLocator.getInstance());
                    } else if (i == 1) {
                        addLocator(NLPLocator.getInstance());
                    } else if (i == 2) {
                        addLocator(GmsLocator.getInstance());
                    }
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "431605fd04fe9b3ec7a15e7d23365b11");
    }

    /**
     * A null locator is skipped. setListener runs before the locator is added, so every stored
     * locator already reports to this object.
     */
    private void addLocator(Locator locator) {
        Object[] objArr = {locator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca552ad4011c7db4af97dd3ec8627f43", 4611686018427387904L)) {
            if (locator != null) {
                locator.setListener(this);
                this.locators.add(locator);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca552ad4011c7db4af97dd3ec8627f43");
    }

    private void startLocator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72edb0c3d5e7c912086115262dff636d", 4611686018427387904L)) {
            // The motion-state appender starts only when the native flag allows it. The locators
            // are then started in list order.
            if (RunningLoaderController.isOpenMotionState()) {
                MotionStateAppender.getInstance().start();
            }
            Iterator<Locator> it = this.locators.iterator();
            while (it.hasNext()) {
                it.next().start();
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72edb0c3d5e7c912086115262dff636d");
    }

    private void stopLocator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0290774e79e9a53b0a891be845f3bef", 4611686018427387904L)) {
            // The appender is stopped whether or not startLocator ever started it.
            MotionStateAppender.getInstance().stop();
            Iterator<Locator> it = this.locators.iterator();
            while (it.hasNext()) {
                it.next().stop();
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0290774e79e9a53b0a891be845f3bef");
    }

    /**
     * Starts every stored locator whose getType() equals the argument and leaves the others
     * untouched. It does nothing when no locator matches.
     */
    private void startLocator(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc77d5dafb4c40672984e9d7569fe4db", 4611686018427387904L)) {
            Iterator<Locator> it = this.locators.iterator();
            while (it.hasNext()) {
                Locator next = it.next();
                if (next.getType() == i) {
                    next.start();
                }
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc77d5dafb4c40672984e9d7569fe4db");
    }

    private void stopLocator(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e94d1b44696094ea81e61637abb4bb2e", 4611686018427387904L)) {
            Iterator<Locator> it = this.locators.iterator();
            while (it.hasNext()) {
                Locator next = it.next();
                if (next.getType() == i) {
                    next.stop();
                }
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e94d1b44696094ea81e61637abb4bb2e");
    }

    /**
     * Returns the running state of the first locator whose type matches, ignoring later matches.
     * It returns false when no locator has that type.
     */
    private boolean isRunning(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06321cf2fd38c3670d3184d6ec2f3788", 4611686018427387904L)) {
            Iterator<Locator> it = this.locators.iterator();
            while (it.hasNext()) {
                Locator next = it.next();
                if (next.getType() == i) {
                    return next.isRunning();
                }
            }
            return false;
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06321cf2fd38c3670d3184d6ec2f3788")).booleanValue();
    }

    @Override // com.sankuai.meituan.location.core.locator.LocationListener
    public void onLocationChanged(double d, double d2, double d3, double d4, double d5, long j, double d6, String str) {
        Object[] objArr = {new Double(d), new Double(d2), new Double(d3), new Double(d4), new Double(d5), new Long(j), new Double(d6), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3aee0f63b08266bd29e5832eab28eb10", 4611686018427387904L)) {
            // When the native check fails, the fix is dropped without logging.
            if (!NativeChecker.check("DeviceLocator#onLocationChanged")) {
                return;
            }
            nativeOnLocationChanged(d, d2, d3, d4, d5, j, d6, str);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3aee0f63b08266bd29e5832eab28eb10");
    }

    /**
     * Fills the given InnerMTLocation from the system's last known fix and sets its status code.
     * The redirected branch returns early and leaves the status untouched. When no cached fix is
     * found, nothing is copied and the status is set to SUCCESS.
     */
    private static void getLastKnownLocation(InnerMTLocation innerMTLocation) {
        Object[] objArr = {innerMTLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c9a97f3c1c70078cfa29dd8302ab8839", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c9a97f3c1c70078cfa29dd8302ab8839");
            return;
        }
        MTLocation.LocationStatus locationStatus = MTLocation.LocationStatus.SUCCESS;
        Location location = null;
        try {
            // The shared manager is built with the fixed token string. If creation returns null,
            // it is attempted again on the next call.
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
            }
            if (locationManager != null) {
                // Provider "mars" reads the cached "gps" fix and "network" reads the network fix.
                // Any other provider leaves location null.
                if ("mars".equals(innerMTLocation.getProvider())) {
                    location = locationManager.getLastKnownLocation("gps");
                }
                if ("network".equals(innerMTLocation.getProvider())) {
                    location = locationManager.getLastKnownLocation("network");
                }
            }
        } catch (Throwable th) {
            // A failure while creating the manager or reading the fix is logged and reported. The
            // location then stays null, so the status remains SUCCESS.
            LocateLog.d(th.getLocalizedMessage());
            LocateLog.reportException("DeviceLocator", th);
        }
        // Each field is copied in its own try block, so one failure does not stop the rest. A
        // failing field sets the status to EXCEPTION, stores its message under its own key and
        // overwrites errorType, so the last failure wins. For example, if accuracy and speed both
        // fail, errorType ends as "speed_e" while the map holds both acc_e and speed_e. Latitude
        // and longitude have no fallback; the other fields fall back to 0 or the current time.
        if (location != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("logType", "sysLastLoc");
            // Stays "none" only if every field copies without error.
            String str = "none";
            try {
                innerMTLocation.setLatitude(location.getLatitude());
            } catch (Throwable th2) {
                locationStatus = MTLocation.LocationStatus.EXCEPTION;
                hashMap.put("lat_e", th2.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", th2);
                str = "lat_e";
            }
            try {
                innerMTLocation.setLongitude(location.getLongitude());
            } catch (Throwable th3) {
                locationStatus = MTLocation.LocationStatus.EXCEPTION;
                hashMap.put("lng_e", th3.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", th3);
                str = "lng_e";
            }
            try {
                innerMTLocation.setAccuracy(location.getAccuracy());
            } catch (Throwable th4) {
                innerMTLocation.setAccuracy(0.0d);
                locationStatus = MTLocation.LocationStatus.EXCEPTION;
                hashMap.put("acc_e", th4.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", th4);
                str = "acc_e";
            }
            try {
                innerMTLocation.setTimestamp(location.getTime());
            } catch (Throwable th5) {
                innerMTLocation.setTimestamp(System.currentTimeMillis());
                locationStatus = MTLocation.LocationStatus.EXCEPTION;
                hashMap.put("ts_e", th5.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", th5);
                str = "ts_e";
            }
            try {
                innerMTLocation.setSpeed(location.getSpeed());
            } catch (Throwable th6) {
                innerMTLocation.setSpeed(0.0d);
                locationStatus = MTLocation.LocationStatus.EXCEPTION;
                hashMap.put("speed_e", th6.getLocalizedMessage());
                LocateLog.reportException("DeviceLocator", th6);
                str = "speed_e";
            }
            try {
                innerMTLocation.setAltitude(location.getAltitude());
            } catch (Throwable th7) {
                innerMTLocation.setAltitude(0.0d);
                locationStatus = MTLocation.LocationStatus.EXCEPTION;
                hashMap.put("alt_e", th7.getLocalizedMessage());
                str = "alt_e";
                LocateLog.reportException("DeviceLocator", th7);
            }
            hashMap.put("errorType", str);
            // These values are read back from innerMTLocation, so the snapshot shows fallback
            // values where a copy failed.
            hashMap.put("locType", innerMTLocation.getProvider());
            hashMap.put("lat", String.valueOf(innerMTLocation.getLatitude()));
            hashMap.put("lng", String.valueOf(innerMTLocation.getLongitude()));
            hashMap.put("ts", String.valueOf(innerMTLocation.getTimestamp()));
            hashMap.put("speed", String.valueOf(innerMTLocation.getSpeed()));
            hashMap.put("acc", String.valueOf(innerMTLocation.getAccuracy()));
            hashMap.put("alt", String.valueOf(innerMTLocation.getAltitude()));
            // Sent only when a cached fix was found; a call that finds nothing reports nothing.
            MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", hashMap);
        }
        // Reached on every path that is not redirected, including the one where no fix was found.
        innerMTLocation.setStatusCode(locationStatus);
    }
}
