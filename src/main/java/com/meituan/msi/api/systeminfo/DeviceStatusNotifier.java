/*
 * Reports single device-setting changes to its own set of StatusListener references as the system
 * broadcasts them: Wi-Fi, Bluetooth, GPS location, power-save mode and ringer mode. The first
 * addListener registers statusReceiver with an IntentFilter for those five actions. Each broadcast
 * is handled through ThreadUtils2.execute, where the action selects one key whose current value is
 * read again and put in a one-entry map. Delivery goes through AppStatusNotifier.notifyListeners,
 * and AppStatusNotifier in turn calls the static readers here to fill its full snapshot when an
 * activity resumes.
 */
package com.meituan.msi.api.systeminfo;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.msi.MsiApp;
import com.meituan.msi.saferun.SafeRunBase;
import com.meituan.msi.util.PowerSaveUtils;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceStatusNotifier {
    /**
     * Passed to every PatchProxy.isSupport check in this class. When PatchProxy reports support
     * for a call, the arguments go to PatchProxy.accessDispatch and that outcome is returned
     * instead of running the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-visible request tag. It is handed to the Privacy wrapper factories here and, through
     * AppStatusNotifier, to PermissionStatusHelper's permission checks.
     */
    static final String TAG_CHECK_ONLY = "__checkOnly";
    /**
     * Same convention as AppStatusNotifier.registered: true until the first registerStatusReceiver
     * call flips it, so the receiver is registered at most once.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(true);

    /**
     * Separate from AppStatusNotifier's set. A listener added only there never receives these
     * broadcasts, while a listener added to both gets the resume snapshot and the single-key
     * updates. Entries are WeakReference objects compared by identity.
     */
    private static final Set<WeakReference<AppStatusNotifier.StatusListener>> listeners =
            new CopyOnWriteArraySet<>();

    /**
     * Read once when the class loads. The same value builds the filter and matches incoming
     * actions, so the two always agree.
     */
    private static final String powerSaveAction = PowerSaveUtils.getPowerSaveAction();

    /**
     * onReceive itself only schedules work. Reading the action and querying the new value both
     * happen later, inside the scheduled job.
     */
    private static final BroadcastReceiver statusReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if (PatchProxy.isSupport(
                                    new Object[] {context, intent},
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    "cb58c07547ecfa644811ac5526ef7780",
                                    4611686018427387904L)) {
                        PatchProxy.accessDispatch(
                                new Object[] {context, intent},
                                this,
                                changeQuickRedirect,
                                false,
                                "cb58c07547ecfa644811ac5526ef7780");
                        return;
                    }
                    // The intent is captured as final so the job can still read its action
                    // whenever ThreadUtils2 runs it.
                    ThreadUtils2.execute(
                            new SafeRunBase() {
                                @Override
                                public void safeRun() {
                                    if (PatchProxy.isSupport(
                                                    new Object[] {},
                                                    this,
                                                    changeQuickRedirect,
                                                    false,
                                                    "30d3ccb285347f13423bd9b27e6e4e73",
                                                    4611686018427387904L)) {
                                        PatchProxy.accessDispatch(
                                                new Object[] {},
                                                this,
                                                changeQuickRedirect,
                                                false,
                                                "30d3ccb285347f13423bd9b27e6e4e73");
                                        return;
                                    }
                                    // Returns before any system query when no listener is
                                    // registered.
                                    if (listeners.isEmpty()) {
                                        return;
                                    }
                                    final String action = intent.getAction();

                                    // Exactly one key is set per broadcast. For example, a ringer
                                    // change to silent yields {MUTE_STATUS=mute}. A null action or
                                    // one outside these five leaves the map empty, and
                                    // notifyListeners then returns without calling anyone.
                                    Map<String, Object> infoMap = new HashMap<>();
                                    // powerSaveAction sits on the receiving side of equals, like
                                    // the framework constants below, so a null action simply fails
                                    // every comparison.
                                    if (powerSaveAction.equals(action)) {
                                        infoMap.put(
                                                "LOWER_POWER_MODEL_STATUS",
                                                PowerSaveUtils.isPowerSaveMode(MsiApp.getContext()));
                                    } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                                        // The value is queried again from the system instead of
                                        // taken from the intent extras, so it reflects the state
                                        // when the job runs.
                                        infoMap.put("WIFI_STATUS", isWifiEnabled());
                                    } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                                        infoMap.put("BLUETOOTH_STATUS", isBluetoothEnabled());
                                    } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(
                                            action)) {
                                        infoMap.put("LOCATION_STATUS", isLocationEnabled());
                                    } else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(
                                            action)) {
                                        infoMap.put("MUTE_STATUS", getRingerModeName());
                                    }
                                    // Reuses AppStatusNotifier's delivery loop, but with this
                                    // class's own listener set.
                                    AppStatusNotifier.notifyListeners(listeners, infoMap);
                                }
                            });
                }
            };

    /**
     * 添加监听器
     */
    public static void addListener(WeakReference<AppStatusNotifier.StatusListener> listener) {

        if (PatchProxy.isSupport(
                        new Object[] {listener},
                        null,
                        changeQuickRedirect,
                        true,
                        "a265f102506d5394fa44478f12d1dfce",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[] {listener},
                    null,
                    changeQuickRedirect,
                    true,
                    "a265f102506d5394fa44478f12d1dfce");
            return;
        }
        // A null reference is ignored and does not trigger registration.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        // Called on every add, but it returns early after its first run. A reference already in
        // the set is not added twice.
        registerStatusReceiver();
    }

    public static void registerStatusReceiver() {

        if (PatchProxy.isSupport(
                        new Object[] {},
                        null,
                        changeQuickRedirect,
                        true,
                        "83b41a4c377b8ffecc5f0386be9e8c9f",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[] {},
                    null,
                    changeQuickRedirect,
                    true,
                    "83b41a4c377b8ffecc5f0386be9e8c9f");
            return;
        }
        // The flag is cleared before the context check. If MsiApp.getContext() is null at that
        // moment, the receiver is not registered, and later calls do not retry.
        if (!registered.getAndSet(false)) {
            return;
        }
        Context context = MsiApp.getContext();

        if (context != null) {
            // Registered on whatever Context MsiApp returns, with the filter built fresh for this
            // one registration.
            context.registerReceiver(statusReceiver, createStatusIntentFilter());
        }
    }

    /**
     * 删除监听器
     */
    public static void removeListener(WeakReference<AppStatusNotifier.StatusListener> listener) {

        if (PatchProxy.isSupport(
                        new Object[] {listener},
                        null,
                        changeQuickRedirect,
                        true,
                        "3fc04aafa8b1043a1d25f3b733eab9c6",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[] {listener},
                    null,
                    changeQuickRedirect,
                    true,
                    "3fc04aafa8b1043a1d25f3b733eab9c6");
            return;
        }
        if (listener == null) {
            return;
        }
        // Matches by reference identity. Nothing in this class unregisters the receiver, so
        // broadcasts keep arriving after the last listener is removed, and the empty-set check in
        // the job skips the reads.
        listeners.remove(listener);
    }

    private static IntentFilter createStatusIntentFilter() {

        if (PatchProxy.isSupport(
                        new Object[] {},
                        null,
                        changeQuickRedirect,
                        true,
                        "de0e4e87f2c1e6f703465bce66ca1d15",
                        4611686018427387904L)) {
            return (IntentFilter)
                    PatchProxy.accessDispatch(
                            new Object[] {},
                            null,
                            changeQuickRedirect,
                            true,
                            "de0e4e87f2c1e6f703465bce66ca1d15");
        }
        // Five actions, one per branch in onReceive. An action added here without a matching
        // branch there would produce an empty map and no callback.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

        // The power-save action comes from PowerSaveUtils rather than a fixed framework constant.
        // It is the same field that onReceive compares against.
        intentFilter.addAction(powerSaveAction);
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

        return intentFilter;
    }

    public static boolean isWifiEnabled() {

        if (PatchProxy.isSupport(
                        new Object[] {},
                        null,
                        changeQuickRedirect,
                        true,
                        "ce983e1e051ec03c08c075e52dda1b35",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {},
                            null,
                            changeQuickRedirect,
                            true,
                            "ce983e1e051ec03c08c075e52dda1b35");
        }
        // Any Throwable from creating or querying the wrapper becomes false, as does a null
        // wrapper, so callers never see an exception from this reader.
        try {
            MtWifiManager wifiManager =
                    Privacy.createWifiManager(MsiApp.getContext(), TAG_CHECK_ONLY);
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isLocationEnabled() {

        if (PatchProxy.isSupport(
                        new Object[] {},
                        null,
                        changeQuickRedirect,
                        true,
                        "2105b5004eda82d7250901f5757fad1a",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {},
                            null,
                            changeQuickRedirect,
                            true,
                            "2105b5004eda82d7250901f5757fad1a");
        }
        // Only GPS_PROVIDER is checked, so a device with only network location turned on reports
        // false. Unlike isWifiEnabled, exceptions here are not caught.
        PrivacyLocationManager locationManager =
                Privacy.createLocationManager(MsiApp.getContext(), TAG_CHECK_ONLY);
        return locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isBluetoothEnabled() {

        if (PatchProxy.isSupport(
                        new Object[] {},
                        null,
                        changeQuickRedirect,
                        true,
                        "6dd36c101786a47d23baf47613eaad2c",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {},
                            null,
                            changeQuickRedirect,
                            true,
                            "6dd36c101786a47d23baf47613eaad2c");
        }
        // Unlike the Wi-Fi and location readers, this wrapper is created from a fixed token
        // string, with no Context and no TAG_CHECK_ONLY. A null adapter reports false.
        MtBluetoothAdapter bluetoothAdapter =
                Privacy.createBluetoothAdapter("pt-05043552ca08145d");
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static String getRingerModeName() {

        if (PatchProxy.isSupport(
                        new Object[] {},
                        null,
                        changeQuickRedirect,
                        true,
                        "8c4fb7e671016aadc602b6f3cc0e7e5f",
                        4611686018427387904L)) {
            return (String)
                    PatchProxy.accessDispatch(
                            new Object[] {},
                            null,
                            changeQuickRedirect,
                            true,
                            "8c4fb7e671016aadc602b6f3cc0e7e5f");
        }
        // Requires MsiApp.getContext() to be non-null. Only a missing AudioManager is handled, by
        // returning "unknown".
        AudioManager audioManager = (AudioManager) MsiApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return "unknown";
        }
        // Maps the ringer mode to the names listeners receive. VIBRATE gives "vibrate", SILENT
        // gives "mute", and NORMAL or any other value gives "normal".
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                return "vibrate";
            case AudioManager.RINGER_MODE_SILENT:
                return "mute";
            case AudioManager.RINGER_MODE_NORMAL:
            default:
                return "normal";
        }
    }
}
