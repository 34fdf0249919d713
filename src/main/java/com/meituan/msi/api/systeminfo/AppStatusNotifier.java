/*
 * Pushes a snapshot of app and device state to registered listeners each time an activity is
 * resumed. addListener stores the listener's weak reference and, on the first call only, registers
 * lifecycleCallbacks with the Application. After that, each onActivityResumed hands a job to
 * ThreadUtils2.execute. The job reads permission status from PermissionStatusHelper, power-save
 * mode, the Wi-Fi, location, Bluetooth and ringer state from DeviceStatusNotifier, and the system
 * language, then gives that one map to every listener still reachable. DeviceStatusNotifier reuses
 * notifyListeners and the StatusListener type for its own single-key broadcast updates.
 */
package com.meituan.msi.api.systeminfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.msi.MsiApp;
import com.meituan.msi.saferun.SafeRunBase;
import com.meituan.msi.util.PowerSaveUtils;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/** 监听系统信息变化. */
public class AppStatusNotifier {
    /**
     * Passed to every PatchProxy.isSupport check in this class. When PatchProxy reports support
     * for a call, the method forwards its arguments to PatchProxy.accessDispatch and returns that
     * outcome instead of running the body below the check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true and is set to false by the first registerLifecycleCallbacks call, so true means
     * the callbacks are not yet registered. getAndSet lets exactly one caller win, even when
     * several threads add listeners at once.
     */
    public static final AtomicBoolean registered = new AtomicBoolean(true);

    /**
     * Entries are WeakReference objects, which keep Object.equals, so the set compares them by
     * identity. removeListener must receive the same reference object that was added, and two
     * different references to one listener are both kept and both notified. The copy-on-write set
     * lets notifyListeners iterate while listeners are added or removed.
     */
    private static final Set<WeakReference<StatusListener>> listeners = new CopyOnWriteArraySet<>();

    /**
     * Registered with the Application at most once. Only the resume event is handled, so the full
     * snapshot is rebuilt every time any activity comes back to the foreground.
     */
    private static final ActivitySwitchCallbacks lifecycleCallbacks =
            new ActivitySwitchCallbacks() {

                @Override
                public void onActivityResumed(Activity activity) {
                    if (PatchProxy.isSupport(
                                    new Object[] {activity},
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    "090e5db80263d852e4dfe0ce0307623e",
                                    4611686018427387904L)) {
                        PatchProxy.accessDispatch(
                                new Object[] {activity},
                                this,
                                changeQuickRedirect,
                                false,
                                "090e5db80263d852e4dfe0ce0307623e");
                        return;
                    }
                    // All the state reads happen inside the SafeRunBase handed to
                    // ThreadUtils2.execute, not directly in the lifecycle callback.
                    ThreadUtils2.execute(
                            new SafeRunBase() {
                                @Override
                                public void safeRun() {

                                    if (PatchProxy.isSupport(
                                                    new Object[] {},
                                                    this,
                                                    changeQuickRedirect,
                                                    false,
                                                    "c83778300d510e24f266a72c56ccc9d5",
                                                    4611686018427387904L)) {
                                        PatchProxy.accessDispatch(
                                                new Object[] {},
                                                this,
                                                changeQuickRedirect,
                                                false,
                                                "c83778300d510e24f266a72c56ccc9d5");
                                        return;
                                    }

                                    // Skips every permission and device query when nobody is
                                    // listening, for example after each listener has been removed.
                                    if (listeners.isEmpty()) {
                                        return;
                                    }

                                    // This map always carries all eight keys, unlike
                                    // DeviceStatusNotifier's broadcast path, which sends only the
                                    // one key that changed.
                                    Map<String, Object> infoMap = new HashMap<>();
                                    // Passes a null ApiContext and TAG_CHECK_ONLY, the same tag
                                    // DeviceStatusNotifier uses for its Privacy wrapper calls.
                                    infoMap.put(
                                            "APP_AUTHORIZE",
                                            PermissionStatusHelper.getAuthorizeStatus(
                                                    null, DeviceStatusNotifier.TAG_CHECK_ONLY));
                                    infoMap.put(
                                            "APP_ALERT",
                                            PermissionStatusHelper.canDrawOverlays(
                                                    MsiApp.getContext()));
                                    infoMap.put(
                                            "LOWER_POWER_MODEL_STATUS",
                                            PowerSaveUtils.isPowerSaveMode(MsiApp.getContext()));
                                    infoMap.put("WIFI_STATUS", DeviceStatusNotifier.isWifiEnabled());
                                    infoMap.put(
                                            "LOCATION_STATUS",
                                            DeviceStatusNotifier.isLocationEnabled());
                                    infoMap.put(
                                            "BLUETOOTH_STATUS",
                                            DeviceStatusNotifier.isBluetoothEnabled());
                                    infoMap.put(
                                            "MUTE_STATUS", DeviceStatusNotifier.getRingerModeName());
                                    infoMap.put("SYSTEM_LANGUAGE", getSystemLanguage());

                                    // Uses this class's own listener set, so only listeners added
                                    // here receive the resume snapshot.
                                    notifyListeners(listeners, infoMap);
                                }
                            });
                }
            };

    /**
     * 添加监听器
     */
    public static void addListener(WeakReference<StatusListener> listener) {

        if (PatchProxy.isSupport(
                        new Object[] {listener},
                        null,
                        changeQuickRedirect,
                        true,
                        "6a81e1496fc8a65149349e9a7c1ef0bc",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[] {listener},
                    null,
                    changeQuickRedirect,
                    true,
                    "6a81e1496fc8a65149349e9a7c1ef0bc");
            return;
        }
        // A null reference is ignored and does not trigger registration.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        // Runs on every add, but after the first call it returns at the flag check. Adding a
        // reference that is already in the set leaves the set unchanged.
        registerLifecycleCallbacks();
    }

    public static void registerLifecycleCallbacks() {

        if (PatchProxy.isSupport(
                        new Object[] {},
                        null,
                        changeQuickRedirect,
                        true,
                        "f7ed568aa33f8851746d84b29bd1f57b",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[] {},
                    null,
                    changeQuickRedirect,
                    true,
                    "f7ed568aa33f8851746d84b29bd1f57b");
            return;
        }
        // The flag is cleared before the context is checked. If MsiApp.getContext() is null at
        // that moment, the callbacks are not registered, and later calls return here without
        // trying again.
        if (!registered.getAndSet(false)) {
            return;
        }
        Context context = MsiApp.getContext();

        Context appContext;
        // Registration goes through the application context, and the cast requires that context to
        // be an Application instance.
        if (context != null && (appContext = context.getApplicationContext()) != null) {
            ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 删除监听器
     */
    public static void removeListener(WeakReference<StatusListener> listener) {

        if (PatchProxy.isSupport(
                        new Object[] {listener},
                        null,
                        changeQuickRedirect,
                        true,
                        "48f925e01019950c76f879e0803f15f0",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[] {listener},
                    null,
                    changeQuickRedirect,
                    true,
                    "48f925e01019950c76f879e0803f15f0");
            return;
        }
        if (listener == null) {
            return;
        }
        // Removal matches by reference identity, so a new WeakReference wrapping the same listener
        // removes nothing. The lifecycle callbacks remain registered, and the empty-set check in
        // onActivityResumed then skips the work.
        listeners.remove(listener);
    }

    public static String getSystemLanguage() {

        if (PatchProxy.isSupport(
                        new Object[] {},
                        null,
                        changeQuickRedirect,
                        true,
                        "3fd69816e2667318557a11dd56385388",
                        4611686018427387904L)) {
            return (String)
                    PatchProxy.accessDispatch(
                            new Object[] {},
                            null,
                            changeQuickRedirect,
                            true,
                            "3fd69816e2667318557a11dd56385388");
        }
        // Builds the language with an optional country from the default locale. Language "zh" with
        // country "CN" gives "zh_CN", while a locale with an empty country, such as plain "en",
        // gives just "en".
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(Locale.getDefault().getCountry())) {
            language += "_" + Locale.getDefault().getCountry();
        }
        return language;
    }

    /**
     * 通知 状态变化
     */
    public static void notifyListeners(
            @NonNull Set<WeakReference<StatusListener>> listeners,
            @NonNull Map<String, Object> infoMap) {

        if (PatchProxy.isSupport(
                        new Object[] {listeners, infoMap},
                        null,
                        changeQuickRedirect,
                        true,
                        "be636295b993457e7c51e8e3ea7c25b4",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[] {listeners, infoMap},
                    null,
                    changeQuickRedirect,
                    true,
                    "be636295b993457e7c51e8e3ea7c25b4");
            return;
        }
        // An empty map delivers nothing. This happens when DeviceStatusNotifier gets a broadcast
        // whose action matches none of its keys.
        if (infoMap.isEmpty()) {
            return;
        }
        // Iterates the copy-on-write set's snapshot, so a listener may add or remove listeners
        // from inside onStatusChanged without disturbing this loop.
        for (WeakReference<StatusListener> listenerWeakReference : listeners) {
            if (listenerWeakReference == null) {
                continue;
            }
            // A reference whose listener has been garbage-collected yields null and is skipped. It
            // stays in the set until it is removed.
            StatusListener listener = listenerWeakReference.get();
            if (listener != null) {
                // Every listener gets the same map instance, so a change one listener makes to the
                // map is seen by the listeners called after it.
                listener.onStatusChanged(infoMap);
            }
        }
    }

    /**
     * Implemented by the callers of both notifiers. The map keys are the status names put by
     * onActivityResumed and by DeviceStatusNotifier's receiver, with the values those readers
     * return.
     */
    public static interface StatusListener {

        void onStatusChanged(Map<String, Object> infoMap);
    }
}
