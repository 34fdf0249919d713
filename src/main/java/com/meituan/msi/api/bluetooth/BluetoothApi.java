/*
 * Exposes Bluetooth Low Energy operations as named API methods that a page calls with a request
 * parameter and an ApiContext, and answers each call through the context's success or error reply.
 * Most methods first need openBluetoothAdapter to have stored an adapter; checkAdapterReady turns
 * a missing or unavailable adapter into an error reply. Scan results, adapter-state changes,
 * connection-state changes and characteristic value changes go to the page through event modules,
 * which are created lazily and registered with the calling page's event dispatcher. Shared maps
 * record, per page id, which devices were connected, which pages are scanning and which devices
 * any scan has seen. closeBluetoothAdapter tears this down for the calling page, and onDestroy
 * does so for every page.
 */
package com.meituan.msi.api.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanFilterConfig;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.mobike.ble.BleManager;
import com.meituan.mobike.ble.bluetooth.BleBluetooth;
import com.meituan.mobike.ble.callback.BleRssiCallback;
import com.meituan.mobike.ble.exception.ServiceNotFoundException;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiPermissionProvider;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.module.BluetoothAdapterStateModule;
import com.meituan.msi.module.CharacteristicValueChangeModule;
import com.meituan.msi.module.ConnectionStateModule;
import com.meituan.msi.module.DeviceFoundModule;
import com.meituan.msi.util.bluetooth.AdvertisementData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Every field here is shared by all pages that call into this instance; pages are told apart by
 * the page id from event.getPageInfo().
 */
@TargetApi(18)
public class BluetoothApi implements IMsiApi, ApiPermissionProvider, com.meituan.msi.lifecycle.LifecycleListener {

    /**
     * Set only by openAdapter and cleared by closeBluetoothAdapter; checkAdapterReady and
     * getBluetoothAdapterState treat null as "not initialised".
     */
    private MtBluetoothAdapter bluetoothAdapter;
    /**
     * Page id mapped to the MACs connected from that page. Added in onConnectSuccess, removed in
     * onDisConnected and closeBLEConnection, and walked to disconnect devices on close and
     * destroy.
     */
    private HashMap<String, List<String>> connectedDeviceIds;
    /**
     * Page ids whose scan reported a successful start. Copy-on-write iteration works on a
     * snapshot, so scan callbacks may remove ids while onDestroy loops over the set without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<String> discoveringDeviceIds;
    /**
     * One success payload object, reused for every plain success reply.
     */
    private BaseBlueToothApiResult baseResult;
    /**
     * MAC mapped to the first detail any scan produced for that device. Later sightings don't
     * replace it, so RSSI and advertisement data stay from the first sighting until onDestroy
     * clears the map.
     */
    private HashMap<String, BluetoothDeviceDetail> deviceDetails;

    /**
     * Device id mapped to the last RSSI that RssiCallback received after a connection;
     * closeBLEConnection removes the entry.
     */
    private HashMap<String, Integer> deviceRssiMap;

    /**
     * Volatile because scan callbacks read this field and scanModule, and a volatile write made on
     * one thread is visible to readers on any other thread.
     */
    private volatile BluetoothAdapterStateModule discoveryModule;
    private volatile DeviceFoundModule scanModule;
    /**
     * Both connection modules are created on first use in createConnectionCallback and then
     * re-registered on every later connect.
     */
    private CharacteristicValueChangeModule connectionModule;
    private ConnectionStateModule connectionStateModule;
    /**
     * Runs work on the app's main thread; startBluetoothDevicesDiscovery posts scan starts through
     * it.
     */
    private Handler mainHandler;

    public BluetoothApi() {
        connectedDeviceIds = new HashMap<>();
        discoveringDeviceIds = new CopyOnWriteArraySet<>();
        baseResult = new BaseBlueToothApiResult();
        deviceDetails = new HashMap<>();
        deviceRssiMap = new HashMap<>();
        discoveryModule = null;
        scanModule = null;
        connectionModule = null;
        connectionStateModule = null;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean checkSupport(ApiContext event) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sendError(event, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return false;
        }
        return true;
    }

    /**
     * Each guard that fails has already sent its error reply, so the method just returns. A device
     * the library knows but that has no live GATT gets a no-connection error from findGatt.
     */
    @MsiApiMethod(name = "getBLEDeviceRSSI", request = DeviceIdParam.class, response = BLEDeviceRSSIResponse.class)
    public void getBLEDeviceRSSI(final DeviceIdParam param, final ApiContext event) {
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        final BleDevice ble = findBleDevice(event, param.deviceId);
        if (ble == null) return;

        if (findGatt(event, param.deviceId) == null) return;

        // Starts a single RSSI read. The reply comes later on the callback, not from this method.
        BleManager.getInstance().readRssi(ble, new BleRssiCallback() {
            @Override
            public void onRssiError(com.meituan.mobike.ble.exception.BleException exception) {
                sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            }

            @Override
            public void onRssiRead(int rssi) {
                // Detaches this one-shot callback from the device before replying. The error path
                // replies no-device without detaching it.
                BleManager.getInstance().removeRssiCallback(ble);
                BLEDeviceRSSIResponse response = new BLEDeviceRSSIResponse();
                response.RSSI = rssi;
                event.onSuccess(response);
            }
        });
    }

    /**
     * Discovery start and stop on API 24 or later also ask for the one-time location permission.
     * Every other method, and both discovery methods below API 24, get only the two Bluetooth
     * entries; for example "startBluetoothDevicesDiscovery" on API 23 returns two names.
     */
    @Override
    public String[] getPermissions(String method) {
        if (Build.VERSION.SDK_INT >= 24
                && (TextUtils.equals(method, "startBluetoothDevicesDiscovery")
                || TextUtils.equals(method, "stopBluetoothDevicesDiscovery"))
        ) {
            return new String[]{
                    "BlueTooth",
                    "BlueTooth.admin",
                    "Locate.once"};
        } else {
            return new String[]{
                    "BlueTooth",
                    "BlueTooth.admin"
            };
        }
    }

    /**
     * The success reply is not sent here. It comes from the scan callback's onScanStarted(true),
     * and failures come from onScanFailed, so a page sees exactly the outcome the library reports.
     */
    @MsiApiMethod(name = "startBluetoothDevicesDiscovery", request = DevicesDiscoveryParam.class)
    public void startBluetoothDevicesDiscovery(final DevicesDiscoveryParam param, final ApiContext event) {
        final String scene = getSceneToken(param);
        if (checkAdapterReady(event, scene)) {
            return;
        }
        // Null means a service string failed to parse and the invalid-data error has already been
        // sent. An empty list means no service filter.
        List<UUID> uuids = parseServiceUuids(param, event);
        if (uuids == null) return;
        // The found-device module is created once and kept, but registered again on every start so
        // it uses the current call's dispatcher.
        if (scanModule == null) {
            scanModule = new DeviceFoundModule();
        }
        scanModule.register(MsiEnvironment.getContext(), event.getEventDispatcher());
        ScanFilterConfig.Builder builder = new ScanFilterConfig.Builder();

        // A service filter is set only when at least one UUID was given; otherwise every
        // advertising device passes.
        if (uuids.size() > 0) {
            builder.setServiceUuids(uuids.toArray(new UUID[uuids.size()]));
        }
        // The largest int value as the scan period, so a scan in practice runs until it is stopped
        // rather than ending on a timer.
        builder.setScanPeriod((long) Integer.MAX_VALUE);

        // allowDuplicatesKey=true turns duplicate filtering off, so repeated advertisements from
        // one device are reported again; false filters them.
        ScanSetting.ReportSetting filter = new ScanSetting.ReportSetting.Builder().setStrictMode(false)
                .setFilterDuplicates(!param.allowDuplicatesKey).build();

        // The scan key is the page id. stopBluetoothDevicesDiscovery, stopPageDiscovery and
        // isScanning pass the same id, so each page controls and queries only its own scan.
        final ScanSetting setting = new ScanSetting.Builder(builder.build()).setReportSetting(filter)
                .setScanKey(event.getPageInfo().pageId).setPowerLevel(param.getPowerLevel()).build();

        // scanning is started on the main thread
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fresh callback per start gives each scan its own report buffer and timer.
                BleManager.getInstance().startScan(setting, scene, createScanCallback(param, event));
            }
        });
    }

    /**
     * Never returns null. A null name becomes "unknown". If getName throws, the name parsed from
     * the raw scan record is used when present, else "unknown".
     */
    @NonNull
    private String getDeviceName(@NonNull BleDevice ble) {
        try {
            String name = ble.getName();
            if(name == null) {
                return "unknown";
            } else {
                return name;
            }
        } catch (Exception e) {
            AdvertisementData advertisementData = AdvertisementData.parse(ble.getScanRecord());
            if(advertisementData != null && advertisementData.getDeviceName() != null) {
                return advertisementData.getDeviceName();
            }
            return "unknown";
        }
    }

    /**
     * Builds the callback for one scan. The caller's param and event are captured, so interval,
     * the scan module and error replies all refer to the call that started this scan.
     */
    private com.android.scancenter.scan.callback.ScanCallback createScanCallback(final DevicesDiscoveryParam param,
            final ApiContext event) {
        return new com.android.scancenter.scan.callback.ScanCallback() {

            // Details seen since the last report when interval > 0. Only this callback touches it.
            private final ArrayList<BluetoothDeviceDetail> devicesBuffer = new ArrayList<>();

            // Starts at the callback's creation time, so the first batch is flushed only after
            // more than one interval has passed since the scan began. elapsedRealtime doesn't jump
            // when the wall clock changes.
            private long lastReportTime = SystemClock.elapsedRealtime();

            @Override
            public void onReceivedResult(@NonNull BleDevice ble) {
                BluetoothLogger.log("onReceivedResult", "NAME =" + getDeviceName(ble) + " onReceivedResult ble = " + ble);
                handleDevice(ble);
            }

            // Turns one BleDevice into a detail, caches it by MAC if new, and either reports it at
            // once or buffers it according to param.interval.
            private void handleDevice(BleDevice ble) {
                BluetoothDeviceDetail deviceDetail = new BluetoothDeviceDetail();
                deviceDetail.deviceId = ble.getMac();
                deviceDetail.name = getDeviceName(ble);
                deviceDetail.RSSI = ble.getRssi();
                deviceDetail.advertisServiceUUIDs = new ArrayList<>();

                AdvertisementData data = AdvertisementData.parse(ble.getScanRecord());
                // If the scan record can't be parsed, the device is dropped entirely: not cached
                // and not reported, even though id, name and RSSI were already filled.
                if(data == null) return;

                SparseArrayCompat<byte[]> manufacturerData = data.getManufacturerSpecificData();
                if (manufacturerData != null && manufacturerData.size() > 0) {
                    // SparseArrayCompat keeps keys in ascending order, so this picks the entry
                    // with the largest manufacturer id; any other manufacturer entries are not
                    // reported.
                    int manufacturerId = manufacturerData.keyAt(manufacturerData.size() - 1);
                    byte[] manufacturer = manufacturerData.get(manufacturerId);
                    if (manufacturer != null) {
                        // the manufacturer id is prepended in little-endian order
                        byte[] preBytes = new byte[manufacturer.length + 2];
                        System.arraycopy(manufacturer, 0, preBytes, 2, manufacturer.length);
                        // For example, id 0x1234 gives preBytes[0]=0x34 and preBytes[1]=0x12,
                        // followed by the payload bytes.
                        preBytes[0] = (byte) (manufacturerId & 0xFF);
                        preBytes[1] = (byte) ((manufacturerId >> 8) & 0xFF);
                        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                        deviceDetail.advertisData = new String(Base64.encode(preBytes, Base64.NO_WRAP));
                    }
                }

                if (data.getServiceUuids() != null) {
                    for (ParcelUuid parcelUuid : data.getServiceUuids()) {
                        // UUIDs are uppercased here and in every other reply, so pages see one
                        // consistent form.
                        deviceDetail.advertisServiceUUIDs.add(parcelUuid.getUuid().toString().toUpperCase());
                    }
                }

                deviceDetail.localName = data.getDeviceName();
                deviceDetail.serviceData = new HashMap<>();

                // Each service-data payload is Base64-encoded and keyed by its uppercased service
                // UUID.
                for (Map.Entry<ParcelUuid, byte[]> parcelUuidEntry : data.getServiceData().entrySet()) {
                    deviceDetail.serviceData.put(
                            parcelUuidEntry.getKey().getUuid().toString().toUpperCase(),
                            new String(Base64.encode(parcelUuidEntry.getValue(), Base64.NO_WRAP))
                    );
                }


                // A null MAC keeps the detail out of the cache, but it is still reported below.
                if (ble.getMac() != null && !deviceDetails.containsKey(ble.getMac())) {
                    deviceDetails.put(ble.getMac(), deviceDetail);
                }

                BluetoothDevices devices = new BluetoothDevices();
                devices.devices = new ArrayList<>();

                // Interval 0 reports every device immediately as a one-element list. With no scan
                // module registered the detail is simply not delivered.
                if (param.interval == 0) {
                    devices.devices.add(deviceDetail);
                    if (scanModule != null) {
                        BluetoothLogger.log("BLUETOOTH API", "onReceivedResult " + deviceDetail.toString());
                        scanModule.onDeviceFound(devices);
                    }
                } else {
                    // A flush needs strictly more than interval elapsed and happens only when a
                    // new device arrives. With interval 1000, a device at +400 is buffered and one
                    // at +1200 flushes both and resets the timer to +1200. Buffered devices wait
                    // if no further device shows up.
                    if (SystemClock.elapsedRealtime() - lastReportTime > param.interval) {
                        lastReportTime = SystemClock.elapsedRealtime();
                        devices.devices.addAll(devicesBuffer);
                        devices.devices.add(deviceDetail);
                        if (scanModule != null) {
                            scanModule.onDeviceFound(devices);
                        }
                        // Cleared even when no scan module exists, so buffered details are then
                        // lost rather than piling up.
                        devicesBuffer.clear();
                    } else {
                        //缓冲
                        devicesBuffer.add(deviceDetail);
                    }
                }
            }

            @Override
            public void onScanFailed(Exception ex) {
                sendError(event, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                discoveringDeviceIds.remove(event.getPageInfo().pageId);
            }

            @Override
            public void onScanFinished(List<BleDevice> ble) {
                if (discoveryModule != null) {
                    discoveryModule.notifyStateChange();
                }
                MsiLogger.log("no searched devices");
                discoveringDeviceIds.remove(event.getPageInfo().pageId);
            }

            @Override
            public void onScanStarted(boolean isSuccess) {
                if (isSuccess) {
                    if (discoveryModule != null) {
                        discoveryModule.notifyStateChange();
                    }
                    event.onSuccess(baseResult);
                    discoveringDeviceIds.add(event.getPageInfo().pageId);
                }
            }

            @Override
            public void onDeviceFound(@NonNull BleDevice ble) {
                handleDevice(ble);
            }
        };
    }

    /**
     * Empty strings are skipped. The first string that parseUuid rejects with
     * IllegalArgumentException causes an invalid-data reply and null, so callers must stop on
     * null; for example ["", "bad"] sends the error, while null or an empty list returns an empty
     * list.
     */
    @Nullable
    private List<UUID> parseServiceUuids(DevicesDiscoveryParam param, ApiContext event) {
        List<UUID> uuids = new ArrayList<>();
        if (param.services != null && !param.services.isEmpty()) {
            try {
                for (String service : param.services) {
                    if (!TextUtils.isEmpty(service)) {
                        uuids.add(BluetoothUuidUtil.parseUuid(service));
                    }
                }
            } catch (IllegalArgumentException ex) {
                sendError(event, ErrorTips.BLUETOOTH_INVALID_DATA);
                return null;
            }
        }
        return uuids;
    }

    /**
     * True means "not ready, error already sent", so callers return when it is true. A null
     * adapter gives not-initialised; a zero library state gives not-available.
     */
    private boolean checkAdapterReady(ApiContext event, String scene) {
        if (bluetoothAdapter == null) {
            sendError(event, ErrorTips.BLUETOOTH_NOT_INIT);
            return true;
        }

        if (!isAdapterAvailable(scene)) {
            sendError(event, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return true;
        }

        return false;
    }

    @MsiApiMethod(name = "stopBluetoothDevicesDiscovery", request = MtPrivacyParam.class)
    public void stopBluetoothDevicesDiscovery(final MtPrivacyParam param, final ApiContext event) {
        final String scene = getSceneToken(param);
        if (checkAdapterReady(event, scene)) {
            return;
        }
        BleManager.getInstance().stopScan(event.getPageInfo().pageId);
        event.onSuccess(baseResult);
    }

    /**
     * Converts the tip into a result carrying its code and message, and passes code, message and
     * that result object to onError.
     */
    private void sendError(ApiContext event, ErrorTips errorTips) {
        BaseBlueToothApiResult errorResult =
                BaseBlueToothApiResult.parseErrorTip(errorTips);
        event.onError(errorResult.getErrCode(), errorResult.getErrMsg(), errorResult);
    }

    /**
     * Checks run in order. A stored adapter that is already disabled fails before re-initialising.
     * Then the library is initialised and the adapter fetched for the scene. After that come BLE
     * support, a non-null adapter and an enabled adapter. Only once all pass is the state module
     * set up and success sent.
     */
    @MsiApiMethod(name = "openBluetoothAdapter", request = OpenBluetoothAdapterParam.class)
    public void openBluetoothAdapter(OpenBluetoothAdapterParam param, ApiContext event) {
        String scene = getSceneToken(param);
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            sendError(event, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }
        openAdapter(scene);
        if(!BleManager.getInstance().isSupportBle()) {
            sendError(event, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }

        if (bluetoothAdapter == null) {
            sendError(event, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            sendError(event, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }

        // Re-created when missing or no longer registered, for example after resetState nulled it,
        // so state events go to the page that last opened the adapter.
        if (discoveryModule == null || !discoveryModule.isRegistered()) {
            discoveryModule = new BluetoothAdapterStateModule(event, getSceneToken(param));
            discoveryModule.register(MsiEnvironment.getContext(), event.getEventDispatcher());
        }

        event.onSuccess(baseResult);
    }

    /**
     * Falls back to the empty string when the param, its _mt part or the token is null, so the
     * library always receives a non-null scene.
     */
    private String getSceneToken(@Nullable MtPrivacyParam param) {
        if (param == null || param._mt == null || param._mt.sceneToken == null) {
            return "";
        }
        return param._mt.sceneToken;
    }

    /**
     * The order matters. stopPageDiscovery and resetState both do nothing once bluetoothAdapter is
     * null, so the adapter is cleared only after they run. Scans and connections of other pages
     * are left alone, but all event modules are unregistered.
     */
    @MsiApiMethod(name = "closeBluetoothAdapter")
    public void closeBluetoothAdapter(ApiContext event) {
        MsiLogger.log("closeBluetoothAdapter");
        stopPageDiscovery(event);
        closeConnections(event);
        resetState();
        bluetoothAdapter = null;
        event.onSuccess(baseResult);
    }

    /**
     * Asks the library to disconnect every device recorded for the calling page. The page's list
     * stays in the map; onDisConnected callbacks remove entries.
     */
    private void closeConnections(ApiContext event) {
        List<String> devices = connectedDeviceIds.get(event.getPageInfo().pageId);
        if (devices != null) {
            for (String deviceId : devices) {
               BleManager.getInstance().disconnect(deviceId);
            }
        }

    }

    /**
     * Skipped when no adapter is held, so closing an unopened adapter makes no library call.
     */
    private void stopPageDiscovery(ApiContext event) {
        if (bluetoothAdapter != null) {
            BleManager.getInstance().stopScan(event.getPageInfo().pageId);
        }
    }

    @MsiApiMethod(name = "getConnectedBluetoothDevices", request = ConnectedBluetoothDevicesParam.class,
            response = ConnectedBluetoothDevicesRes.class)
    public void getConnectedBluetoothDevices(ConnectedBluetoothDevicesParam param, ApiContext event) {
        // Lists devices the library reports as connected, optionally filtered by service. An empty
        // library list is answered with a no-device error, not an empty success.
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        com.meituan.android.privacy.interfaces.MtBluetoothManager m = getConnectedDeviceList(getSceneToken(param));

        if (m == null) {
            sendError(event, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }

        // The manager is only checked for presence here. The device list itself comes from the
        // library's connected devices, not from the manager.
        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevices();

        if (bleDevices == null || bleDevices.isEmpty()) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        ConnectedBluetoothDevicesRes res = new ConnectedBluetoothDevicesRes();
        res.devices = new ArrayList<>();

        HashSet<String> existsDevices = new HashSet<>();
        for (BleDevice ble : bleDevices) {
            boolean isOk;
            try {
                // An unparsable service string in the filter aborts the whole reply with
                // invalid-data, even if earlier devices already matched.
                isOk = hasService(ble, param.services);
            } catch (IllegalArgumentException ex) {
                sendError(event, ErrorTips.BLUETOOTH_INVALID_DATA);
                return;
            }

            // With a non-empty service list, a device stays only if hasService matched. With a
            // null or empty list the filter is off; hasService returns false there, but this
            // condition still keeps the device.
            if (!isOk && param.services != null && param.services.size() != 0) {
                continue;
            }

            String deviceId = ble.getMac();
            // Duplicate MACs from the library are reported once, in first-seen order.
            if (!existsDevices.contains(deviceId)) {
                existsDevices.add(deviceId);
                res.devices.add(new BluetoothDeviceRes(getDeviceName(ble), deviceId));
            }
        }
        event.onSuccess(res);

    }

    /**
     * Merges every device any scan has cached with devices the system reports as connected over
     * GATT. Cached details come first; connected devices not cached are added with RSSI 0, empty
     * advertisement data, and the system name as both name and localName.
     */
    @MsiApiMethod(name = "getBluetoothDevices", request = MtPrivacyParam.class, response = BluetoothDevices.class)
    public void getBluetoothDevices(MtPrivacyParam param, ApiContext event) {
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        com.meituan.android.privacy.interfaces.MtBluetoothManager m = getConnectedDeviceList(getSceneToken(param));
        if (m == null) {
            sendError(event, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }

        List<BluetoothDevice> devices = m.getConnectedDevices(BluetoothProfile.GATT);

        BluetoothDevices result = new BluetoothDevices();
        result.devices = new ArrayList<>();
        result.devices.addAll(deviceDetails.values());

        // The id set starts from cached MACs, so a connected device that was also scanned appears
        // only once, with its scanned detail.
        HashSet<String> existsId = new HashSet<>(deviceDetails.keySet());
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                String id = device.getAddress();
                if (!existsId.contains(id)) {
                    BluetoothDeviceDetail detail = new BluetoothDeviceDetail();
                    detail.deviceId = id;
                    detail.name = device.getName();
                    detail.RSSI = 0;
                    detail.advertisData = "";
                    detail.advertisServiceUUIDs = new ArrayList<>();
                    detail.localName = device.getName();
                    detail.serviceData = new HashMap<>();
                    existsId.add(id);
                    result.devices.add(detail);
                }
            }
        }

        event.onSuccess(result);

    }

    /**
     * Skips checkAdapterReady so an unavailable adapter is reported as available=false instead of
     * an error; only a missing adapter is an error.
     */
    @MsiApiMethod(name = "getBluetoothAdapterState", request = MtPrivacyParam.class,
            response = BluetoothAdapterState.class)
    public void getBluetoothAdapterState(MtPrivacyParam param, ApiContext event) {
        if (bluetoothAdapter == null) {
            sendError(event, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }

        BluetoothAdapterState state = new BluetoothAdapterState();
        state.available = isAdapterAvailable(getSceneToken(param));
        // discovering reflects only the calling page's scan key.
        state.discovering = BleManager.getInstance().isScanning(event.getPageInfo().pageId);
        event.onSuccess(state);

    }

    ///////////////////////// Util Methods ///////

    private boolean isAdapterAvailable(String scene) {
        // A state of 0 counts as unavailable; every other value counts as available.
        return BleManager.getInstance().getBluetoothState(scene) != 0;
    }

    @Nullable
    private  com.meituan.android.privacy.interfaces.MtBluetoothManager getConnectedDeviceList(String scene) {
        return BleManager.getInstance().getBluetoothManager(scene);
    }

    /**
     * The library must be initialised for the scene before its adapter is requested. The adapter
     * may still come back null, which openBluetoothAdapter checks.
     */
    private void openAdapter(@NonNull String scene) {
        BleManager.getInstance().init(MsiEnvironment.getContext(), scene);
        bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter(scene);
    }

    /**
     * Does nothing while no adapter is held. Only the adapter-state module is nulled; the other
     * three are kept and re-registered on the next scan start or connect.
     */
    private void resetState() {
        MsiLogger.log("reset");
        if (bluetoothAdapter != null) {
            if (discoveryModule != null) {
                discoveryModule.unregister(MsiEnvironment.getContext());
                discoveryModule = null;
            }

            if (scanModule != null) {
                scanModule.unregister(MsiEnvironment.getContext());
            }

            if (connectionModule != null) {
                connectionModule.unregister(MsiEnvironment.getContext());
            }

            if (connectionStateModule != null) {
                connectionStateModule.unregister(MsiEnvironment.getContext());
            }
        }
    }

    /**
     * Returns true if any requested service matches either an advertised UUID or a discovered GATT
     * service of the device. Both sides use UUID.toString(), which is lowercase, so the equals
     * comparison works. A null list or device gives false, and parseUuid may throw
     * IllegalArgumentException to the caller.
     */
    private boolean hasService(BleDevice ble, List<String> services) {
        if (services == null || ble == null) {
            return false;
        }

        // May be null, in which case only advertised UUIDs are checked.
        List<BluetoothGattService> mGattService = BleManager.getInstance().getServiceList(ble);

        for (int i = 0; i < services.size(); i++) {
            String serviceUUid = BluetoothUuidUtil.parseUuid(services.get(i)).toString();
            List<ParcelUuid> uuids = ble.getServiceUuids();
            if (uuids != null) {
                for (ParcelUuid uuid : uuids) {
                    if (uuid.getUuid().toString().equals(serviceUUid)) {
                        return true;
                    }
                }
            }

            if (mGattService == null) {
                continue;
            }

            for (BluetoothGattService service : mGattService) {
                if (serviceUUid.equalsIgnoreCase(service.getUuid().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @MsiApiMethod(name = "setBLEMTU", request = SetBLEMTUParam.class, response = BLEMTUResponse.class)
    public void setBleMtu(SetBLEMTUParam param, ApiContext event) {
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            sendError(event, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }

        int mtu = param.mtu;

        if (mtu < 22 || mtu > 512) {
            event.onFail(-1, "mtu value needs to be between 22 and 512");
            return;
        }

        BleDevice ble = findBleDevice(event, param.deviceId);
        if (ble == null) return;
        BleManager.getInstance().setMtu(
                BleManager.getInstance().getBleDevice(param.deviceId),
                param.mtu,
                new com.meituan.mobike.ble.callback.MtuChangedCallback() {
                    @Override
                    public void onSetMtuFailure(com.meituan.mobike.ble.exception.BleException exception) {
                        BleManager.getInstance().removeMtuChangedCallback(ble);
                        sendError(event, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                    }

                    @Override
                    public void onMtuChanged(int mtu) {
                        BleManager.getInstance().removeMtuChangedCallback(ble);
                        // A negotiated MTU other than the requested one is an error that still
                        // carries the actual value; for example, requesting 247 and getting 185
                        // replies with the system-error code and value 185.
                        if(mtu != param.mtu) {
                            HashMap<String, Integer> data = new HashMap<>();
                            data.put("value", mtu);
                            BLEMTUResponse internalError = new BLEMTUResponse(
                                    ErrorTips.BLUETOOTH_SYSTEM_ERROR.errorMsg,
                                    ErrorTips.BLUETOOTH_SYSTEM_ERROR.errorCode,
                                    mtu);

                            event.onError(internalError.getErrCode(), internalError.getErrMsg(), internalError);
                        } else {
                            event.onSuccess(new BLEMTUResponse(mtu));
                        }
                    }
                }
        );
    }

    /**
     * Replies with a no-device error and returns null when the library doesn't know the id, so
     * callers just return on null.
     */
    private BleDevice findBleDevice(ApiContext event, String deviceId) {
        BleDevice ble = BleManager.getInstance().getBleDevice(deviceId);
        if (ble == null) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return null;
        }
        return ble;
    }


    @MsiApiMethod(name = "closeBLEConnection", request = DeviceIdParam.class)
    public void closeBLEConnection(DeviceIdParam param, ApiContext event) {
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetooth(
                BleManager.getInstance().getBleDevice(param.deviceId));
        if (bleBluetooth != null) {
            bleBluetooth.release();
        }

        deviceRssiMap.remove(param.deviceId);
        List<String> devices = connectedDeviceIds.get(event.getPageInfo().pageId);
        if (devices != null) {
            devices.remove(param.deviceId);
        }
        BleManager.getInstance().disconnect(param.deviceId);

        event.onSuccess(baseResult);

        if (connectionStateModule != null) {
            setConnected(param.deviceId, false);
        }
    }

    @MsiApiMethod(name = "createBLEConnection", request = BLEConnectionParam.class)
    public void createBLEConnection(BLEConnectionParam param, ApiContext event) {
        connectDevice(param, event, true);
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for a malformed address, which becomes an
     * invalid-data reply.
     */
    private void connectDevice(final BLEConnectionParam param, final ApiContext event,
                               final boolean canRecreateBond) {
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }
        String deviceId = param.deviceId;

        if (!BleManager.getInstance().isConnected(deviceId)) {
            BluetoothDevice device;
            try {
                device = bluetoothAdapter.getRemoteDevice(deviceId);
            } catch (IllegalArgumentException ex) {
                sendError(event, ErrorTips.BLUETOOTH_INVALID_DATA);
                return;
            }

            if (device == null) {
                sendError(event, ErrorTips.BLUETOOTH_NO_SERVICE);
                return;
            }
            // A timeout of zero or less is replaced with 20000 before being passed to the library.
            int timeout = param.timeout <= 0 ? 20000 : param.timeout;

            BleManager.getInstance().connect(
                deviceId,
                getSceneToken(param),
                createConnectionCallback(param, event, canRecreateBond),
                timeout);
        } else {
            // Already connected: a new callback is still attached to the existing connection, and
            // the call then fails with "already connected" and code -1.
            BleManager.getInstance().getBleBluetooth(BleManager.getInstance().getBleDevice(deviceId))
                    .addConnectCallback(createConnectionCallback(param, event, canRecreateBond));
            BaseBlueToothApiResult baseResult =
                    new BaseBlueToothApiResult("already connected", -1);
            event.onError(baseResult.getErrCode(), baseResult.getErrMsg(), baseResult);
            return;
        }
    }

    private com.meituan.mobike.ble.callback.ConnectCallback createConnectionCallback(
            final BLEConnectionParam param, final ApiContext event, boolean canRecreateBond) {
        // Retry is allowed only when the caller permits it and the device runs API 23 or later.
        final boolean canReCreateBond = canRecreateBond && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Creating a callback registers both connection modules with this call's dispatcher, so
        // they exist before any callback method uses them.
        if (connectionStateModule == null) {
            connectionStateModule = new ConnectionStateModule();
        }
        connectionStateModule.register(MsiEnvironment.getContext(), event.getEventDispatcher());
        if (connectionModule == null) {
            connectionModule = new CharacteristicValueChangeModule();
        }
        connectionModule.register(MsiEnvironment.getContext(), event.getEventDispatcher());

        return new com.meituan.mobike.ble.callback.ConnectCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice ble, com.meituan.mobike.ble.exception.BleException exception) {
                MsiLogger.log("ConnectFail code " + exception.getCode() + " ConnectFail desc "
                        + exception.getDescription());
                //返回失败码
                if (100 == exception.getCode()) {
                    sendError(event, ErrorTips.BLUETOOTH_NO_CONNECTION_FAIL);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canReCreateBond) {
                    connectDevice(param, event, false);
                } else {
                    sendError(event, ErrorTips.BLUETOOTH_NO_CONNECTION_FAIL);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice ble, BluetoothGatt gatt, int status) {

                setConnected(param.deviceId, true);

                if (connectedDeviceIds.get(event.getPageInfo().pageId) != null
                        && ble != null
                        && connectedDeviceIds.get(event.getPageInfo().pageId).contains(ble.getMac())) {
                    BaseBlueToothApiResult baseResult =
                            new BaseBlueToothApiResult("already connected", -1);
                    event.onError(baseResult.getErrCode(), baseResult.getErrMsg(), baseResult);
                    return;
                }

                if (gatt != null) {
                    BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetooth(ble);
                    if(bleBluetooth != null) {
                        bleBluetooth.addRssiCallback(new RssiCallback(param.deviceId, deviceRssiMap));
                    }
                    gatt.readRemoteRssi();
                }

                // The page's list is created on its first successful connection.
                if (connectedDeviceIds.containsKey(event.getPageInfo().pageId)) {
                    connectedDeviceIds.get(event.getPageInfo().pageId).add(ble.getMac());
                } else {
                    List<String> deviceIds = new ArrayList<>();
                    deviceIds.add(ble.getMac());
                    connectedDeviceIds.put(event.getPageInfo().pageId, deviceIds);
                }
                event.onSuccess(baseResult);
            }

            @Override
            public void onDisConnected(boolean isActive, BleDevice ble, BluetoothGatt gatt, int status) {
                MsiLogger.log("onDisConnected : " + ble.getMac() + "state = " + status);

                boolean isConnected;

                switch (status) {
                    case BluetoothProfile.STATE_CONNECTED:
                        isConnected = true;
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED: // 蓝牙断开了
                        isConnected = false;
                        break;
                    default:
                        isConnected = false;
                }
                setConnected(param.deviceId, isConnected);

                if (ble.getMac() == null) {
                    return;
                }
                List<String> deviceIdList = connectedDeviceIds.get(event.getPageInfo().pageId);
                if (deviceIdList != null) {
                    deviceIdList.remove(ble.getMac());
                }
            }

            @Override
            public void onConnectTimeout() {
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // Successful reads are also published as value-change events with the
                // characteristic's current value.
                super.onCharacteristicRead(gatt, characteristic, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    onCharacteristicChanged(gatt, characteristic);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                onCharacteristicChanged(gatt, characteristic);
                BluetoothLogger.log("onCharacteristicWrite ",
                        "onCharacteristicWrite  = " + characteristic.getUuid().toString() + "status =" + status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);

                BLECharacteristicValueChangeEvent data = new BLECharacteristicValueChangeEvent();
                data.deviceId = param.deviceId;
                data.serviceId = characteristic.getService().getUuid().toString().toUpperCase();
                data.characteristicId = characteristic.getUuid().toString().toUpperCase();
                data.value = new String(Base64.encode(characteristic.getValue(), Base64.NO_WRAP));
                BluetoothLogger.log("onCharacteristicChanged ",
                        "onCharacteristicChanged  = " + characteristic.getUuid().toString());
                connectionModule.onValueChange(data);
            }
        };
    }

    /**
     * Emits a connection-state event through connectionStateModule, which must already exist;
     * createConnectionCallback creates it.
     */
    private void setConnected(String deviceId, boolean isConnected) {
        BLEConnectionStateChangeEvent data = new BLEConnectionStateChangeEvent();
        data.deviceId = deviceId;
        data.connected = isConnected;
        connectionStateModule.onStateChange(data);
    }

    @MsiApiMethod(name = "getBLEDeviceCharacteristics", request = BLEDeviceCharacteristicsParam.class,
            response = BLEDeviceCharacteristicsResponse.class)
    public void getBLEDeviceCharacteristics(BLEDeviceCharacteristicsParam param, ApiContext event) {
        // The first service whose UUID matches case-insensitively and whose characteristic list is
        // not null answers. With no such service the reply is a no-service error.
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        BluetoothGatt bluetoothGatt = findGatt(event, param.deviceId);
        if (bluetoothGatt == null) return;

        List<BluetoothGattService> services = bluetoothGatt.getServices();
        for (BluetoothGattService service : services) {
            if (service.getUuid().toString().equalsIgnoreCase(param.serviceId)) {
                List<BluetoothGattCharacteristic> list = service.getCharacteristics();
                if (list != null) {
                    BLEDeviceCharacteristicsResponse res = new BLEDeviceCharacteristicsResponse();
                    res.characteristics = new ArrayList<>();
                    for (BluetoothGattCharacteristic characteristic : list) {
                        int properties = characteristic.getProperties();
                        Characteristics data = new Characteristics();
                        data.properties = new CharacteristicsProperty();
                        // Flags follow the platform bit values. For example, properties 0x1A (READ
                        // 0x02, WRITE 0x08, NOTIFY 0x10) give read, write and notify true and
                        // indicate false; WRITE_NO_RESPONSE (0x04) alone also counts as write.
                        data.properties.read = (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
                        data.properties.write = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                                || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
                        data.properties.notify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                        data.properties.indicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                        data.uuid = characteristic.getUuid().toString().toUpperCase();
                        res.characteristics.add(data);
                    }
                    event.onSuccess(res);
                    return;
                }
            }
        }
        sendError(event, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    /**
     * Replies with a no-connection error and returns null when the library has no connection
     * object or GATT for the id.
     */
    private BluetoothGatt findGatt(ApiContext event, String deviceId) {
        BleBluetooth bluetooth = BleManager.getInstance().findBleBluetooth(deviceId);

        if (bluetooth == null || bluetooth.getBluetoothGatt() == null) {
            sendError(event, ErrorTips.BLUETOOTH_NO_CONNECTION);
            return null;
        }

        return bluetooth.getBluetoothGatt();
    }


    @MsiApiMethod(name = "getBLEDeviceServices", request = DeviceIdParam.class,
            response = BLEDeviceServicesResponse.class)
    public void getBLEDeviceServices(DeviceIdParam param, ApiContext event) {
        // Each missing step (connection, connection object, GATT) replies no-device; a GATT with
        // no discovered services replies no-service.
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }
        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BleBluetooth bluetooth = BleManager.getInstance().getBleBluetooth(
                BleManager.getInstance().getBleDevice(param.deviceId));
        if (bluetooth == null) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        BluetoothGatt bluetoothGatt = bluetooth.getBluetoothGatt();
        if (bluetoothGatt == null) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        List<BluetoothGattService> services = bluetoothGatt.getServices();
        if (services != null && !services.isEmpty()) {
            BLEDeviceServicesResponse res = new BLEDeviceServicesResponse();
            res.services = new ArrayList<>();
            for (BluetoothGattService service : services) {
                String uuid = service.getUuid().toString().toUpperCase();
                // Type 0 is the platform's primary-service type; anything else is reported as not
                // primary.
                boolean isPrimary = service.getType() == 0;
                res.services.add(new BLEDeviceServices(uuid, isPrimary));
            }
            event.onSuccess(res);
            return;
        }
        sendError(event, ErrorTips.BLUETOOTH_NO_SERVICE);
    }


    @MsiApiMethod(name = "notifyBLECharacteristicValueChange", request = NotifyBLECharacteristicParam.class)
    public void notifyBLECharacteristicValueChange(final NotifyBLECharacteristicParam param, final ApiContext event) {
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        String deviceId = param.deviceId;

        BleBluetooth bluetooth = BleManager.getInstance().findBleBluetooth(deviceId);

        if (bluetooth == null || bluetooth.getBluetoothGatt() == null) {
            sendError(event, ErrorTips.BLUETOOTH_NO_CONNECTION);
            return;
        }

        final BleDevice device = bluetooth.getDevice();

        if (device == null) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BleManager.getInstance().setNotify(
                device,
                param.serviceId,
                param.characteristicId,
                false,
                param.state,
                new com.meituan.mobike.ble.callback.NotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        BluetoothLogger.log("onNotifySuccess ", "characteristicId = " + param.characteristicId);
                        BleManager.getInstance().removeNotifyCallback(device, param.characteristicId);
                        event.onSuccess(baseResult);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                    }

                    @Override
                    public void onNotifyFailure(com.meituan.mobike.ble.exception.BleException exception) {
                        MsiLogger.log("notifyBLECharacteristicValueChange failure code = " +
                                exception.getCode() + " desc = " + exception.getDescription());
                        BleManager.getInstance().removeNotifyCallback(device, param.characteristicId);
                        // Library exception types map to specific error tips; any other exception
                        // becomes a system error.
                        if (exception instanceof com.meituan.mobike.ble.exception.CharacteristicNotFoundException) {
                            sendError(event, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                        } else if (exception instanceof com.meituan.mobike.ble.exception.PropertyNotSupportException) {
                            sendError(event, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                        } else if (exception instanceof ServiceNotFoundException) {
                            sendError(event, ErrorTips.BLUETOOTH_NO_SERVICE);
                        } else {
                            sendError(event, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                        }
                    }
                }
        );
    }

    @MsiApiMethod(name = "readBLECharacteristicValue", request = ReadBLECharacteristicParam.class)
    public void readBLECharacteristicValue(ReadBLECharacteristicParam param, ApiContext event) {
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        BluetoothGatt bluetoothGatt = findGatt(event, param.deviceId);
        if (bluetoothGatt == null) return;

        String serviceUUid = param.serviceId;
        String characteristicId = param.characteristicId;

        boolean hasFound = false;
        for (BluetoothGattService bgs : bluetoothGatt.getServices()) {
            // The first matching service with a non-null characteristic list decides the outcome:
            // a missing characteristic gives no-characteristic, a non-readable one gives
            // property-not-support.
            if (bgs.getUuid().toString().equalsIgnoreCase(serviceUUid)) {
                List<BluetoothGattCharacteristic> characteristics = bgs.getCharacteristics();
                if (characteristics != null) {
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        int properties = characteristic.getProperties();
                        if (characteristic.getUuid().toString().equalsIgnoreCase(characteristicId)) {
                            if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                                sendError(event, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                                return;
                            }

                            boolean success = bluetoothGatt.readCharacteristic(characteristic);

                            if (success) {
                                event.onSuccess(baseResult);
                            } else {
                                sendError(event, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                            }
                            hasFound = true;
                            break;
                        }
                    }
                    if (!hasFound) {
                        sendError(event, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                    }
                    return;
                }
            }
        }
        sendError(event, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    @MsiApiMethod(name = "writeBLECharacteristicValue", request = WriteBLECharacteristicParam.class)
    public void writeBLECharacteristicValue(final WriteBLECharacteristicParam param, final ApiContext event) {
        if (checkAdapterReady(event, getSceneToken(param))) {
            return;
        }

        String deviceId = param.deviceId;

        BleBluetooth bluetooth = BleManager.getInstance().findBleBluetooth(deviceId);

        if (bluetooth == null || bluetooth.getBluetoothGatt() == null) {
            sendError(event, ErrorTips.BLUETOOTH_NO_CONNECTION);
            return;
        }

        final BleDevice device = bluetooth.getDevice();

        if (device == null) {
            sendError(event, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        BluetoothLogger.log("writeBLECharacteristicValue", "value =" + param.value);

        if (param.value == null) {
            sendError(event, ErrorTips.BLUETOOTH_INVALID_DATA);
            return;
        }
        byte[] value;
        try {
            // Base64.decode throws IllegalArgumentException on bad input, such as incorrect
            // padding.
            value = Base64.decode(param.value, Base64.NO_WRAP);
        } catch (IllegalArgumentException ex) {
            sendError(event, ErrorTips.BLUETOOTH_INVALID_DATA);
            return;
        }

        String characteristicId = param.characteristicId;
        BleManager.getInstance().write(
                device,
                param.serviceId,
                characteristicId,
                value,
                true,
                new com.meituan.mobike.ble.callback.WriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        MsiLogger.log("writeBLECharacteristicValue onWriteSuccess current = " + current + " total = " + total);
                        // Progress calls with current below total are only logged; success is sent
                        // once, when current reaches total.
                        if (total == current) {
                            event.onSuccess(baseResult);
                        }
                    }

                    @Override
                    public void onWriteFailure(com.meituan.mobike.ble.exception.BleException exception) {
                        MsiLogger.log("writeBLECharacteristicValue Failure code  " + exception.getCode()
                                + " description = " + exception.getDescription());
                        if (exception instanceof com.meituan.mobike.ble.exception.CharacteristicNotFoundException) {
                            sendError(event, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                        } else if (exception instanceof com.meituan.mobike.ble.exception.PropertyNotSupportException) {
                            sendError(event, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                        } else if (exception instanceof ServiceNotFoundException) {
                            sendError(event, ErrorTips.BLUETOOTH_NO_SERVICE);
                        } else {
                            sendError(event, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                        }
                    }
                }
        );

    }

    /**
     * Tears down every page, not just one. It stops each recorded scan, disconnects every recorded
     * device, unregisters modules and clears the caches. bluetoothAdapter is kept, and resetState
     * needs it to be non-null to unregister anything.
     */
    @Override
    public void onDestroy() {
        MsiLogger.log("onDestroy");
        //stop all
        for (String id : discoveringDeviceIds) {
            BleManager.getInstance().stopScan(id);
        }

        disconnectAllDevices();

        resetState();

        deviceDetails.clear();

        connectedDeviceIds.clear();

    }

    /**
     * Walks every page's device list and asks the library to disconnect each id; the lists are
     * cleared afterwards by onDestroy.
     */
    private void disconnectAllDevices() {
        for (List<String> devices : connectedDeviceIds.values()) {
            if (devices != null) {
                for (String deviceId : devices) {
                    BleManager.getInstance().disconnect(deviceId);
                }
            }
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onIdle() {

    }

    /**
     * Writes each RSSI it receives into the shared map under its device id, replacing the previous
     * value; read errors are ignored. Being static, it holds only the id and the map it was given.
     */
    public static class RssiCallback extends BleRssiCallback  {
        private String deviceId;
        private HashMap<String, Integer> rssiMap;

        public RssiCallback(String deviceId, HashMap<String, Integer> rssiMap) {

            this.deviceId = deviceId;
            this.rssiMap = rssiMap;
        }

        @Override
        public void onRssiError(com.meituan.mobike.ble.exception.BleException exception){

        }

        @Override
        public void onRssiRead(int rssi) {
            rssiMap.put(deviceId, rssi);
        }
    }
}
