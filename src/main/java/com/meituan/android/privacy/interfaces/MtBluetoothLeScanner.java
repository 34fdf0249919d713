package com.meituan.android.privacy.interfaces;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

public class MtBluetoothLeScanner {

    private final BluetoothLeScanner scanner;

    public MtBluetoothLeScanner(BluetoothLeScanner scanner) {
        this.scanner = scanner;
    }

    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        try {
            scanner.startScan(filters, settings, callback);
        } catch (SecurityException ignored) {
        }
    }

    public void stopScan(ScanCallback callback) {
        try {
            scanner.stopScan(callback);
        } catch (SecurityException ignored) {
        }
    }
}
