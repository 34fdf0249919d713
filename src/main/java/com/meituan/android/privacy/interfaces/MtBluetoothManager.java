package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import java.util.Collections;
import java.util.List;

public class MtBluetoothManager {

    private final BluetoothManager manager;

    public MtBluetoothManager(BluetoothManager manager) {
        this.manager = manager;
    }

    public List<BluetoothDevice> getConnectedDevices(int profile) {
        try {
            return manager == null ? Collections.<BluetoothDevice>emptyList() : manager.getConnectedDevices(profile);
        } catch (SecurityException e) {
            return Collections.emptyList();
        }
    }
}
