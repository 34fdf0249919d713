/*
 * Watches Wi-Fi and cellular connectivity through ConnectivityManager and reports each network
 * becoming available or being lost to native code, using one native method per transport. A single
 * shared instance is used. startNetworkTrigger registers one callback per transport and
 * stopNetworkTrigger unregisters them. The registed flag guards both: a start does nothing while
 * the flag is set, and a stop does nothing while it is clear. finalize runs the stop path.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定位触发点之网络状态变化
 */

public final class DeviceTrigger {
    /**
     * Patch hook: when PatchProxy reports support for a method, the call goes to the patch and the
     * body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile DeviceTrigger deviceTrigger;
    /**
     * True from the end of a start until a stop. It is set even when the SDK is below 24 or
     * registration threw, so later starts return early until a stop clears it.
     */
    private AtomicBoolean registed;

    /**
     * Fetched at start and kept so that stop unregisters through the same manager.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Kept as fields because unregistering needs the same callback objects that were registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager.NetworkCallback cellCallback;
    private NetworkRequest networkRequest ;
    private NetworkRequest cellRequest ;

    public static DeviceTrigger instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "02ff8fe484e711f7bd55674b975f6419", 4611686018427387904L)) {
            return (DeviceTrigger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "02ff8fe484e711f7bd55674b975f6419");
        }
        if (deviceTrigger == null) {
            synchronized (DeviceTrigger.class) {
                if (deviceTrigger == null) {
                    deviceTrigger = new DeviceTrigger();
                }
            }
        }
        return deviceTrigger;
    }

    public DeviceTrigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8934060f82f2810fc4d7cd1d5fadf91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8934060f82f2810fc4d7cd1d5fadf91");
            return;
        }
        registed = new AtomicBoolean(false);
    }

    /**
     * 通知native层wifi/蜂窝网络状态变化
     */

    private static native void nativeWifiStatusChange(boolean wifiOn);
    private static native void nativeCellStatusChange(boolean cellOn);

    /**
     * The annotation only informs lint; the SDK_INT check inside is what keeps the API 24 calls
     * off older devices.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void startNetworkTrigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c4ffba3c148422c2887b266d809219a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c4ffba3c148422c2887b266d809219a");
            return;
        }
        // Early return stops a second pair of callbacks from being registered on top of the first.
        if (registed.get()) {
            return;
        }
        // Requires the MTLocationManager context to be set before this runs.
        connectivityManager = (ConnectivityManager) MTLocationManager.instance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 24 is the level the annotation names, so below it nothing is registered and only the
        // flag is set.
        if(Build.VERSION.SDK_INT >= 24) {
            try {
                // Matches only networks whose transport is Wi-Fi, so the callback below hears
                // about Wi-Fi networks alone.
                networkRequest = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        if (PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, false, "f1cdc44c0aa689dfe3c5ff18b833a206", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, false, "f1cdc44c0aa689dfe3c5ff18b833a206");
                            return;
                        }
                        // The super call runs first, then native code is told that Wi-Fi is up.
                        super.onAvailable(network);
                        nativeWifiStatusChange(true);
                    }

                    @Override
                    public void onLost(Network network) {
                        if (PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, false, "bf2b113b33985a39422c5d8017359223", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, false, "bf2b113b33985a39422c5d8017359223");
                            return;
                        }
                        // The super call runs first, then native code is told that Wi-Fi is down.
                        super.onLost(network);
                        nativeWifiStatusChange(false);
                    }
                };

                // If this throws, the cellular request and callback below are never built, and the
                // catch logs and reports the error.
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);

                // Same pattern as above, restricted to cellular transport and reported through
                // nativeCellStatusChange.
                cellRequest = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                cellCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        if (PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, false, "0cb2f09b888b6185a866986e3e4dc011", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, false, "0cb2f09b888b6185a866986e3e4dc011");
                            return;
                        }
                        super.onAvailable(network);
                        nativeCellStatusChange(true);
                    }

                    @Override
                    public void onLost(Network network) {
                        if (PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, false, "010ca5eee8337a63e87870f43dfde960", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, false, "010ca5eee8337a63e87870f43dfde960");
                            return;
                        }
                        super.onLost(network);
                        nativeCellStatusChange(false);
                    }
                };

                connectivityManager.registerNetworkCallback(cellRequest, cellCallback);

            } catch (Throwable e){
                LocateLog.log(4, e.toString(), true);
                LocateLog.reportException(getClass().getName(), e);
            }

        }
        registed.set(true);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void stopNetworkTrigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de7212c893d6a7be78ee6db828b2eb58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de7212c893d6a7be78ee6db828b2eb58");
            return;
        }
        // Nothing was registered, so there is nothing to undo.
        if (!registed.get()) {
            return;
        }
        try {
            // The null checks skip callbacks that were never built, for example after a start
            // below API 24.
            if(networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                // Clearing the field lets the next start create and register fresh callbacks.
                networkCallback = null;
            }
            if(cellCallback != null) {
                connectivityManager.unregisterNetworkCallback(cellCallback);
                cellCallback = null;
            }
        } catch(Throwable e) {
            LocateLog.log(4, e.toString(), true);
            LocateLog.reportException(getClass().getName(), e);
        }
        // Cleared even after a failed unregister, so a later start can register again.
        registed.set(false);
    }


    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77525d9322813250fc7c082a32c25fbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77525d9322813250fc7c082a32c25fbc");
            return;
        }
        // Collection runs the same stop path, unregistering any callbacks still held.
        stopNetworkTrigger();
        super.finalize();
    }
}
