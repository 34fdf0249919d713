/*
 * Triggers throttled Wi-Fi scans and copies fresh results from WifiInfoProvider into
 * WifiScanResultHolder once a scan-results broadcast reports an update. refreshFingerprint starts
 * a scan only if the configured interval has passed since scanTime. When WifiInfoProvider is not
 * scanning itself, it registers the receiver first, and the receiver unregisters itself after
 * handling one broadcast. updateScanTime lets scans started elsewhere push scanTime forward, so
 * they count against the same interval. scanTime and receiverRegistered are changed inside tasks
 * posted to FakeMainThread.
 */
package com.meituan.android.common.locate.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.wifi.WifiScanResultHolder;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

public class FingerprintRefreshProvider {

    /**
     * Holds elapsed-realtime milliseconds of the last scan. It starts at 0, so the first refresh
     * is throttled only while uptime is below the interval.
     */
    private long scanTime;

    private BroadcastReceiver scanResultReceiver;

    private MtWifiManager wifiManager;

    private Context context;

    /**
     * Set just before registering and cleared by unregisterScanReceiver. While it is true,
     * refreshFingerprint returns early, so only one receiver-backed scan is outstanding at a time.
     */
    private boolean receiverRegistered;

    private static volatile FingerprintRefreshProvider instance;

    /**
     * Double-checked lazy singleton. The volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static FingerprintRefreshProvider getInstance() {
        if (instance == null) {
            synchronized (FingerprintRefreshProvider.class) {
                if (instance == null) {
                    instance = new FingerprintRefreshProvider();
                }
            }
        }
        return instance;
    }

    public FingerprintRefreshProvider() {
        scanResultReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Intents that are null or have no action are logged and dropped before anything
                // is posted.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    LocateLogger.log(" FingerprintRefreshProvider::onReceive Action: intent may null",
                            Log.DEBUG);
                    return;
                }
                FakeMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                            boolean isSuccess = true;
                            // Before API 23 the extra is not read and results count as updated.
                            // From API 23 on, a missing extra counts as not updated.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                isSuccess = intent.getBooleanExtra(android.net.wifi.WifiManager.EXTRA_RESULTS_UPDATED, false);
                            }
                            LocateLogger.log(" FingerprintRefreshProvider::onReceive Action: " + intent.getAction() + " isSuccess：" + isSuccess, Log.DEBUG);
                            if (isSuccess && getWifiManager() != null && !WifiInfoProvider.getInstance(getContext()).isScanning()) {
                                getWifiManager().getConnectionInfo();
                                WifiInfoProvider.getInstance(context).refreshScanResults();
                                WifiScanResultHolder.setScanResults(WifiInfoProvider.getInstance(context).getScanResults());
                            }
                            // Runs for every scan-results broadcast, updated or not. This clears
                            // receiverRegistered so a later refresh can scan again.
                            stopScanReceiver();
                        }
                    }
                });
            }
        };
        // Without a context, both context and wifiManager stay null, and refreshFingerprint then
        // does nothing.
        Context context = AppContextProvider.getAppContext();
        if ( context == null){
            return;
        }
        this.context = context;
        wifiManager = Privacy.createWifiManager(this.context, "pt-dccdf1d01d403fa2");
    }

    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Does not touch receiverRegistered; refreshFingerprint sets it before calling here.
        context.registerReceiver(scanResultReceiver, intentFilter);
    }

    private void unregisterScanReceiver() {
        // This guard makes repeat calls harmless, such as a failed start followed by a broadcast,
        // or two broadcasts.
        if (!receiverRegistered) {
            return;
        }
        receiverRegistered = false;
        final Context context = this.context;
        if (context != null) {
            context.unregisterReceiver(scanResultReceiver);
        }
    }

    private void startScanReceiver() {
        registerScanReceiver();
    }

    private void stopScanReceiver() {
        unregisterScanReceiver();
    }

    public void updateScanTime(final boolean isSuccess) {
        FakeMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the posted task runs, not when the method is called.
                scanTime = elapsedRealtime();
                LogUtils.log(" FingerprintRefreshProvider::updateScanTime isSuccess:" + isSuccess + " is WifiInfoProvider");
            }
        });
    }

    public void refreshFingerprint() {
        FakeMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (getWifiManager() == null) {
                    return;
                }
                if (receiverRegistered) {
                    // 扫描广播已注册，等待扫描结果
                    return;
                }
                String printLog;
                long scanDiff = elapsedRealtime() - scanTime;
                long fingerprintWifiRefreshInterval = com.meituan.android.common.locate.reporter.ReporterConfig.getInstance().getFingerprintWifiRefreshInterval();
                // The interval is in seconds. With 30, a scan starts only once more than 30000 ms
                // have passed; a gap of exactly 30000 ms is skipped.
                if (scanDiff > fingerprintWifiRefreshInterval * 1000L) {
                    // 上次>指纹轮循时间 refresh
                    String printLogScanTime = " FingerprintRefresh::updateScanTime isSuccess:";
                    boolean isSuccess;
                    // WifiInfoProvider is already scanning, so the scan starts without the
                    // receiver, and no results are copied by this class.
                    if (WifiInfoProvider.getInstance(getContext()).isScanning()) {
                        isSuccess = getWifiManager().startScan();
                        scanTime = elapsedRealtime();
                    } else {
                        receiverRegistered = true;
                        // 开启wifi扫描广播
                        startScanReceiver();
                        isSuccess = getWifiManager().startScan();
                        scanTime = elapsedRealtime();
                        // A rejected scan sends no broadcast to remove the receiver, so it is
                        // removed here. scanTime was still updated, so the next attempt waits a
                        // full interval.
                        if (!isSuccess) {
                            // 关闭wifi扫描广播
                            stopScanReceiver();
                        }
                    }
                    printLog = printLogScanTime + isSuccess;

                } else {
                    // 时间小于轮循指纹时间，不进入refresh
                    String printLog2 = " FingerprintRefresh::scantime:" + scanDiff + " fingerprintWifiRefreshInterval:" + fingerprintWifiRefreshInterval;
                    printLog = printLog2;
                }
                LogUtils.log(printLog);
            }
        });
    }

    private long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    private MtWifiManager getWifiManager() {
        return wifiManager;
    }

    private Context getContext() {
        return context;
    }
}
