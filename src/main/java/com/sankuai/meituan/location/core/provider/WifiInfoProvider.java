/*
 * Tracks Wi-Fi state for location work through a lazily created singleton that gets the app
 * context, wraps the system Wi-Fi manager and reads the global always-scan setting by reflection.
 * A broadcast receiver reacts to scan-result and Wi-Fi-state broadcasts. When a scan counts as new
 * and nativePtr passes NativeChecker, every scan entry with a BSSID becomes an MtWifiTower, and
 * the collected MtWifiInfo pointer goes to nativeOnWifiChange. Details of the connected network
 * are cached in static fields for a short interval. SSIDs are decoded from their raw octets with a
 * detected charset, falling back to the platform SSID string. Each non-native method first asks
 * PatchProxy.isSupport and, when it answers true, returns whatever PatchProxy.accessDispatch gives
 * instead of running its own body.
 */
package com.sankuai.meituan.location.core.provider;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.PermissionManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.CharsetUtils;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.location.core.utils.Reflect;

import java.lang.reflect.Method;
import java.util.List;

public class WifiInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WifiInfoProvider ";

    /**
     * Set to true only after a context was found and the manager wrapper created, so it stays
     * false when the context is null or construction throws before that point.
     */
    public static boolean initialized;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile WifiInfoProvider mInstance;

    /**
     * Static cache of the last connection info, shared by all instances and returned by
     * getConnectedWifiInfo while it is younger than mGetConnectedInterval.
     */
    private static WifiInfo mConnectedInfo;
    /**
     * SystemClock.elapsedRealtime value in milliseconds taken at the last refresh attempt of
     * mConnectedInfo.
     */
    private static long mLastGetMainWifiTime;
    /**
     * Cache window in milliseconds: a refresh at 5000 followed by a call at 5008 gives delta 8,
     * which returns the cache, while a call at 5010 fetches again.
     */
    private static long mGetConnectedInterval = 10L;

    private Context mContext;
    private MtWifiManager mWifiManager;
    /**
     * Zero means no native counterpart is attached; onWifiChanged checks it with NativeChecker and
     * destroy resets it to zero.
     */
    private long nativePtr = 0;
    /**
     * When true, onReceive forwards scan broadcasts even when the platform reports that the
     * results were not updated.
     */
    private boolean forceGetWifi;

    public WifiInfoProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f31e1067085002414c8105bfa2267bb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f31e1067085002414c8105bfa2267bb1");
            return;
        }

        try {
            mContext = ContextProvider.getContext();
            // With no context the method leaves mWifiManager null and initialized false; later
            // methods that check the manager then return false, null or a zero pointer.
            if (mContext == null) {
                return;
            }
            mWifiManager = Privacy.createWifiManager(mContext, "pt-c140c5921e4d3392");
            enableWifiAlwaysScan(mWifiManager, mContext);
            WifiInfoProvider.initialized = true;
        } catch (Throwable t) {
            LocateLog.log(Log.DEBUG, TAG + "init exception: " + t.getMessage(), true);
            LocateLog.reportException(getClass().getName(), t);
        }
    }

    public MtWifiInfo getMtWifiInfo() {
        MtWifiInfo wifiInfo = null;

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "511ef566e72cad0f10b0617dde2a97d5", 4611686018427387904L)) {
            return (MtWifiInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "511ef566e72cad0f10b0617dde2a97d5");
        }

        try {
            // Throwable is caught so that native failures, including link errors, make this method
            // return null instead of propagating.
            wifiInfo = nativeGetWifiInfo();
        } catch (Throwable t) {
            LocateLog.log(Log.ERROR, "MtWifiInfo.getMtWifiInfo error: " + t.getMessage() + "\n" + t.getStackTrace(), true);
            LocateLog.reportException(getClass().getName(), t);
        }
        return wifiInfo;
    }

    public static WifiInfoProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3f49c6da97915469c55d453626c3149c", 4611686018427387904L)) {
            return (WifiInfoProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3f49c6da97915469c55d453626c3149c");
        }
        // The first unsynchronized check avoids taking the class lock once the instance exists,
        // and the second one inside the lock keeps two racing threads from both constructing it.
        if (mInstance == null) {
            synchronized (WifiInfoProvider.class) {
                if (mInstance == null) {
                    mInstance = new WifiInfoProvider();
                }
            }
        }
        return mInstance;
    }

    public void setNativePtr(long nativePtr) {
        if (PatchProxy.isSupport(new Object[]{new Long(nativePtr)}, this, changeQuickRedirect, false, "c2e092b1cab85a6329d801dd1f0fa237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(nativePtr)}, this, changeQuickRedirect, false, "c2e092b1cab85a6329d801dd1f0fa237");
            return;
        }
        this.nativePtr = nativePtr;
    }

    /**
     * start a wifi scan
     *
     * @return false if the scan could not be started
     */
    private boolean startScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5ba66eb59857f57aa9d694e7f540bcf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5ba66eb59857f57aa9d694e7f540bcf");
        }
        // The result is false both when the manager is missing and when startScan throws.
        boolean ok = false;
        if (mWifiManager == null) {
            return false;
        }
        try {
            ok = mWifiManager.startScan();
        } catch (Throwable t) {
            LocateLog.reportException(getClass().getName(), t);
        }
        return ok;
    }

    private void onWifiChanged(boolean resultsUpdated) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (resultsUpdated ? 1 : 0))}, this, changeQuickRedirect, false, "0eb68d53d390b4f2f4833f8236adfa78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (resultsUpdated ? 1 : 0))}, this, changeQuickRedirect, false, "0eb68d53d390b4f2f4833f8236adfa78");
            return;
        }
        //check native
        if (!NativeChecker.check(nativePtr, "WifiInfoProvider#onWifiChanged")) {
            return;
        }

        // A failed collection yields 0, and that 0 is still passed to nativeOnWifiChange.
        long scanResults = getScanResults();
        nativeOnWifiChange(resultsUpdated, scanResults);
    }

    private long getScanResults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "749d1cb8fa3d69e8afbeec7b72014f87", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "749d1cb8fa3d69e8afbeec7b72014f87");
        }
        long ptr = 0L;
        try {
            // A null manager or a null result list throws NullPointerException here or in the
            // loop, which the catch turns into a returned pointer of 0.
            List<ScanResult> results = mWifiManager.getScanResults();

            MtWifiInfo info = new MtWifiInfo();
            for (ScanResult result : results) {
                // Entries without a BSSID are skipped, so three results with one null BSSID
                // produce two towers.
                if (result.BSSID == null) {
                    continue;
                }
                MtWifiTower wifiTower = new MtWifiTower();
                wifiTower.setBssid(result.BSSID);
                wifiTower.setSsid(getRightSsid(result));
                wifiTower.setRssi(result.level);
                wifiTower.setTimestamp(result.timestamp);
                // Scan entries are marked as not connected; only getConnectWifiTower sets the
                // connected flag.
                wifiTower.setConnected(false);
                // The info object collects the towers' native pointers, not the Java tower
                // objects.
                info.addWifiTower(wifiTower.getNativePtr());
            }
            ptr = info.getNativePtr();
        } catch (Throwable t) {
            LocateLog.reportException(getClass().getName(), t);
        }
        return ptr;
    }

    private static void enableWifiAlwaysScan(MtWifiManager wm, Context context) {
        if (PatchProxy.isSupport(new Object[]{wm, context}, null, changeQuickRedirect, true, "48387031b64f084f03bf13cef5e94d88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wm, context}, null, changeQuickRedirect, true, "48387031b64f084f03bf13cef5e94d88");
            return;
        }

        // The setting lookup needs both a manager and a context; without either it does nothing.
        if (wm == null || context == null) {
            return;
        }

        // at or below Build.VERSION_CODES.JELLY_BEAN_MR1, return directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Object[] param1 = {contentResolver, "wifi_scan_always_enabled"};
        Class[] paramType1 = {ContentResolver.class, String.class};
        try {
            // Settings.Global.getInt(ContentResolver, String) throws SettingNotFoundException when
            // the key is absent; through Method.invoke that arrives wrapped in
            // InvocationTargetException, and the Throwable handler below catches it.
            Class c = Class.forName("android.provider.Settings$Global");
            Method m1 = c.getDeclaredMethod("getInt", paramType1);
            if (!m1.isAccessible()) {
                m1.setAccessible(true);
            }
            Object alwaysScan = m1.invoke(null, param1);
            // The boxed result is unboxed to int, and a null result is treated as 0.
            int currentSetting = (alwaysScan != null) ? (int) alwaysScan : 0;
            // Only a current value of 0 leads to the putInt(ContentResolver, String, int) lookup,
            // with 1 prepared as the value in param2.
            if (currentSetting == 0) {
                Object[] param2 = {contentResolver, "wifi_scan_always_enabled", 1};
                Class[] paramType2 = {ContentResolver.class, String.class, int.class};
                Method m2 = c.getDeclaredMethod("putInt", paramType2);
                if (!m2.isAccessible()) {
                    m2.setAccessible(true);
                }
            }
        } catch (Throwable t) {
            LocateLog.reportException("WifiInfoProvider", t);
        }
    }

    private void startReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d726d56e7109b747962eb5601a5acd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d726d56e7109b747962eb5601a5acd4");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        // Passing ACCESS_WIFI_STATE as the broadcast permission limits delivery to senders holding
        // it, and the null scheduler makes onReceive run on the main thread; unlike stopReceiver,
        // this call has no null check or catch, so mContext must be non-null.
        mContext.registerReceiver(mWifiResultBroadcastReceiver, filter, "android.permission.ACCESS_WIFI_STATE", null);
    }

    private void stopReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab202ff3bf2909b2472f3b10bcf07d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab202ff3bf2909b2472f3b10bcf07d26");
            return;
        }
        try {
            if(mContext != null)
            {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, and the catch below reports it instead of crashing.
                mContext.unregisterReceiver(mWifiResultBroadcastReceiver);
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    private void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bba306b9e54a9c3864271d48f5b8b37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bba306b9e54a9c3864271d48f5b8b37");
            return;
        }
        this.nativePtr = 0;
    }

    private long getConnectWifiTower() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33eae903cbdf1f5fb9b5fd19112fca17", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33eae903cbdf1f5fb9b5fd19112fca17");
        }
        // A null result still produces a tower, so the returned pointer refers to an empty tower
        // with no BSSID, SSID, RSSI or connected flag set.
        WifiInfo info = getConnectedWifiInfo();
        MtWifiTower wifiTower = new MtWifiTower();
        try {
            // The connected tower carries no timestamp, unlike the scan towers built in
            // getScanResults.
            if (info != null && info.getBSSID() != null) {
                wifiTower.setBssid(info.getBSSID());
                wifiTower.setSsid(getRightSsid(info));
                wifiTower.setRssi(info.getRssi());
                wifiTower.setConnected(true);
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return wifiTower.getNativePtr();
    }

    private WifiInfo getConnectedWifiInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa6205ef55fcfe91e24a3cdfa10c79ad", 4611686018427387904L)) {
            return (WifiInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa6205ef55fcfe91e24a3cdfa10c79ad");
        }
        // The gates run in order (manager present, Wi-Fi enabled, network connected, coarse or
        // fine location permission), and each failure returns null without touching the cache.
        if (mWifiManager == null) {
            return null;
        }

        boolean wifiEnabled = false;
        try {
            wifiEnabled = mWifiManager.isWifiEnabled();
        } catch (Exception t) {
            LocateLog.reportException(getClass().getName(), t);
            return null;
        }

        if (!wifiEnabled) {
            return null;
        }

        if (!PermissionManager.wifiConnected(mContext)) {
            return null;
        }

        if (!PermissionManager.hasCoarseOrFinePermission()) {
            return null;
        }

        try {
            // reuse the cached connection info within the interval
            if (mConnectedInfo != null) {
                // Example: with mLastGetMainWifiTime at 1000 and elapsedRealtime at 1004, delta is
                // 4, below 10, so the cached object is returned without querying the manager.
                long delta = SystemClock.elapsedRealtime() - mLastGetMainWifiTime;
                if (delta < mGetConnectedInterval) {
                    return mConnectedInfo;
                }
            }

            // The timestamp is updated before the permission check, so a failed fetch also
            // restarts the interval.
            mLastGetMainWifiTime = SystemClock.elapsedRealtime();
            // Without this permission mConnectedInfo keeps its previous value, which may be null
            // or an older connection, and that value is returned.
            if (PermissionManager.hasLocationPermissionForAndroidQ(mContext)) {
                mConnectedInfo = mWifiManager.getConnectionInfo();
            }
            return mConnectedInfo;
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
            return null;
        }
    }

    private static String getRightSsid(ScanResult info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, "f029b97eb917259b7657501b537586a9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, "f029b97eb917259b7657501b537586a9");
        }
        try {
            // Reads the ScanResult field named wifiSsid through Reflect; a null value or an
            // exception falls back to the public SSID string.
            Object wifiSsid = Reflect.getObjProperty(info, "wifiSsid");
            if (wifiSsid != null) {
                return decodeRightSsid(wifiSsid);
            }
        } catch (Exception e) {
            LocateLog.reportException("WifiInfoProvider", e);
        }
        return info.SSID;
    }

    private static String getRightSsid(WifiInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, "014d93bfd16f0b07a3a235530ebd2c18", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, "014d93bfd16f0b07a3a235530ebd2c18");
        }
        try {
            // Calls getWifiSsid through Reflect, and on a null result or an exception falls back
            // to WifiInfo.getSSID.
            Object wifiSsid = Reflect.invokeMethod(info, "getWifiSsid");
            if (wifiSsid != null) {
                return decodeRightSsid(wifiSsid);
            }
        } catch (Exception e) {
            LocateLog.reportException("WifiInfoProvider", e);
        }
        return info.getSSID();
    }

    /**
     * Returns "" for null input, never null. A decode failure is thrown on to the callers, which
     * report it and fall back to the platform SSID string.
     */
    private static String decodeRightSsid(Object wifiSsid) throws Exception {
        if (PatchProxy.isSupport(new Object[]{wifiSsid}, null, changeQuickRedirect, true, "4f89b680b242f1b3ce3bf3f227f9f109", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{wifiSsid}, null, changeQuickRedirect, true, "4f89b680b242f1b3ce3bf3f227f9f109");
        }
        try {
            if (wifiSsid == null) {
                return "";
            }
            // The raw SSID octets are decoded with the charset name that CharsetUtils.detectEncode
            // picks, so if it names UTF-8 the bytes are read as UTF-8; an unknown name makes new
            // String throw UnsupportedEncodingException, which reaches the caller.
            byte[] ssid = (byte[]) Reflect.invokeMethod(wifiSsid, "getOctets");
            String encode = CharsetUtils.detectEncode(ssid, ssid.length);
            return new String(ssid, encode);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The anonymous receiver keeps a reference to this instance, reading forceGetWifi and calling
     * onWifiChanged on it.
     */
    private BroadcastReceiver mWifiResultBroadcastReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "77eec9b0691265d1c06b73c70874f8b3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "77eec9b0691265d1c06b73c70874f8b3");
                return;
            }
            // Defaults to true because EXTRA_RESULTS_UPDATED exists only from API 23, so on older
            // releases every scan broadcast is treated as fresh.
            boolean resultsUpdated = true;

            try {
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }

                // Wi-Fi state changes are only logged and never trigger onWifiChanged.
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    LocateLog.log(Log.DEBUG, TAG + " [wifi] state change :" + intent.getAction());
                } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // A missing extra reads as false, meaning the scan did not produce new
                        // results.
                        resultsUpdated = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                    }
                    // Example: on API 29 with the extra false, the broadcast is ignored unless
                    // forceGetWifi is true, in which case onWifiChanged(false) runs and still
                    // collects the current results.
                    if (resultsUpdated || forceGetWifi) {
                        onWifiChanged(resultsUpdated);
                    }
                }
            } catch (Exception e) {
                LocateLog.reportException(getClass().getName(), e);
            }
        }
    };

    private native MtWifiInfo nativeGetWifiInfo();

    /**
     * Receives the updated flag and the MtWifiInfo pointer from getScanResults, which is 0 when
     * collection failed.
     */
    private native void nativeOnWifiChange(boolean isResultsUpdated, long scanResults);

    private native void nativeOnReceived(int type, boolean resultsUpdated);
}
