/*
 * Runs a Bluetooth LE scan on its own handler thread and passes each advertisement to native code
 * as a BeaconInfo. startScan creates the adapter and scanner lazily, moves the state from idle to
 * started and posts BLEScanRunnable. That runnable starts the platform scan with this object as
 * the callback. stopScan reverses those steps and shuts the thread down. Each scan result goes
 * through onReceiveBLEInfo, which uses the iBeacon parser when the 0x02 0x15 prefix is found and
 * the generic parser otherwise; both parsers forward only after NativeChecker accepts the stored
 * native handle.
 */
package com.sankuai.meituan.location.core.provider;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtBluetoothLeScanner;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.mapfoundation.threadcenter.WorkHandlerThread;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BleInfoProvider extends ScanCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delay in milliseconds before retrying a scan after an internal scan failure or a failed
     * start.
     */
    private static final long BEACON_SCAN_FAIL_RESET_TIME = 3000;
    private static final String TAG = "MtBLEInfoProvider";
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;
    /**
     * Native handle given to the constructor; NativeChecker checks it before each forward, and
     * destroy clears it.
     */
    private long nativePtr;
    private MtBluetoothAdapter mBluetoothAdapter;
    private MtBluetoothLeScanner mBLeScanner;
    private WorkHandlerThread mBLEHandlerThread;
    private Handler mBLEHandler;
    private Runnable mBLEScanRunable;
    private ScanSettings mScanSettings;
    /**
     * Holds STATE_IDLE or STATE_STARTED and pairs startScan with stopScan, so each runs its body
     * only once per start/stop cycle.
     */
    private volatile AtomicInteger mCurrentState;
    /**
     * Set true once BLEScanRunnable has started the platform scan and reset by stopScan; it keeps
     * startScan and the runnable from starting a second scan.
     */
    private volatile AtomicBoolean isScanning;
    /**
     * Set true in the constructor and never changed in this class; when false, results without the
     * iBeacon prefix are dropped.
     */
    private boolean isOpenBleUpload;

    public BleInfoProvider(long ptr) {
        // When PatchProxy reports a replacement for this constructor, the call goes to that
        // replacement and the body below is skipped; the same guard opens every method in these
        // classes.
        if (PatchProxy.isSupport(new Object[]{new Long(ptr)}, this, changeQuickRedirect, false, "a00d35d3c528fe52d31f11442000ad1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ptr)}, this, changeQuickRedirect, false, "a00d35d3c528fe52d31f11442000ad1f");
            return;
        }
        mCurrentState = new AtomicInteger(STATE_IDLE);
        isScanning = new AtomicBoolean();
        isOpenBleUpload = true;
        nativePtr = 0;
        nativePtr = ptr;
        // The runnable holds only a weak reference, so a queued scan start does not keep this
        // provider reachable.
        mBLEScanRunable = new BLEScanRunnable(new WeakReference<>(this));
    }

    private void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce9f6c5e65e9867f5586ab090c768695", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce9f6c5e65e9867f5586ab090c768695");
            return;
        }
        // Only the handle is cleared; a running scan continues, but later forwards hand
        // NativeChecker a zero handle.
        nativePtr = 0;
    }

    private void initSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b188843a710d2d77088f533358ebb0f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b188843a710d2d77088f533358ebb0f5");
            return;
        }
        // Uses balanced mode; on API 26 and above, setLegacy(false) makes the scanner report
        // extended advertisements as well as legacy ones.
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setLegacy(false);
        }
        mScanSettings = builder.build();
    }

    private void initBle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0323dc40b53d1fcbe883e42bd83e2934", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0323dc40b53d1fcbe883e42bd83e2934");
            return;
        }
        // The adapter is created only once; startScan sets it back to null when Bluetooth is
        // unavailable or off, so the next call tries again.
        if (mBluetoothAdapter != null) {
            return;
        }
        mBluetoothAdapter = Privacy.createBluetoothAdapter("pt-c140c5921e4d3392");
        if (mBluetoothAdapter == null) {
            return;
        }
        // Settings and scanner are set up only after an adapter exists, so mBLeScanner stays null
        // when the adapter cannot be created.
        initSetting();
        mBLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
    }

    private synchronized void startScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0511adf3b36c4042581bf44f09772fe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0511adf3b36c4042581bf44f09772fe7");
            return;
        }
        // While a scan is running, repeated calls do nothing.
        if (isScanning.get()) {
            return;
        }
        initBle();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            // Only an idle provider starts; a second call after the state moves to started but
            // before the scan begins posts nothing new.
            if (mCurrentState.get() == STATE_IDLE) {
                mCurrentState.set(STATE_STARTED);
                if (mBLEHandlerThread == null) {
                    mBLEHandlerThread = new WorkHandlerThread("ble_info_thread");
                }
                // stopScan sets both fields to null, so each start after a stop builds a fresh
                // thread; the handler is bound to the thread's looper only right after the thread
                // starts.
                if (!mBLEHandlerThread.isAlive()) {
                    mBLEHandlerThread.start();
                    if (mBLEHandler == null) {
                        mBLEHandler = new Handler(mBLEHandlerThread.getThreadLooper());
                    }
                }
                if (mBLEHandler != null) {
                    // Pending retries are cleared first so at most one start request is queued.
                    mBLEHandler.removeCallbacksAndMessages(null);
                    mBLEHandler.post(mBLEScanRunable);
                }
            }
        } else {
            // Dropping the adapter and scanner makes initBle recreate them on the next call, for
            // example after Bluetooth is turned back on.
            mBluetoothAdapter = null;
            mBLeScanner = null;
            return;
        }
    }

    private synchronized void stopScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e15417ebd66299cc5be6273a2f233911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e15417ebd66299cc5be6273a2f233911");
            return;
        }
        try {
            // Only a started provider is torn down; both flags are reset before the thread is
            // touched, so a later startScan can begin again.
            if (mCurrentState.get() == STATE_STARTED) {
                mCurrentState.set(STATE_IDLE);
                isScanning.set(false);
                if (mBLEHandlerThread.isAlive()) {
                    // The platform scan is stopped only while Bluetooth is on; the thread is shut
                    // down either way, and both fields are set to null so startScan builds new
                    // ones.
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && mBLeScanner != null) {
                        mBLeScanner.stopScan(BleInfoProvider.this);
                    }
                    mBLEHandler.removeCallbacksAndMessages(null);
                    mBLEHandlerThread.quitThread();
                    mBLEHandler = null;
                    mBLEHandlerThread = null;
                }
            }
        } catch (Throwable e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    private void onReceiveBLEInfo(BluetoothDevice device, int rssi, byte[] scanRecordBytes) {
        if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), scanRecordBytes},
                this, changeQuickRedirect, false,
                "77a5e444ac267c970c2304e660d0ec80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), scanRecordBytes},
                    this, changeQuickRedirect, false,
                    "77a5e444ac267c970c2304e660d0ec80");
            return;
        }
        if (scanRecordBytes == null) {
            return;
        }
        try {
            boolean isBeacon = false;

            // look for the iBeacon prefix 0x02 0x15
            int i = 2;
            for (; i <= 5; i++) {
                if ((i + 3) >= scanRecordBytes.length) {
                    break;
                }
                if ((scanRecordBytes[i + 2] & 0xFF) == 0x02
                        && (scanRecordBytes[i + 3] & 0xFF) == 0x15) {
                    isBeacon = true;
                    break;
                }
            }

            // On a match, i holds the offset where the prefix was found and is passed to
            // parseBeaconInfo as startByte.
            if (isBeacon) {
                parseBeaconInfo(device, rssi, scanRecordBytes, i);
                return;
            }
            // Records without the prefix are sent as plain BLE devices.
            if (isOpenBleUpload) {
                parseBleInfo(device, rssi, scanRecordBytes);
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    private void parseBleInfo(BluetoothDevice device, int rssi, byte[] scanRecordBytes) {
        if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), scanRecordBytes},
                this, changeQuickRedirect, false,
                "cfdae992604079bdfcc6261a67b93d9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), scanRecordBytes},
                    this, changeQuickRedirect, false,
                    "cfdae992604079bdfcc6261a67b93d9b");
            return;
        }
        // Devices without an address are skipped.
        String mac = device.getAddress();
        if (mac == null) {
            return;
        }
        try {
            ScanRecordUtil scanRecord = ScanRecordUtil.parseFromBytes(scanRecordBytes);
            if (scanRecord == null) {
                return;
            }
            // Missing names become empty strings, so BeaconInfo always receives non-null text.
            String localName = (scanRecord.getDeviceName() == null) ? "" : scanRecord.getDeviceName();
            String bluetoothDeviceName = (device.getName() == null) ? "" : device.getName();
            // A non-beacon entry has an empty UUID, -1 for major, minor and power, and false as
            // the last argument; beacons pass true there.
            BeaconInfo beaconInfo = new BeaconInfo(mac, "", bluetoothDeviceName,
                    localName, -1, -1, -1, rssi, false);
            // The BeaconInfo is built before the check, so a rejected handle simply discards it.
            if (!NativeChecker.check(nativePtr, "BleInfoProvider#parseBleInfo")) {
                return;
            }
            nativeOnBleScanResult(beaconInfo.getNativePtr());
        } catch (Exception e) {
            // Failures here are logged but, unlike in parseBeaconInfo, not reported.
            LocateLog.log(Log.ERROR, "parseBleInfo exception:" + e.getLocalizedMessage(), true);
        }
    }

    private void parseBeaconInfo(BluetoothDevice device, int rssi, byte[] scanRecordBytes, int startByte) {
        if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), scanRecordBytes, new Integer(startByte)},
                this, changeQuickRedirect, false,
                "c9a9a596e7655d2720946a9e48826b55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), scanRecordBytes, new Integer(startByte)},
                    this, changeQuickRedirect, false,
                    "c9a9a596e7655d2720946a9e48826b55");
            return;
        }
        // Requires at least startByte+25 bytes, enough for the UUID, major, minor and the power
        // byte at startByte+24.
        if (scanRecordBytes == null
                || scanRecordBytes.length < (startByte + 25)) {
            return;
        }

        try {
            byte[] proximityUuidBytes = new byte[16];
            // The 16 UUID bytes start 4 bytes after startByte, just past the prefix; with
            // startByte 2 they are bytes 6 to 21.
            System.arraycopy(scanRecordBytes, startByte + 4, proximityUuidBytes, 0, 16);
            String hexString = ScanRecordUtil.bytesToHex(proximityUuidBytes);
            StringBuilder sb = new StringBuilder();
            // The hex string is cut into groups of 8, 4, 4, 4 and 12 characters and joined with
            // dashes to give the usual UUID layout.
            sb.append(hexString.substring(0, 8));
            sb.append("-");
            sb.append(hexString.substring(8, 12));
            sb.append("-");
            sb.append(hexString.substring(12, 16));
            sb.append("-");
            sb.append(hexString.substring(16, 20));
            sb.append("-");
            sb.append(hexString.substring(20, 32));
            String uuid = sb.toString();

            // Major comes from bytes startByte+20 and +21 and minor from +22 and +23, with
            // buildUnit16 joining each pair.
            int major = ScanRecordUtil.buildUnit16(scanRecordBytes[startByte + 20], scanRecordBytes[startByte + 21]);
            int minor = ScanRecordUtil.buildUnit16(scanRecordBytes[startByte + 22], scanRecordBytes[startByte + 23]);
            String mac = device.getAddress();
            if (mac == null) {
                return;
            }

            // The power byte keeps Java's signed byte value.
            byte power = scanRecordBytes[startByte + 24];
            ScanRecordUtil scanRecord = ScanRecordUtil.parseFromBytes(scanRecordBytes);
            // The record is parsed again only to get the local name; if that parse fails, the name
            // is left empty.
            String localName = (scanRecord == null || scanRecord.getDeviceName() == null) ? "" : scanRecord.getDeviceName();
            String bluetoothDeviceName = (device.getName() == null) ? "" : device.getName();

            BeaconInfo beaconInfo = new BeaconInfo(mac, uuid, bluetoothDeviceName,
                    localName, major, minor, power, rssi, true);
            if (!NativeChecker.check(nativePtr, "BleInfoProvider#parseBeaconInfo")) {
                return;
            }
            nativeOnBleScanResult(beaconInfo.getNativePtr());
        } catch (Exception e) {
            LocateLog.log(Log.ERROR, "parseBeaconInfo exception:" + e.getLocalizedMessage(), true);
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    @Override
    public void onScanResult(final int callbackType, final ScanResult scanResult) {
        if (PatchProxy.isSupport(new Object[]{new Integer(callbackType), scanResult}, this, changeQuickRedirect, false, "c70435779293ab6d4ea6e1fa437b5c56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(callbackType), scanResult}, this, changeQuickRedirect, false, "c70435779293ab6d4ea6e1fa437b5c56");
            return;
        }
        String threadName = Thread.currentThread().getName();
        // Threads are compared by name; results delivered on the main thread are reposted to the
        // scan thread so parsing does not run on the main thread.
        if (!threadName.equals(Looper.getMainLooper().getThread().getName())) {
            onReceiveBLEInfo(scanResult.getDevice(), scanResult.getRssi(),
                    scanResult.getScanRecord() == null ? null : scanResult.getScanRecord().getBytes());
        } else {
            try {
                // If stopScan has already shut the thread down, the result is dropped.
                if (mBLEHandler != null && mBLEHandlerThread != null && mBLEHandlerThread.isAlive()) {
                    mBLEHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb729c8fcf82c449d122690164c58b76", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb729c8fcf82c449d122690164c58b76");
                                return;
                            }
                            onReceiveBLEInfo(scanResult.getDevice(), scanResult.getRssi(),
                                    scanResult.getScanRecord() == null ? null : scanResult.getScanRecord().getBytes());
                        }
                    });
                }
            } catch (Exception e) {
                LocateLog.reportException(this.getClass().getName(), e);
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, "942311aea87bbb624339a6b710575077", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, "942311aea87bbb624339a6b710575077");
            return;
        }
        // Only an internal error schedules a retry, replacing any queued start with one 3000 ms
        // later; every other error code leaves scanning stopped.
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR :
                if (mBLEHandler != null && mBLEHandlerThread != null && mBLEHandlerThread.isAlive()) {
                    mBLEHandler.removeCallbacksAndMessages(null);
                    mBLEHandler.postDelayed(mBLEScanRunable, BEACON_SCAN_FAIL_RESET_TIME);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the handle of a BeaconInfo built by one of the parsers.
     */
    private native void nativeOnBleScanResult(long ptr);

    /**
     * Starts the platform scan on the scan thread and reschedules itself after a failed start.
     */
    public static class BLEScanRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long BEACON_SCAN_FAIL_RESET_TIME = 3000;
        private WeakReference<BleInfoProvider> mWRBLEInfoProvider;

        public BLEScanRunnable(final WeakReference<BleInfoProvider> wrBleInfoProvider) {
            if (PatchProxy.isSupport(new Object[]{wrBleInfoProvider}, this, changeQuickRedirect, false, "96542fe8ed5144231c67c8226cb8a804", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{wrBleInfoProvider}, this, changeQuickRedirect, false, "96542fe8ed5144231c67c8226cb8a804");
                return;
            }

            this.mWRBLEInfoProvider = wrBleInfoProvider;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54dd052f8458166c485786316e1fcd64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54dd052f8458166c485786316e1fcd64");
                return;
            }

            if (mWRBLEInfoProvider == null) {
                return;
            }
            BleInfoProvider bleInfoProvider = mWRBLEInfoProvider.get();

            if (bleInfoProvider == null) {
                return;
            }

            // A scan already started by an earlier run is left as it is.
            if (bleInfoProvider.isScanning.get()) {
                return;
            }

            try {
                if (bleInfoProvider.mBLeScanner != null) {
                    // Null filters request all advertisements, and this provider is the callback;
                    // the flag is set only after the call returns without throwing.
                    bleInfoProvider.mBLeScanner.startScan(null, bleInfoProvider.mScanSettings, bleInfoProvider);
                }
                bleInfoProvider.isScanning.set(true);
            } catch (Exception e) {
                // A permission failure ends the attempt with no retry and no report; any other
                // exception is reported and retried after the delay, as long as the thread is
                // alive.
                if (e instanceof SecurityException) {
                    return;
                }
                Handler handler = bleInfoProvider.mBLEHandler;
                WorkHandlerThread scanThread = bleInfoProvider.mBLEHandlerThread;
                if (handler != null && scanThread != null && scanThread.isAlive()) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(bleInfoProvider.mBLEScanRunable, BEACON_SCAN_FAIL_RESET_TIME);
                }
                LocateLog.reportException(this.getClass().getName(), e);
            }
        }
    }
}
