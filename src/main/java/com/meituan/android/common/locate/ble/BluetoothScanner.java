/*
 * Runs classic Bluetooth discovery for the location SDK and keeps a bounded cache of the named
 * devices it finds. startScan and stopScan post their work to one worker-thread Handler, and the
 * found-device receiver posts each ACTION_FOUND intent there too, so discovery state and the queue
 * are changed on that thread. The shared AtomicBoolean scanning guards against starting twice and
 * marks when the receiver is registered. A stop takes effect only after the configured scan
 * duration. getScannedBeacons copies the cache, removes duplicates and orders the copy by signal
 * strength, leaving the cache itself untouched.
 */
package com.meituan.android.common.locate.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothScanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String[] BLUETOOTH_SCAN_PERMISSIONS = {"android.permission.BLUETOOTH_SCAN"};

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile BluetoothScanner instance = null;
    private Context context;
    private MtBluetoothAdapter bluetoothAdapter;
    private com.sankuai.meituan.mapfoundation.threadcenter.WorkerThread scanThread;
    private Handler scanHandler;
    /**
     * True only after the receiver was registered and startDiscovery returned without throwing;
     * the stop task clears it after unregistering and cancelling.
     */
    private AtomicBoolean scanning;
    private BroadcastReceiver foundReceiver;

    /**
     * Holds discoveries oldest first: processFoundDevice appends at the tail and trims from the
     * head.
     */
    private LinkedBlockingDeque<BeaconInfo> beaconQueue;

    public static BluetoothScanner getInstance() {
        // When PatchProxy reports support for this method, its dispatch result is returned and the
        // singleton logic below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7d2e74da1c0b9cc62bb3d4fe2cc40f14", 4611686018427387904L)) {
            return (BluetoothScanner) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7d2e74da1c0b9cc62bb3d4fe2cc40f14");
        }
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (BluetoothScanner.class) {
                if (instance == null) {
                    instance = new BluetoothScanner();
                }
            }
        }
        return instance;
    }

    public BluetoothScanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67cf6d0b1eb0c63f9d330e4bba2c8b8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67cf6d0b1eb0c63f9d330e4bba2c8b8a");
            return;
        }
        scanning = new AtomicBoolean(false);
        // Discovery results arrive on the thread that delivers broadcasts, so they are handed to
        // scanHandler and the cache is only changed on the scan thread.
        foundReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, final Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "36c687a919fe93841ee7941af57ef5ad", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "36c687a919fe93841ee7941af57ef5ad");
                    return;
                }
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    // Discoveries are dropped when no handler exists, which happens if the
                    // constructor returned early or the thread was already running.
                    if (scanHandler != null) {
                        scanHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb9733ddee313a268a5036194fbb62b0", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb9733ddee313a268a5036194fbb62b0");
                                } else {
                                    processFoundDevice(intent);
                                }
                            }
                        });
                    }
                }
            }
        };
        beaconQueue = new LinkedBlockingDeque<>();

        // Without an application context the adapter, thread and handler stay null, and startScan
        // later stops at its context check.
        context = AppContextProvider.getAppContext();
        if (context == null) {
            return;
        }
        bluetoothAdapter = Privacy.createBluetoothAdapter("pt-c140c5921e4d3392");
        if (scanThread == null) {
            scanThread = new com.sankuai.meituan.mapfoundation.threadcenter.WorkerThread("loc_bluetooth_scan_thread");
        }
        // The Handler is built only when the thread is started here, because it needs the worker
        // looper that exists once the thread runs.
        if (!scanThread.isAlive()) {
            scanThread.start();
            if (scanHandler == null) {
                scanHandler = new Handler(scanThread.getWorkerLooper());
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void processFoundDevice(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "5f29de0e38c66a103fa6298e2b2f00f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "5f29de0e38c66a103fa6298e2b2f00f2");
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        // A missing RSSI reads as Short.MIN_VALUE, which is not positive and so still passes the
        // check below.
        short mRssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
        if (mRssi > 0) { // positive RSSI values are invalid
            return;
        }
        String address = device.getAddress();
        String name = "";
        try {
            // getName may throw when the caller lacks permission
            name = device.getName();
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        // Devices without a readable name are skipped, including those whose getName threw.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        // When the device reports no class, this fixed value is stored as its major class instead.
        int majorClass = bluetoothClass != null ? bluetoothClass.getMajorDeviceClass() : 0x1F00;
        BeaconInfo beacon = new BeaconInfo(BeaconInfo.Type.BLUETOOTH, System.currentTimeMillis(), address, null, -1, -1, -1,
                mRssi, "", name, "", null, null, null, false);
        beacon.setMajorDeviceClass(majorClass);
        beaconQueue.add(beacon);
        // Trims from the head so only the newest entries remain; with a limit of 3 and a fourth
        // add, the oldest one is removed. The limit is read again on each pass.
        while (beaconQueue.size() > com.meituan.android.common.locate.reporter.ReporterConfig.getInstance(context).getMaxCacheSize(BleScanManager.BleSource.STORE)) {
            beaconQueue.removeFirst();
        }
    }

    public void startScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c8eda4d9681482f1f27e3c3a16c3b4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c8eda4d9681482f1f27e3c3a16c3b4b");
            return;
        }
        if (!com.meituan.android.common.locate.reporter.ReporterConfig.getInstance(context).isBluetoothScanEnabled()) {
            return;
        }
        // A scan already in progress makes this a no-op.
        if (scanning.get()) {
            return;
        }

        // Discovery needs an enabled adapter; a disabled or missing one leaves the scanner idle.
        if (context == null || bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            scanning.set(false);
            return;
        }
        if (!scanThread.isAlive()) {
            scanThread.start();
        }

        scanHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "184d09fd1f881c66cafe0e5c14ebe0b2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "184d09fd1f881c66cafe0e5c14ebe0b2");
                    return;
                }
                // The state is checked again on the scan thread because it may have changed
                // between posting and running, for example when two posts were queued before
                // either set scanning.
                if (scanning.get() || context == null || bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    return;
                }
                String exceptionInfo = "none";
                boolean hasPer = false;
                boolean registered = false;
                try {
                    // The permission result is only recorded for the report below; it does not
                    // decide whether discovery is attempted.
                    hasPer = PermissionUtil.hasPermissions(context, getBluetoothScanPermissions());
                    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                    // The receiver is registered before discovery starts so that no early
                    // ACTION_FOUND broadcast is missed.
                    context.registerReceiver(foundReceiver, filter);
                    registered = true;
                    bluetoothAdapter.startDiscovery();
                    // Set last so that a throw from registration or startDiscovery leaves scanning
                    // false and a later startScan can try again.
                    scanning.set(true);
                } catch (Exception e) {
                    exceptionInfo = e.getLocalizedMessage();
                    // Undoes a registration that succeeded before startDiscovery threw, so the
                    // receiver is not left registered while scanning is false.
                    if (registered) {
                        try {
                            context.unregisterReceiver(foundReceiver);
                        } catch (Exception ue) {
                            LocationLogger.log("unregister blue Receiver e:" + ue.getLocalizedMessage(), 3);
                        }
                    }
                }
                // The snapshot is sent whether the attempt succeeded or failed; exceptionInfo
                // stays none on success.
                if (com.meituan.android.common.locate.reporter.ReporterConfig.getInstance(context).isBluetoothScanReportEnabled()) {
                    ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
                    params.put("hasPer", String.valueOf(hasPer));
                    params.put("exceptionInfo", exceptionInfo);
                    params.put("logType", "blueScan");
                    BabelReporter.report("maplocatesdksnapshot", params);
                }
            }
        });
    }

    private static String[] getBluetoothScanPermissions() {
        return BLUETOOTH_SCAN_PERMISSIONS;
    }

    public void stopScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1181a1a5a33ee132b832d9d205e6969d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1181a1a5a33ee132b832d9d205e6969d");
            return;
        }
        // Nothing is scheduled when no scan is known to be running.
        if (!scanning.get()) {
            return;
        }
        // Discovery keeps running for the configured duration after this call; the actual stop
        // happens in the delayed task.
        scanHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15bd03a41beb54e5220780e491169036", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15bd03a41beb54e5220780e491169036");
                    return;
                }
                // Checked again because the scan may already have been stopped by an earlier
                // delayed task.
                if (scanning.get()) {
                    try {
                        context.unregisterReceiver(foundReceiver);
                    } catch (Exception e) {
                        LocationLogger.log("unregister blue Receiver e:" + e.getLocalizedMessage(), 3);
                    }
                    // Discovery is cancelled even if unregistering threw, and the flag is cleared
                    // in both cases.
                    bluetoothAdapter.cancelDiscovery();
                    scanning.set(false);
                }
            }
        }, com.meituan.android.common.locate.reporter.ReporterConfig.getInstance(context).getBluetoothScanDuration());
    }

    /**
     * Synchronized so that concurrent callers take their snapshots one at a time; the queue keeps
     * all its entries after this call.
     */
    public synchronized List<BeaconInfo> getScannedBeacons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d137a9f9280bc7da8f8cea6d3afd42e", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d137a9f9280bc7da8f8cea6d3afd42e");
        }
        List<BeaconInfo> beacons = new ArrayList<>();
        if (beaconQueue == null || beaconQueue.isEmpty()) {
            return beacons;
        }

        // Duplicates are collapsed as BeaconInfo's equals and hashCode judge them, and the HashSet
        // order is then replaced by the sort.
        HashSet<BeaconInfo> hashSet = new HashSet<>(beaconQueue);
        ArrayList<BeaconInfo> deviceInfoList = new ArrayList<>(hashSet);
        // strongest signal first
        Collections.sort(deviceInfoList, new Comparator<BeaconInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(BeaconInfo o1, BeaconInfo o2) {
                // Sorts by descending RSSI: for -40 and -70, compare gives -70 - (-40) = -30, so
                // -40 comes first. Both values are shorts, so the int difference cannot overflow.
                return o2.rssi - o1.rssi;
            }
        });
        beacons.addAll(deviceInfoList);
        return beacons;
    }
}
